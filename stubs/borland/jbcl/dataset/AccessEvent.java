package borland.jbcl.dataset;

import java.util.EventObject;

/*
 * Stand-in for the component library's AccessEvent, written from this program's calls: 1 when the
 * data set opened, 2 when it closed.
 */
public class AccessEvent extends EventObject {
  private final int id;

  public AccessEvent(Object source, int id) {
    super(source);
    this.id = id;
  }

  public int getID() {
    return id;
  }

  public void appendException(Exception exception) {
    exception.printStackTrace();
  }
}
