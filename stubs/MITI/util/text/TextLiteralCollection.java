// Stand-in for the host program: a named collection of display texts.
package MITI.util.text;

public class TextLiteralCollection {
  public TextLiteralCollection(String name) {
  }

  public class TextLiteral {
    private final String text;

    public TextLiteral(String key, String text) {
      this.text = text;
    }

    @Override
    public String toString() {
      return text;
    }
  }
}
