/*
 * Shows a modal dialog that displays a random number in a read-only key field. The user must type
 * that number into the entry field and press Enter to close the dialog. The texts and a new key
 * are set only when a CHANGE_LOCALE_EVENT arrives, and the dialog registers for events before it
 * builds its controls. run() sizes the dialog to the screen, centres it and shows it. Closing the
 * window instead ends the whole program.
 */
package FendaFen;

import borland.jbcl.layout.GridBagConstraints2;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Locale;
import java.util.ResourceBundle;

public class RegPanel extends JDialog implements SMSEventListener, Runnable
{
  /**
   * Static and shared by all instances; it is null until the first locale event.
   */
  protected static ResourceBundle res;
  private JPanel panel = new JPanel();
  private JTextPane jTextArea1 = new JTextPane();
  private JScrollPane regScroll = new JScrollPane (jTextArea1);
  private JLabel keyLabel = new JLabel();
  private JLabel fieLabel = new JLabel();

  private JTextField numField = new JTextField();
  private JTextField keyField = new JTextField();
  private GridBagLayout gridBagLayout1 = new GridBagLayout();

  public RegPanel() {
    // A new invisible Frame serves as owner, and true makes the dialog modal.
    super(new Frame(),"",true);
    try {
              SMSEventAdapter.addSMSListener(this);
      jbInit();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    keyField.setEditable(false);
    keyField.setFont(new Font("Dialog", Font.BOLD, 13));
    keyField.setHorizontalAlignment(SwingConstants.CENTER);
    numField.setText("");
    numField.addActionListener(
        
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            numField_actionPerformed(e);
          }
        });
    this.addWindowListener(
        
        new WindowAdapter() {
          public void windowClosing(WindowEvent e) {
            this_windowClosing(e);
          }
          public void windowActivated(WindowEvent e) {
            this_windowActivated(e);
          }
        });
    this.getContentPane().add(panel);
    panel.setLayout(gridBagLayout1);
    panel.add(regScroll,           new GridBagConstraints2(0, 0, 3, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    panel.add(keyLabel,     new GridBagConstraints2(0, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 0, 0, 10), 0, 0));
    panel.add(numField,        new GridBagConstraints2(1, 2, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(3, 0, 3, 20), 0, 5));
    panel.add(fieLabel,       new GridBagConstraints2(0, 2, 1, 1, 1.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(2, 2, 2, 10), 0, 0));
    panel.add(keyField,           new GridBagConstraints2(1, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 0, 2, 20), 0, 5));
  }

  private void this_windowClosing(WindowEvent e) {
    // Closing the dialog ends the whole application, not just the dialog.
    System.exit(0);
  }

  private void this_windowActivated(WindowEvent e) {
    numField.requestFocus();
  }

  private void numField_actionPerformed(ActionEvent e) {
    // Enter in the entry field fires this action. A matching entry hides the modal dialog, which
    // lets run() return from setVisible(true).
    if(checkReg()) setVisible(false);
  }

  // The typed number must match the displayed key
  public boolean checkReg() {
    // The comparison is exact text equality. Before a locale event sets a key, both fields are
    // empty and an empty entry matches. With key 42, typing "042" fails, because the key has no
    // leading zeros.
    if(keyField.getText().equals(numField.getText())) return true;
    // On a mismatch the entry is cleared and focused again, so the user can retry at once.
    numField.setText("");
    numField.requestFocus();
    return false;
  }

  public void run() {
    // Screens wider than 1020 get a third of width and height, for example 1280x1024 gives
    // 426x341. Widths 751 to 1020 get (w/4)*2 by h/3, for example 800x600 gives 400x200. Narrower
    // screens get half of each.
    Dimension scrSize = getToolkit().getScreenSize();
    if (scrSize.width > 1020)
       this.setSize(scrSize.width/3, scrSize.height/3);
    if (scrSize.width <= 1020 && scrSize.width > 750)
      this.setSize((scrSize.width/4)*2, scrSize.height/3);
    if (scrSize.width <= 750)
      this.setSize(scrSize.width/2, scrSize.height/2);
       // The dialog is centred, for example 1280x1024 with a size of 426x341 gives a location of
       // 427, 342.
       this.setLocation((this.getToolkit().getScreenSize().width / 2) -
         (this.getSize().width / 2),
         (this.getToolkit().getScreenSize().height / 2) -
         (this.getSize().height / 2));
         // The dialog is modal, so this call blocks until checkReg succeeds and hides it.
         this.setVisible(true);
  }

  public void SMSEvent(int eventType, String actComp) {
    switch(eventType) {
      case SMSEventAdapter.CHANGE_LOCALE_EVENT:
         res = ResourceBundle.getBundle("FendaFen.resource.ResSMS", Locale.getDefault());
         jTextArea1.setText(res.getString("regrights"));
         fieLabel.setText(res.getString("kfie"));
         this.setTitle(res.getString("regptitle"));
         // Math.random() is in [0,1), so the key is 0 to 999, for example 0.4567 gives 456. Each
         // locale event replaces the key.
         Double num = new Double(Math.random() * 1000);
         Integer ii = new Integer(num.intValue());
         keyField.setText(ii.toString());
         keyLabel.setText(res.getString("klab"));
           break;
      default:
        break;
      }
  }
}
