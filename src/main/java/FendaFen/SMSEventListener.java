/*
 * Callback that receives an SMSEventAdapter event code and the sender's component string.
 */
package FendaFen;

interface SMSEventListener {
  public void SMSEvent(int eventType,String actComp);
}
