package borland.jbcl.dataset;

import borland.jbcl.util.Variant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/*
 * Stand-in for the component library's TableDataSet, written from this program's calls: rows held
 * in memory, read from and written to a TextDataFile. A master link shows only the rows whose
 * detail columns equal the master's current row; a sort orders the rows shown. Changed values of a
 * row are posted when the cursor leaves it, on post(), close() and save.
 */
public class TableDataSet extends DataSet {
  final List<Object[]> all = new ArrayList<Object[]>();
  Column[] columns = new Column[0];
  final List<EditAdapter> editListeners = new ArrayList<EditAdapter>();
  Object[] edited;
  Object[] inserted;
  boolean cancelled;
  private Object[] beforeEdit;
  private final List<CalcFieldsListener> calcListeners = new ArrayList<CalcFieldsListener>();
  private final List<TableDataSet> details = new ArrayList<TableDataSet>();
  private TextDataFile dataFile;
  private SortDescriptor sort;
  private MasterLinkDescriptor masterLink;
  private boolean loaded;

  TableDataSet storage() {
    return this;
  }

  List<Object[]> rows() {
    List<Object[]> rows = new ArrayList<Object[]>(all);
    MasterLinkDescriptor link = getMasterLink();
    if (link != null && link.getMasterLinkColumns() != null) {
      String[] masterColumns = link.getMasterLinkColumns();
      for (int k = 0; k < masterColumns.length; k++) {
        if (masterColumns[k] == null) continue;
        DataSet master = link.getMasterDataSet();
        String key = master.isEmpty() ? null : master.getString(masterColumns[k]);
        int i = index(link.getDetailLinkColumns()[k]);
        for (int r = rows.size() - 1; r >= 0; r--)
          if (!text(rows.get(r)[i]).equals(key)) rows.remove(r);
      }
    }
    if (sort != null) {
      final int[] keys = new int[sort.keys.length];
      for (int k = 0; k < keys.length; k++) keys[k] = index(sort.keys[k]);
      Collections.sort(rows, new Comparator<Object[]>() {
        public int compare(Object[] a, Object[] b) {
          for (int k : keys) {
            int c = a[k] instanceof Integer && b[k] instanceof Integer
                ? ((Integer) a[k]).compareTo((Integer) b[k])
                : sort.caseInsensitive ? text(a[k]).compareToIgnoreCase(text(b[k]))
                : text(a[k]).compareTo(text(b[k]));
            if (c != 0) return sort.descending ? -c : c;
          }
          return 0;
        }
      });
    }
    return rows;
  }

  int find(String columnName) {
    for (int i = 0; i < columns.length; i++)
      if (columns[i].columnName.equals(columnName)) return i;
    return -1;
  }

  int index(String columnName) {
    int i = find(columnName);
    if (i < 0) throw new DataSetException("No column " + columnName);
    return i;
  }

  String[] columnNames() {
    String[] names = new String[columns.length];
    for (int i = 0; i < names.length; i++) names[i] = columns[i].columnName;
    return names;
  }

  DataRow rowOf(Object[] row) {
    DataRow values = new DataRow(this, new String[0]);
    for (int i = 0; i < columns.length; i++) values.values.put(columns[i].columnName, row[i]);
    return values;
  }

  Object[] newRow() {
    Object[] row = new Object[columns.length];
    for (int i = 0; i < row.length; i++) row[i] = columns[i].getDefaultValue().getAsObject();
    return row;
  }

  /** Fills the calculated columns of a row; the listeners start from the values it has. */
  void calc(Object[] row) {
    if (calcListeners.isEmpty()) return;
    DataRow calcRow = new DataRow(this, new String[0]);
    for (int i = 0; i < columns.length; i++)
      if (columns[i].calcType != 0) calcRow.values.put(columns[i].columnName, row[i]);
    ReadRow changedRow = rowOf(row);
    for (CalcFieldsListener listener : calcListeners) listener.calcFields(changedRow, calcRow, false);
    for (int i = 0; i < columns.length; i++)
      if (columns[i].calcType != 0) row[i] = calcRow.values.get(columns[i].columnName);
  }

  /** Stores a value after its validators let it pass; an unchanged value is not stored. */
  void setValue(Object[] row, String columnName, Object value) {
    if (row == null) throw new DataSetException("No current row");
    int i = index(columnName);
    Column column = columns[i];
    Object v = column.convert(value);
    if (v == null ? row[i] == null : v.equals(row[i])) return;
    cancelled = false;
    Variant newValue = new Variant();
    newValue.setAsObject(v, column.getDataType());
    try {
      for (ColumnChangeAdapter listener : column.changeListeners) listener.validate(this, column, newValue);
    } catch (Exception e) {
      throw DataSetException.of(e);
    }
    if (cancelled) return;
    if (row != edited && row != inserted) {
      post();
      edited = row;
      beforeEdit = row.clone();
    }
    row[i] = v;
    if (column.calcType == 0) calc(row);
    changed();
  }

