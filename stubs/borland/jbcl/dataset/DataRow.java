package borland.jbcl.dataset;

import borland.jbcl.util.Variant;

/*
 * Stand-in for the component library's DataRow, written from this program's calls: a row of the
 * named columns of a data set, used as search key and to add rows. Values are copied in.
 */
public class DataRow extends ReadWriteRow {
  public DataRow(DataSet dataSet, String columnName) {
    this(dataSet, new String[] {columnName});
  }

  public DataRow(DataSet dataSet, String[] columnNames) {
    for (String name : columnNames) values.put(name, null);
  }

  /** A row of all the data set's columns. */
  public DataRow(DataSet dataSet) {
    this(dataSet, dataSet.storage().columnNames());
  }

  public void setString(String columnName, String value) {
    values.put(columnName, value);
  }

  public void setInt(String columnName, int value) {
    values.put(columnName, Integer.valueOf(value));
  }

  public void setVariant(String columnName, Variant value) {
    values.put(columnName, value.getAsObject());
  }
}
