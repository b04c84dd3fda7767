// Stand-in for the host program: a file, or a partitioned data set standing for all files of a folder.
package MITI.sdk;

public class MIRStoreContent {
  public static final short ELEMENT_TYPE = 295;

  private final String name;
  private final String nativeId;
  private final boolean dataSet;
  MIRModel model;

  public MIRStoreContent(String name, String nativeId, boolean dataSet) {
    this.name = name;
    this.nativeId = nativeId;
    this.dataSet = dataSet;
    this.model = new MIRModel(this, name);
  }

  public String getName() {
    return name;
  }

  public String getNativeId() {
    return nativeId;
  }

  public boolean isDataSet() {
    return dataSet;
  }

  public MIRModel getModel() {
    return model;
  }
}
