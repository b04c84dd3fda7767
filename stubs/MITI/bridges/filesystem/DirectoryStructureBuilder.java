// Stand-in for the host program: builds the directory structure of a file-system import.
package MITI.bridges.filesystem;

import MITI.bridges.cache.MIMBCache;
import MITI.sdk.MIRDate;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRMetadataOrigin;

public class DirectoryStructureBuilder {
  private final MIRDirectoryStructureModel directory = new MIRDirectoryStructureModel();
  private final MIRFolder rootFolder = new MIRFolder();
  private final String rootName;

  public DirectoryStructureBuilder(MIMBCache cache, MIRMetadataOrigin origin, String rootName, ImportOptions options) {
    this.rootName = rootName;
    directory.setName(rootName);
    directory.setImportDate(MIRDate.getCurrentDate());
    directory.addMetadataOrigin(origin);
    rootFolder.setNativeId("");
  }

  /** The crawled root folder, which the walker fills. */
  public MIRFolder getRootFolder() {
    return rootFolder;
  }

  /** Puts what was crawled under one folder named after the root. */
  public void buildFakeRootFolder() {
    rootFolder.setName(rootName);
    directory.addFolderContent(rootFolder);
  }

  public MIRDirectoryStructureModel getDirectory() {
    return directory;
  }
}
