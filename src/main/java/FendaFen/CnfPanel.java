/*
 * Edits the single configuration record held by DataModuleSMS.getConfigDataSet(). Text fields are
 * bound to its columns, and check boxes write "true"/"false" strings or clear values in it
 * directly. Picking a language sets the JVM default Locale and the LocalMess column, then fires
 * CHANGE_LOCALE_EVENT. That event comes back through SMSEvent, which reloads the bundle, relabels
 * every component and rebuilds the language list. SAVE_EVENT moves the data set to its first row.
 * A check button tests the SMTP settings by connecting and disconnecting at once.
 */
package FendaFen;

import borland.dbswing.JdbCheckBox;
import borland.jbcl.control.GroupBox;
import borland.jbcl.dataset.DataSetException;
import borland.jbcl.layout.GridBagConstraints2;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Locale;
import java.util.ResourceBundle;

public class CnfPanel extends JPanel implements SMSEventListener {

   /**
    * Static and set only on CHANGE_LOCALE_EVENT. The defaults handler and the check button read
    * it, so they rely on that event having been fired first.
    */
   protected static ResourceBundle res;
   private Font boldFont = new Font("Dialog", Font.BOLD, 12);
   
   private JLabel SMTPSRVLabel = new JLabel();
   private JLabel SenderAddLabel = new JLabel();
   private JLabel langLabel = new JLabel();
   private JLabel lastSMSLogLabel = new JLabel();
   private JLabel assignLabel = new JLabel();
   private JLabel TitleLabel = new JLabel();
   /**
    * Each of these fields is bound in jbInit to the config data set and given a column,
    * SMTPServer, SenderAdd, LastSMS, DeffAssign or DeffTitle.
    */
   private SMSTextField SMTPSRVField = new SMSTextField();
   private SMSTextField SenderAddField = new SMSTextField();
   private SMSTextField logTextField = new SMSTextField();
   private SMSTextField assignSMSField = new SMSTextField();
   private SMSTextField titleSMSField = new SMSTextField();
   private JComboBox langField;
   private NavigPanel nav = new NavigPanel();
   private SMSButton checkButton = new SMSButton();
   private JdbCheckBox f_LoggedCheckBox = new JdbCheckBox();
   private JdbCheckBox MoreSMSCheckBox = new JdbCheckBox();
   private JCheckBox useDefaultsCheckBox = new JCheckBox();
   private GroupBox confGroupBox = new GroupBox();
   private BorderLayout borderLayout1 = new BorderLayout();
   private GridBagLayout gridBagLayout1 = new GridBagLayout();
   
   private DataModuleSMS dataModuleSMS;
   /**
    * Kept in a field so the locale branch of SMSEvent can detach and reattach the same listener
    * around rebuilding the combo.
    */
   private ItemListener myItemListener = new LangItemListener();
   
   class LangItemListener implements ItemListener {
      
      public void itemStateChanged(ItemEvent e) {
         langField_itemStateChanged(e);
      }
   }

   public CnfPanel() {
      try  {
         jbInit();
      }  catch(Exception e)   {
         e.printStackTrace();
      }
   }

