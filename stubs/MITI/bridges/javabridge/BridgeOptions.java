// Stand-in for the host program: the option values it hands a bridge, keyed by option name.
package MITI.bridges.javabridge;

import MITI.MIRException;
import MITI.util.text.BridgeOptionLiteral;
import java.util.Map;

public class BridgeOptions {
  private final Map<String, String> values;

  public BridgeOptions(Map<String, String> values) {
    this.values = values;
  }

  /** The value given, else the option's default; a required option without a value is an error. */
  public String getValue(BridgeOptionLiteral option, boolean required) throws MIRException {
    String value = values.get(option.getName());
    if (null == value) {
      value = option.getDefault();
    }
    if (required && value.trim().isEmpty()) {
      throw new MIRException("The option '" + option.getName() + "' is required.");
    }
    return value;
  }
}
