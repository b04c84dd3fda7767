// Stand-in for the host program: the model of a store content, where the host keeps the detected format.
package MITI.sdk;

public class MIRModel {
  private final MIRStoreContent content;
  private final String name;

  MIRModel(MIRStoreContent content, String name) {
    this.content = content;
    this.name = name;
  }

  /** Detaches the model from its store content. */
  public void delete() {
    content.model = null;
  }
}
