/*
 * Static event hub: listeners register once, and fireSMSEvent passes an integer event code and a
 * sender string to each registered listener in order of registration.
 */
package FendaFen;

import java.util.Vector;

public class SMSEventAdapter {
  /**
   * A single static list serves the whole program; registering an object twice makes it receive
   * every event twice.
   */
  private static Vector SMSListeners=new Vector();
  public static final int TAB_CHANGE_EVENT = 0;
  public static final int RESET_EVENT = 1;
  public static final int SAVE_EVENT = 2;
  public static final int SWITCH_EVENT = 3;
  public static final int NEW_LINE_EVENT = 4;
  public static final int DELETE_EVENT = 5;
  public static final int CHANGE_LOCALE_EVENT = 6;
  public static final int TIME_LIMIT_IS_OVER = 7;
  public SMSEventAdapter() {
  }
  public static void addSMSListener(Object l) {
    // Objects that do not implement SMSEventListener are silently ignored.
    if(l instanceof SMSEventListener) {
      SMSListeners.addElement(l);
    }
  }
  public static void removeSMSListener(Object l) {
    SMSListeners.removeElement(l);
  }
  public static void fireSMSEvent(int eventType,String actualCmp) {
    // size() is read on each pass, so a listener added during dispatch is called in the same
    // round, while removing one shifts the indexes and can skip the next listener.
    for (int i = 0; i < SMSListeners.size(); i++)
        ((SMSEventListener)SMSListeners.elementAt(i)).SMSEvent(eventType, actualCmp);
  }
}
