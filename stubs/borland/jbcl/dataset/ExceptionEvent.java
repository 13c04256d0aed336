package borland.jbcl.dataset;

import java.util.EventObject;

/*
 * Stand-in for the component library's ExceptionEvent, written from this program's calls.
 */
public class ExceptionEvent extends EventObject {
  private final Exception exception;

  public ExceptionEvent(Object source, Exception exception) {
    super(source);
    this.exception = exception;
  }

  public Exception getException() {
    return exception;
  }
}
