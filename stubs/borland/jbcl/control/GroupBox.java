package borland.jbcl.control;

import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/*
 * Stand-in for the component library's GroupBox, written from this program's calls: a panel with a
 * titled border.
 */
public class GroupBox extends JPanel {
  private TitledBorder border = new TitledBorder("");

  public GroupBox() {
    setBorder(border);
  }

  public void setLabel(String label) {
    border.setTitle(label);
    repaint();
  }
}
