/*
 * List control with the shared multi-line tooltip, autoscrolling on and in-place editing off.
 */
package FendaFen;

import borland.jbcl.control.ListControl;

import javax.swing.JScrollPane;
import javax.swing.JToolTip;
import javax.swing.ToolTipManager;

public class SMSListControl extends ListControl {
 public SMSListControl() {
   try {
     // The scroll pane constructor places this list in its viewport, with the horizontal scrollbar
     // always shown.
     JScrollPane scrPane = new JScrollPane(this);
     scrPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
     jbInit();
   }
   catch(Exception e) {
     e.printStackTrace();
   }
 }
 public JToolTip createToolTip() {
   ToolTipManager man = ToolTipManager.sharedInstance();
   // Sets the dismiss delay on the shared ToolTipManager, so it affects tooltips everywhere, not
   // just this list.
   man.setDismissDelay(64000);
   JToolTip tip = new MultiToolTip();
   tip.setComponent(this);
   return tip;
 }
 public void setToolTipText(String text) {
  super.setToolTipText(text);
 }
 private void jbInit()
                throws Exception
  {
    setAutoscrolls(true);
    setEditInPlace(false);
  }
}
