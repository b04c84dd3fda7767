// Stand-in for the host program: the options of a file-system import.
package MITI.bridges.filesystem;

import MITI.util.Exec;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImportOptions {
  private String miscellaneous = "";
  private String rootFolderPath;
  private String partitionsFilter = "";
  private boolean ignoreModificationDate;
  private final Map<String, String> substitutes = new HashMap<String, String>();

  public void setMiscellaneous(String miscellaneous) {
    this.miscellaneous = miscellaneous;
  }

  public void setFolderRootPath(String rootFolderPath) {
    this.rootFolderPath = rootFolderPath;
  }

  public String getRootFolderPath() {
    return rootFolderPath;
  }

  public void setPartitionsFilter(String partitionsFilter) {
    this.partitionsFilter = partitionsFilter;
  }

  public String getPartitionsFilter() {
    return partitionsFilter;
  }

  public void setIgnoreModificationDate(boolean ignoreModificationDate) {
    this.ignoreModificationDate = ignoreModificationDate;
  }

  /** Reads each -subst "name" "path" of the miscellaneous options: the folder at path is shown as name. */
  public void calculateSubstitutes() throws IOException {
    List<String> words = Exec.split(miscellaneous);
    for (int ix = 0; ix + 2 < words.size(); ix++) {
      if (words.get(ix).equals("-subst")) {
        substitutes.put(new File(words.get(ix + 2)).getCanonicalPath(), words.get(ix + 1));
      }
    }
  }

  /** The name that -subst gives the root folder, else the root folder's own name. */
  public String getRootElementName() throws IOException {
    File root = new File(rootFolderPath);
    String name = substitutes.get(root.getCanonicalPath());
    return null == name ? root.getName() : name;
  }
}
