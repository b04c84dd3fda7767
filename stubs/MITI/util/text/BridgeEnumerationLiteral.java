// Stand-in for the host program: one entry of an enumerated option.
package MITI.util.text;

public class BridgeEnumerationLiteral {
  private final String name;

  public BridgeEnumerationLiteral(String name, TextLiteralCollection.TextLiteral text) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
