// Stand-in for the host program: the base of its file-system import bridges.
package MITI.bridges.filesystem;

import MITI.MIRException;
import MITI.bridges.cache.MIMBCache;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.filesystem.walker.FilesIterator;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRMetadataOrigin;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.mix.MIRMixManager;
import java.util.logging.Logger;

public abstract class ImportBridge {
  protected MIRMixManager manager;
  protected MIMBCache cache;
  protected DirectoryStructureBuilder directoryBuilder;
  protected FilesIterator filesIterator;
  protected Logger logger = Logger.getLogger(getClass().getName());

  public abstract MIRDirectoryStructureModel run(BridgeOptions options, MIRMixManager manager) throws MIRException;

  public abstract boolean test(BridgeOptions options) throws MIRException;

  public abstract MIRDirectoryStructureModel browse(String uri, BridgeOptions options) throws MIRException;

  protected abstract ImportOptions getOptions();

  protected MIMBCache getCacheManager() {
    return cache;
  }

  protected MIRMetadataOrigin generateMetadataOrigin() {
    return new MIRMetadataOrigin();
  }

  protected void setHadoopConfigFromMisc(ImportOptions options) {
  }

  /**
   * Each folder that an entry of the partitions filter names by its bracketed segment, relative to
   * the root ("a/[b]/*" names "a/b"), becomes one data set standing for all the files below it.
   */
  protected void mergePartitions() {
    for (String entry : getOptions().getPartitionsFilter().split(";")) {
      int end = entry.indexOf(']');
      if (end < 0) {
        continue;
      }
      MIRFolder parent = null;
      MIRFolder folder = directoryBuilder.getRootFolder();
      for (String name : entry.substring(0, end).replace("[", "").split("/")) {
        parent = folder;
        folder = null;
        for (MIRFolder child : parent.getFolders()) {
          if (child.getName().equals(name)) {
            folder = child;
          }
        }
        if (null == folder) {
          break;
        }
      }
      if (null != folder) {
        parent.getFolders().remove(folder);
        parent.addStoreContent(new MIRStoreContent(folder.getName(), folder.getNativeId(), true));
      }
    }
  }
}
