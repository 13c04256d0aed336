/*
 * Edit panel for groups: two fields bound to the group data set take the group's name and
 * abbreviation, a list on the east side shows existing groups by abbreviation, a navigation panel
 * moves through the group rows, and a GrpChooser links persons to the current group. The chooser
 * gets the person data set as all items and the group-person data set as linked ones, shows
 * N_PERS, and stamps each new link with the current group's ABBR_GRP. Leaving the abbreviation
 * field switches the chooser's moves on or off, and application events resync the list, focus the
 * field or reload texts.
 */
package FendaFen;

import borland.jbcl.control.GroupBox;
import borland.jbcl.dataset.DataSetException;
import borland.jbcl.dataset.TableDataSet;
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

public class GrpPanel extends JPanel implements SMSEventListener{
/**
 * Static and assigned only on a locale-change event, so labels are set only after the first such
 * event.
 */
protected static ResourceBundle res;
private Font boldFont = new Font("Dialog",Font.BOLD,12);
private Font helvFont = new Font("Helvetica",Font.BOLD,15);
private GroupBox groupBox1 = new GroupBox();
private GroupBox grpGroupBox = new GroupBox();
private JLabel n_GrpLabel = new JLabel();
private JLabel abbrGrpLabel = new JLabel();
private SMSTextField n_GrpField = new SMSTextField();
private SMSTextField abbrGrpField = new SMSTextField();
private SMSListControl grpList = new SMSListControl();
private BorderLayout borderLayout1 = new BorderLayout();
private GridBagLayout gridBagLayout1 = new GridBagLayout();
private BorderLayout borderLayout2 = new BorderLayout();
private DataModuleSMS dataModuleSMS;
private NavigPanel nav = new NavigPanel();
private GrpChooser chooser = new GrpChooser();
private TableDataSet grpDataSet;

public GrpPanel() {
    try  {
      jbInit();
    }
    catch(Exception e)  {
      e.printStackTrace();
    }
  }
  private void jbInit()throws DataSetException {

    dataModuleSMS = DataModuleSMS.getDataModule();
    grpDataSet = dataModuleSMS.getGrpDataSet();
    // Every source here comes from the shared data module, so the fields, group list, navigator
    // and chooser's copy source all follow the same current group row.
    chooser.setDataSource(dataModuleSMS.getPersonDataSet(),
                          dataModuleSMS.getGrpPersDataSet(), "N_PERS", dataModuleSMS.getGrpDataSet(), "ABBR_GRP");

    grpGroupBox.setLayout(gridBagLayout1);
    grpGroupBox.setFont(helvFont);
    groupBox1.setFont(helvFont);
    groupBox1.setLayout(borderLayout2);
    n_GrpField.setDataSet(dataModuleSMS.getGrpDataSet());
    n_GrpField.setColumnName("N_GRP");
    abbrGrpField.setDataSet(dataModuleSMS.getGrpDataSet());
    abbrGrpField.setColumnName("ABBR_GRP");
    abbrGrpField.addFocusListener(new FocusAdapter() {
        public void focusLost(FocusEvent e)  {
          abbrGrpField_focusLost(e);
        }
      });
    grpList.setDataSet(dataModuleSMS.getGrpDataSet());
    grpList.setColumnName("ABBR_GRP");
    nav.setDataSource(dataModuleSMS.getGrpDataSet(), true);

    SMSEventAdapter.addSMSListener(this);
    this.setLayout(borderLayout1);
    this.add(grpGroupBox, BorderLayout.CENTER);

    // Row 0 holds the labels and row 1 the fields, abbreviation in column 0 and name in column 1;
    // the chooser and navigator span three columns in rows 2 and 5.
    grpGroupBox.add(n_GrpLabel, new GridBagConstraints2(1, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(10, 25, 2, 0), 0, 0));
    grpGroupBox.add(n_GrpField,
                       new GridBagConstraints2(1, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 15, 2, 10), 0, 5));
    grpGroupBox.add(abbrGrpField,
                       new GridBagConstraints2(0, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 15, 2, 10), 0, 0));
    grpGroupBox.add(abbrGrpLabel, new GridBagConstraints2(0, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(10, 25, 2, 0), 0, 0));
    grpGroupBox.add(chooser, new GridBagConstraints2(0, 2, 3, 1, 1.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
    grpGroupBox.add(nav, new GridBagConstraints2(0, 5, 3, 1, 1.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

    this.add(groupBox1,BorderLayout.EAST);
    groupBox1.add(grpList, BorderLayout.CENTER);

  }
  public void SMSEvent(int eventType, String actComp){
      switch(eventType){
      case SMSEventAdapter.RESET_EVENT:
         // Puts the list's focus on the data set's current row so the list matches the data after
         // a reset.
         grpList.setSubfocus(dataModuleSMS.getGrpDataSet().getRow());
         break;
      case SMSEventAdapter.NEW_LINE_EVENT:
           // A new row starts at the abbreviation, the value the chooser needs before it allows
           // moves.
           abbrGrpField.requestFocus();
           break;
      case SMSEventAdapter.CHANGE_LOCALE_EVENT:
           res = ResourceBundle.getBundle("FendaFen.resource.ResSMS",Locale.getDefault());
           // set labels
          groupBox1.setLabel(res.getString("exgrp"));
          grpGroupBox.setLabel(res.getString("grpset"));
          n_GrpLabel.setText(res.getString("n_group"));
          abbrGrpLabel.setText(res.getString("abbr_group"));
          // set tool tip texts
          n_GrpField.setToolTipText(res.getString("nGrp_help"));
          abbrGrpField.setToolTipText(res.getString("aGrp_help"));
          grpList.setToolTipText(res.getString("exGrp_help"));
          // Lays the panel out again since the new texts can change label widths.
          this.validate();
          break;
      }
    }// SMSEvent
    private void abbrGrpField_focusLost(FocusEvent e) {
      // An empty abbreviation blocks moves in the chooser and any text allows them; the chooser's
      // checkLists, run on data events, can later overwrite this.
      if(abbrGrpField.getText().equals("")) chooser.setLists(false);
      else chooser.setLists(true);
    }

}// GrpPanel
