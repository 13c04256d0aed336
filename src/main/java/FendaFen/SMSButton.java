/*
 * Button that shows the shared multi-line tooltip type.
 */
package FendaFen;

import javax.swing.JButton;
import javax.swing.JToolTip;
import javax.swing.ToolTipManager;

public class SMSButton extends JButton  {
  public SMSButton() {}
  public SMSButton (String label)  {
    super (label);
  }

  public JToolTip createToolTip() {
    ToolTipManager man = ToolTipManager.sharedInstance();
    // Sets the dismiss delay on the shared ToolTipManager, so it applies to every component in the
    // program.
    man.setDismissDelay(64000);
    JToolTip tip = new MultiToolTip();
    tip.setComponent(this);
    return tip;
  }
}
