/*
 * Builds a form for editing person rows in the shared data module's person dataset. Text fields
 * are bound to the name, description and phone columns, a read-only field shows the calculated
 * mail column, and a combo fills its items from the operator dataset and writes its selection back
 * to the person row. A group chooser, a navigation panel and a list of person names sit beside
 * them. The panel registers for SMS events while it is built, and its labels and tooltips get text
 * only when a CHANGE_LOCALE_EVENT arrives. Tab-change and reset events move the list to the
 * current person row, new-line events focus the name field, and leaving the name field tells the
 * chooser whether a name is present.
 */
package FendaFen;

import borland.jbcl.control.GroupBox;
import borland.jbcl.layout.GridBagConstraints2;

import javax.swing.JLabel;
import javax.swing.JPanel;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Locale;
import java.util.ResourceBundle;

public class PerPanel extends JPanel implements SMSEventListener {
  /**
   * Static, so every PerPanel shares the bundle loaded by the last locale event; it stays null
   * until the first CHANGE_LOCALE_EVENT.
   */
  protected static ResourceBundle res;
  private Font boldFont = new Font("Dialog",Font.BOLD,12);

  private Font helvFont = new Font("Helvetica", Font.BOLD, 15);
  private JLabel operLabel = new JLabel();
  private JLabel descLabel = new JLabel();
  private JLabel phoneNOLabel = new JLabel();
  private JLabel personLabel = new JLabel();
  private JLabel pMailLabel = new JLabel();
  private SMSTextField personField = new SMSTextField();
  private SMSTextField descField = new SMSTextField();
  private SMSTextField phoneNOField = new SMSTextField();
  private SMSTextField pMailTextField = new SMSTextField();
  private SMSComboBox operField = new SMSComboBox(false);
  private GroupBox personGroupBox = new GroupBox();
  private GroupBox exPersonGroupBox = new GroupBox();
  private GrpChooser chooser = new GrpChooser();
  private SMSListControl persList = new SMSListControl();
  private GridBagLayout gridBagLayout1 = new GridBagLayout();
  private BorderLayout borderLayout1 = new BorderLayout();
  private BorderLayout borderLayout2 = new BorderLayout();
  private NavigPanel nav = new NavigPanel();
  /**
   * Set in jbInit from DataModuleSMS.getDataModule(); every bound control below takes its datasets
   * from this one module.
   */
  private DataModuleSMS dataModuleSMS;
  private JPanel emailPanel = new JPanel();
  private BorderLayout borderLayout3 = new BorderLayout();