   private void jbInit() throws Exception {
      dataModuleSMS = DataModuleSMS.getDataModule();
      SMSEventAdapter.addSMSListener(this);
      // Set the initial state of component "MoreSMSCheckBox".
      MoreSMSCheckBox.setSelected(Boolean.parseBoolean(dataModuleSMS.getConfigDataSet().getString("F_MoreSMS")));
      // Set the initial state of component "f_LoggedCheckBox".
      f_LoggedCheckBox.setSelected(Boolean.parseBoolean(dataModuleSMS.getConfigDataSet().getString("F_Logged")));

      // The defaults box starts checked if either default holds text. For example, DeffTitle "x"
      // with DeffAssign "" gives checked, and it is unchecked only when both are "".
      if (dataModuleSMS.getConfigDataSet().getString("DeffTitle").equals("") && dataModuleSMS.getConfigDataSet().getString("DeffAssign").equals("")
      )  {
         useDefaultsCheckBox.setSelected(false);
      }  else  {
         useDefaultsCheckBox.setSelected(true);
      }

      useDefaultsCheckBox.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            useDefaultsCheckBox_actionPerformed(e);
         }   
      });

      MoreSMSCheckBox.addActionListener(new ActionListener()   {
         public void actionPerformed(ActionEvent e) {
            MoreSMSCheckBox_actionPerformed(e);
         }
      });

      langLabel.setFont(boldFont);
      lastSMSLogLabel.setFont(boldFont);
      assignLabel.setFont(boldFont);
      TitleLabel.setFont(boldFont);
      SMTPSRVLabel.setFont(boldFont);
      SenderAddLabel.setFont(boldFont);
      // The combo starts with the data module's locale array. The same array is reread on every
      // locale event.
      langField = new JComboBox(dataModuleSMS.getLocale());
      langField.setFont(new Font("Dialog", Font.PLAIN, 12));
      langField.addItemListener(myItemListener);
      SMTPSRVField.setDataSet(dataModuleSMS.getConfigDataSet());
      SenderAddField.setDataSet(dataModuleSMS.getConfigDataSet());
      logTextField.setDataSet(dataModuleSMS.getConfigDataSet());
      assignSMSField.setDataSet(dataModuleSMS.getConfigDataSet());
      titleSMSField.setDataSet(dataModuleSMS.getConfigDataSet());
      f_LoggedCheckBox.addActionListener(new ActionListener()  {
         public void actionPerformed(ActionEvent e) {
            f_LoggedCheckBox_actionPerformed(e);
         }
      });
      SMTPSRVField.setColumnName("SMTPServer");
      SenderAddField.setColumnName("SenderAdd");
      logTextField.setColumnName("LastSMS");
      assignSMSField.setColumnName("DeffAssign");
      titleSMSField.setColumnName("DeffTitle");
      confGroupBox.setFont(new Font("Helvetica", Font.BOLD, 15));
      confGroupBox.setLayout(gridBagLayout1);
      // The navigator works on the same config data set as the bound fields. SAVE_EVENT handling
      // in SMSEvent then returns that set to its first row.
      nav.setDataSource(dataModuleSMS.getConfigDataSet(), false);

      checkButton.addActionListener(new ActionListener()   {
         public void actionPerformed(ActionEvent e) {
            checkButton_actionPerformed(e);
         }
      });

      nav.setSaveModeOnly(true);
      // Set the layout of the panel and add the components
      this.setLayout(borderLayout1);
      this.add(confGroupBox, BorderLayout.CENTER);
      // Layout: the SMTP field spans rows 1-2 in column 0, with the check button beside it in
      // column 1 and the sender field in column 2. Language and log fields are in row 4, title and
      // assign in row 6, the three check boxes in rows 7-8, and the navigator across row 9.
      confGroupBox.add(SMTPSRVField, new GridBagConstraints2(0, 1, 1, 2, 1.0, 0.0
      ,GridBagConstraints2.CENTER, GridBagConstraints2.BOTH, new Insets(2, 0, 0, 5), 0, 5));
      // The negative right inset widens the label's area past its cell, so long label text can run
      // into the next column instead of being cut.
      confGroupBox.add(SMTPSRVLabel, new GridBagConstraints2(0, 0, 2, 1, 1.0, 0.0
      ,GridBagConstraints2.SOUTHWEST, GridBagConstraints2.BOTH, new Insets(10, 10, 0, -20), 0, 0));
      confGroupBox.add(SenderAddLabel, new GridBagConstraints2(2, 0, 1, 1, 1.0, 0.0
      ,GridBagConstraints2.SOUTHWEST, GridBagConstraints2.BOTH, new Insets(10, 25, 0, -20), 0, 0));
      confGroupBox.add(SenderAddField, new GridBagConstraints2(2, 1, 1, 1, 1.0, 0.0
      ,GridBagConstraints2.CENTER, GridBagConstraints2.BOTH, new Insets(2, 15, 0, 0), 0, 5));
      confGroupBox.add(langLabel, new GridBagConstraints2(0, 3, 2, 1, 1.0, 0.0
      ,GridBagConstraints2.SOUTHWEST, GridBagConstraints2.BOTH, new Insets(10, 10, 2, -20), 0, 0));
      confGroupBox.add(lastSMSLogLabel, new GridBagConstraints2(2, 3, 3, 1, 1.0, 0.0
      ,GridBagConstraints2.SOUTHEAST, GridBagConstraints2.BOTH, new Insets(12, 25, 0, 0), 0, 0));
      confGroupBox.add(langField, new GridBagConstraints2(0, 4, 2, 1, 1.0, 0.0
      ,GridBagConstraints2.CENTER, GridBagConstraints2.BOTH, new Insets(2, 0, 0, 10), 0, 5));
      confGroupBox.add(logTextField, new GridBagConstraints2(2, 4, 1, 1, 1.0, 0.0
      ,GridBagConstraints2.CENTER, GridBagConstraints2.BOTH, new Insets(2, 15, 0, 0), 0, 0));
      confGroupBox.add(assignLabel, new GridBagConstraints2(2, 5, 1, 1, 1.0, 0.0
      ,GridBagConstraints2.SOUTHWEST, GridBagConstraints2.BOTH, new Insets(10, 25, 2, -20), 0, 0));
      confGroupBox.add(assignSMSField, new GridBagConstraints2(2, 6, 1, 1, 1.0, 0.0
      ,GridBagConstraints2.CENTER, GridBagConstraints2.BOTH, new Insets(2, 15, 0, 0), 0, 0));
      confGroupBox.add(f_LoggedCheckBox, new GridBagConstraints2(2, 7, 1, 1, 0.0, 0.0
      ,GridBagConstraints2.CENTER, GridBagConstraints2.NONE, new Insets(0, 0, 0, 0), 0, 0));
      confGroupBox.add(MoreSMSCheckBox, new GridBagConstraints2(2, 8, 1, 1, 0.0, 0.0
      ,GridBagConstraints2.CENTER, GridBagConstraints2.NONE, new Insets(0, 0, 0, 0), 0, 0));
      confGroupBox.add(TitleLabel, new GridBagConstraints2(0, 5, 2, 1, 1.0, 0.0
      ,GridBagConstraints2.SOUTHWEST, GridBagConstraints2.BOTH, new Insets(10, 10, 2, 0), 0, 0));
      confGroupBox.add(titleSMSField, new GridBagConstraints2(0, 6, 2, 1, 1.0, 0.0
      ,GridBagConstraints2.CENTER, GridBagConstraints2.BOTH, new Insets(2, 0, 0, 10), 0, 5));
      confGroupBox.add(nav, new GridBagConstraints2(0, 9, 3, 1, 1.0, 0.0
      ,GridBagConstraints2.CENTER, GridBagConstraints2.BOTH, new Insets(2, 2, 2, 2), 0, 0));
      confGroupBox.add(useDefaultsCheckBox, new GridBagConstraints2(0, 7, 2, 1, 0.0, 0.0
      ,GridBagConstraints2.CENTER, GridBagConstraints2.NONE, new Insets(0, 0, 0, 0), 0, 0));
      confGroupBox.add(checkButton, new GridBagConstraints2(1, 1, 1, 1, 0.0, 0.0
      ,GridBagConstraints2.CENTER, GridBagConstraints2.NONE, new Insets(2, 2, 0, 10), 0, 0));


   }

   private void f_LoggedCheckBox_actionPerformed(ActionEvent e)   {

      try   {
         // Stores the new state as "true" or "false", the same form jbInit parses. The log field
         // is editable only while logging is on.
         dataModuleSMS.getConfigDataSet().setString("F_Logged", String.valueOf(f_LoggedCheckBox.isSelected()));
         logTextField.setEnabled(f_LoggedCheckBox.isSelected());

         if (f_LoggedCheckBox.isSelected())  {
            // Turning logging on resets LastSMS to the column's declared default, and turning it
            // off writes 0.
            dataModuleSMS.getConfigDataSet().setInt("LastSMS", dataModuleSMS.getConfigDataSet().getColumn("LastSMS").getDefaultValue().getInt());
         }  else {
            dataModuleSMS.getConfigDataSet().setInt("LastSMS", 0);
         }
      }  catch (DataSetException dse)  {
         dse.printStackTrace();
      }
   }

   private void MoreSMSCheckBox_actionPerformed(ActionEvent e)
   {

      try   {
         // Only the stored string changes here. No other component depends on this flag in this
         // panel.
         dataModuleSMS.getConfigDataSet().setString("F_MoreSMS", String.valueOf(MoreSMSCheckBox.isSelected()));
      }  catch (DataSetException dse) {
         dse.printStackTrace();
      }
   }

   public void SMSEvent(int eventType, String actComp) {

      try   {
         switch (eventType)   {

            // After a save the data set moves back to its first row, so the bound fields show that
            // row again.
            case SMSEventAdapter.SAVE_EVENT:  dataModuleSMS.getConfigDataSet().first();
                     break;

            case SMSEventAdapter.CHANGE_LOCALE_EVENT:  res = ResourceBundle.getBundle("FendaFen.resource.ResSMS", Locale.getDefault());
                     confGroupBox.setLabel(res.getString("cnf_panel"));
                     SMTPSRVLabel.setText(res.getString("smtp_srv"));
                     SenderAddLabel.setText(res.getString("sndr_add"));
                     langLabel.setText(res.getString("lang"));
                     lastSMSLogLabel.setText(res.getString("trunc_log"));
                     assignLabel.setText(res.getString("assign"));
                     TitleLabel.setText(res.getString("title"));
                     f_LoggedCheckBox.setText(res.getString("sms_to_log"));
                     MoreSMSCheckBox.setText(res.getString("sms_to_many"));
                     useDefaultsCheckBox.setText(res.getString("use_def"));
                     f_LoggedCheckBox.setToolTipText(res.getString("smsToLog_help"));
                     MoreSMSCheckBox.setToolTipText(res.getString("moreSMS_help"));
                     useDefaultsCheckBox.setToolTipText(res.getString("deffaults_help"));
                     // removeAllItems and setSelectedIndex fire item events. Without detaching,
                     // langField_itemStateChanged would fire CHANGE_LOCALE_EVENT again from inside
                     // this handler, over and over.
                     langField.removeItemListener(myItemListener);
                     langField.removeAllItems();

                     // The list is rebuilt from the data module on each locale change, so entries
                     // may hold newly localised names.
                     for (int i=0; i < dataModuleSMS.getLocale().length; i++)   {

                        langField.addItem(dataModuleSMS.getLocale()[i]);
                     }

                     // The selection comes from the data module's locale number, not from the old
                     // combo state. That number must be a valid index into the array just added.
                     langField.setSelectedIndex(dataModuleSMS.getLocaleNo());
                     langField.addItemListener(myItemListener);
                     langField.setToolTipText(res.getString("lang_help"));
                     SMTPSRVField.setToolTipText(res.getString("smtp_help"));
                     SenderAddField.setToolTipText(res.getString("sndrA_help"));
                     logTextField.setToolTipText(res.getString("smsMany_help"));
                     assignSMSField.setToolTipText(res.getString("smsAss_help"));
                     titleSMSField.setToolTipText(res.getString("smsTit_help"));
                     checkButton.setText(res.getString("chckSMTP"));
                     checkButton.setToolTipText(res.getString("chckSMTP_hlp"));
                     // New texts can change preferred sizes, so the layout is recomputed.
                     this.validate();
                     break;
         }
      }  catch (DataSetException dse)  {
         dse.printStackTrace();
      }
   }

   private void useDefaultsCheckBox_actionPerformed(ActionEvent e) {
      try   {
         // The title and assign fields are editable only while defaults are in use.
         titleSMSField.setEnabled(useDefaultsCheckBox.isSelected());
         assignSMSField.setEnabled(useDefaultsCheckBox.isSelected());
         if (useDefaultsCheckBox.isSelected())  {
            // Only empty defaults are filled from the bundle; text the user already entered is
            // kept when the box is checked again.
            if (dataModuleSMS.getConfigDataSet().getString("DeffTitle").equals(""))   {
               dataModuleSMS.getConfigDataSet().setString("DeffTitle", res.getString("defftitle"));
            }
            if (dataModuleSMS.getConfigDataSet().getString("DeffAssign").equals("")) {
               dataModuleSMS.getConfigDataSet().setString("DeffAssign", res.getString("deffassign"));
            }
         }  else {
            // Unchecking clears both columns. jbInit reads two empty values as unchecked on the
            // next start.
            dataModuleSMS.getConfigDataSet().setString("DeffTitle", "");
            dataModuleSMS.getConfigDataSet().setString("DeffAssign", "");
         }
      }  catch (DataSetException dse)  {
         dse.printStackTrace();
      }
   }

   private void langField_itemStateChanged(ItemEvent e)  {

      try   {
         // Index 0 selects English and stores "en". Index 1 selects Czech (cs_CZ) and stores "cs".
         // Any other index changes neither, but the event below is still fired.
         switch(langField.getSelectedIndex()) {

            case 0:  Locale.setDefault(Locale.ENGLISH);
                     dataModuleSMS.getConfigDataSet().setString("LocalMess", "en");
                     break;

            case 1:  Locale.setDefault(new Locale("cs", "CZ"));
                     dataModuleSMS.getConfigDataSet().setString("LocalMess", "cs");
                     break;
         }

         // The default Locale is set before firing, so every listener's getBundle call in its
         // locale branch loads the new language. This panel's own SMSEvent also runs and rebuilds
         // the combo.
         SMSEventAdapter.fireSMSEvent(SMSEventAdapter.CHANGE_LOCALE_EVENT, this.toString());
      }  catch (DataSetException dse)  {
      dse.printStackTrace();
      }

   }

   /**
    * Connects and disconnects only to test the SMTP settings. Both outcomes are shown through
    * showErrorMessage, in a new Handler for each click.
    */
   private void checkButton_actionPerformed(ActionEvent e)   {

      Handler iDialog = new Handler();

      try   {
         dataModuleSMS.connect();
         dataModuleSMS.disConnect();
         iDialog.showErrorMessage(res.getString("tsucc"));
      }  catch (Exception ex)  {
         // Any exception from connect or disconnect, not only data set errors, is reported as
         // tfailed.
         iDialog.showErrorMessage(res.getString("tfailed"));
         ex.printStackTrace();
      }
   }
}
