/*
 * Provides a row of four buttons (new, save, delete, reset) that act on whichever TableDataSet the
 * panel currently holds, and announces each completed action through SMSEventAdapter.fireSMSEvent
 * with its own toString() as the sender. The data set and the savingCriticals flag come from the
 * TableDataSet constructor or from setDataSource. When the flag is set, save and reset go through
 * DataModuleSMS.saveCriticalDataSets instead of the data set's own data file. The panel registers
 * itself as an SMS listener during construction, and the only event it reacts to is a locale
 * change, which fills in the button captions and tool tips.
 */
package FendaFen;

import borland.jbcl.dataset.DataSetException;
import borland.jbcl.dataset.TableDataSet;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.ResourceBundle;


public class NavigPanel extends JPanel implements SMSEventListener{

  protected static ResourceBundle res;
  private SMSButton saveButton = new SMSButton();
  private SMSButton newButton = new SMSButton();
  private SMSButton delButton = new SMSButton();
  private SMSButton resetButton = new SMSButton();
  /**
   * Starts as a freshly created TableDataSet until the constructor or setDataSource replaces it;
   * every button handler acts on whatever this field holds at the moment of the click.
   */
  private TableDataSet dataSource = new TableDataSet();
  /**
   * When true, save and reset hand the work to the data module and do not save or reload
   * dataSource themselves.
   */
  private boolean savingCriticals = false;
  private FlowLayout flowLayout1 = new FlowLayout();

  private DataModuleSMS dataModuleSMS;

  public NavigPanel(TableDataSet dt) {
    try  {
      jbInit();
      // Assigned after jbInit, so if jbInit throws, this line is skipped and the panel keeps its
      // default data set.
      dataSource = dt;
    } catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  public NavigPanel( ) {
    try  {
      jbInit();
    } catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  private void jbInit() throws Exception {

    dataModuleSMS = DataModuleSMS.getDataModule();
    // Registration happens during construction, so every instance receives all SMS events, even
    // one that is never given a data set.
    SMSEventAdapter.addSMSListener(this);
    saveButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        saveButton_actionPerformed(e);
      }
    });
    newButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        newButton_actionPerformed(e);
      }
    });
    delButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        delButton_actionPerformed(e);
      }
    });
    resetButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        resetButton_actionPerformed(e);
      }
    });
    this.setLayout(flowLayout1);
    flowLayout1.setVgap(2);
    flowLayout1.setHgap(2);

    newButton.setIcon(new ImageIcon("resource/new.jpg"));
    saveButton.setIcon(new ImageIcon("resource/save.jpg"));
    delButton.setIcon(new ImageIcon("resource/del.jpg"));
    resetButton.setIcon(new ImageIcon("resource/reset.jpg"));

    this.add(newButton, null);
    this.add(saveButton, null);
    this.add(delButton, null);
    this.add(resetButton, null);
  }

  private void newButton_actionPerformed(ActionEvent e) {
    try {
      // Moving to the last row first makes insertRow(false) place the new row relative to the end
      // of the data set rather than relative to the row that was current.
      dataSource.last();
      dataSource.insertRow(false);
      SMSEventAdapter.fireSMSEvent(SMSEventAdapter.NEW_LINE_EVENT, this.toString());
    } catch (DataSetException dse) {
      dse.printStackTrace();
    }

  }

  /**
   * Event 2 fires only if saving succeeds.
   */
  private void saveButton_actionPerformed(ActionEvent e) {
    try {
      if(savingCriticals)
        dataModuleSMS.saveCriticalDataSets(true);
      else {
        // The row number is noted before the rows are cleared, because deleting all rows loses the
        // position. After saving to the data file, the rows are reloaded from that file so the
        // view matches what was stored, and the cursor then returns to the same row number.
        int row = dataSource.getRow();
        dataSource.getDataFile().save(dataSource);
        dataSource.deleteAllRows();
        dataSource.getDataFile().load(dataSource);
        dataSource.goToRow(row);
      }
      SMSEventAdapter.fireSMSEvent(SMSEventAdapter.SAVE_EVENT, this.toString());
    } catch (Exception dse) {
      dse.printStackTrace();
    }
  }

  private void delButton_actionPerformed(ActionEvent e) {
    try {
      // Any exception is only printed, and DELETE_EVENT is not fired.
      dataSource.deleteRow();
      SMSEventAdapter.fireSMSEvent(SMSEventAdapter.DELETE_EVENT, this.toString());
    } catch (Exception dse) {
      dse.printStackTrace();
    }
  }

  private void resetButton_actionPerformed(ActionEvent e) {
    try {
      if(savingCriticals)
        dataModuleSMS.saveCriticalDataSets(false);
      else {
        // Throws away the rows in memory and reloads them from the data file, then returns to the
        // row number that was current.
        int row = dataSource.getRow();
        dataSource.deleteAllRows();
        dataSource.getDataFile().load(dataSource);
        dataSource.goToRow(row);
      }
      SMSEventAdapter.fireSMSEvent(SMSEventAdapter.RESET_EVENT, this.toString());
    } catch (Exception dse) {
      dse.printStackTrace();
    }
  }

  /**
   * True leaves only save and reset enabled; false leaves only new and delete enabled, so the two
   * pairs are always in opposite states.
   */
  public void setSaveModeOnly(boolean b) {
    delButton.setEnabled(!b);
    newButton.setEnabled(!b);
    resetButton.setEnabled(b);
    saveButton.setEnabled(b);
  }

  public void setDataSource(TableDataSet dt, boolean saveCriticalDataSets) {
    dataSource = dt;
    savingCriticals = saveCriticalDataSets;
  }

  public void SMSEvent(int eventType, String actComp) {
    switch (eventType) {
      // reload localized button texts
      case SMSEventAdapter.CHANGE_LOCALE_EVENT :
        // res is static, so all NavigPanel instances share the bundle loaded by the latest locale
        // event. The captions and tool tips are set nowhere else in this class, and validate lays
        // the panel out again because the new captions change the button sizes.
        res = ResourceBundle.getBundle("FendaFen.resource.ResSMS", Locale.getDefault());
        saveButton.setText(res.getString("save"));
        newButton.setText(res.getString("new"));
        delButton.setText(res.getString("delete"));
        resetButton.setText(res.getString("reset"));
        saveButton.setToolTipText(res.getString("save_help"));
        newButton.setToolTipText(res.getString("new_help"));
        delButton.setToolTipText(res.getString("del_help"));
        resetButton.setToolTipText(res.getString("res_help"));
        this.validate();
        break;

      default :break;
    }
  }
}
