// Stand-in for the host program: its bridge library helpers.
package MITI.bridges.bridgelib;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class MIRBridgeLib {
  /** Names or wildcard patterns ('?' one character, '*' any run) separated by commas; none matches all. */
  public static class GlobMatcher {
    private final List<Pattern> patterns = new ArrayList<Pattern>();

    public GlobMatcher(String globs) {
      for (String glob : globs.split(",")) {
        StringBuilder regex = new StringBuilder();
        for (char c : glob.trim().toCharArray()) {
          regex.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
        }
        if (regex.length() > 0) {
          patterns.add(Pattern.compile(regex.toString()));
        }
      }
    }

    public boolean match(String name) {
      for (Pattern pattern : patterns) {
        if (pattern.matcher(name).matches()) {
          return true;
        }
      }
      return patterns.isEmpty();
    }
  }

  public static File makeTempDir(String name) {
    return new File(System.getProperty("java.io.tmpdir"), name);
  }
}
