package borland.dbswing;

import borland.jbcl.dataset.DataChangeEvent;
import borland.jbcl.dataset.DataChangeListener;
import borland.jbcl.dataset.DataSet;
import borland.jbcl.dataset.DataSetException;
import borland.jbcl.dataset.NavigationEvent;
import borland.jbcl.dataset.NavigationListener;
import borland.jbcl.util.Variant;

import javax.swing.DefaultButtonModel;

import java.awt.event.ActionEvent;

/**
* Interface between a button (such as a {@link JdbCheckBox}) and
* a data column in a DataSet. Selection changes of the button are written to the DataSet column.
*/

class ColumnButtonModel extends DefaultButtonModel implements
    NavigationListener, DataChangeListener {

  /** the watch DataSet */
  protected DataSet dataSet;
  /** the watch column */
  protected String columnName;

  /**
   * Construct a new ColumnButtonModel with the specified DataSet and column name.
   *
   * @param dataSet the DataSet to bind to
   * @param columnName the column name to watch and update
   */
  public ColumnButtonModel(DataSet dataSet, String columnName) {
    super();
    this.dataSet = dataSet;
    this.columnName = columnName;
    // dataSet must not be null here. Navigation and data changes resync the selection until
    // close() detaches these listeners.
    dataSet.addNavigationListener(this);
    dataSet.addDataChangeListener(this);
  }

  /**
   * Remove all listeners from the watch DataSet and release the DataSet and column.
   */
  public void close() {
    // After close, setSelected and checkState no longer touch any data set, because dataSet is
    // null.
    dataSet.removeNavigationListener(this);
    dataSet.removeDataChangeListener(this);
    dataSet = null;
    columnName = null;
  }

  /**
   * Sets the "pressed" state of the button. Overrides parent method to notify
   * listeners of press.
   *
   * @param p true if pressed; false otherwise
   */
  public void setPressed(boolean p) {
    // A release while armed toggles the selection first. This writes the column before the
    // state-change and action events fire.
    if (isPressed() != p && isEnabled()) {
      if (!p && isArmed()) {
        setSelected(!isSelected());
      }

      if (p) {
        // The mask is changed directly instead of calling the parent setPressed, which would
        // toggle and fire the action event a second time.
        stateMask |= PRESSED;
      }
      else {
        stateMask &= ~PRESSED;
      }

      fireStateChanged();

      if (!isPressed() && isArmed()) {
        fireActionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,
          getActionCommand()));
      }
    }
  }

  /**
   * Set the selection to the specified value. Writes the value to
   * the watched column of the DataSet.
   *
   * @param val true to select, false to deselect
   */
  public void setSelected(boolean val) {
    // An unchanged value writes nothing to the column.
    if (isSelected() == val) {
      return;
    }
    // If the data set is closed or the column is missing, only the button state changes.
    if (dataSet != null && dataSet.isOpen()
      && dataSet.hasColumn(columnName) != null) {
      Variant var = new Variant();
      try {
        dataSet.getVariant(columnName, var);
        int type = var.getType();
        // null value: fall back to the column's data type
        if(type == 0 || type == 1) {
          type = dataSet.hasColumn(columnName).getDataType();
        }
        // Variant type codes
        switch(type) {
          case 11:
            var.setBoolean(val);
            break;
          case 3:
            var.setShort((short)(val ? 1 : 0));
            break;
          case 2:
            var.setByte(val ? (byte)1 : (byte)0);
            break;
          case Variant.INT:
            var.setInt(val ? 1 : 0);
            break;
          case 5:
            var.setLong(val ? 1 : 0);
            break;
          case 6:
            var.setFloat(val ? 1 : 0);
            break;
          case 7:
            var.setDouble(val ? 1: 0);
            break;
          case Variant.STRING:
            var.setString(String.valueOf(val));
            break;
          default :
            var.setUnassignedNull();
        }

        if(!var.isUnassignedNull()) {
          // An edit is started only when one is not already in progress.
          if(!dataSet.isEditing()) {
            dataSet.startEdit(dataSet.hasColumn(columnName));
          }
          dataSet.setVariant(columnName, var);
        }
      }
      catch (DataSetException e) {
        // On a data set error the selection is left unchanged, so the button keeps matching the
        // column.
        e.printStackTrace();
        return;
      }
    }
    super.setSelected(val);
  }

  /**
   * Use the watched DataSet and the column name to check if this current
   * state is correct. If not, the selection is updated.
   */
  public void checkState() {
    if (dataSet != null && dataSet.isOpen()
      && dataSet.hasColumn(columnName) != null) {
      Variant var = new Variant();
      try {
        dataSet.getVariant(columnName, var);
        boolean isSelected = var.getAsBoolean();
        // The parent setter is used so that syncing from the column does not write the value back.
        if (super.isSelected() != isSelected) {
          super.setSelected(isSelected);
        }
      }
      catch (DataSetException e) {
        e.printStackTrace();
        return;
      }
    }
  }

  /**
   * Update the button.
   */
  public void navigated(NavigationEvent event) {
    checkState();
  }

  /**
   * Update the button.
   */
  public void dataChanged(DataChangeEvent event) {
    checkState();
  }

  /**
   * does nothing DataChangeEvent DataChangeListener interface
   *
   * @param   e   the DataChangeEvent
   * @exception  Exception if any error occurs
   */
  public void postRow(DataChangeEvent e) throws Exception {
  }

}
