/*
 * Builds the message page: the text body is bound to the log data set, the title and assignment
 * fields are bound to the config data set, and a recipient side either shows a group/person tree
 * or anonymous name, phone and operator inputs. Events from SMSEventAdapter drive it: the locale
 * event loads res, labels the controls and builds the tree, so it must arrive before the tree,
 * sending or tab reinitialisation can work. Double-clicks on the tree mark nodes and fill
 * selPersons. The send button opens a delayed dialog tagged "MesPanel", and the time-limit event
 * for that tag runs continueConnecting, which mails the composed text, logs it and disconnects.
 */
package FendaFen;

import borland.dbswing.JdbTextPane;
import borland.jbcl.control.GroupBox;
import borland.jbcl.control.TreeControl;
import borland.jbcl.dataset.DataSetException;
import borland.jbcl.dataset.DataSetView;
import borland.jbcl.layout.GridBagConstraints2;
import borland.jbcl.model.GraphLocation;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

/**
  *
  *  Class <code>MesPanel</code> implements the Message Page in FendaFen
  *
**/
public class MesPanel extends JPanel implements  SMSEventListener {


 /**
 * Resource bundle with the localized texts
 */
protected static ResourceBundle res;


/* private fields */

  private Font boldFont = new Font("Dialog", Font.BOLD, 12);
  private Font helvFont = new Font("Helvetica", Font.BOLD, 15);

  /**
   * Labels and tooltips stay empty until a CHANGE_LOCALE_EVENT fills them from res.
   */
  private JLabel messCountLabel   = new JLabel();
  private JLabel letterCountLabel = new JLabel();
  private JLabel PersonLabel      = new JLabel();
  private JLabel phoneNoLabel     = new JLabel();
  private JLabel abbrOperLabel    = new JLabel();
  private JLabel logIDLabel       = new JLabel();

  /**
   * Title and assignment are the prefix and suffix of every sent text, so their length counts
   * toward the letter and message counters.
   */
  private SMSTextField titleTextField   = new SMSTextField();
  private SMSTextField assignTextField  = new SMSTextField();

  private SMSTextField messCountField   = new SMSTextField();
  private SMSTextField letterCountField = new SMSTextField();
  private SMSTextField PersonField      = new SMSTextField();
  private SMSTextField phoneNoField     = new SMSTextField();
  private SMSTextField logIDTextField   = new SMSTextField();

  private SMSComboBox abbrOperComboBox = new SMSComboBox(false);

  private SMSButton selButton = new SMSButton();

  /**
   * Tree nodes are plain strings; a leading ">>" marks a node as selected, and selPersons mirrors
   * the marked leaves.
   */
  private TreeControl grpPersTree = new TreeControl();
  private JdbTextPane smsTextArea = new JdbTextPane();

  /**
   * No ButtonGroup links these two, so the action handlers keep exactly one selected by hand.
   */
  private SMSRadioButton existsRadioButton = new SMSRadioButton();
  private SMSRadioButton anonRadioButton   = new SMSRadioButton();


  private GroupBox messGroupBox   = new GroupBox();
  private GroupBox groupBox1      = new GroupBox();
  private GroupBox TargetGroupBox = new GroupBox();

  private SMSButton sendButton = new SMSButton();

  /**
   * A String path makes ImageIcon read a file relative to the working directory.
   */
  private ImageIcon  sendIcon   = new ImageIcon("resource/send.jpg");

  /**
   * Root node labelled with res "all"; reInit clears its children before rebuilding.
   */
  private GraphLocation all    = null;
  /**
   * Most recently created group node, kept only while initTree adds that group's first person.
   */
  private GraphLocation group  = null;

  /**
   * Names of marked leaves without the ">>" prefix; a person listed under two groups can appear
   * twice, and removeElement drops only the first match.
   */
  private Vector selPersons = new Vector();

  private GridBagLayout gridBagLayout2  = new GridBagLayout();
  private BorderLayout  borderLayout3   = new BorderLayout();
  private GridBagLayout gridBagLayout1  = new GridBagLayout();
  private GridBagLayout gridBagLayout3  = new GridBagLayout();
  private GridBagLayout gridBagLayout4  = new GridBagLayout();
  private GridBagLayout gridBagLayout5  = new GridBagLayout();

