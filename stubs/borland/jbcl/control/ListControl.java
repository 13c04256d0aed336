package borland.jbcl.control;

import borland.jbcl.dataset.DataChangeEvent;
import borland.jbcl.dataset.DataChangeListener;
import borland.jbcl.dataset.DataSet;
import borland.jbcl.dataset.NavigationEvent;
import borland.jbcl.dataset.NavigationListener;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import java.awt.event.MouseListener;

/*
 * Stand-in for the component library's ListControl, written from this program's calls: a scrolling
 * list of one column of the rows a data set shows. The selected item is the data set's current
 * row: selecting an item moves the data set, and its moves and changes update the list.
 */
public class ListControl extends JScrollPane implements NavigationListener, DataChangeListener {
  private DefaultListModel<String> items = new DefaultListModel<String>();
  private JList<String> list = new JList<String>(items);
  private DataSet dataSet;
  private String columnName;
  private boolean updating;

  public ListControl() {
    setViewportView(list);
    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // A fixed width keeps the panels' layout from moving when items change.
    list.setFixedCellWidth(120);
    list.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        list_valueChanged(e);
      }
    });
  }

  /** Mouse clicks on the items reach the listener. */
  public void addMouseListener(MouseListener listener) {
    if (list == null) super.addMouseListener(listener);
    else list.addMouseListener(listener);
  }

  /** Items are never edited in place here. */
  public void setEditInPlace(boolean editInPlace) {
  }

  public void setDataSet(DataSet dataSet) {
    if (this.dataSet != null) {
      this.dataSet.removeNavigationListener(this);
      this.dataSet.removeDataChangeListener(this);
    }
    this.dataSet = dataSet;
    if (dataSet != null) {
      dataSet.addNavigationListener(this);
      dataSet.addDataChangeListener(this);
    }
    reload();
  }

  public DataSet getDataSet() {
    return dataSet;
  }

  public void setColumnName(String columnName) {
    this.columnName = columnName;
    reload();
  }

  public String getColumnName() {
    return columnName;
  }

  public void setSubfocus(int index) {
    if (dataSet != null) dataSet.goToRow(index);
    select();
  }

  public int getSubfocus() {
    return dataSet == null ? -1 : dataSet.getRow();
  }

  /** The item shown at that index, or null. */
  public Object get(int index) {
    return index >= 0 && index < items.size() ? items.get(index) : null;
  }

  public void removeAllItems() {
    updating = true;
    items.clear();
    updating = false;
  }

  public void navigated(NavigationEvent event) {
    select();
  }

  public void dataChanged(DataChangeEvent event) {
    reload();
  }

  private void reload() {
    removeAllItems();
    if (dataSet == null || columnName == null || dataSet.hasColumn(columnName) == null) return;
    updating = true;
    for (int i = 0; i < dataSet.getRowCount(); i++) items.addElement(dataSet.getString(i, columnName));
    updating = false;
    select();
  }

  private void select() {
    updating = true;
    if (items.isEmpty() || dataSet == null) list.clearSelection();
    else {
      list.setSelectedIndex(Math.min(dataSet.getRow(), items.size() - 1));
      list.ensureIndexIsVisible(list.getSelectedIndex());
    }
    updating = false;
  }

  private void list_valueChanged(ListSelectionEvent e) {
    if (!updating && !e.getValueIsAdjusting() && list.getSelectedIndex() >= 0 && dataSet != null)
      dataSet.goToRow(list.getSelectedIndex());
  }
}
