/*
 * Lets the user move items between two lists: the left list is bound to a data set of rows already
 * linked, and the right list shows the rows of a second data set whose displayed value is not on
 * the left. setDataSource must run once before anything works; it binds both lists, attaches a
 * change listener to the left data set and registers for application events. A move adds a row on
 * one side and deletes the focused row on the other, and left-side changes and data events rebuild
 * the right list from scratch. Rows moved left also take a value from the current row of a third
 * data set, and moves happen only while the editable flag is set.
 */
package FendaFen;

import borland.jbcl.control.ListControl;
import borland.jbcl.dataset.DataChangeAdapter;
import borland.jbcl.dataset.DataChangeEvent;
import borland.jbcl.dataset.DataChangeListener;
import borland.jbcl.dataset.DataRow;
import borland.jbcl.dataset.DataSetException;
import borland.jbcl.dataset.DataSetView;
import borland.jbcl.dataset.TableDataSet;
import borland.jbcl.layout.GridBagConstraints2;

import javax.swing.JLabel;
import javax.swing.JPanel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Locale;
import java.util.ResourceBundle;

public class GrpChooser extends JPanel implements SMSEventListener{
    /**
     * Shared by every instance and assigned only on a locale-change event, so labels and tool tips
     * stay unset until the first such event.
     */
    protected static ResourceBundle res;
    JPanel buttonPanel = new JPanel();
    GridLayout gridLayout1 = new GridLayout();
    private JLabel leftLabel = new JLabel();
    private JLabel rightLabel = new JLabel();
    private SMSButton addRight = new SMSButton(">");
    private SMSButton allToRight = new SMSButton(">>");
    private SMSButton addLeft = new SMSButton("<");
    private SMSButton allToLeft = new SMSButton("<<");
    private ListControl leftList= new ListControl();
    private ListControl rightList= new ListControl();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private BorderLayout borderLayout1 = new BorderLayout();
    private DataModuleSMS dataModuleSMS;
    /**
     * Gate for every move; checkLists recomputes it on data events and setLists sets it directly.
     */
    private boolean editable = true;
    /**
     * Working copy that the right list displays; initRightList refills it from the full source and
     * removes the rows already on the left.
     */
    private TableDataSet rightListDataSet = new TableDataSet();
    /**
     * View over the full source of available rows, opened in setDataSource; its rows are the input
     * of each rebuild.
     */
    private DataSetView helpRightDataSet = new DataSetView();
    /**
     * Column and data set whose current value is stamped onto each row moved left; checkLists
     * reads them too.
     */
    private String leftCopyCol;
    private TableDataSet leftCopyDataSet;
    GridLayout gridLayout2 = new GridLayout();
    /**
     * Kept so addLeft can detach and reattach the change listener.
     */
    private TableDataSet leftListTDS;
    /**
     * Rebuilds the right list whenever the left data set reports a change.
     */
    private DataChangeListener myDataChangeListener= new DataChangeAdapter(){
      public void dataChanged(DataChangeEvent e){
        leftListTDS_dataChanged(e);
      }
    };

    public GrpChooser() {
      try  {
        jbInit();
      }
      catch(Exception ex)  {
        ex.printStackTrace();
      }
    }
    private void jbInit()throws Exception {
      dataModuleSMS = DataModuleSMS.getDataModule();
// Set data-editing ability
      leftList.setEditInPlace(false);
      rightList.setEditInPlace(false);
// Set listeners
      leftList.addMouseListener(new MouseAdapter() {
        public void mouseClicked(MouseEvent e)  {
           leftList_mouseClicked(e);
        }
      });

      rightList.addMouseListener(new MouseAdapter() {
        public void mouseClicked(MouseEvent e)  {
           rightList_mouseClicked(e);
        }
      });

      addRight.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e)  {
           addRight_actionPerformed(e);
        }
      });

      allToRight.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e)  {
          allToRight_actionPerformed(e);
        }
      });

      addLeft.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e)  {
          addLeft_actionPerformed(e);
        }
      });

      allToLeft.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e)  {
          allToLeft_actionPerformed(e);
        }
      });