  /**
   * Built from smsTextArea, so that field must be declared and initialised earlier in the class.
   */
  private JScrollPane smsScrollPane  = new JScrollPane(smsTextArea);
  private JPanel exPanel            = new JPanel();
  private JPanel anonPanel          = new JPanel();




  /**
   * Bound to the same log data set as the text area, log ID and navigator, so all four follow the
   * current log row.
   */
  private SwitchPanel switchPanel = new SwitchPanel();
  private   NavigPanel nav          = new NavigPanel();

  /**
   * Shows the connect, error and success dialogs; its delayed event dialog is what later triggers
   * continueConnecting.
   */
  private Handler infoDialog = new Handler();

  private DataModuleSMS dataModuleSMS;

/* public methods */


/**
 * Constructor
 */

  public MesPanel(){
     try{
       // Any failure while wiring the data module or layout is only printed, leaving a partly
       // built panel.
       jbInit();
         }
         catch(Exception e){
         e.printStackTrace();
       }
  }

/**
 * jbInit() - initializer
 */
  private void jbInit(){
   /* establish connection with data module */
    dataModuleSMS = DataModuleSMS.getDataModule();

   /* initialize comboBox for selection EMail address part*/
    abbrOperComboBox.setDataSource(null,"ABBR_OPER",dataModuleSMS.getOperDataSet());

     // The log data set is shared by the switch panel, navigator, log ID field and text area, so
     // moving its cursor changes the text shown.
     switchPanel.setDataSource(dataModuleSMS.getLogDataSet());

    /* add class to listener list */
   SMSEventAdapter.addSMSListener(this);

   /* initialize navigation panel */
    nav.setDataSource(dataModuleSMS.getLogDataSet(),false);

    // Read-only display of the current log row's ID_LSN column.
    logIDTextField.setDataSet(dataModuleSMS.getLogDataSet());
    logIDTextField.setColumnName("ID_LSN");
    logIDTextField.setEditable(false);

   /* initialize message text area */

    smsTextArea.setColumnName("TEXT_SMS");
    smsTextArea.setDataSet(dataModuleSMS.getLogDataSet());
    smsTextArea.setBackground(Color.white);


  /* add listeners to radio buttons  */
    existsRadioButton.addActionListener(new ActionListener()   {
      public void actionPerformed(ActionEvent e)  {
        existsRadioButton_actionPerformed(e);
      }
    });


    // Both radio handlers route to changeTarget, which swaps exPanel and anonPanel in the target
    // box.
    anonRadioButton.addActionListener(new ActionListener()  {
      public void actionPerformed(ActionEvent e)  {
        anonRadioButton_actionPerformed(e);
      }
    });

   /* set layout  */
    groupBox1.setFont(helvFont);
    groupBox1.setLayout(gridBagLayout1);

    TargetGroupBox.setFont(helvFont);
    TargetGroupBox.setLayout(gridBagLayout3);

    PersonLabel.setFont(boldFont);
    phoneNoLabel.setFont(boldFont);
    abbrOperLabel.setFont(boldFont);
    abbrOperComboBox.setBackground(Color.lightGray);

    selButton.addActionListener(new ActionListener()   {
      public void actionPerformed(ActionEvent e) {
        selButton_actionPerformed(e);
      }
    });

    exPanel.setLayout(gridBagLayout5);

    anonPanel.setLayout(gridBagLayout4);

    // Starts in existing-person mode, matching the exPanel placed in TargetGroupBox below.
    existsRadioButton.setSelected(true);


    messGroupBox.setLayout(gridBagLayout2);
    messGroupBox.setFont(helvFont);

    messCountLabel.setFont(boldFont);
    letterCountLabel.setFont(boldFont);

    // Anonymous fields start blank; addToExistsPerson later refuses to add a person whose name is
    // blank.
    PersonField.setText("");
    phoneNoField.setText("");

       titleTextField.setHorizontalAlignment(JTextField.CENTER);
       titleTextField.setColumnName("DeffTitle");
       titleTextField.setBackground(Color.white);
       titleTextField.setDataSet(dataModuleSMS.getConfigDataSet());
       titleTextField.setFont(new Font("SansSerif", Font.BOLD, 12));

    titleTextField.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyReleased(KeyEvent e) {
        titleTextField_keyReleased(e);
      }
    });

    assignTextField.setHorizontalAlignment(JTextField.CENTER);

    messCountField.setEditable(false);
    letterCountField.setEditable(false);

    assignTextField.setColumnName("DeffAssign");
    assignTextField.setDataSet(dataModuleSMS.getConfigDataSet());
    assignTextField.setBackground(Color.white);
    assignTextField.setFont(new Font("SansSerif",Font.BOLD,12));

    assignTextField.addKeyListener(new java.awt.event.KeyAdapter()  {
      public void keyReleased(KeyEvent e)   {
        assignTextField_keyReleased(e);
      }
    });

    // Each key release in the body recounts letters and messages.
    smsTextArea.addKeyListener(new KeyAdapter()   {
      public void keyReleased(KeyEvent e) {
        smsTextArea_keyReleased(e);
      }
    });

    sendButton.setIcon(sendIcon);
    sendButton.addActionListener(new ActionListener()   {
      public void actionPerformed(ActionEvent e) {
        sendButton_actionPerformed(e);
      }
    });


    // In-place editing is off, so node text changes only through the ">>" marking in
    // grpPersTree_mouseClicked.
    grpPersTree.setEditInPlace(false);
    grpPersTree.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    grpPersTree.setShowRollover(true);

    grpPersTree.addMouseListener(new MouseAdapter()   {
      public void mouseClicked(MouseEvent e)  {
        grpPersTree_mouseClicked(e);
      }
    });

    this.setLayout(borderLayout3);
    this.add(messGroupBox,  BorderLayout.CENTER);
    this.add(groupBox1,     BorderLayout.SOUTH);


    // Initial placement spans three columns; changeTarget later re-adds the panels spanning two.
    TargetGroupBox.add(exPanel, new GridBagConstraints2(0, 0, 3, 1, 1.0, 1.0
            , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 40, 0));
    TargetGroupBox.add(existsRadioButton, new GridBagConstraints2(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 2, 0, 0), 0, 0));
    TargetGroupBox.add(anonRadioButton, new GridBagConstraints2(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 2, 0, 2), 0, 0));

    groupBox1.add(messCountField, new GridBagConstraints2(0, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(2, 0, 0, 10), 0, 5));
    groupBox1.add(letterCountField, new GridBagConstraints2(2, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(2, 10, 0, 10), 0, 0));
    groupBox1.add(messCountLabel, new GridBagConstraints2(0, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 2, 0), 0, 0));
    groupBox1.add(letterCountLabel, new GridBagConstraints2(2, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.SOUTHWEST, GridBagConstraints.BOTH, new Insets(0, 25, 0, 0), 0, 0));
    groupBox1.add(logIDTextField, new GridBagConstraints2(3, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 10, 0, 0), 0, 0));
    groupBox1.add(logIDLabel, new GridBagConstraints2(3, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(0, 25, 0, 0), 0, 0));

    groupBox1.add(nav, new GridBagConstraints2(0, 2, 4, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

      // Target selection sits to the east of the message area, with counters and navigator to the
      // south.
      this.add(TargetGroupBox, BorderLayout.EAST);

      messGroupBox.add(smsScrollPane, new GridBagConstraints2(0, 1, 3, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 0, 2, 0), 0, 0));
      messGroupBox.add(titleTextField, new GridBagConstraints2(0, 0, 2, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 10, 0, 10), 20, 0));
      messGroupBox.add(assignTextField, new GridBagConstraints2(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 10, 0, 0), 20, 0));
      messGroupBox.add(switchPanel, new GridBagConstraints2(1, 2, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      messGroupBox.add(sendButton, new GridBagConstraints2(2, 2, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

      exPanel.add(grpPersTree, new GridBagConstraints2(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
      exPanel.add(selButton, new GridBagConstraints2(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

      anonPanel.add(PersonLabel, new GridBagConstraints2(0, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 2, 0), 0, 0));
      anonPanel.add(PersonField, new GridBagConstraints2(0, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 0, 2, 0), 0, 5));
      anonPanel.add(phoneNoLabel, new GridBagConstraints2(0, 2, 1, 1, 1.0, 0.0
            ,GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(5, 10, 2, 0), 0, 0));
      anonPanel.add(phoneNoField, new GridBagConstraints2(0, 3, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH,  new Insets(2, 0, 2, 0), 0, 5));
      anonPanel.add(abbrOperLabel, new GridBagConstraints2(0, 4, 1, 1, 1.0, 0.0
            ,GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(5, 10, 2, 0), 0, 0));
      anonPanel.add(abbrOperComboBox, new GridBagConstraints2(0, 5, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 0, 2, 0), 0, 0));

 }

/**
 * initTree() - initializer for target Tree
 * @throws <code>DataSetException </code>
 */
   private void initTree() throws DataSetException {

       // res must already be loaded, which is why only the locale event and reInit (after res is
       // checked or set) call this.
       all = grpPersTree.setRoot(res.getString("all"));
       DataSetView view = new DataSetView();
        view.setStorageDataSet(dataModuleSMS.getGrpPersDataSet());
       view.open();

       // First pass: group/person rows. For rows (A,Ann), (A,Bob), (B,Cid), group A is created
       // under the root with Ann, Bob is added to the found A, then B is created with Cid.
       if ( !view.isEmpty())  {
         view.first();
         // atLast is read before the row is handled, so the last row is still processed and the
         // loop ends after it.
         boolean areWeAtLast = true;
         while ( areWeAtLast)  {
           areWeAtLast = !view.atLast();
            // Rows with a blank group abbreviation are skipped; the person may still appear in the
            // second pass.
            if ( view.getString("ABBR_GRP").trim().equals("")) {
              view.next(); continue;
            }
           // When find returns a node for the group name, the person is added under it, so a group
           // gets one node however many rows name it.
           if (grpPersTree.find(view.getString("ABBR_GRP")) != null )    {
             GraphLocation found = grpPersTree.find(view.getString("ABBR_GRP"));
             grpPersTree.addChild(found, view.getString("N_PERS"));
           }
           else {
             group = grpPersTree.addChild(all,view.getString("ABBR_GRP"));
             grpPersTree.addChild(group, view.getString("N_PERS"));
           }
           view.next();
         }
       }

      // Second pass reuses the view on the person data set: any person whose name find cannot
      // locate in the tree is added directly under the root.
      view.close();
      view.setStorageDataSet(dataModuleSMS.getPersonDataSet());
      view.open();

     for (int i = 0; i < view.getRowCount(); i ++ )  {
         view.goToRow(i);
         if (grpPersTree.find(view.getString("N_PERS")) == null)
         grpPersTree.addChild(all, view.getString("N_PERS"));
       }
      view.close();
   }

/**
 * reInit() - re Initializer for target Tree
 */
public void reInit(){
  try{
    // Clearing the root's children and selPersons together keeps the ">>" marks and the selection
    // list in step.
    grpPersTree.removeChildren(all);
    selPersons.removeAllElements();
    initTree();
  }
   catch(DataSetException dse){
   dse.printStackTrace();
 }
}



/* private methods */


/**
 * existsRadioButton_actionPerformed
 * @param  ActionEvent.
 * @see    changeTarget
 */
  private void existsRadioButton_actionPerformed(ActionEvent e) {
      // If anonymous mode was active, switch to the person tree; otherwise the click toggled an
      // already selected button off, so it is re-selected.
      if (anonRadioButton.isSelected()) {
           anonRadioButton.setSelected(false);
           changeTarget(true);
           }
       else {
            existsRadioButton.setSelected(true);
     }
  }


/**
 * anonRadioButton_actionPerformed
 * @param  ActionEvent.
 * @see    changeTarget
 */
  private void anonRadioButton_actionPerformed(ActionEvent e) {
         // Mirror of the existing-person handler: switch to the anonymous inputs, or re-select a
         // button the click turned off.
         if (existsRadioButton.isSelected()) {
                         existsRadioButton.setSelected(false);
                         changeTarget(false);
          }
          else anonRadioButton.setSelected(true);
   }

/**
 * changeTarget
 * @param boolean.
 * @see    GridBagConstraints2
 */
   private void changeTarget(boolean b){
         // true shows the tree panel, false the anonymous inputs; the other panel is removed first
         // so only one fills cell (0,0).
         if (b) {
            TargetGroupBox.remove(anonPanel);
            TargetGroupBox.add(exPanel, new GridBagConstraints2(0, 0, 2, 1, 1.0, 1.0
               ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 40, 0));
        }
         else {
            TargetGroupBox.remove(exPanel);
            TargetGroupBox.add(anonPanel, new GridBagConstraints2(0, 0, 2, 1, 1.0, 1.0
               ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 40, 0));
         }
        // Repaint and validate make the layout pick up the swapped panel.
        TargetGroupBox.repaint();
        validate();
    }

/**
 * grpPersTree_mouseClicked
 * @param  MouseEvent.
 * @see    TreeControl
 */
   private void grpPersTree_mouseClicked(MouseEvent e){
          // Only a double-click on a node with subfocus toggles selection.
          if ((e.getClickCount() == 2) && (grpPersTree.getSubfocus() != null)) {
               String node = grpPersTree.get(grpPersTree.getSubfocus()).toString();


   /* selected nodes are marked with a leading ">>" */
              if(node.startsWith(">>")) {
                  // Marked node with children: unmark every marked leaf child and drop its name;
                  // children that are groups are skipped, so nested persons stay marked.
                  if (grpPersTree.getSubfocus().hasChildren() == 1)       {
                      // Walks children from last to first, re-reading the child array on each
                      // step.
                      for ( int i = grpPersTree.getSubfocus().getChildren().length; i > 0; i--){
                       if (grpPersTree.getSubfocus().getChildren()[i-1].hasChildren() == 0 ){
                           String kids = grpPersTree.get(grpPersTree.getSubfocus().getChildren()[i-1]).toString();
                           if (kids.startsWith(">>")) {
                                grpPersTree.set(grpPersTree.getSubfocus().getChildren()[i-1], kids.substring(2,kids.length()));
                                selPersons.removeElement(kids.substring(2,kids.length()));
                           }
                       }
                     }
                }
                 else {
                      // Marked leaf: remove its own name; the node's prefix is stripped just
                      // below.
                      selPersons.removeElement(node.substring(2,node.length()));
                  }
              // The clicked node itself always loses its ">>" prefix, whether group or person.
              grpPersTree.set(grpPersTree.getSubfocus(), node.substring(2,node.length()));
              }

              else     {
               // Unmarked node with children: mark each unmarked leaf child and add its name; the
               // group's own name never enters selPersons. Double-clicking the root therefore
               // selects only persons placed directly under it.
               if(grpPersTree.getSubfocus().hasChildren() == 1)       {
                     for ( int i = grpPersTree.getSubfocus().getChildren().length; i > 0; i--){
                      if (grpPersTree.getSubfocus().getChildren()[i-1].hasChildren() == 0 ){
                            String kids =grpPersTree.get(grpPersTree.getSubfocus().getChildren()[i-1]).toString();
                            if (!kids.startsWith(">>")) {
                                grpPersTree.set(grpPersTree.getSubfocus().getChildren()[i-1],(">>").concat(kids));
                                grpPersTree.touched(grpPersTree.getSubfocus().getChildren()[i-1]);
                                selPersons.addElement(kids);
                            }
                       }
                     }
               }
                else {
                    // Unmarked leaf: its own name becomes a recipient.
                    selPersons.addElement(node);
                }
                // The clicked node is marked last, after its children.
                grpPersTree.set(grpPersTree.getSubfocus(), (">>").concat(node));
               }
              }
    }

/**
 * SMSEvent
 * @param  int eventType, String actComp.
 * @see   SMSEventAdapter
 */
   public void SMSEvent(int eventType, String actComp) {
       switch (eventType) {
         case SMSEventAdapter.TAB_CHANGE_EVENT:{
             // Tab change rebuilds the tree only for this panel and only once res exists, as
             // initTree needs res.
             if((actComp.equals(toString())) && (res != null))   {
               reInit();
             }
            break;}
         // The empty statement has no break, so SWITCH_EVENT falls through and recounts like
         // NEW_LINE_EVENT.
         case SMSEventAdapter.SWITCH_EVENT: ;
         case SMSEventAdapter.NEW_LINE_EVENT:{
             reCountTextArea();
             smsTextArea.repaint();
             smsTextArea.requestFocus();
              break;}
         case SMSEventAdapter.CHANGE_LOCALE_EVENT:{
                // Loads the bundle for the default locale and updates every label and tooltip,
                // then builds the tree.
                res = ResourceBundle.getBundle("FendaFen.resource.ResSMS",Locale.getDefault());

                messCountLabel.setText(res.getString("mes_cnt"));
                letterCountLabel.setText(res.getString("ltr_cnt"));
                PersonLabel.setText(res.getString("n_pers"));
                phoneNoLabel.setText(res.getString("phone_no"));
                abbrOperLabel.setText(res.getString("abbr_oper"));

                existsRadioButton.setText(res.getString("exists"));
                anonRadioButton.setText(res.getString("anonymous"));

                selButton.setText(res.getString("desel"));
                selButton.setToolTipText(res.getString("desel_help"));

                messGroupBox.setLabel(res.getString("msg_txt"));
                groupBox1.setLabel(res.getString("msg_set"));
                TargetGroupBox.setLabel(res.getString("target"));

                sendButton.setText(res.getString("snd_out"));
                sendButton.setToolTipText(res.getString("sendButt_help"));

                PersonField.setToolTipText(res.getString("Anonper"));
                phoneNoField.setToolTipText(res.getString("AnonPhone"));
                abbrOperComboBox.setToolTipText(res.getString("AnonOper"));

                titleTextField.setToolTipText(res.getString("titHelp"));
                messCountField.setToolTipText(res.getString("mCount_help"));
                letterCountField.setToolTipText(res.getString("lCount_help"));

                existsRadioButton.setToolTipText(res.getString("exRadio_help"));
                anonRadioButton.setToolTipText(res.getString("anonRadio_help"));

                smsTextArea.setToolTipText(res.getString("mes_textHelp"));
                grpPersTree.setToolTipText(res.getString("target_help"));

                logIDLabel.setText(res.getString("logline"));
                logIDTextField.setToolTipText(res.getString("logID_help"));
        try{
                // Called without clearing the root's children first; the counters are refreshed
                // for the new labels.
                initTree();
                reCountTextArea();
           }
         catch(Exception e){
           e.printStackTrace();
         }
               this.validate();
              break;
              }
       case SMSEventAdapter.TIME_LIMIT_IS_OVER:{
            // Only the timeout of the dialog opened with the "MesPanel" tag continues the send.
            if(actComp.equals("MesPanel"))
                continueConnecting();
            break;
            }
        default : ;
       }
  }

  /**
   * Sending happens in two steps: this handler only opens the delayed connect dialog, and
   * continueConnecting does the mailing when that dialog's time limit fires.
   */
  private void sendButton_actionPerformed(ActionEvent e) {
           try {   /*   we work with selected address */
   // "nosel" shows only in existing-person mode with nothing marked.
     if(anonRadioButton.isSelected() || selPersons.size() > 0 ){
        // The "MesPanel" tag comes back as event 7 and leads to continueConnecting.
        infoDialog.showDelayedEventMessage(res.getString("tryconn"),
        dataModuleSMS.getConfigDataSet().getString("SMTPServer") , "MesPanel");
     }
    else
      infoDialog.showErrorMessage(res.getString("nosel"));
           }
           catch(DataSetException dse){
             dse.printStackTrace();
           }
      }


  private void continueConnecting(){
      // Hides the connect dialog before any network work starts.
      infoDialog.setDialogVisibility(false);
      try{
          // Existing-person mode connects, collapses duplicates as configured, then sends one mail
          // per entry in selPersons, looking up the address by name.
          if (existsRadioButton.isSelected()) {
              dataModuleSMS.connect();
          if (existsRadioButton.isSelected()) {
              validateSelPerson();
              for (int i=0; i < selPersons.size();  i++)    {
                   dataModuleSMS.sendMail((selPersons.elementAt(i)).toString(),
                   dataModuleSMS.getMailAddress((selPersons.elementAt(i)).toString()), "",getSMSText());
                 }
              }
          }
            else {
              // Anonymous mode derives the address from the typed phone number and the selected
              // operator abbreviation.
              dataModuleSMS.connect();
              dataModuleSMS.sendMail( PersonField.getText()
                ,dataModuleSMS.getMailAddress(phoneNoField.getText(),
                                              abbrOperComboBox.getSelectedItem().toString()),"",getSMSText());
                      // Runs after the mail is sent; a DataSetException here jumps to the catch,
                      // so the log row and success notice are skipped even though the mail went
                      // out.
                      addToExistsPerson();
            }
           // The log row and the success notice follow only when every send succeeded; the row
           // holds the trimmed body without title or assignment.
           dataModuleSMS.addLogRow(smsTextArea.getText().trim());
           infoDialog.showDelayedMessage(res.getString("succsnd"));
        }
           catch (Exception ee) {
             // Any failure in connecting, sending or adding the person is shown through the dialog
             // and printed.
             infoDialog.newException(ee);
             ee.printStackTrace();
          }
           // Disconnect runs after both the success and failure paths.
           dataModuleSMS.disConnect();
}


/**
 * smsTextArea_keyReleased  -- N char. counter
 */

  private void smsTextArea_keyReleased(KeyEvent e) {
    // Repaint before recounting so the typed character is drawn at once.
    smsTextArea.repaint();
    reCountTextArea();
  }

  private void titleTextField_keyReleased(KeyEvent e) {
     reCountTextArea();
    messGroupBox.validate();
  }

  private void assignTextField_keyReleased(KeyEvent e) {
    reCountTextArea();
    messGroupBox.validate();
  }

  private void reCountTextArea(){
   // The count covers title, two separating spaces and assignment, not just the body: title "Hi",
   // body " abc ", empty assignment gives "Hi abc " and 7 letters.
   int counter =getSMSText().length();

   letterCountField.setText(String.valueOf(counter));
   // Every started block of 160 characters counts as one message, as sendMail divides the text:
   // 1 to 160 gives 1, 161 gives 2, 321 gives 3.
   messCountField.setText(String.valueOf((counter+DataModuleSMS.MESSAGE_LENGTH-1)/DataModuleSMS.MESSAGE_LENGTH));
 }


   private void validateSelPerson() {
  try  {   /* duplicate recipients are removed depending on the F_MoreSMS setting */
     // The F_MoreSMS string is parsed as a boolean: only "true" (any case) yields true, anything
     // else including null yields false.
     Boolean moreSms = new Boolean(dataModuleSMS.getConfigDataSet().getString("F_MoreSMS"));
     Vector tmpVector = new Vector();
       // When true, duplicates are dropped keeping first occurrences in order, so
       // ["Ann","Bob","Ann"] becomes ["Ann","Bob"]; when false the list is left as is and repeated
       // names are mailed repeatedly.
       if (moreSms) {
          for (int i = 0 ; i < selPersons.size(); i++  )        {
           if (!tmpVector.contains(selPersons.elementAt(i)))
                    tmpVector.addElement(selPersons.elementAt(i));
                }
              // Replaces the field with the new Vector; the tree's ">>" marks are unaffected.
              selPersons = tmpVector;
            }
        }
      catch (Exception e)       {
         e.printStackTrace();
      }
    }

  public String getSMSText(){
   // Even with all three fields empty the result is two spaces, so the letter counter never shows
   // less than 2.
   return titleTextField.getText() + " " + smsTextArea.getText().trim() + " " + assignTextField.getText();
 }

  private void addToExistsPerson() throws DataSetException{

  // OK_CANCEL_OPTION returns OK_OPTION, which has the same value as YES_OPTION, so OK adds the
  // person.
  int answer = JOptionPane.showConfirmDialog (this,res.getString("res")
       ,res.getString("addnew"),JOptionPane.OK_CANCEL_OPTION,JOptionPane.QUESTION_MESSAGE) ;

  if (answer == JOptionPane.YES_OPTION){
       // Requires a person name and an operator abbreviation; the phone number may be blank.
       if (!PersonField.getText().equals("")
         && !(abbrOperComboBox.getSelectedItem().toString()).equals("")) {
       // The new row is inserted at the end of the person data set and filled from the anonymous
       // fields, so the next initTree lists this person under the root.
       dataModuleSMS.getPersonDataSet().last();
       dataModuleSMS.getPersonDataSet().insertRow(false);
       dataModuleSMS.getPersonDataSet().setString("N_PERS",PersonField.getText());
       dataModuleSMS.getPersonDataSet().setString("PHONE_NO",phoneNoField.getText());
       dataModuleSMS.getPersonDataSet().setString("ABBR_OPER",(abbrOperComboBox.getSelectedItem().toString()));
     }
      else
        JOptionPane.showConfirmDialog (this,res.getString("neccdata") ,res.getString("adderr")
             ,JOptionPane.YES_NO_OPTION,JOptionPane.ERROR_MESSAGE) ;
      }
  }

   /**
    * "Deselect" simply rebuilds the tree, which clears every mark and empties selPersons.
    */
   private void selButton_actionPerformed(ActionEvent e) {
  reInit();
  }
}
