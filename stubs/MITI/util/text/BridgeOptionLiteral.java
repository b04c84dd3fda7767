// Stand-in for the host program: a bridge option, known by its name, with its default.
package MITI.util.text;

public class BridgeOptionLiteral {
  public enum BridgeOptionType { STRING, ENUMERATED, BOOLEAN, FILE, PASSWORD, REPOSITORY_SUBSET }

  private final String name;
  private final String defaultValue;

  public BridgeOptionLiteral(String name, BridgeOptionType type, TextLiteralCollection.TextLiteral displayName,
      TextLiteralCollection.TextLiteral description, TextLiteralCollection.TextLiteral defaultValue) {
    this.name = name;
    this.defaultValue = null == defaultValue ? "" : defaultValue.toString();
  }

  public BridgeOptionLiteral(String name, BridgeOptionType type, TextLiteralCollection.TextLiteral displayName,
      TextLiteralCollection.TextLiteral description, BridgeOptionEnumerationLiteral enumeration,
      BridgeEnumerationLiteral defaultValue) {
    this.name = name;
    this.defaultValue = defaultValue.getName();
  }

  public String getName() {
    return name;
  }

  public String getDefault() {
    return defaultValue;
  }
}