// General Layout
      this.setLayout(gridBagLayout1);
      buttonPanel.setLayout(gridLayout1);
      this.setAlignmentY(0.0f);
      this.setAlignmentX(0.0f);
      buttonPanel.setAlignmentY(0.0f);
      buttonPanel.setAlignmentX(0.0f);
      // Four rows, one per button, stacked in the order the buttons are added below: >, <, <<, >>.
      gridLayout1.setRows(4);
      gridLayout1.setVgap(2);
// Left list layout and setting
      this.add(leftLabel, new GridBagConstraints2(0, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
      // Left list in column 0, right list in column 2 and buttons in column 1 between them; labels
      // sit above in row 0.
      this.add(leftList, new GridBagConstraints2(0, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 1, 1));

// Right list layout and setting
      this.add(rightLabel, new GridBagConstraints2(2, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
      this.add(rightList, new GridBagConstraints2(2, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 1, 1));

// Button panel between the lists
      this.add(buttonPanel, new GridBagConstraints2(1, 1, 1, 1, 0.0, 0.0
               ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 0, 1, 0), 1, 1));
      // Adding the already added panel again re-adds it, so these zero-inset constraints are the
      // ones in effect.
      this.add(buttonPanel, new GridBagConstraints2(1, 1, 1, 1, 0.0, 0.0
               ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
// Adding buttons
      buttonPanel.add(addRight);
      buttonPanel.add(addLeft);
      buttonPanel.add(allToLeft);
      buttonPanel.add(allToRight);

    }
    private void addRight_actionPerformed(ActionEvent e) {
              addRight();
    }
    private void addLeft_actionPerformed(ActionEvent e) {
         addLeft();
    }
    private void allToRight_actionPerformed(ActionEvent e) {
     try  {
           // Counts down because each addRight deletes the focused left row: with 3 rows the focus
           // goes to index 2, then 1, then 0, each still valid after the previous deletion. The
           // count is read once at the start; while editable is false nothing is removed and the
           // loop only moves the focus.
           for(int i=leftList.getDataSet().getRowCount(); i>0; i--){
           leftList.setSubfocus(i-1);
           addRight();
           }
     }
     catch(DataSetException ee)   {ee.printStackTrace();}

    }

    private void allToLeft_actionPerformed(ActionEvent e) {
     try  {
           // Same countdown for the right list, moving each row left through addLeft.
           for(int i=rightList.getDataSet().getRowCount(); i>0; i--){
           rightList.setSubfocus(i-1);
           addLeft();
           }
     }
     catch(DataSetException ee)   {ee.printStackTrace();}
    }

    private void  leftList_mouseClicked(MouseEvent e){
    // Any click count of two or more moves the focused item, like the single-arrow button.
    if(e.getClickCount()>=2) addRight();
    }

    private void  rightList_mouseClicked(MouseEvent e){
      if(e.getClickCount()>=2) addLeft();
    }
// Add into right list
    private void addRight(){
     // Does nothing while editable is false.
     if(editable){
// Add right
      try{
       // Null or empty values are not moved. The new right row carries only the displayed column,
       // and deleteRow removes the left data set's current row, so this relies on the focused item
       // being that row. The listener stays attached here, so the left-side deletion can trigger a
       // rebuild of the right list.
       if(leftList.get(leftList.getSubfocus())!= null &&
          !leftList.get(leftList.getSubfocus()).toString().equals("")){
         DataRow row = new DataRow(rightList.getDataSet());
         row.setString(rightList.getColumnName(), leftList.get(leftList.getSubfocus()).toString());
         rightList.getDataSet().addRow(row);
         leftList.getDataSet().deleteRow();
        }
      }
      catch(Exception ee){ee.printStackTrace();}
     }
    }
// Add from right list to left list
    private void addLeft(){
      // leftListTDS and the copy fields are set only by setDataSource, so this must not run before
      // it.
      try{
       if(editable){
         // The listener is detached while the row is added, so the change does not rebuild the
         // right list before the right row is deleted. It is attached again at the end of the same
         // branch, or in the catch when the branch throws, so removal and re-adding stay paired.
         leftListTDS.removeDataChangeListener(myDataChangeListener);
         if(rightList.get(rightList.getSubfocus())!= null &&
            !rightList.get(rightList.getSubfocus()).toString().equals("")){
           DataRow nRow = new DataRow(leftList.getDataSet());
           nRow.setString(leftList.getColumnName(), rightList.get(rightList.getSubfocus()).toString());
           // Stamps the copy column's current value onto the new row; with copy column ABBR_GRP,
           // for example, the row takes the abbreviation of the group row the copy data set is on.
           nRow.setString(leftCopyCol, leftCopyDataSet.getString(leftCopyCol));
           leftList.getDataSet().addRow(nRow);
           rightList.getDataSet().deleteRow();
         }
        leftListTDS.addDataChangeListener(myDataChangeListener);
      }
      }
      catch(DataSetException ee){
        ee.printStackTrace();
        if(editable) leftListTDS.addDataChangeListener(myDataChangeListener);
      }
    }

// fill right list with the items that are not in the left list
    private void initRightList(){
      // Parks the right list on an empty data set while rightListDataSet is rebuilt, then rebinds
      // it at the end.
      try{
        rightList.setDataSet(new TableDataSet());
        rightList.removeAllItems();
// Copy left list into a temporary view
       TableDataSet view=new TableDataSet();
       DataRow rrow;
       // Snapshot of the left rows with the same columns; filling it walks the left data set's
       // cursor from its first row toward its end.
       view.setColumns(((TableDataSet)leftList.getDataSet()).cloneColumns());
       view.open();
       rrow=new DataRow(view);
       leftList.getDataSet().first();
       for(int row=0; row<leftList.getDataSet().getRowCount(); row++){
           leftList.getDataSet().copyTo(rrow);
           view.addRow(rrow);
           leftList.getDataSet().next();
       }
        // Refills the working copy with every row of the full source, in the view's order.
        rightListDataSet.deleteAllRows();
        DataRow nRow = new DataRow(rightListDataSet);
        helpRightDataSet.first();
        for (int i=0; i<helpRightDataSet.getRowCount(); i++){
          helpRightDataSet.copyTo(nRow);
          rightListDataSet.addRow(nRow);
          rightListDataSet.last();
          helpRightDataSet.next();
        }
       String leftValue = "";
       String rightValue = "";
       // Removes at most one right row per left row, the first whose displayed column is equal;
       // one column name serves both sides because setDataSource gives both lists the same one.
       // Example: source A, B, C with B on the left leaves A, C; two B rows on the left against
       // one B in the source remove that B and nothing more.
       for(int left=0; left<view.getRowCount(); left++){
         view.goToRow(left);
         leftValue=view.getString(rightList.getColumnName());
         for(int right=0; right<rightListDataSet.getRowCount(); right++) {
           rightListDataSet.goToRow(right);
           rightValue=rightListDataSet.getString(rightList.getColumnName());
           if(leftValue.equals(rightValue)){
             rightListDataSet.deleteRow();
             // Resets the cursor after the deletion before leaving the inner loop; the next left
             // value scans from index 0 anyway.
             rightListDataSet.first();
             break;
           }
         }
       }
      rightList.setDataSet(rightListDataSet);
     }
     catch(DataSetException dse){dse.printStackTrace();}
    }

    // set data to choose. Here rightListTDS contains all available items,
    // leftListTDS contains the items already linked to the actual object
    public void setDataSource(TableDataSet rightListTDS, TableDataSet leftListTDS, String showedColumn
                            ,TableDataSet copyTDS, String copyColumn){
      try{
          // Both sources must be non-null and the lists must not both have data sets already;
          // otherwise the exception is only printed and nothing is bound, so only the first
          // successful call takes effect.
          if(rightListTDS == null || leftListTDS == null || listsAlreadySet()) throw new Exception("Chooser : dataSet is null");
          // set left
          leftList.setDataSet(leftListTDS);
          leftList.setColumnName(showedColumn);
          this.leftListTDS= leftListTDS;
          this.leftListTDS.addDataChangeListener(myDataChangeListener);
          // The copy source is read when addLeft and checkLists run, so its current row at that
          // moment decides the stamped value and the editable flag.
          leftCopyDataSet=copyTDS;
          leftCopyCol=copyColumn;
          // helper view over rightListTDS; its rows are copied into rightListDataSet
          rightListDataSet.setColumns(rightListTDS.cloneColumns());
          helpRightDataSet.setStorageDataSet(rightListTDS);
         // restore right
          rightList.setDataSet(rightListDataSet);
          rightList.setColumnName(showedColumn);
          // Both are opened before initRightList, which reads the view and writes the working
          // copy.
          rightListDataSet.open();
          helpRightDataSet.open();
          // initRightList
          initRightList();
          // Registering last means events reach this chooser only after both lists are bound.
          SMSEventAdapter.addSMSListener(this);
      }
      catch(Exception dse){dse.printStackTrace();}
    }
    private boolean listsAlreadySet(){
      // True only when both lists have a data set.
      if( (rightList.getDataSet()!= null) && (leftList.getDataSet()!= null) ) return true;
      else return false;
    }
// see editable value and set it
    public void setLists(boolean state){
       // The next data event overwrites this through checkLists.
       editable = state;
    }
// check lists to enable their editing
    private void checkLists()throws DataSetException{
    // Moves are blocked while the copy data set has no rows or its current copy-column value is
    // empty, e.g. a group row with an empty ABBR_GRP in GrpPanel's setup.
    if(leftCopyDataSet.isEmpty() || leftCopyDataSet.getString(leftCopyCol).equals("")) editable=false;
    else editable=true;
    }
    public void SMSEvent(int eventType, String actComp){
      try{
        // Data events rebuild the right list and recompute editable; a locale change reloads
        // texts; other event types are ignored.
        switch( eventType){
        case SMSEventAdapter.TAB_CHANGE_EVENT:
        case SMSEventAdapter.RESET_EVENT:
        case SMSEventAdapter.SAVE_EVENT:
        case SMSEventAdapter.NEW_LINE_EVENT:
        case SMSEventAdapter.DELETE_EVENT:
              initRightList();
              checkLists();
              break;
        case SMSEventAdapter.CHANGE_LOCALE_EVENT:
              res = ResourceBundle.getBundle("FendaFen.resource.ResSMS",Locale.getDefault());
              // set tool tip texts
              rightList.setToolTipText(res.getString("rightListHelp"));
              leftList.setToolTipText(res.getString("leftListHelp"));
              addRight.setToolTipText(res.getString("addRightHelp"));
              allToRight.setToolTipText(res.getString("allToRightHelp"));
              addLeft.setToolTipText(res.getString("addLeftHelp"));
              allToLeft.setToolTipText(res.getString("allToLeftHelp"));
              // set labels
              leftLabel.setText(res.getString("selected") + (" ") +
                                res.getString(rightList.getColumnName()));
              rightLabel.setText(res.getString("exists") + " " +
                                 res.getString(rightList.getColumnName()));
              break;
        }
      }
      catch(DataSetException dse)   {dse.printStackTrace();}
    }// SMSEvent
    /**
     * Runs on each left-side change, except during addLeft while the listener is detached.
     */
    private void leftListTDS_dataChanged(DataChangeEvent e){
      initRightList();
    }
}// GrpChooser
