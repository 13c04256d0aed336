package FendaFen;

import borland.jbcl.dataset.DataChangeAdapter;
import borland.jbcl.dataset.DataChangeEvent;
import borland.jbcl.dataset.DataSetException;
import borland.jbcl.dataset.DataSetView;
import borland.jbcl.dataset.NavigationEvent;
import borland.jbcl.dataset.NavigationListener;
import borland.jbcl.dataset.TableDataSet;
import borland.jbcl.util.Variant;

import javax.swing.JComboBox;
import javax.swing.JToolTip;
import javax.swing.ToolTipManager;

import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

/**
 <p>Title: SMSComboBox</p>
 <p>The numberMode property defines whether the dataset column stores the textual (false) or
  numeric (true) value of the selected item, i.e. the item text or its index in the
  dropdown list.</p>
 <p>While writeBack is set, a selection is written back to the dataset column.</p>
*/

public class SMSComboBox extends JComboBox implements SMSEventListener {
  private static ResourceBundle res =
  ResourceBundle.getBundle("FendaFen.resource.ResSMS");
  private TableDataSet dataSource;
  private TableDataSet dropDownDataSet;
  private String columnName;
  private String lastValue;
  private ItemListener myListener = new ItemListener() {
    public void itemStateChanged(ItemEvent e) {
      this_itemStateChanged(e);
    }
  };
  private boolean numberMode = false;
  public boolean writeBack = true;

  public SMSComboBox(boolean numberMode) {
    try {
       this.numberMode = numberMode;
       jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() {
    this.addItemListener(myListener);
    this.setFont(new Font("Dialog",Font.PLAIN,12));
    SMSEventAdapter.addSMSListener(this);
  }

  public JToolTip createToolTip() {
    ToolTipManager man = ToolTipManager.sharedInstance();
    man.setDismissDelay(64000);
    JToolTip tip = new MultiToolTip();
    tip.setComponent(this);
    return tip;
  }

  /**
   * Navigation in dt updates the selection, and data changes in toDropDown rebuild the list.
   * columnName is both the bound column and the column read from toDropDown. A null dataset skips
   * its part.
   */
  public void setDataSource(TableDataSet dt, String columnName, TableDataSet toDropDown) {
    try {
      if (dt != null) {
        dataSource = dt;
        dataSource.addNavigationListener(
            new NavigationListener() {
              public void navigated(NavigationEvent e) {
                dataSource_navigated(e);
              }
            });
      }
      this.columnName = columnName;
      if(toDropDown != null) {
        dropDownDataSet = toDropDown;
        dropDownDataSet.addDataChangeListener(new DataChangeAdapter() {
          public void dataChanged(DataChangeEvent e) {
            dropDownDataSet_dataChanged(e);
          }
        });
        setDropDownList();
      }
      if (dt != null)
      this.setSelectedItem(dt.getString(columnName));
    }
    catch(DataSetException dse) {
       dse.printStackTrace();
    }
  }

  private void setDropDownList() {
    try {
      // The listener is removed so that filling the list does not write into the bound column.
      this.removeItemListener(myListener);
      DataSetView view = new DataSetView();
      view.setStorageDataSet(dropDownDataSet);
      view.open();
      if(!view.isEmpty()) {
      this.removeAllItems();
      // Index 0 is the undefined entry, so row i of the drop-down dataset sits at index i+1.
      this.addItem(res.getString("undef"));
      for(int i = 0; i < view.getRowCount(); i++) {
        view.goToRow(i);
        this.addItem(view.getString(columnName));
      }
      if(numberMode) {
        // In number mode lastValue must parse as an integer; it is the index of the item.
        this.setSelectedIndex(Integer.parseInt(lastValue));
             }
      else this.setSelectedItem(lastValue);
    }
    }
    catch(Exception e) {
      e.printStackTrace();
    }
    this.addItemListener(myListener);
  }

  private void dropDownDataSet_dataChanged(DataChangeEvent e) {
    setDropDownList();
  }

  private void dataSource_navigated(NavigationEvent e) {
    // The selection follows the new row first, then lastValue takes that row's value.
    setActRowToDropList();
    try {
    lastValue = dataSource.getString(columnName);
     }
    catch(DataSetException dse) {
       dse.printStackTrace();
    }
  }

  private void setActRowToDropList() {
    // With the listener removed, showing the row's value never writes back into the dataset.
    this.removeItemListener(myListener);
    try {
      Variant vv = new Variant();
      if(dataSource != null) {
      dataSource.getVariant(columnName, vv);
      try {
        // In number mode a value that parses as an integer selects by index. Otherwise the text
        // itself is selected.
        if(!numberMode) throw new NumberFormatException(vv.toString());
        setSelectedIndex(Integer.parseInt(vv.toString()));
         }
      catch(Exception nfe) {
      // Throws if any item but the last is null. The exception is caught and printed below.
      for(int i = 0; i < this.getItemCount() - 1; i++)
        if (this.getItemAt(i) == null)
            throw new Exception(this.toString() + " : any item is set to null!");
        // The model takes a value that is not in the list too, so a row without one shows none.
        this.getModel().setSelectedItem(vv.toString());
      }
    }
    }
    catch(Exception dse) {
       dse.printStackTrace();
    }
    this.addItemListener(myListener);
  }

  private void this_itemStateChanged(ItemEvent e) {
    if (writeBack)
    try {
    if(dataSource != null && this.getSelectedItem() != null) {
        // The previous column value is kept before it is overwritten.
        lastValue = dataSource.getString(columnName);
      if(!numberMode)
        dataSource.setString(columnName, this.getSelectedItem().toString());
      else {
        Integer ii = new Integer(this.getSelectedIndex());
        // Index -1 means no selection and writes nothing. Index 0 writes the undefined entry's
        // position.
        if(ii.intValue() != -1)
        dataSource.setString(columnName, ii.toString());
      }
    }
    }
    catch(DataSetException dse) {
       dse.printStackTrace();
    }
  }

  public void SMSEvent(int eventType,String actComp) {
    switch(eventType) {
      case SMSEventAdapter.CHANGE_LOCALE_EVENT:
         // The new text is used only at the next list rebuild.
         res = ResourceBundle.getBundle("FendaFen.resource.ResSMS");
           break;

       case SMSEventAdapter.RESET_EVENT:
          setActRowToDropList();
          break;
       default:
         break;
    }
  }
}
