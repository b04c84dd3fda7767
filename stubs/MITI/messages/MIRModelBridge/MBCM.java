// Stand-in for the host program: the common boolean enumeration of bridge options.
package MITI.messages.MIRModelBridge;

import MITI.util.text.BridgeEnumerationLiteral;
import MITI.util.text.BridgeOptionEnumerationLiteral;
import MITI.util.text.TextLiteralCollection;

public class MBCM {
  private static final TextLiteralCollection TEXTS = new TextLiteralCollection("BridgeCommon");
  public static final BridgeEnumerationLiteral BOOLEAN_ENUM_VALUE_FALSE = new BridgeEnumerationLiteral("False",
      TEXTS.new TextLiteral("boolean_false", "False"));
  public static final BridgeOptionEnumerationLiteral BOOLEAN_ENUM = new BridgeOptionEnumerationLiteral(
      new BridgeEnumerationLiteral[] {
          new BridgeEnumerationLiteral("True", TEXTS.new TextLiteral("boolean_true", "True")),
          BOOLEAN_ENUM_VALUE_FALSE});
}
