// Stand-in for the host program: its exception.
package MITI;

public class MIRException extends Exception {
  public MIRException(String message) {
    super(message);
  }

  public MIRException(String message, Throwable cause) {
    super(message, cause);
  }
}
