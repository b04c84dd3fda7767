// Stand-in for the host program: a message, logged as one line on standard error.
package MITI.util.text;

public class MessageLiteral {
  public enum MessageLevel { DEBUG, ERROR, STATUS, WARNING }

  private final String id;
  private final TextLiteralCollection.TextLiteral text;
  private final MessageLevel level;

  public MessageLiteral(String id, TextLiteralCollection.TextLiteral text, MessageLevel level) {
    this.id = id;
    this.text = text;
    this.level = level;
  }

  /** Each {i} of the text is replaced by the i-th argument as it is. */
  public void log(Object... arguments) {
    String line = text.toString();
    for (int ix = 0; ix < arguments.length; ix++) {
      line = line.replace("{" + ix + "}", String.valueOf(arguments[ix]));
    }
    System.err.println(level + " " + id + " " + line);
  }
}
