// Stand-in for the host program: holds what its file processing needs.
package MITI.bridges.filesystem.processor;

import MITI.bridges.filesystem.ImportBridge;
import java.util.logging.Logger;

public class FileSystemProcessor {
  public FileSystemProcessor(String host, String miscellaneous, Logger logger, ImportBridge bridge) {
  }
}
