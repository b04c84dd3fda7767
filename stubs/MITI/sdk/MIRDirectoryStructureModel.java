// Stand-in for the host program: the directory structure a file-system bridge imports.
package MITI.sdk;

import java.util.Date;

public class MIRDirectoryStructureModel extends MIRFolder {
  private Date importDate;
  private MIRMetadataOrigin metadataOrigin;

  public void setImportDate(Date importDate) {
    this.importDate = importDate;
  }

  public void addMetadataOrigin(MIRMetadataOrigin metadataOrigin) {
    this.metadataOrigin = metadataOrigin;
  }

  public MIRMetadataOrigin getMetadataOrigin() {
    return metadataOrigin;
  }
}