  void leaving() {
    post();
  }

  void navigated() {
    super.navigated();
    for (TableDataSet detail : new ArrayList<TableDataSet>(details)) detail.masterMoved();
  }

  /** Tells the listeners, and the details, that rows changed. */
  void changed() {
    dataChanged();
    for (TableDataSet detail : new ArrayList<TableDataSet>(details)) detail.masterMoved();
  }

  private void masterMoved() {
    cur = null;
    changed();
  }

  /** Posts the changed row: updating may cancel it, which gives back the old values. */
  public void post() {
    Object[] row = edited;
    Object[] before = beforeEdit;
    edited = null;
    beforeEdit = null;
    inserted = null;
    if (row == null || indexOf(all, row) < 0) return;
    cancelled = false;
    try {
      DataRow newRow = rowOf(row);
      DataRow oldRow = rowOf(before);
      for (EditAdapter listener : editListeners) listener.updating(this, newRow, oldRow);
    } catch (Exception e) {
      cancelled = true;
      throw DataSetException.of(e);
    } finally {
      if (cancelled) {
        System.arraycopy(before, 0, row, 0, row.length);
        changed();
      }
    }
    if (cancelled) return;
    cascade(before, row);
    for (EditAdapter listener : editListeners) listener.updated(this);
  }

  /**
   * Carries a posted master row (after) or a deleted one (after null) to the detail rows that held
   * its old link values, where the link cascades updates or deletes.
   */
  void cascade(Object[] before, Object[] after) {
    for (TableDataSet detail : new ArrayList<TableDataSet>(details)) {
      MasterLinkDescriptor link = detail.getMasterLink();
      if (after == null ? !link.cascadeDeletes : !link.cascadeUpdates) continue;
      String[] masterColumns = link.getMasterLinkColumns();
      String[] detailColumns = link.getDetailLinkColumns();
      for (int r = detail.all.size() - 1; r >= 0; r--) {
        Object[] row = detail.all.get(r);
        boolean match = true;
        for (int k = 0; k < masterColumns.length; k++)
          match &= text(row[detail.index(detailColumns[k])]).equals(text(before[index(masterColumns[k])]));
        if (match && after == null) detail.all.remove(r);
        else if (match)
          for (int k = 0; k < masterColumns.length; k++)
            row[detail.index(detailColumns[k])] = after[index(masterColumns[k])];
      }
      detail.masterMoved();
    }
  }

  /** The first open reads the data file; rows stay in memory through close and open. */
  public void open() {
    if (!loaded && dataFile != null) {
      try {
        dataFile.load(this);
      } catch (Exception e) {
        throw DataSetException.of(e);
      }
    }
    loaded = true;
    super.open();
    accessChanged(1);
    changed();
  }

  public void close() {
    post();
    super.close();
    accessChanged(2);
  }

  private void accessChanged(int id) {
    for (AccessListener listener : new ArrayList<AccessListener>(accessListeners))
      listener.accessChange(new AccessEvent(this, id));
  }

  public void setDataFile(TextDataFile dataFile) {
    this.dataFile = dataFile;
  }

  public TextDataFile getDataFile() {
    return dataFile;
  }

  public void setColumns(Column[] columns) {
    this.columns = columns;
  }

  /** New columns of the same names, types and order, without validators. */
  public Column[] cloneColumns() {
    Column[] copies = new Column[columns.length];
    for (int i = 0; i < copies.length; i++) copies[i] = columns[i].copy();
    return copies;
  }

  public Column getColumn(String columnName) {
    return columns[index(columnName)];
  }

  public void setSort(SortDescriptor sort) {
    this.sort = sort;
  }

  public void addEditListener(EditAdapter listener) {
    editListeners.add(listener);
  }

  public void addCalcFieldsListener(CalcFieldsListener listener) {
    calcListeners.add(listener);
  }

  /** The link in force, or null while there is no master. */
  public MasterLinkDescriptor getMasterLink() {
    return masterLink == null || masterLink.getMasterDataSet() == null ? null : masterLink;
  }

  public void setMasterLink(MasterLinkDescriptor masterLink) {
    if (getMasterLink() != null) getMasterLink().getMasterDataSet().storage().details.remove(this);
    this.masterLink = masterLink;
    if (getMasterLink() != null) masterLink.getMasterDataSet().storage().details.add(this);
  }

  /** Empties the table without telling the edit listeners. */
  public void deleteAllRows() {
    all.clear();
    edited = null;
    inserted = null;
    cur = null;
    changed();
  }

  public void recalc() {
    for (Object[] row : all) calc(row);
    changed();
  }
}
