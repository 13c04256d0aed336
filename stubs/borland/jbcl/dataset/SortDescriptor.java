package borland.jbcl.dataset;

/*
 * Stand-in for the component library's SortDescriptor, written from this program's calls: the key
 * columns, whether text compares without case, and whether the order is descending.
 */
public class SortDescriptor {
  final String[] keys;
  final boolean caseInsensitive;
  final boolean descending;

  public SortDescriptor(String[] keys, boolean caseInsensitive, boolean descending) {
    this.keys = keys;
    this.caseInsensitive = caseInsensitive;
    this.descending = descending;
  }
}
