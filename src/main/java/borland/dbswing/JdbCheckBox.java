package borland.dbswing;

import borland.jbcl.dataset.AccessEvent;
import borland.jbcl.dataset.AccessListener;
import borland.jbcl.dataset.Column;
import borland.jbcl.dataset.ColumnAware;
import borland.jbcl.dataset.DataSet;
import borland.jbcl.dataset.DataSetException;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JToggleButton;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;

/**
 * JdbCheckBox is a root class for "hybrid" checkbox component,
 * each having a DataSet and column. When the specified DataSet is explicitly
 * set, the JdbCheckBox finds a specified DataSet Column and gets/displays
 * data from that column using its ColumnButtonModel as a button model,
 * and sets the caption of JdbCheckBox to the column's caption.
 * If set to another DataSet, the binding process is repeated.
 * DataSet and column can be assigned either at design-time or at run-time.
 */
public class JdbCheckBox extends JCheckBox implements AccessListener,
  ColumnAware, Serializable {
  /** bound DataSet */
  private DataSet dataSet;

  /** bound column */
  private String columnName;

  /** true if addNotify is called */
  private boolean notified = false;

  /**
   * Creates an initially unchecked <code>JdbCheckBox</code> object
   * with no set text.
   */
  public JdbCheckBox() {
    super();
  }

  /**
   * Create an initially unchecked <code>Button</code>
   * with the specified image and no text.
   * @param icon the image to display on the Button
   */
  public JdbCheckBox(Icon icon) {
   super(icon);
  }

  /**
   * Creates a <code>Button</code> with the specified image
   * and selection state, but no text.
   * @param icon the image to display on the Button
   * @param state a boolean value indicating the initial selection state
   */
  public JdbCheckBox(Icon icon, boolean state) {
    super(icon, state);
  }

  /**
   * Creates an initially unselected <code>JdbCheckBox</code>
   * with the specified text.
   *
   * @param text the text of the button
   */
  public JdbCheckBox(String text) {
    super(text);
  }

  /**
   * Creates a check box with text and specifies
   * whether or not it is initially selected.
   *
   * @param text the text of the button
   * @param selected a boolean value indicating the initial selection state
   */
  public JdbCheckBox(String text, boolean selected) {
    super(text, selected);
  }

  /**
   * Creates an initially unselected check box
   * with text and an icon.
   *
   * @param text the text of the button
   * @param icon the Icon image to display on the Button
   */
  public JdbCheckBox(String text, Icon icon) {
    super(text, icon);
  }

  /**
   * Creates a check box with text and an icon,
   * and sets the check box's initial selected state.
   *
   * @param text the text of the button
   * @param icon the Icon image to display on the JCheckBox
   * @param selected a boolean value indicating the initial selection state
   */
  public JdbCheckBox(String text, Icon icon, boolean selected) {
    super(text, icon, selected);
  }

  /**
   * Removes itself as access listener from the current DataSet,
   * changes current DataSet, updates binding, and adds itself
   * as access listener to the new DataSet.
   * @param value set DataSet
   */
  public void setDataSet(DataSet value) {
    // The access listener moves from the old data set to the new one, so only the bound data set's
    // open and close events reach this box.
    if (dataSet != null) {
      dataSet.removeAccessListener(this);
    }

    bindDataSet(value);

    if (dataSet != null) {
      dataSet.addAccessListener(this);
    }
  }

  /**
   * Returns current DataSet.
   * @return current DataSet
   */
  public DataSet getDataSet() {
    return dataSet;
  }

  /**
   * Sets a new column name, and updates binding.
   *
   * @param newName set column name
   */
  public void setColumnName(String newName) {
    // Before addNotify only the name is stored; binding waits until the component is displayable.
    columnName = newName;
    if (notified)
      bindDataSet(dataSet);
  }

  /**
   * Returns current column name.
   * @return current column name
   */
  public String getColumnName() {
    return columnName;
  }

  /**
   * From AccessListener.
   * @param event AccessEvent
   */
  public void accessChange(AccessEvent event) {
    switch (event.getID()) {
      // DataSet opened
      case 1:
        try {
          bindDataSet(dataSet);
        }
        catch (Exception ex) {
          // Binding errors are attached to the event instead of being thrown.
          event.appendException(ex);
        }
        break;
      // DataSet closed
      case 2:
        // The column model is detached and replaced by a plain toggle model. The box keeps working
        // unbound, with selection starting from that model's default.
        ButtonModel model = getModel();
        if (model instanceof ColumnButtonModel) {
          ((ColumnButtonModel)model).close();
        }
        setModel(new JToggleButton.ToggleButtonModel());
        break;
    }
  }

  /**
   * Makes this component displayable by connecting it to a
   * native screen resource. Sets "notified" flag and updates binding.
   */
  public void addNotify() {
    super.addNotify();
    // Only the first addNotify binds; later calls do not rebind.
    if (!notified) {
      notified = true;
      // A null or empty column name skips binding.
      if (dataSet != null && columnName != null && !"".equals(columnName)) {
        bindDataSet(dataSet);
      }
    }
  }

  /**
   * Loads a DataSet if it is closed and notified.
   * Sets DataSet. If it is open calls createModel().
   */
  private void bindDataSet(DataSet ds) {
    dataSet = ds;
    if (dataSet == null)
      return;

    // A closed data set is opened only after addNotify. Before that it stays closed and no model
    // is created.
    if (notified && !dataSet.isOpen()) {
      try {
        dataSet.open();
      }
      catch (DataSetException ex) {
        // If opening fails, the exception is handled here and no model is created.
        DataSetException.handleException(dataSet, this, ex);
        return;
      }
    }
    if (dataSet.isOpen())
      createModel();
  }

  /**
   * Creates a toggle button model if DataSet and column are not null.
   */
  private void createModel() {
    if (dataSet != null) {
      Column col = dataSet.hasColumn(columnName);
      // An unknown column name leaves the current model and appearance unchanged.
      if (col != null) {
        // The previous column model is detached before it is replaced.
        if (getModel() instanceof ColumnButtonModel) ((ColumnButtonModel)getModel()).close();
        setModel(new ColumnButtonModel(dataSet, columnName));
        applyColumnStyle(col);
      }
    }
  }

  /**
   * Updates button view, applies attributes from column such as
   * caption, color, etc.
   */
  private void applyColumnStyle(Column column) {
    // Attributes that are null leave the current text, colors or font in place.
    String caption = column.getCaption();
    Color bckColor = column.getBackground();
    Color frontColor = column.getForeground();
    Font font = column.getFont();

    //apply attributes
    if (caption != null)
      setText(caption);

    //colors
    if (bckColor != null)
      setBackground(bckColor);

    if (frontColor != null)
      setForeground(frontColor);

    if (font != null)
      setFont(font);

  }
}
