package borland.dbswing;

import borland.jbcl.dataset.DataChangeEvent;
import borland.jbcl.dataset.DataChangeListener;
import borland.jbcl.dataset.DataSet;
import borland.jbcl.dataset.DataSetException;
import borland.jbcl.dataset.NavigationEvent;
import borland.jbcl.dataset.NavigationListener;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;

/*
 * Part of the stand-in for the component library's data-aware text controls, written from this
 * program's calls: binds a text component to a column. It shows the current row's value, follows
 * the data set's moves and changes, and on commit writes changed text to the column and posts the
 * row. An editable component commits when it loses the focus, and already when the mouse is pressed
 * on another component, so a click on a button acts on the text typed before it.
 */
class DBTextBinding implements NavigationListener, DataChangeListener {
  static {
    Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {
      public void eventDispatched(AWTEvent e) {
        Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        if (e.getID() == MouseEvent.MOUSE_PRESSED && e.getSource() != owner && owner instanceof JComponent
            && ((JComponent) owner).getClientProperty(DBTextBinding.class) != null)
          ((DBTextBinding) ((JComponent) owner).getClientProperty(DBTextBinding.class)).commit();
      }
    }, AWTEvent.MOUSE_EVENT_MASK);
  }

  private JTextComponent text;
  private DataSet dataSet;
  private String columnName;
  private boolean committing;

  DBTextBinding(JTextComponent text) {
    this.text = text;
    text.putClientProperty(DBTextBinding.class, this);
    text.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent e) {
        commit();
      }
    });
  }

  void setDataSet(DataSet dataSet) {
    if (this.dataSet != null) {
      this.dataSet.removeNavigationListener(this);
      this.dataSet.removeDataChangeListener(this);
    }
    this.dataSet = dataSet;
    if (dataSet != null) {
      dataSet.addNavigationListener(this);
      dataSet.addDataChangeListener(this);
    }
    show();
  }

  void setColumnName(String columnName) {
    this.columnName = columnName;
    show();
  }

  private boolean bound() {
    return dataSet != null && columnName != null && dataSet.hasColumn(columnName) != null;
  }

  private void show() {
    if (bound() && !dataSet.getString(columnName).equals(text.getText()))
      text.setText(dataSet.getString(columnName));
  }

  /** The focus a refusing dialog takes while a value is written does not write it again. */
  void commit() {
    if (committing || !bound() || !text.isEditable() || text.getText().equals(dataSet.getString(columnName))) return;
    committing = true;
    try {
      dataSet.setString(columnName, text.getText());
      dataSet.post();
    } catch (DataSetException e) {
      e.printStackTrace();
    } finally {
      committing = false;
    }
    show();
  }

  public void navigated(NavigationEvent event) {
    show();
  }

  public void dataChanged(DataChangeEvent event) {
    show();
  }
}
