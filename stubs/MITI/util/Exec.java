// Stand-in for the host program: reads a command line of options.
package MITI.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Exec {
  /** Splits a command line on blanks; a double-quoted text stays one word, without its quotes. */
  public static List<String> split(String line) {
    List<String> words = new ArrayList<String>();
    StringBuilder word = null;
    boolean quoted = false;
    for (char c : line.toCharArray()) {
      if (c == '"') {
        quoted = !quoted;
        if (null == word) word = new StringBuilder();
      } else if (Character.isWhitespace(c) && !quoted) {
        if (null != word) words.add(word.toString());
        word = null;
      } else {
        if (null == word) word = new StringBuilder();
        word.append(c);
      }
    }
    if (null != word) words.add(word.toString());
    return words;
  }

  /** A word starting with '-' is a key with value "", and the next plain word becomes its value. */
  public static Map<String, String> getArguments(String line) {
    Map<String, String> arguments = new LinkedHashMap<String, String>();
    String key = null;
    for (String word : split(line)) {
      if (word.startsWith("-")) {
        key = word;
        arguments.put(key, "");
      } else if (null != key) {
        arguments.put(key, word);
      }
    }
    return arguments;
  }
}
