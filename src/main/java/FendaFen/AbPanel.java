/*
 * Shows an about text and lets the user mail feedback to an address. A click on the send button
 * only checks the feedback text and asks the Handler for a delayed message tagged "AbPanel". The
 * connect, send and disconnect run later in continueSending, when SMSEvent receives
 * TIME_LIMIT_IS_OVER with that same tag. The CHANGE_LOCALE_EVENT branch loads the bundle and sets
 * every visible text, so labels stay empty until that event has been fired.
 */
package FendaFen;

import borland.jbcl.dataset.DataSetException;
import borland.jbcl.layout.GridBagConstraints2;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.ResourceBundle;

public class AbPanel extends JPanel implements SMSEventListener {

   /**
    * Static, so shared by every AbPanel, and assigned only in the locale branch of SMSEvent. The
    * button handler and continueSending read it, so they rely on a locale event having arrived
    * first.
    */
   protected static ResourceBundle res;
   private Font bigger = new Font("Dialog", Font.BOLD, 13);
   
   private JLabel asLabel = new JLabel();
   private JLabel commLabel = new JLabel();
   private JLabel addressLabel = new JLabel();
   private JTextPane asTextArea = new JTextPane();
   private JTextPane feedBackTextField = new JTextPane();
   private JTextField addressTextField = new JTextField();
   
   private JButton sendButton = new JButton();
   private GridBagLayout gridBagLayout1 = new GridBagLayout();
   private ImageIcon sendIcon = new ImageIcon("resource/send.jpg");
   /**
    * One dialog for the panel: continueSending hides this same Handler before it shows the
    * outcome, so the delayed notice and the result use one object.
    */
   private Handler infoDialog = new Handler();
   private DataModuleSMS dataModuleSMS;

   public AbPanel() {
      try  {
         jbInit();
      }  catch(Exception ex)  {
         ex.printStackTrace();
      }
   }

   private void jbInit() throws Exception {
      dataModuleSMS = DataModuleSMS.getDataModule();
      // Without this registration the panel would get neither locale events, which set its texts,
      // nor the time-limit event that resumes a send.
      SMSEventAdapter.addSMSListener(this);
      commLabel.setFont(bigger);
      addressLabel.setFont(bigger);
      asLabel.setFont(bigger);
      // The pane takes the label's colours so the about text reads like part of the panel rather
      // than like an input box.
      asTextArea.setBackground(asLabel.getBackground());
      asTextArea.setForeground(asLabel.getForeground());
      sendButton.setIcon(sendIcon);
      sendButton.addActionListener(new ActionListener()   {
         public void actionPerformed(ActionEvent e) {
            sendButton_actionPerformed(e);
         }
      });
      // Set the layout of the panel and add the components
      this.setLayout(gridBagLayout1);
      // Rows: 0 about label; 1 about text; 2 comments label; 3 feedback pane; 4 address label,
      // address field and send button. Rows 1 and 3 have weighty 1.0 and share all spare height.
      this.add(asLabel, new GridBagConstraints2(0, 0, 4, 1, 1.0, 0.0
      ,GridBagConstraints2.SOUTHWEST, GridBagConstraints2.NONE, new Insets(5, 15, 2, 2), 0, 0));
      this.add(sendButton, new GridBagConstraints2(2, 4, 1, 1, 1.0, 0.0
      ,GridBagConstraints2.EAST, GridBagConstraints2.NONE, new Insets(5, 0, 5, 15), 0, 0));
      this.add(asTextArea, new GridBagConstraints2(0, 1, 4, 1, 1.0, 1.0
      ,GridBagConstraints2.CENTER, GridBagConstraints2.BOTH, new Insets(2, 2, 2, 2), 0, 0));
      this.add(feedBackTextField, new GridBagConstraints2(0, 3, 3, 1, 1.0, 1.0
      ,GridBagConstraints2.SOUTHWEST, GridBagConstraints2.BOTH, new Insets(2, 2, 0, 2), 0, 0));
      this.add(commLabel, new GridBagConstraints2(0, 2, 3, 1, 1.0, 0.0
      ,GridBagConstraints2.SOUTHWEST, GridBagConstraints2.NONE, new Insets(5, 15, 2, 2), 0, 0));
      this.add(addressLabel, new GridBagConstraints2(0, 4, 1, 1, 0.0, 0.0
      ,GridBagConstraints2.CENTER, GridBagConstraints2.NONE, new Insets(0, 15, 0, 0), 0, 0));  
      this.add(addressTextField, new GridBagConstraints2(1, 4, 1, 1, 0.0, 0.0
      ,GridBagConstraints2.CENTER, GridBagConstraints2.NONE, new Insets(0, 15, 0, 0), 10, 0));  
   }

   private void sendButton_actionPerformed(ActionEvent e)   {

      // trim makes whitespace-only feedback count as empty. For example, "   " becomes "" and
      // shows the notext message instead of starting a send.
      if (!feedBackTextField.getText().trim().equals(""))  {
         try   {
            // Nothing is sent here. The SMTP server name from the config record goes with the
            // tryconn text, and "AbPanel" is the tag that SMSEvent later matches to resume. If
            // reading the column throws, the click only prints a stack trace.
            infoDialog.showDelayedEventMessage(res.getString("tryconn"), dataModuleSMS.getConfigDataSet().getString("SMTPServer"), "AbPanel");
         }  catch (DataSetException ee) {
            ee.printStackTrace();
         }
      }  else  {
         infoDialog.showDelayedMessage(res.getString("notext"));
      }
   }

   /**
    * If connect or sendMail throws, the connection is closed in the catch and the error text
    * replaces the success message.
    */
   private void continueSending() {
      infoDialog.setDialogVisibility(false);

         try   {
            dataModuleSMS.connect();
            // Empty first argument, recipient from the address field (refilled with the ourmail
            // text on each locale change), a fixed subject, and the feedback text as body.
            dataModuleSMS.sendMail("", addressTextField.getText(), "SMS comments&feedback", feedBackTextField.getText());
            dataModuleSMS.disConnect();
            infoDialog.showDelayedMessage(res.getString("succsnd"));
         }  catch (Exception ee)   {
            dataModuleSMS.disConnect();
            infoDialog.showErrorMessage(res.getString("connerr").concat(" : ").concat(ee.toString()));
            ee.printStackTrace();
         }

   }

   public void SMSEvent(int eventType, String actComp) {

      switch (eventType)   {

         case SMSEventAdapter.CHANGE_LOCALE_EVENT:  res = ResourceBundle.getBundle("FendaFen.resource.ResSMS", Locale.getDefault());
                  asLabel.setText(res.getString("aboutpr"));
                  sendButton.setText(res.getString("snd_out"));
                  commLabel.setText(res.getString("comments"));
                  addressLabel.setText(res.getString("traddr"));
                  addressTextField.setText(res.getString("ourmail"));
                  asTextArea.setText(res.getString("regrights").concat(" ").concat(res.getString("demores")));
                  break;

         // The tag check means the time-limit event resumes only a send that this panel's button
         // started.
         case SMSEventAdapter.TIME_LIMIT_IS_OVER:  if (actComp.equals("AbPanel"))   {
                     continueSending();
                  }
                  break;
      }
   }
}
