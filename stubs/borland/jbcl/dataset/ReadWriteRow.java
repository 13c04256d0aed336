package borland.jbcl.dataset;

import borland.jbcl.util.Variant;

/*
 * Stand-in for the component library's ReadWriteRow, written from this program's calls.
 */
public abstract class ReadWriteRow extends ReadRow {
  public void getVariant(String columnName, Variant value) {
    Object v = values.get(columnName);
    value.setAsObject(v, v instanceof Integer ? Variant.INT : Variant.STRING);
  }
}
