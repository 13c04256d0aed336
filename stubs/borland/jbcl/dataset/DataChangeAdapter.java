package borland.jbcl.dataset;

/*
 * Stand-in for the component library's DataChangeAdapter, written from this program's calls.
 */
public class DataChangeAdapter implements DataChangeListener {
  public void dataChanged(DataChangeEvent event) {
  }
}
