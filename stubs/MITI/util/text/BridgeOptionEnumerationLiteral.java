// Stand-in for the host program: the entries of an enumerated option.
package MITI.util.text;

public class BridgeOptionEnumerationLiteral {
  public BridgeOptionEnumerationLiteral(BridgeEnumerationLiteral[] entries) {
  }
}
