package borland.jbcl.dataset;

import java.util.LinkedHashMap;
import java.util.Map;

/*
 * Stand-in for the component library's ReadRow, written from this program's calls: named values of
 * one row, kept apart from any data set.
 */
public abstract class ReadRow {
  final Map<String, Object> values = new LinkedHashMap<String, Object>();

  public String getString(String columnName) {
    return DataSet.text(values.get(columnName));
  }
}
