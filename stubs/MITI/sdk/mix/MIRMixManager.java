// Stand-in for the host program: its repository. Saving prints the tree on standard output.
package MITI.sdk.mix;

import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRStoreContent;

public class MIRMixManager {
  public void saveDirectoryStructure(MIRDirectoryStructureModel model) {
    System.out.println("Directory structure, profile " + model.getMetadataOrigin().getProfileId() + ":");
    print(model, "");
  }

  private void print(MIRFolder folder, String indent) {
    for (MIRFolder child : folder.getFolders()) {
      System.out.println(indent + "  folder " + child.getName() + " [" + child.getNativeId() + "]");
      print(child, indent + "  ");
    }
    for (MIRStoreContent content : folder.getStoreContents()) {
      System.out.println(indent + "  " + (content.isDataSet() ? "data set " : "file ") + content.getName()
          + " [" + content.getNativeId() + "]" + (null == content.getModel() ? "" : " with model"));
    }
  }
}
