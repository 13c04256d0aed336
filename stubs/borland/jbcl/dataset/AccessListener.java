package borland.jbcl.dataset;

/*
 * Stand-in for the component library's AccessListener, written from this program's calls: told
 * when a data set opens or closes.
 */
public interface AccessListener {
  void accessChange(AccessEvent event);
}
