// Stand-in for the host program: its file-system crawler.
package MITI.bridges.filesystem.walker;

import MITI.bridges.filesystem.DirectoryStructureBuilder;
import MITI.bridges.filesystem.ImportOptions;
import MITI.bridges.filesystem.processor.FileSystemProcessor;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRStoreContent;
import java.io.File;
import java.util.Arrays;
import org.apache.hadoop.conf.Configuration;

public class FilesIterator {
  private final DirectoryStructureBuilder builder;

  public FilesIterator(FileSystemProcessor processor, DirectoryStructureBuilder builder, ImportOptions options,
      Configuration configuration) {
    this.builder = builder;
  }

  /** A folder for each sub-folder, a store content for each file; native ids are paths relative to the root. */
  public void iterate(String rootPath) {
    walk(new File(rootPath), builder.getRootFolder(), "");
  }

  private void walk(File directory, MIRFolder folder, String path) {
    File[] files = directory.listFiles();
    Arrays.sort(files);
    for (File file : files) {
      String nativeId = path + file.getName();
      if (file.isDirectory()) {
        MIRFolder child = new MIRFolder();
        child.setName(file.getName());
        child.setNativeId(nativeId);
        folder.addFolderContent(child);
        walk(file, child, nativeId + "/");
      } else {
        folder.addStoreContent(new MIRStoreContent(file.getName(), nativeId, false));
      }
    }
  }
}
