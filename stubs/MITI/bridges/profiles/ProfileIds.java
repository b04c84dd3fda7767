// Stand-in for the host program: its metadata profile ids.
package MITI.bridges.profiles;

public class ProfileIds {
  public static final String APACHEKAFKA__CLUSTER = "ApacheKafka.Cluster";
}
