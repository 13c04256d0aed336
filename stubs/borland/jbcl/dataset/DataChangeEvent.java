package borland.jbcl.dataset;

import java.util.EventObject;

/*
 * Stand-in for the component library's DataChangeEvent, written from this program's calls: a change of the rows of a data set.
 */
public class DataChangeEvent extends EventObject {
  public DataChangeEvent(Object source) {
    super(source);
  }
}
