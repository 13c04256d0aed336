package borland.jbcl.dataset;

/*
 * Stand-in for the component library's ExceptionListener, written from this program's calls.
 */
public interface ExceptionListener {
  void exception(ExceptionEvent event);
}
