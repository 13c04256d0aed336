package borland.jbcl.dataset;

import java.util.EventObject;

/*
 * Stand-in for the component library's NavigationEvent, written from this program's calls: a move of the current row of a data set.
 */
public class NavigationEvent extends EventObject {
  public NavigationEvent(Object source) {
    super(source);
  }
}
