package borland.jbcl.dataset;

import borland.jbcl.util.Variant;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for the component library's Column, written from this program's calls: the name, type,
 * default and validators of one column. INT values are held as Integer, all others as text.
 */
public class Column {
  String columnName;
  int calcType;
  final List<ColumnChangeAdapter> changeListeners = new ArrayList<ColumnChangeAdapter>();
  private String caption;
  private int dataType = Variant.STRING;
  private String defaultValue;

  public void setColumnName(String columnName) {
    this.columnName = columnName;
  }

  public void setDataType(int dataType) {
    this.dataType = dataType;
  }

  public int getDataType() {
    return dataType;
  }

  /** The value that insertRow gives a new row, as text. */
  public void setDefault(String defaultValue) {
    this.defaultValue = defaultValue;
  }

  public Variant getDefaultValue() {
    Variant value = new Variant();
    value.setAsObject(convert(defaultValue), dataType);
    return value;
  }

  /** Keys are checked by the program's own validators, so this changes nothing. */
  public void setRowId(boolean rowId) {
  }

  public void addColumnChangeListener(ColumnChangeAdapter listener) {
    changeListeners.add(listener);
  }

  public void setCaption(String caption) {
    this.caption = caption;
  }

  public String getCaption() {
    return caption;
  }

  /** Every column is shown, so this changes nothing. */
  public void setVisible(int visible) {
  }

  /** 1 marks a column whose values come from the CalcFieldsListeners. */
  public void setCalcType(int calcType) {
    this.calcType = calcType;
  }

  /** locate searches every column, so this changes nothing. */
  public void setSearchable(boolean searchable) {
  }

  public Color getBackground() {
    return null;
  }

  public Color getForeground() {
    return null;
  }

  public Font getFont() {
    return null;
  }

  /** The value as this column holds it: an Integer for INT, where empty text is null. */
  Object convert(Object value) {
    if (value == null || dataType != Variant.INT || value instanceof Integer) return value;
    if (value instanceof Number) return Integer.valueOf(((Number) value).intValue());
    String text = value.toString().trim();
    try {
      return text.length() == 0 ? null : Integer.valueOf(text);
    } catch (NumberFormatException e) {
      throw new DataSetException(columnName + ": not a number: " + text);
    }
  }

  Column copy() {
    Column copy = new Column();
    copy.columnName = columnName;
    copy.calcType = calcType;
    copy.caption = caption;
    copy.dataType = dataType;
    copy.defaultValue = defaultValue;
    return copy;
  }
}
