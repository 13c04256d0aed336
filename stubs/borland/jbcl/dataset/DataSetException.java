package borland.jbcl.dataset;

import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for the component library's DataSetException, written from this program's calls. The
 * registered ExceptionListeners are told of the exceptions handed to handleException.
 */
public class DataSetException extends RuntimeException {
  private static final List<ExceptionListener> listeners = new ArrayList<ExceptionListener>();

  public DataSetException(String message) {
    super(message);
  }

  public static void addExceptionListener(ExceptionListener listener) {
    listeners.add(listener);
  }

  public static void handleException(DataSet dataSet, Object source, DataSetException exception) {
    for (ExceptionListener listener : listeners)
      listener.exception(new ExceptionEvent(source, exception));
  }

  /** An exception thrown by a listener, as the data set passes it on. */
  static DataSetException of(Exception e) {
    return e instanceof DataSetException ? (DataSetException) e : new DataSetException(e.toString());
  }
}
