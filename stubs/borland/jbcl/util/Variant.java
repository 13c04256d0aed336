package borland.jbcl.util;

/*
 * Stand-in for the component library's Variant, written from this program's calls: one typed value
 * and its type code.
 */
public class Variant {
  public static final int INT = 4;
  public static final int TIMESTAMP = 15;
  public static final int STRING = 16;
  private static final int UNASSIGNED_NULL = 0;
  private static final int ASSIGNED_NULL = 1;
  private int type = UNASSIGNED_NULL;
  private Object value;

  public int getType() {
    return type;
  }

  public void setBoolean(boolean value) {
    setAsObject(Boolean.valueOf(value), 11);
  }

  public void setShort(short value) {
    setAsObject(Short.valueOf(value), 3);
  }

  public void setByte(byte value) {
    setAsObject(Byte.valueOf(value), 2);
  }

  public void setInt(int value) {
    setAsObject(Integer.valueOf(value), INT);
  }

  public void setLong(long value) {
    setAsObject(Long.valueOf(value), 5);
  }

  public void setFloat(float value) {
    setAsObject(Float.valueOf(value), 6);
  }

  public void setDouble(double value) {
    setAsObject(Double.valueOf(value), 7);
  }

  public void setString(String value) {
    setAsObject(value, STRING);
  }

  public void setUnassignedNull() {
    value = null;
    type = UNASSIGNED_NULL;
  }

  public boolean isUnassignedNull() {
    return type == UNASSIGNED_NULL;
  }

  public boolean getAsBoolean() {
    if (value instanceof Number) return ((Number) value).intValue() != 0;
    return Boolean.parseBoolean(toString().trim());
  }

  public int getInt() {
    if (value instanceof Number) return ((Number) value).intValue();
    return value == null ? 0 : Integer.parseInt(toString().trim());
  }

  public String toString() {
    return value == null ? "" : value.toString();
  }

  /** The value itself, for the data set classes. */
  public Object getAsObject() {
    return value;
  }

  /** Sets the value with its type code; a null value is an assigned null. */
  public void setAsObject(Object value, int type) {
    this.value = value;
    this.type = value == null ? ASSIGNED_NULL : type;
  }
}
