package borland.jbcl.model;

/*
 * Stand-in for the component library's GraphLocation, written from this program's calls: a node of
 * a TreeControl.
 */
public interface GraphLocation {
  /** 1 when the node has children, 0 when it is a leaf. */
  int hasChildren();

  GraphLocation[] getChildren();
}
