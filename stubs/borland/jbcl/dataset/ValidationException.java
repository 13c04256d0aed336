package borland.jbcl.dataset;

/*
 * Stand-in for the component library's ValidationException, written from this program's calls:
 * thrown by a listener to refuse a change.
 */
public class ValidationException extends DataSetException {
  public ValidationException(short code, String message, Column column) {
    super(message);
  }
}
