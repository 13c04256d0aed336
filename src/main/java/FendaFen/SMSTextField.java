/*
 * JdbTextField that shows a MultiToolTip; each tooltip creation sets the shared ToolTipManager
 * dismiss delay to 64000 ms, for all components.
 */
package FendaFen;

import borland.dbswing.JdbTextField;

import javax.swing.JToolTip;
import javax.swing.ToolTipManager;

public class SMSTextField extends JdbTextField{

	/**
	 * creates our toolTip
	 */
	public JToolTip createToolTip() {
		ToolTipManager man = ToolTipManager.sharedInstance();
		man.setDismissDelay( 64000);
		MultiToolTip tip = new MultiToolTip();
		tip.setComponent(this);
        return tip;
	}
}
