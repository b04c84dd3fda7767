// Stand-in for the host program: its model cache, which keeps nothing here.
package MITI.bridges.cache;

public class MIMBCache {
  private static boolean resetXmiCache;

  public MIMBCache(String name, String key, int version, int options) {
  }

  public static void setResetXmiCache(boolean reset) {
    resetXmiCache = reset;
  }
}