  public PerPanel() {
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    dataModuleSMS = DataModuleSMS.getDataModule();
    // The chooser gets the group dataset with its ABBR_GRP column, the group-person link dataset,
    // and the person dataset with its N_PERS column.
    chooser.setDataSource(dataModuleSMS.getGrpDataSet(),dataModuleSMS.getGrpPersDataSet(),"ABBR_GRP",dataModuleSMS.getPersonDataSet(),"N_PERS");
    personLabel.setFont(boldFont);
    personField.setColumnName("N_PERS");
    // Focus loss on the name field decides whether the chooser's lists are enabled.
    personField.addFocusListener(
 
        new FocusAdapter() {
          public void focusLost(FocusEvent e) {
            personField_focusLost(e);
          }
        });
    descField.setColumnName("DESC");
    descField.setDataSet(dataModuleSMS.getPersonDataSet());
    phoneNOField.setDataSet(dataModuleSMS.getPersonDataSet());
    phoneNOField.setColumnName("PHONE_NO");
    pMailTextField.setDataSet(dataModuleSMS.getPersonDataSet());
    pMailTextField.setColumnName("pMailCalc");
    // pMailCalc is read-only here, so the user cannot type into the calculated mail value.
    pMailTextField.setEditable(false);
    // The combo was built with numberMode false, so it lists ABBR_OPER values from the operator
    // rows and stores the chosen text in the person row's ABBR_OPER.
    operField.setDataSource(dataModuleSMS.getPersonDataSet(),"ABBR_OPER",dataModuleSMS.getOperDataSet());
    personField.setDataSet(dataModuleSMS.getPersonDataSet());
    operLabel.setFont(boldFont);
    descLabel.setFont(boldFont);
    phoneNOLabel.setFont(boldFont);
    dataModuleSMS.getOperDataSet().first();
    personGroupBox.setLayout(gridBagLayout1);
    personGroupBox.setFont(helvFont);
    exPersonGroupBox.setFont(helvFont);
    exPersonGroupBox.setLayout(borderLayout2);
    persList.setDataSet(dataModuleSMS.getPersonDataSet());
    persList.setColumnName("N_PERS");
    emailPanel.setLayout(borderLayout3);
    nav.setDataSource(dataModuleSMS.getPersonDataSet(),true);
    // addSMSListener only keeps objects that implement SMSEventListener, which this class does.
    SMSEventAdapter.addSMSListener(this);
    this.setLayout(borderLayout1);
    this.add(personGroupBox, BorderLayout.CENTER);
    this.add(exPersonGroupBox, BorderLayout.EAST);
    exPersonGroupBox.add(persList, BorderLayout.CENTER);
    // Grid layout: row 0 holds the name label (columns 0 and 1) and the phone label, row 1 their
    // fields, rows 2 and 3 the operator and description labels and inputs, then the chooser, the
    // navigator and the mail row, each spanning three columns.
    personGroupBox.add(personLabel,    new GridBagConstraints2(0, 0, 2, 1, 1.0, 0.0
            ,GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(2, 15, 2, 0), 0, 0));
    personGroupBox.add(personField,    new GridBagConstraints2(0, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 0, 0, 10), 0, 5));
    personGroupBox.add(operField,    new GridBagConstraints2(0, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 0, 2, 10), 0, 0));
    personGroupBox.add(operLabel,    new GridBagConstraints2(0, 2, 2, 1, 1.0, 0.0
            ,GridBagConstraints.SOUTHWEST, GridBagConstraints.BOTH, new Insets(2, 15, 2, 0), 0, 0));
    personGroupBox.add(descField,    new GridBagConstraints2(2, 3, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 10, 2, 0), 0, 5));
    personGroupBox.add(descLabel,    new GridBagConstraints2(2, 2, 1, 1, 1.0, 0.0
            ,GridBagConstraints.SOUTHWEST, GridBagConstraints.BOTH, new Insets(2, 15, 2, 0), 0, 0));
    personGroupBox.add(phoneNOLabel,  new GridBagConstraints2(2, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.SOUTHWEST, GridBagConstraints.BOTH, new Insets(2, 15, 2, 0), 0, 0));
    personGroupBox.add(phoneNOField,   new GridBagConstraints2(2, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 10, 0, 0), 0, 5));
         personGroupBox.add(chooser,    new GridBagConstraints2(0, 4, 3, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
         personGroupBox.add(nav,     new GridBagConstraints2(0, 5, 3, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
    // Row 6 holds nothing, so GridBagLayout gives it no height and the mail row sits directly
    // under the navigator.
    personGroupBox.add(emailPanel,      new GridBagConstraints2(0, 7, 3, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 5));
    emailPanel.add(pMailLabel, BorderLayout.WEST);
    emailPanel.add(pMailTextField, BorderLayout.CENTER);
  }

  public void SMSEvent(int eventType,String comp) {
    switch(eventType) {
       case SMSEventAdapter.TAB_CHANGE_EVENT:
          // The sender must pass this panel's own toString() value for a tab change to resync the
          // list.
          if (comp.equals(this.toString()))
              persList.setSubfocus(dataModuleSMS.getPersonDataSet().getRow());
	    break;
       case SMSEventAdapter.RESET_EVENT:
          // A reset resyncs the list unconditionally, whichever component sent it.
          persList.setSubfocus(dataModuleSMS.getPersonDataSet().getRow());
	    break;
       case SMSEventAdapter.CHANGE_LOCALE_EVENT:
          // getBundle throws MissingResourceException if the bundle or any key below is absent,
          // and the remaining labels are then left unchanged.
          res = ResourceBundle.getBundle("FendaFen.resource.ResSMS", Locale.getDefault());
          operLabel.setText(res.getString("abbr_oper"));
          descLabel.setText(res.getString("desc"));
          phoneNOLabel.setText(res.getString("phone_no"));
          personLabel.setText(res.getString("n_person"));
          personGroupBox.setLabel(res.getString("prsnset"));
          exPersonGroupBox.setLabel(res.getString("exprsn"));
          personField.setToolTipText(res.getString("pName_help"));
          descField.setToolTipText(res.getString("desc_help"));
          phoneNOField.setToolTipText(res.getString("pNumb_help"));
          operField.setToolTipText(res.getString("abbrOper_help"));
          persList.setToolTipText(res.getString("exPers_help"));
          pMailTextField.setToolTipText(res.getString("finmail_hlp"));
          // The trailing space separates the mail label from the field placed next to it in the
          // BorderLayout.
          pMailLabel.setText(res.getString("finmail")+" ");
          // New label texts change preferred sizes, so the layout is recomputed.
          validate();
            break;
       case SMSEventAdapter.NEW_LINE_EVENT:
         personField.requestFocus();
           break;
     default:
    break;
   }
 }

 private void personField_focusLost(FocusEvent e) {
   // Only an exactly empty string disables the lists. A name made only of spaces still counts as
   // present and enables them.
   if(personField.getText().equals("")) chooser.setLists(false);
   else
   chooser.setLists(true);
 }
}
