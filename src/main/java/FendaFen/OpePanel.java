/*
 * Builds the operator form: text fields, a time zone combo box and a list of existing operators,
 * each bound to a column of DataModuleSMS.getOperDataSet(). An embedded NavigPanel is pointed at
 * the same data set with savingCriticals set, so its save and reset go through the data module's
 * saveCriticalDataSets. The panel listens for SMS events. A new row moves focus to the
 * abbreviation field, and a locale change loads every label, tool tip, group title and time zone
 * entry. A reset moves the list's highlight to the data set's current row.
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
import java.util.Locale;
import java.util.ResourceBundle;



public class OpePanel extends JPanel implements SMSEventListener{

  protected static ResourceBundle res;
  private Font boldFont = new Font("Dialog", Font.BOLD, 12);
  private Font helvFont = new Font("Helvetica", Font.BOLD, 15);

  private JLabel ABBROPERLabel = new JLabel();
  private JLabel NOperLabel = new JLabel();
  private JLabel AddressLabel = new JLabel();
  private JLabel prefixLabel = new JLabel();
  private JLabel timeShiftLabel = new JLabel();
  private JLabel emailLabel = new JLabel();

  private SMSTextField abbrOperField = new SMSTextField();
  private SMSTextField nameOperField = new SMSTextField();
  private SMSTextField addressField = new SMSTextField();
  private SMSTextField prefixField = new SMSTextField();
  private SMSTextField emailTextField = new SMSTextField();
  private SMSComboBox timeZoneComboBox  = new SMSComboBox(true);
  private SMSListControl operList  = new SMSListControl();

  private GroupBox operGroupBox = new GroupBox();
  private GroupBox existsOperGroupBox = new GroupBox();
  private BorderLayout borderLayout1 = new BorderLayout();
  private BorderLayout borderLayout2 = new BorderLayout();
  private GridBagLayout gridBagLayout1 = new GridBagLayout();

  /**
   * Built with its default data set when the field is initialised; jbInit later rebinds it to the
   * operator data set.
   */
  private NavigPanel nav = new NavigPanel();

  private DataModuleSMS dataModuleSMS;

  private JPanel emailPanel = new JPanel();
  private BorderLayout borderLayout3 = new BorderLayout();

  public OpePanel() {

    try  {
      jbInit();
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() {

    dataModuleSMS = DataModuleSMS.getDataModule();
    SMSEventAdapter.addSMSListener(this);

    ABBROPERLabel.setFont(boldFont);
    NOperLabel.setFont(boldFont);
    AddressLabel.setFont(boldFont);
    prefixLabel.setFont(boldFont);
    timeShiftLabel.setFont(boldFont);

    abbrOperField.setColumnName("ABBR_OPER");
    nameOperField.setColumnName("N_OPER");
    nameOperField.setDataSet(dataModuleSMS.getOperDataSet());
    addressField.setColumnName("MAIL");
    addressField.setDataSet(dataModuleSMS.getOperDataSet());
    prefixField.setDataSet(dataModuleSMS.getOperDataSet());
    prefixField.setColumnName("MAILPREF");

    // MOVETIME holds the position of the chosen entry in getTimeZones(), as the locale handler
    // shows when it selects the parsed value as an index.
    timeZoneComboBox.setDataSource(dataModuleSMS.getOperDataSet(),"MOVETIME",null);
    timeZoneComboBox.setFont(new Font("Dialog", Font.PLAIN, 12));

    abbrOperField.setDataSet(dataModuleSMS.getOperDataSet());

    operGroupBox.setLayout(gridBagLayout1);

    operGroupBox.setFont(helvFont);
    existsOperGroupBox.setLayout(borderLayout2);
    existsOperGroupBox.setFont(helvFont);

    emailPanel.setLayout(borderLayout3);

    // Passing true makes the navigation panel's save and reset call saveCriticalDataSets and not
    // touch the operator data set's file directly.
    nav.setDataSource(dataModuleSMS.getOperDataSet(),true);
    operList.setDataSet(dataModuleSMS.getOperDataSet());

    operList.setColumnName("ABBR_OPER");
    // The pMailCalc column is only displayed here, and setEditable(false) stops the user from
    // typing into it.
    emailTextField.setEditable(false);

    emailTextField.setColumnName("pMailCalc");
    emailTextField.setDataSet(dataModuleSMS.getOperDataSet());

    this.setLayout(borderLayout1);
    this.add(operGroupBox,BorderLayout.CENTER);
    this.add(existsOperGroupBox,BorderLayout.EAST);
    existsOperGroupBox.add(operList, BorderLayout.CENTER);

    // The form is a GridBag grid that uses columns 0 and 2, with each label above its field:
    // abbreviation and prefix on the left, name and address on the right. The 10-pixel insets on
    // the inner side of each field keep a gap between the columns, and an ipady of 5 adds 5 pixels
    // to the height of most fields.
    operGroupBox.add(ABBROPERLabel,    new GridBagConstraints2(0, 0, 1, 1, 1.0, 0.0
       ,GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(10, 25, 2, 0), 0, 0));
    operGroupBox.add(abbrOperField,   new GridBagConstraints2(0, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 0, 2, 10), 0, 5));
    operGroupBox.add(NOperLabel,  new GridBagConstraints2(2, 0, 1, 1, 1.0, 0.0
           ,GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(10, 25, 2, 0), 0, 0));
    operGroupBox.add(nameOperField,  new GridBagConstraints2(2, 1, 1, 1, 1.0, 0.0
                 ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 10, 2, 0), 0, 0));
    operGroupBox.add(AddressLabel,  new GridBagConstraints2(2, 2, 1, 1, 1.0, 0.0
                 ,GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(10, 25, 2, 0), 0, 0));
    operGroupBox.add(prefixLabel,   new GridBagConstraints2(0, 2, 1, 1, 1.0, 0.0
   ,GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(10, 25, 2, 0), 0, 0));
    operGroupBox.add(addressField,  new GridBagConstraints2(2, 3, 1, 1, 1.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 10, 2, 0), 0, 5));
    operGroupBox.add(prefixField,   new GridBagConstraints2(0, 3, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 0, 2, 10), 0, 5));
    operGroupBox.add(timeShiftLabel,     new GridBagConstraints2(0, 4, 1, 1, 1.0, 0.0
     ,GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(10, 25, 2, 0), 0, 0));
    // The combo box and the navigation panel below it span all three grid columns.
    operGroupBox.add(timeZoneComboBox,  new GridBagConstraints2(0, 5, 3, 1, 1.0, 0.0
                 ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 0, 2, 0), 0, 5));
    operGroupBox.add(nav,  new GridBagConstraints2(0, 6, 3, 1, 1.0, 0.0
                 ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
    // No component occupies row 7, and GridBagLayout gives an empty row no height, so emailPanel
    // sits directly under the navigation panel.
    operGroupBox.add(emailPanel,  new GridBagConstraints2(0, 8, 3, 1, 1.0, 0.0
                 ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 0, 0, 0), 0, 5));
    emailPanel.add(emailTextField,BorderLayout.CENTER);
    emailPanel.add(emailLabel,BorderLayout.WEST);

  }

  /**
   * actComp is never examined, so events fired by any panel, not only this form's own NavigPanel,
   * trigger these reactions.
   */
  public void SMSEvent(int eventType,String actComp){
    switch (eventType) {
      // The abbreviation field, at the top left of the form, gets focus so the user can start
      // typing the new row.
      case SMSEventAdapter.NEW_LINE_EVENT: abbrOperField.requestFocus(); break;
      // reload localized texts and the time zone list
      case SMSEventAdapter.CHANGE_LOCALE_EVENT :
        res = ResourceBundle.getBundle("FendaFen.resource.ResSMS",Locale.getDefault());
        ABBROPERLabel.setText(res.getString("abbrOper"));
        NOperLabel.setText(res.getString("nameOper"));
        AddressLabel.setText(res.getString("addrOper"));
        prefixLabel.setText(res.getString("mailPref"));

        timeShiftLabel.setText(res.getString("t_shift"));
        timeZoneComboBox.setToolTipText(res.getString("tShift_help"));
        timeZoneComboBox.writeBack = false;
        // The entries are cleared and re-added from getTimeZones() on every locale change, with
        // writeBack false while the list is rebuilt.
        timeZoneComboBox.removeAllItems();
        for(int i = 0;i < dataModuleSMS.getTimeZones().length; i++) {
          timeZoneComboBox.addItem(dataModuleSMS.getTimeZones()[i]);
        }
        try {
          // MOVETIME is stored as text and parsed here. If it is empty or not a number, the
          // exception is only printed, no entry is selected, and writeBack stays false.
          Integer ii = new Integer(dataModuleSMS.getOperDataSet().getString("MOVETIME"));
          timeZoneComboBox.writeBack = true;
          // With MOVETIME "3", the fourth time zone is selected. An index outside the list makes
          // setSelectedIndex throw IllegalArgumentException, which is only printed, and writeBack
          // has already been set to true by then.
          timeZoneComboBox.setSelectedIndex(ii.intValue());
        } catch(Exception e) {e.printStackTrace();}

        nameOperField.setToolTipText(res.getString("nameOp_help"));
        abbrOperField.setToolTipText(res.getString("abbrOp_help"));
        addressField.setToolTipText(res.getString("mail_help"));
        prefixField.setToolTipText(res.getString("mailPref_help"));

        operGroupBox.setLabel(res.getString("operSet"));
        existsOperGroupBox.setLabel(res.getString("existOper"));
        operList.setToolTipText(res.getString("exOper_help"));
        emailTextField.setToolTipText(res.getString("finmail_hlp"));
        // The trailing space separates the caption from the read-only field, which fills the rest
        // of emailPanel to its right.
        emailLabel.setText(res.getString("finmail")+" ");
        this.validate();
        break;
      // Sets the list's highlighted entry to the operator data set's current row number, so the
      // list agrees with the row shown in the fields.
      case SMSEventAdapter.RESET_EVENT: operList.setSubfocus(dataModuleSMS.getOperDataSet().getRow()); break;
      default :break;
    }
  }
}
