package borland.jbcl.control;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/*
 * Stand-in for the component library's BevelPanel, written from this program's calls: a panel with
 * a raised bevel border.
 */
public class BevelPanel extends JPanel {
  public BevelPanel() {
    setBorder(BorderFactory.createRaisedBevelBorder());
  }
}
