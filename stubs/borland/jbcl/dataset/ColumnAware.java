package borland.jbcl.dataset;

/*
 * Stand-in for the component library's ColumnAware, written from this program's calls: marks a
 * control bound to a column.
 */
public interface ColumnAware {
}
