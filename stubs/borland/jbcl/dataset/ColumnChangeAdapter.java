package borland.jbcl.dataset;

import borland.jbcl.util.Variant;

/*
 * Stand-in for the component library's ColumnChangeAdapter, written from this program's calls:
 * validate is told each new value before it is stored; an exception or cancel() keeps the old one.
 */
public class ColumnChangeAdapter {
  public void validate(DataSet dataSet, Column column, Variant value) throws Exception {
  }
}
