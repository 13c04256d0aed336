package borland.jbcl.layout;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/*
 * Stand-in for the component library's GridBagConstraints2, written from this program's calls:
 * GridBagConstraints with its eleven values given in one constructor.
 */
public class GridBagConstraints2 extends GridBagConstraints {
  public GridBagConstraints2(int gridx, int gridy, int gridwidth, int gridheight, double weightx,
      double weighty, int anchor, int fill, Insets insets, int ipadx, int ipady) {
    super(gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor, fill, insets, ipadx, ipady);
  }
}
