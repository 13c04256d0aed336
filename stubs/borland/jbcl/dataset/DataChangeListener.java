package borland.jbcl.dataset;

/*
 * Stand-in for the component library's DataChangeListener, written from this program's calls: told
 * when rows are added, deleted or changed.
 */
public interface DataChangeListener {
  void dataChanged(DataChangeEvent event);
}
