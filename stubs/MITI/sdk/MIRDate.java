// Stand-in for the host program: its dates.
package MITI.sdk;

import java.util.Date;

public class MIRDate {
  public static Date getCurrentDate() {
    return new Date();
  }
}
