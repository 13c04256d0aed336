package borland.jbcl.dataset;

import borland.jbcl.util.Variant;

import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for the component library's DataSet, written from this program's calls: a cursor over
 * the rows held by a TableDataSet, reading and writing the current row. Rows are 0-based and a move
 * past either end stops at the first or last row. Without a current row values read as "" or 0.
 */
public abstract class DataSet {
  Object[] cur;
  private boolean open;
  private final List<NavigationListener> navigationListeners = new ArrayList<NavigationListener>();
  private final List<DataChangeListener> dataChangeListeners = new ArrayList<DataChangeListener>();
  final List<AccessListener> accessListeners = new ArrayList<AccessListener>();

  /** The table that holds the rows. */
  abstract TableDataSet storage();

  /** The rows this data set shows, in their order. */
  abstract List<Object[]> rows();

  /** Called before the cursor leaves its row. */
  void leaving() {
  }

  static String text(Object value) {
    return value == null ? "" : value.toString();
  }

  static int indexOf(List<Object[]> rows, Object[] row) {
    for (int i = 0; i < rows.size(); i++)
      if (rows.get(i) == row) return i;
    return -1;
  }

  /** The current row; when it is no longer shown, the first row is. */
  Object[] current() {
    List<Object[]> rows = rows();
    if (indexOf(rows, cur) < 0) cur = rows.isEmpty() ? null : rows.get(0);
    return cur;
  }

  void moveTo(Object[] row) {
    if (row == current()) return;
    leaving();
    cur = row;
    navigated();
  }

  void navigated() {
    NavigationEvent event = new NavigationEvent(this);
    for (NavigationListener listener : new ArrayList<NavigationListener>(navigationListeners))
      listener.navigated(event);
  }

  void dataChanged() {
    DataChangeEvent event = new DataChangeEvent(this);
    for (DataChangeListener listener : new ArrayList<DataChangeListener>(dataChangeListeners))
      listener.dataChanged(event);
  }

  public void open() {
    open = true;
    cur = null;
  }

  public void close() {
    open = false;
  }

  public boolean isOpen() {
    return open;
  }

  public int getRowCount() {
    return rows().size();
  }

  public boolean isEmpty() {
    return rows().isEmpty();
  }

  public int getRow() {
    Object[] row = current();
    return row == null ? 0 : indexOf(rows(), row);
  }

  public void goToRow(int row) {
    List<Object[]> rows = rows();
    if (!rows.isEmpty()) moveTo(rows.get(Math.max(0, Math.min(row, rows.size() - 1))));
  }

  public void first() {
    goToRow(0);
  }

  public void last() {
    goToRow(Integer.MAX_VALUE);
  }

  public void next() {
    goToRow(getRow() + 1);
  }

  public void prior() {
    goToRow(getRow() - 1);
  }

  public boolean atLast() {
    return getRow() >= getRowCount() - 1;
  }

  /** Moves to the first row whose values equal all those of the key; else stays. */
  public boolean locate(DataRow key, int options) {
    TableDataSet table = storage();
    for (Object[] row : rows()) {
      boolean match = true;
      for (String name : key.values.keySet())
        match &= text(row[table.index(name)]).equals(text(key.values.get(name)));
      if (match) {
        moveTo(row);
        return true;
      }
    }
    return false;
  }

  Object value(String columnName) {
    int i = storage().index(columnName);
    Object[] row = current();
    return row == null ? null : row[i];
  }

  public String getString(String columnName) {
    return text(value(columnName));
  }

  /** The text of a column in the given row, without moving the cursor; for the controls. */
  public String getString(int row, String columnName) {
    return text(rows().get(row)[storage().index(columnName)]);
  }

  public int getInt(String columnName) {
    Object value = value(columnName);
    return value instanceof Number ? ((Number) value).intValue() : 0;
  }

  public void getVariant(String columnName, Variant value) {
    value.setAsObject(value(columnName), storage().getColumn(columnName).getDataType());
  }

  public void copyTo(DataRow row) {
    for (String name : row.values.keySet())
      if (hasColumn(name) != null) row.values.put(name, value(name));
  }

  public Column hasColumn(String columnName) {
    int i = storage().find(columnName);
    return i < 0 ? null : storage().columns[i];
  }

  public void setString(String columnName, String value) {
    storage().setValue(current(), columnName, value);
  }

  public void setInt(String columnName, int value) {
    storage().setValue(current(), columnName, Integer.valueOf(value));
  }

  public void setVariant(String columnName, Variant value) {
    storage().setValue(current(), columnName, value.getAsObject());
  }

  /** An edit begins with the first changed value, so this only names the column. */
  public void startEdit(Column column) {
  }

  public boolean isEditing() {
    return storage().edited != null;
  }

  /** Called in a listener, it stops the change the listener was told of. */
  public void cancel() {
    storage().cancelled = true;
  }

  public void post() {
    storage().post();
  }

  /** Inserts a row with the column defaults after (or before) the current row and moves to it. */
  public void insertRow(boolean before) {
    TableDataSet table = storage();
    table.post();
    table.cancelled = false;
    try {
      for (EditAdapter listener : table.editListeners) listener.inserting(table);
    } catch (Exception e) {
      throw DataSetException.of(e);
    }
    if (table.cancelled) return;
    Object[] row = table.newRow();
    Object[] at = current();
    table.all.add(at == null ? table.all.size() : indexOf(table.all, at) + (before ? 0 : 1), row);
    table.inserted = row;
    table.calc(row);
    cur = row;
    navigated();
    for (EditAdapter listener : table.editListeners) listener.inserted(table);
    table.changed();
  }

  /** Deletes the current row; the next row takes its place, or the new last row. */
  public void deleteRow() {
    TableDataSet table = storage();
    Object[] row = current();
    if (row == null) return;
    table.cancelled = false;
    try {
      for (EditAdapter listener : table.editListeners) listener.deleting(table);
    } catch (Exception e) {
      throw DataSetException.of(e);
    }
    if (table.cancelled) return;
    int index = Math.max(0, indexOf(rows(), row));
    table.all.remove(indexOf(table.all, row));
    if (table.edited == row) table.edited = null;
    table.cascade(row, null);
    List<Object[]> rows = rows();
    cur = rows.isEmpty() ? null : rows.get(Math.min(index, rows.size() - 1));
    navigated();
    table.changed();
  }

  /** Appends a row holding the key's values; the cursor stays. */
  public void addRow(DataRow values) {
    TableDataSet table = storage();
    table.post();
    Object[] row = table.newRow();
    for (String name : values.values.keySet()) {
      int i = table.find(name);
      if (i >= 0) row[i] = table.columns[i].convert(values.values.get(name));
    }
    table.cancelled = false;
    try {
      for (EditAdapter listener : table.editListeners) listener.adding(table, table.rowOf(row));
    } catch (Exception e) {
      throw DataSetException.of(e);
    }
    if (table.cancelled) return;
    table.all.add(row);
    table.calc(row);
    table.changed();
  }

  public void addNavigationListener(NavigationListener listener) {
    navigationListeners.add(listener);
  }

  public void removeNavigationListener(NavigationListener listener) {
    navigationListeners.remove(listener);
  }

  public void addDataChangeListener(DataChangeListener listener) {
    dataChangeListeners.add(listener);
  }

  public void removeDataChangeListener(DataChangeListener listener) {
    dataChangeListeners.remove(listener);
  }

  public void addAccessListener(AccessListener listener) {
    accessListeners.add(listener);
  }

  public void removeAccessListener(AccessListener listener) {
    accessListeners.remove(listener);
  }
}
