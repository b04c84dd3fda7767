// Stand-in for the host program: collects the objects of the given element types that a traversal meets.
package MITI.sdk.util;

import java.util.LinkedHashSet;
import java.util.Set;

public class ObjectCollector {
  private final short[] types;
  private final Set<Object> objects = new LinkedHashSet<Object>();

  public ObjectCollector(short[] types) {
    this.types = types;
  }

  public void visit(Object object, short type) {
    for (short collected : types) {
      if (collected == type) {
        objects.add(object);
      }
    }
  }

  public Set<Object> getObjects() {
    return objects;
  }
}
