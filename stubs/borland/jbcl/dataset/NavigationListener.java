package borland.jbcl.dataset;

/*
 * Stand-in for the component library's NavigationListener, written from this program's calls: told
 * when the current row of a data set changes.
 */
public interface NavigationListener {
  void navigated(NavigationEvent event);
}
