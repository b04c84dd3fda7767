// Stand-in for the host program: a folder of a directory structure, holding folders and store contents.
package MITI.sdk;

import MITI.sdk.util.ObjectCollector;
import java.util.ArrayList;
import java.util.List;

public class MIRFolder {
  public static final short ELEMENT_TYPE = 294;

  private String name;
  private String nativeId;
  private final List<MIRFolder> folders = new ArrayList<MIRFolder>();
  private final List<MIRStoreContent> storeContents = new ArrayList<MIRStoreContent>();

  public void setName(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public void setNativeId(String nativeId) {
    this.nativeId = nativeId;
  }

  public String getNativeId() {
    return nativeId;
  }

  public void addFolderContent(MIRFolder folder) {
    folders.add(folder);
  }

  public void addStoreContent(MIRStoreContent content) {
    storeContents.add(content);
  }

  public List<MIRFolder> getFolders() {
    return folders;
  }

  public List<MIRStoreContent> getStoreContents() {
    return storeContents;
  }

  /** Shows the collector every folder and store content below this one, depth first. */
  public void depthTraversal(ObjectCollector collector) {
    for (MIRFolder folder : folders) {
      collector.visit(folder, ELEMENT_TYPE);
      folder.depthTraversal(collector);
    }
    for (MIRStoreContent content : storeContents) {
      collector.visit(content, MIRStoreContent.ELEMENT_TYPE);
    }
  }
}
