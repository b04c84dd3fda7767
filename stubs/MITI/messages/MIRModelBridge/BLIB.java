// Stand-in for the host program: its bridge library messages.
package MITI.messages.MIRModelBridge;

import MITI.util.text.MessageLiteral;
import MITI.util.text.TextLiteralCollection;

public class BLIB {
  public static final MessageLiteral DBG_DEBUG = new MessageLiteral("BLIB_D0010",
      new TextLiteralCollection("BridgeLib").new TextLiteral("dbg_debug", "{0}"), MessageLiteral.MessageLevel.DEBUG);
}
