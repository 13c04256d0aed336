/*
 * Holds the application's six semicolon-separated text tables (configuration, operators, persons,
 * message log, groups and group membership) together with the rules that keep them consistent, and
 * sends messages as mail over a raw SMTP socket. The constructor first defines columns and
 * listeners in jbInit, then opens the tables in dataSetsInit, and getDataModule hands out the one
 * shared instance. Edit listeners route inserts, updates and deletes to private handlers that
 * reject duplicate keys, cap persons at 10 rows, carry operator renames and deletions into
 * persons, and number log rows. SMSEvent relinks the membership table on tab changes, and bulk
 * operations detach that link and restore it afterwards. connect must run before sendMail, because
 * both share the socket, writer and reader fields.
 */
package FendaFen;

import borland.jbcl.control.NavigatorControl;
import borland.jbcl.dataset.CalcFieldsListener;
import borland.jbcl.dataset.Column;
import borland.jbcl.dataset.ColumnChangeAdapter;
import borland.jbcl.dataset.DataModule;
import borland.jbcl.dataset.DataRow;
import borland.jbcl.dataset.DataSet;
import borland.jbcl.dataset.DataSetException;
import borland.jbcl.dataset.DataSetView;
import borland.jbcl.dataset.EditAdapter;
import borland.jbcl.dataset.MasterLinkDescriptor;
import borland.jbcl.dataset.ReadRow;
import borland.jbcl.dataset.ReadWriteRow;
import borland.jbcl.dataset.SortDescriptor;
import borland.jbcl.dataset.TableDataSet;
import borland.jbcl.dataset.TextDataFile;
import borland.jbcl.dataset.ValidationException;
import borland.jbcl.util.Variant;

import javax.swing.JOptionPane;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.TimeZone;

public class DataModuleSMS implements DataModule, SMSEventListener {
  /**
   * Source of every user-facing text. It is static, so all instances share it, and SMSEvent
   * replaces it on a locale change, so any string read after that comes from the new locale.
   */
  protected static ResourceBundle res = ResourceBundle.getBundle("FendaFen.resource.ResSMS");
  /**
   * The shared instance, created on the first getDataModule call and reused after that.
   */
  private static DataModuleSMS myDM;
  /**
   * Meant to hold one row: dataSetsInit inserts a default row when the file is empty. The SMTP
   * host, sender address and LastSMS limit are read from the current row.
   */
  private TableDataSet configDataSet = new TableDataSet();
  private Column SMTPServer_configT = new Column();
  private Column SenderAdd_configT = new Column();
  private Column LocalMess_configT = new Column();
  private Column F_Logged_configT = new Column();
  private Column LastSMS_configT = new Column();
  private Column DeffTitle_configT = new Column();
  private Column DeffAssign_configT = new Column();
  private Column F_MoreSMS_configT = new Column();
  /**
   * Persons, keyed by N_PERS, refer to an operator through ABBR_OPER. Their pMailCalc column is
   * filled by personDataSet_calcFields.
   */
  private TableDataSet personDataSet = new TableDataSet();
  private Column ABBR_OPER_personT = new Column();
  private Column ABBR_GRP_personT = new Column();
  private Column N_PERS_personT = new Column();
  private Column DESC_personT = new Column();
  private Column CODE_PAGE_personT = new Column();
  private Column PHONE_NO_personT = new Column();
  private Column pMailCalc_personT = new Column();
  /**
   * Operators, keyed by ABBR_OPER. MAILPREF and MAIL are placed around a phone number to form an
   * address. MOVETIME holds a time-zone index as text, where "0" means no zone was chosen.
   */
  private TableDataSet operDataSet = new TableDataSet();
  private Column ABBROPER_operT = new Column();
  private Column N_OPER_operT = new Column();
  private Column MAIL_operT = new Column();
  private Column MAILPREF_operT = new Column();
  private Column N_CTRY_operT = new Column();
  private Column MOVETIME_operT = new Column();
  private Column pMailCalc_operT = new Column();
  /**
   * Message log ordered by ID_LSN. reCountLogDataSet trims and renumbers it, and it never removes
   * row 0.
   */
  private TableDataSet logDataSet = new TableDataSet();
  private Column ID_LSN_logT = new Column();
  private Column DT_SMS_logT = new Column();
  private Column TEXT_SMS_logT = new Column();
  private Column T_ERROR_logT = new Column();
  private TableDataSet grpDataSet = new TableDataSet();
  private Column ABBR_GRP_grpT = new Column();
  private Column N_GRP_grpT = new Column();
  /**
   * Membership pairs of ABBR_GRP and N_PERS. A pair is unique, and the two-column checkPK enforces
   * this.
   */
  private TableDataSet grpPersDataSet = new TableDataSet();
  private Column ABBR_GRP_grpPersT = new Column();
  private Column N_PERS_grpPersT = new Column();
  private DataSetView grpPersView = new DataSetView();
  /**
   * Each file is bound to its data set in jbInit, with a relative path under resource/ and ";" as
   * separator.
   */
  private TextDataFile configDataFile = new TextDataFile();
  private TextDataFile personDataFile = new TextDataFile();
  private TextDataFile operDataFile = new TextDataFile();
  private TextDataFile logDataFile = new TextDataFile();
  private TextDataFile grpDataFile = new TextDataFile();
  private TextDataFile grppersDataFile = new TextDataFile();
  /**
   * Registered in the constructor as the listener for data set exceptions, and called by this
   * module to show its error, info and delayed messages.
   */
  Handler iDialog = new Handler();
  private String personFilterName;
  private String groupFilterName;
  /**
   * Cleared by ABBROPER_operT_validate so that the next personDataSet_calcFields call skips its
   * operator lookup. calcFields sets it back to true on every call, so each clearing suppresses
   * exactly one calculation.
   */
  private boolean check = true;
  /**
   * ID_LSN of the row that was current when a log insert began. logDataSet_inserted writes
   * id_log+1 into the new row.
   */
  private int id_log;
  /**
   * Set false by renameOperator and true again by operDataSet_updated. While it is false,
   * operDataSet_updating does not start another rename cascade.
   */
  private boolean operDTChanged = true;
  /**
   * Counts the tables opened by dataSetsInit and is printed on a fatal error. For example, a value
   * of 2 means the configuration and operator tables opened and the person table failed.
   */
  private int errorDTChecker = 0;
  /**
   * Connection state shared by connect, sendMail, checkServerEcho and disConnect. ps is created
   * with auto-flush on println.
   */
  private Socket smtp = null;
  private PrintWriter ps = null;
  private BufferedReader br = null;
  public static final int MESSAGE_LENGTH = 160; //max length of sms message

  /**
   * Button labels for the option dialogs, with index 0 for yes and 1 for no. deleteOperator tests
   * answer 1 and checkPersonLocale tests answer 0, so both depend on this order.
   */
  private String[] ynOption = {res.getString("yes"), res.getString("no")};
  private NavigatorControl navigatorControl1 = new NavigatorControl();

  public DataModuleSMS() {
    try {
      // Registered before jbInit so that data set exceptions raised while the tables open already
      // reach the handler. Any exception in either step prints diagnostics and ends the process
      // with status 1.
      DataSetException.addExceptionListener(iDialog);
      jbInit();
      dataSetsInit();
    }
    catch (Exception e) {
        e.printStackTrace();
        System.out.println("!!!!!!!!!!!!!!!!!!!!!!!");
        System.out.println("Some fatal error occured at DataModuleSMS - application go down");
        System.out.println(errorDTChecker);
        System.out.println("!!!!!!!!!!!!!!!!!!!!!!!");
        System.exit(1);
    }
  }

  //Component initialization
  private void jbInit() throws Exception{
    // Only the view's storage is bound here. The view itself is opened last in dataSetsInit, after
    // invalid membership rows are removed.
    grpPersView.setStorageDataSet(grpPersDataSet);
    //Register this DataModul to listen SMSEvents
    SMSEventAdapter.addSMSListener(this);

    SMTPServer_configT.setColumnName("SMTPServer");
    SMTPServer_configT.setDataType(Variant.STRING);
    SenderAdd_configT.setColumnName("SenderAdd");
    SenderAdd_configT.setDataType(Variant.STRING);
    LocalMess_configT.setColumnName("LocalMess");
    LocalMess_configT.setDataType(Variant.STRING);
    F_Logged_configT.setColumnName("F_Logged");
    F_Logged_configT.setDataType(Variant.STRING);
    // The defaults apply to a newly inserted config row. With LastSMS at 20, reCountLogDataSet
    // keeps at most 21 log rows.
    F_Logged_configT.setDefault("TRUE");
    LastSMS_configT.setColumnName("LastSMS");
    LastSMS_configT.setDataType(Variant.INT);
    LastSMS_configT.setDefault("20");
    DeffTitle_configT.setColumnName("DeffTitle");
    DeffTitle_configT.setDataType(Variant.STRING);
    DeffAssign_configT.setColumnName("DeffAssign");
    DeffAssign_configT.setDataType(Variant.STRING);
    F_MoreSMS_configT.setColumnName("F_MoreSMS");
    F_MoreSMS_configT.setDataType(Variant.STRING);
    F_MoreSMS_configT.setDefault("FALSE");
    N_PERS_personT.setColumnName("N_PERS");
    N_PERS_personT.setDataType(Variant.STRING);
    // Key columns carry a validate listener that calls checkPK, so entering a value already
    // present cancels the edit.
    N_PERS_personT.setRowId(true);
    N_PERS_personT.addColumnChangeListener(new ColumnChangeAdapter(){
        public void validate(DataSet dataSet,Column column,Variant value)throws
          Exception{
            N_PERS_personT_validate(dataSet, column, value);
          }
          }
      );
    DESC_personT.setColumnName("DESC");
    DESC_personT.setDataType(Variant.STRING);
    CODE_PAGE_personT.setColumnName("CODE_PAGE");
    CODE_PAGE_personT.setDataType(Variant.STRING);
    PHONE_NO_personT.setColumnName("PHONE_NO");
    PHONE_NO_personT.setDataType(Variant.STRING);
    ABBROPER_operT.setCaption("ABBR_OPER");
    ABBROPER_operT.setColumnName("ABBR_OPER");
    ABBROPER_operT.setDataType(Variant.STRING);
    ABBROPER_operT.setRowId(true);
    ABBROPER_operT.addColumnChangeListener(new ColumnChangeAdapter(){

      public void validate(DataSet dataSet,Column column,Variant value)throws
        Exception{
          ABBROPER_operT_validate(dataSet, column, value);
        }
      });
    N_OPER_operT.setColumnName("N_OPER");
    N_OPER_operT.setDataType(Variant.STRING);
    MAIL_operT.setColumnName("MAIL");
    MAIL_operT.setDataType(Variant.STRING);
    MAILPREF_operT.setColumnName("MAILPREF");
    MAILPREF_operT.setDataType(Variant.STRING);
    N_CTRY_operT.setColumnName("N_CTRY");
    N_CTRY_operT.setDataType(Variant.STRING);
    MOVETIME_operT.setColumnName("MOVETIME");
    MOVETIME_operT.setDataType(Variant.STRING);
    // A default of "0" makes checkPersonLocale skip the time-zone comparison for new operators.
    MOVETIME_operT.setDefault("0");
    ID_LSN_logT.setColumnName("ID_LSN");
    ID_LSN_logT.setDataType(Variant.INT);
    ID_LSN_logT.setRowId(true);
    DT_SMS_logT.setColumnName("DT_SMS");
    DT_SMS_logT.setDataType(Variant.TIMESTAMP);
    TEXT_SMS_logT.setColumnName("TEXT_SMS");
    TEXT_SMS_logT.setDataType(Variant.STRING);
    N_GRP_grpT.setColumnName("N_GRP");
    N_GRP_grpT.setDataType(Variant.STRING);
    ABBR_GRP_grpT.setColumnName("ABBR_GRP");
    ABBR_GRP_grpT.setDataType(Variant.STRING);
    ABBR_GRP_grpT.setRowId(true);
    ABBR_GRP_grpT.addColumnChangeListener(new ColumnChangeAdapter(){

      public void validate(DataSet dataSet,Column column,Variant value)throws
        Exception{
          ABBR_GRP_grpT_validate(dataSet, column, value);
        }
      });
    ABBR_GRP_grpPersT.setColumnName("ABBR_GRP");
    ABBR_GRP_grpPersT.setDataType(Variant.STRING);
    ABBR_GRP_grpPersT.setRowId(true);
    ABBR_GRP_grpPersT.setVisible(1);
    N_PERS_grpPersT.setColumnName("N_PERS");
    N_PERS_grpPersT.setDataType(Variant.STRING);
    N_PERS_grpPersT.setRowId(true);
    N_PERS_grpPersT.setVisible(1);
    ABBR_OPER_personT.setColumnName("ABBR_OPER");
    ABBR_OPER_personT.setDataType(Variant.STRING);
    ABBR_GRP_personT.setColumnName("ABBR_GRP");
    ABBR_GRP_personT.setDataType(Variant.STRING);
    configDataFile.setFileName("resource/config.txt");
    configDataFile.setSeparator(";");
    grppersDataFile.setFileName("resource/grppers.txt");
    grppersDataFile.setSeparator(";");
    // Both pMailCalc columns are computed by the calcFields listeners registered further down, and
    // setSearchable(false) excludes the person one from searching.
    pMailCalc_operT.setCalcType(1);
    pMailCalc_operT.setColumnName("pMailCalc");
    pMailCalc_operT.setDataType(Variant.STRING);
    pMailCalc_personT.setCalcType(1);
    pMailCalc_personT.setColumnName("pMailCalc");
    pMailCalc_personT.setDataType(Variant.STRING);
    pMailCalc_personT.setSearchable(false);
    T_ERROR_logT.setColumnName("T_ERROR");
    T_ERROR_logT.setDataType(Variant.INT);
    logDataFile.setFileName("resource/log.txt");
    logDataFile.setSeparator(";");
    grpDataFile.setFileName("resource/group.txt");
    grpDataFile.setSeparator(";");
    personDataFile.setFileName("resource/person.txt");
    personDataFile.setSeparator(";");
    operDataFile.setFileName("resource/operator.txt");
    operDataFile.setSeparator(";");
    configDataSet.setDataFile(configDataFile);
    operDataSet.setDataFile(operDataFile);
    logDataSet.setDataFile(logDataFile);
    personDataSet.setDataFile(personDataFile);
    // The log is sorted on ID_LSN, which matters because reCountLogDataSet treats row order as
    // age.
    logDataSet.setSort(new SortDescriptor(new String[] {"ID_LSN"},false,false));
    grpDataSet.setDataFile(grpDataFile);
    grpDataSet.setColumns(new Column[] {N_GRP_grpT, ABBR_GRP_grpT});
    grpPersDataSet.setDataFile(grppersDataFile);
    grpPersDataSet.setColumns(new Column[] {ABBR_GRP_grpPersT, N_PERS_grpPersT});
    // Both updating and adding run the two-column duplicate check, so an existing pair cannot be
    // created either by editing a pair or by adding one.
    grpPersDataSet.addEditListener(new EditAdapter(){

      public void updating(DataSet dataSet,ReadWriteRow newRow,ReadRow oldRow)throws
        Exception{
          grpPersDataSet_updating(dataSet, newRow, oldRow);
        }
      public void adding(DataSet dataSet,ReadWriteRow newRow)throws Exception{
        grpPersDataSet_adding(dataSet, newRow);
      }
      }
    );
    logDataSet.setColumns(new Column[] {ID_LSN_logT, DT_SMS_logT, TEXT_SMS_logT, T_ERROR_logT});
    // inserting runs while the previous row is still current, so it can record that row's ID.
    // inserted then numbers the new row. For example, current ID 7 gives the new row ID 8.
    logDataSet.addEditListener(new EditAdapter(){

      public void inserted(DataSet dataSet)throws DataSetException{
        logDataSet_inserted(dataSet);
      }

      public void inserting(DataSet dataSet)throws Exception{
        logDataSet_inserting(dataSet);
      }
      }
    );
    configDataSet.setColumns(new Column[] {SMTPServer_configT, SenderAdd_configT, LocalMess_configT, F_Logged_configT, LastSMS_configT, DeffTitle_configT, DeffAssign_configT, F_MoreSMS_configT});
    personDataSet.setColumns(new Column[] {N_PERS_personT, ABBR_OPER_personT, DESC_personT, CODE_PAGE_personT, PHONE_NO_personT, ABBR_GRP_personT, pMailCalc_personT});
    // The inserting hook rejects a new person once 10 already exist.
    personDataSet.addEditListener(new EditAdapter(){
      public void inserting(DataSet dataSet)throws Exception{
        personDataSet_inserting(dataSet);
      }
      }
    );
    personDataSet.addCalcFieldsListener(new CalcFieldsListener(){

      public void calcFields(ReadRow changedRow,DataRow calcRow,boolean
                             isPosted) throws
        DataSetException{
          personDataSet_calcFields(changedRow,calcRow,isPosted);
        }
      });
    operDataSet.setColumns(new Column[] {ABBROPER_operT, N_OPER_operT, MAIL_operT, MAILPREF_operT, N_CTRY_operT, MOVETIME_operT, pMailCalc_operT});
    // deleting asks before removing an operator who is still in use. updating carries a changed
    // key into persons, and updated re-enables that carrying once the row is posted.
    operDataSet.addEditListener(new EditAdapter(){
      public void deleting(DataSet dataSet)throws Exception{
        operDataSet_deleting(dataSet);
      }
      public void updating(DataSet dataSet,ReadWriteRow newRow,ReadRow oldRow)throws
        Exception{
          operDataSet_updating(dataSet, newRow, oldRow);
        }
      public void updated(DataSet dataSet)throws DataSetException{
        operDataSet_updated(dataSet);
      }
      }
    );
    operDataSet.addCalcFieldsListener(new CalcFieldsListener(){

      public void calcFields(ReadRow changedRow,DataRow calcRow,boolean
                             isPosted) throws
        DataSetException{
          operDataSet_calcFields(changedRow,calcRow,isPosted);
        }
      });
  }

  //Open all column DataSets and set some value of opened DS
  private void dataSetsInit() throws DataSetException{
    // The configuration table opens first because reCountLogDataSet reads LastSMS from it. The log
    // must be open before reCountLogDataSet runs.
    configDataSet.open();
    errorDTChecker++;
    // An empty config file still yields one row of column defaults, so later getString/getInt
    // calls have a row to read.
    if (configDataSet.isEmpty()) configDataSet.insertRow(false);
    operDataSet.open();
    errorDTChecker++;
    personDataSet.open();
    errorDTChecker++;
    logDataSet.open();
    errorDTChecker++;
    // The empty log gets a placeholder row 0, which reCountLogDataSet never deletes.
    if (logDataSet.isEmpty()) logDataSet.insertRow(false);
    reCountLogDataSet();
    grpDataSet.open();
    errorDTChecker++;
    grpPersDataSet.open();
    //Remove record with unknow structure from grpPersDataSet
    for (int i = 0; i < grpPersDataSet.getRowCount(); i++) {
      // After a delete the following rows move up one place, so i is stepped back to check the
      // same index again. For example, if row 2 of 5 is blank, the old row 3 becomes row 2 and is
      // checked next.
      grpPersDataSet.goToRow(i);
      if (grpPersDataSet.getString("N_PERS").equals("") ||
          grpPersDataSet.getString("ABBR_GRP").equals("")) {
        grpPersDataSet.deleteRow();
        System.out.println("             !!!!!!!!!");
        System.out.println("Row no."+String.valueOf(i)+" was discard - unknow structure.");
        System.out.println("             !!!!!!!!!");
        i--;
      }
    }
    grpPersView.open();
  }

  //Return allDataSetst in one array
  public TableDataSet[] getAllDataSets(){
    // A new array is built on each call, and the order matches the order the tables are opened in.
    return new TableDataSet[] {configDataSet, operDataSet, personDataSet, logDataSet, grpDataSet, grpPersDataSet };
  }

  //Return critical dataSets from point of view rows consistency
  public TableDataSet[] getCriticalDataSets(){
    return new TableDataSet[] { personDataSet, operDataSet, grpDataSet, grpPersDataSet };
  }

  //Remove operator and nullife(back) all references to him
  private void deleteOperator(TableDataSet dt, String operName) throws Exception{
    // Searches persons for any row that uses the operator. If none is found, the deletion goes
    // ahead without asking. Only answer 1, the "no" label, throws the ValidationException with
    // code 1040, which aborts the delete from inside the deleting listener. Any other result
    // clears the references.
    DataRow sRow=new DataRow(personDataSet,"ABBR_OPER");
    sRow.setString("ABBR_OPER",operName);
    if(personDataSet.locate(sRow, 32)){
      int answer = JOptionPane.showOptionDialog(null, res.getString("rdelmes"), res.getString("rdeltit"), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE , null, ynOption, ynOption[1]);
      if (answer==1) throw new ValidationException((short)1040, "This is not error message, only deleting operator was cancel!", personDataSet.getColumn("ABBR_OPER"));
      //Rename all reference of Operator to "" in personDS
      renameOperator(operName,"");
      // Recalculation refreshes pMailCalc, so persons whose operator was cleared now show the
      // unknown-operator text.
      personDataSet.recalc();
    }
  }
  
  //Find and repair all reference to Operator
  public void renameOperator(String lookingFor,String reName) throws
    DataSetException {
    //grpPersDataSet close and its link connect to null
    DataSet masterLinkDS = null;
    // The current master link of grpPersDataSet is saved and then replaced by an empty one while
    // persons are scanned, so that moving through the person rows does not drive the detail table.
    // The saved link is put back at the end.
    String masterColumn = null;
    String detailColumn = null;
    if (grpPersDataSet.getMasterLink() != null) {
      masterLinkDS = grpPersDataSet.getMasterLink().getMasterDataSet();
      masterColumn = grpPersDataSet.getMasterLink().getMasterLinkColumns()[0];
      detailColumn = grpPersDataSet.getMasterLink().getDetailLinkColumns()[0];
    }
    grpPersDataSet.close();
    grpPersDataSet.setMasterLink(new MasterLinkDescriptor(null, null, null,
        false, false, false));
    grpPersDataSet.open();
    // Blocks operDataSet_updating from starting another cascade until operDataSet_updated resets
    // the flag.
    operDTChanged=false;
    //Rename all reference of Operator in personDS
    int rowX=personDataSet.getRow();
    personDataSet.first();
    for(int i=0;i<personDataSet.getRowCount();i++){
      if (personDataSet.getString("ABBR_OPER").equals(lookingFor)){
        personDataSet.setString("ABBR_OPER",reName);
      }
      personDataSet.next();
    }
    personDataSet.goToRow(rowX);
    //grpPersDataSet open back and its link connect back to previous master
    grpPersDataSet.close();
    grpPersDataSet.setMasterLink(new MasterLinkDescriptor(masterLinkDS,
        new String[] {masterColumn}, new String[] {detailColumn}, true, true,
        true));
    grpPersDataSet.open();
  }

  //Invalidate if a row with same PK is in the dataSet ( to prevent double-key)
  private void checkPK(DataSet dt, String PKcolumnName, Variant value) throws Exception{
    // The search runs in a separate view over the same storage, so the cursor of the data set
    // being edited does not move. A match cancels the pending edit and shows a message but does
    // not throw, so the validate listener returns normally.
    DataSetView view=new DataSetView();
    view.setStorageDataSet((TableDataSet)dt);
    view.open();
    DataRow sRow=new DataRow(view,PKcolumnName);
    sRow.setVariant(PKcolumnName,value);
    if (view.locate(sRow, 32)) {
      dt.cancel();
      iDialog.showErrorMessage(res.getString("lineex"));
    }
    view.close();
  }

  //Invalidate if a row with same PK's is in the dataSet ( to prevent double-key)
  private void checkPK(DataSet dt, ReadWriteRow row, String PK1columnName, String PK2columnName)throws Exception{
    // The composite variant reads both key values from the row about to be posted, not from the
    // current row, and a match on the pair cancels the edit.
    DataSetView view=new DataSetView();
    view.setStorageDataSet((TableDataSet)dt);
    view.open();
    DataRow sRow=new DataRow(view,new String[] {PK1columnName, PK2columnName});
    Variant v=new Variant();
    row.getVariant(PK1columnName,v);
    sRow.setVariant(PK1columnName,v);
    row.getVariant(PK2columnName,v);
    sRow.setVariant(PK2columnName,v);
    if (view.locate(sRow, 32)) {
      dt.cancel();
      iDialog.showErrorMessage(res.getString("lineex"));
    }
    view.close();
  }

//------------------------------------------------------------------Listeners---
  //Prevent more lines in demo vers. of FendaFen
  private void personDataSet_inserting(DataSet dataSet)throws Exception{
    // The row count is taken before the new row exists. With 10 rows, inserting an eleventh gives
    // 11 > 10, which shows the message and throws ValidationException 1039 to stop the insert.
    if (dataSet.getRowCount()+1>10){
      iDialog.showErrorMessage(res.getString("manypr"),res.getString("regptitle"));
      throw new ValidationException((short)1039, "Only 10 persons are allowed at demo version!", null);
    }
  }

  private void N_PERS_personT_validate(DataSet dataSet,Column column,Variant
    value)throws Exception{
    checkPK(dataSet,"N_PERS",value);
  }

  private void ABBROPER_operT_validate(DataSet dataSet,Column column,Variant
    value)throws Exception{
    // Clears check so that the person calculation skips its operator lookup once, then runs the
    // duplicate-key check.
    check=false;
    checkPK(dataSet,"ABBR_OPER",value);
  }

  private void ABBR_GRP_grpT_validate(DataSet dataSet,Column column,Variant
    value)throws Exception{
    checkPK(dataSet,"ABBR_GRP",value);
  }

  private void grpPersDataSet_updating(DataSet dataSet, ReadWriteRow
      newRow,
      ReadRow oldRow) throws Exception {
    checkPK(dataSet, newRow, "ABBR_GRP", "N_PERS");
  }

  private void grpPersDataSet_adding(DataSet dataSet, ReadWriteRow newRow)
      throws Exception {
    checkPK(dataSet, newRow, "ABBR_GRP", "N_PERS");
  }

  private void logDataSet_inserting(DataSet dataSet)throws Exception{
    // Records the ID_LSN of the current row, which is the row the insert starts from.
    id_log=dataSet.getInt("ID_LSN");
  }

  private void logDataSet_inserted(DataSet dataSet)throws DataSetException{
    // The new row gets the next ID after the recorded one.
    dataSet.setInt("ID_LSN",id_log+1);
  }

  private void operDataSet_deleting(DataSet dataSet)throws Exception{
      // The ABBR_OPER of the row being deleted is passed on. deleteOperator may throw to cancel
      // the delete.
      deleteOperator((TableDataSet)dataSet,dataSet.getString("ABBR_OPER"));
  }

  private void operDataSet_updating(DataSet dataSet,ReadWriteRow newRow,ReadRow
    oldRow)throws Exception{
    // Cascades only when the key actually changed and no cascade is in progress. For example,
    // renaming "A" to "B" rewrites every person with ABBR_OPER "A".
    if (operDTChanged&&!oldRow.getString("ABBR_OPER").equals(newRow.getString("ABBR_OPER"))) {
      renameOperator(oldRow.getString("ABBR_OPER"),newRow.getString("ABBR_OPER"));
    }
  }

  private void operDataSet_updated(DataSet dataSet)throws DataSetException{
    // Resets the flag after the post, so the next key change cascades again.
    operDTChanged=true;
  }

  //Saves (or load) all critical DSs to (from) disk.
  //if mode - called from saveAll() - data will be saved first than load in other case only load
  //Data in *T dataSets are aktualised from *.txt also.
  public void saveCriticalDataSets(boolean mode)throws Exception{
    //grpPersDataSet close and its link connect to null
    DataSet masterLinkDS = null;
    // The master link is detached first so that each table is saved and reloaded in full. A linked
    // detail table would otherwise cover only the rows of the current master.
    String masterColumn = null;
    String detailColumn = null;
    if (grpPersDataSet.getMasterLink() != null) {
      masterLinkDS = grpPersDataSet.getMasterLink().getMasterDataSet();
      masterColumn = grpPersDataSet.getMasterLink().getMasterLinkColumns()[0];
      detailColumn = grpPersDataSet.getMasterLink().getDetailLinkColumns()[0];
    }
    grpPersDataSet.close();
    grpPersDataSet.setMasterLink(new MasterLinkDescriptor(null, null, null,
        false, false, false));
    grpPersDataSet.open();

    for(int i=0;i<getCriticalDataSets().length;i++){
      if (mode) {
        // When mode is true, each table is written to its file, emptied, reloaded and returned to
        // its former row index. When mode is false, the table is emptied and reloaded, and any
        // unsaved edits are discarded.
        int row=getCriticalDataSets()[i].getRow();
        getCriticalDataSets()[i].getDataFile().save(getCriticalDataSets()[i]);
        getCriticalDataSets()[i].deleteAllRows();
        getCriticalDataSets()[i].getDataFile().load(getCriticalDataSets()[i]);
        getCriticalDataSets()[i].goToRow(row);
      }
      else {
        getCriticalDataSets()[i].deleteAllRows();
        getCriticalDataSets()[i].getDataFile().load(getCriticalDataSets()[i]);
      }
    }
    // After reloading, the person calculation is refreshed so that pMailCalc matches the reloaded
    // operators.
    personDataSet.recalc();
    //grpPersDataSet open back and its link connect back to previous master
    grpPersDataSet.close();
    grpPersDataSet.setMasterLink(new MasterLinkDescriptor(masterLinkDS,
        new String[] {masterColumn}, new String[] {detailColumn}, true, true,
        true));
    grpPersDataSet.open();
  }

  //Remove rows over "config.LastSMS" from Log
  public void reCountLogDataSet() {
    try {
      // logPointer keeps the row count from before trimming. It decides whether the file must be
      // rewritten and is also used as the row to return to.
      int logPointer=logDataSet.getRowCount();
      if ((logPointer - configDataSet.getInt("LastSMS")) > 0) {
        // Deletes the oldest message after row 0 while more than LastSMS+1 rows remain; with
        // LastSMS 20 and 25 rows, four rows are removed.
        for (int i = logDataSet.getRowCount(); i > configDataSet.getInt("LastSMS") + 1; i--) {
          logDataSet.goToRow(1);
          logDataSet.deleteRow();
        }
      }
      // Rows 1 to n-1 get their own index as ID, and row 0 keeps its ID. For example, after
      // trimming to 21 rows, the IDs become 1 to 20.
      for (int tmpcnt = 1; tmpcnt < logDataSet.getRowCount(); tmpcnt++) {
        logDataSet.goToRow(tmpcnt);
        logDataSet.setInt("ID_LSN", tmpcnt);
      }
      // Rows were removed and the rest renumbered, so the file is written to keep the IDs that
      // getLogRowFromDisk looks up.
      if (logPointer > logDataSet.getRowCount()) logDataSet.getDataFile().save(logDataSet);
      logDataSet.goToRow(logPointer);
    }
    catch (Exception dse) {dse.printStackTrace();}
  }

  //This is a listener that receive events form main windows controls.
  //After receipt filters some dataSets
  public void SMSEvent(int eventType,String actComp){
    // Failures while handling an event are printed and not passed back to the sender of the event.
    try{
      DataSet masterLinkDS = null;
      String masterColumn = null;
      String detailColumn = null;
      if (grpPersDataSet.getMasterLink() != null) {
        masterLinkDS = grpPersDataSet.getMasterLink().getMasterDataSet();
        masterColumn = grpPersDataSet.getMasterLink().getMasterLinkColumns()[0];
        detailColumn = grpPersDataSet.getMasterLink().getDetailLinkColumns()[0];
      }

      switch (eventType){
        case SMSEventAdapter.TAB_CHANGE_EVENT:
          //Post pending changes of all dataSets
          for(int i=0;i<getAllDataSets().length;i++) getAllDataSets()[i].post();
          grpPersDataSet.close();
          //Set proper Link and reSort to grpPersDataSet
          if(actComp.indexOf("PerPanel")!=-1){
            grpPersDataSet.setMasterLink(new MasterLinkDescriptor(personDataSet, new String[] {"N_PERS"}, new String[] {"N_PERS"}, true, true, true));
            grpPersDataSet.setSort(new SortDescriptor(new String[] {"N_PERS"},false,true));
          }
          if(actComp.indexOf("GrpPanel")!=-1){
            grpPersDataSet.setMasterLink(new MasterLinkDescriptor(grpDataSet, new String[] {"ABBR_GRP"}, new String[] {"ABBR_GRP"}, true, true, true));
            grpPersDataSet.setSort(new SortDescriptor(new String[] {"ABBR_GRP"},false,true));
          }
          grpPersDataSet.open();
          break;
        case SMSEventAdapter.SAVE_EVENT:
          // A save event only trims and renumbers the log.
          reCountLogDataSet();
          break;
        case SMSEventAdapter.CHANGE_LOCALE_EVENT:
          // The bundle is reloaded for the current default locale. Both tables are then
          // recalculated so that computed texts such as the unknown-operator text switch language.
          res= ResourceBundle.getBundle("FendaFen.resource.ResSMS",Locale.getDefault());
          personDataSet.recalc();
          operDataSet.recalc();
          if (personDataSet.getRowCount()>10){
            personDataSet.last();
            // Deletes from the end and steps back after each delete until 10 rows remain. For
            // example, 13 rows lose the rows at positions 13, 12 and 11.
            while (personDataSet.getRowCount()>10) {
              personDataSet.deleteRow();
              personDataSet.prior();
            }
            iDialog.showDelayedMessage(res.getString("drestr"),res.getString("regptitle"));
          }
          break;
        default:
          //access unuseable event
          break;
      }
    } catch(Exception e){e.printStackTrace();}
  }

  //Get mail address who is person related to
  public String getMailAddress(String person){
    // Finds the person in a private view to get the phone number and operator, then finds the
    // operator to get MAIL and MAILPREF. The result of locate is not checked, so the values come
    // from whatever row the view is on. Data set errors are printed, and the address is still
    // built from the values gathered so far.
    String phoneNo="";
    String abbrOper="";
    String mail="";
    String mailPref="";
    try{
      DataSetView view=new DataSetView();
      view.setStorageDataSet(personDataSet);
      view.open();
      DataRow row=new DataRow(view,"N_PERS");
      row.setString("N_PERS",person);
      view.locate(row,32);
      phoneNo=view.getString("PHONE_NO");
      abbrOper=view.getString("ABBR_OPER");
      view.close();
      view.setStorageDataSet(operDataSet);
      view.open();
      DataRow sRow=new DataRow(view,"ABBR_OPER");
      sRow.setString("ABBR_OPER",abbrOper);
      view.locate(sRow,32);
      mail=view.getString("MAIL");
      mailPref=view.getString("MAILPREF");
      view.close();
    } catch(DataSetException dse){dse.printStackTrace();}
    try{
      // The prefix is added only when the phone number parses as an int. For example, prefix "P",
      // phone "601234567" and mail "@gw" give "P601234567@gw". A number with letters or above
      // 2147483647 gives phone+mail.
      new Integer(phoneNo); //check correction of phoneNo
      return mailPref+phoneNo+mail;
    } catch (NumberFormatException nfe){ //unparsable phoneNo - phone NR which contains CHAR
      return phoneNo+mail;
    }
  }

  //Get mail address who is person related to - secondary input - faster
  public String getMailAddress(String phoneNo, String abbrOper){
    // Skips the person lookup because the caller already has the phone number and operator. The
    // address is built with the same int rule as the other overload.
    String mail="";
    String mailPref="";
    try{
      DataSetView view=new DataSetView();
      view.setStorageDataSet(operDataSet);
      view.open();
      DataRow sRow=new DataRow(view,"ABBR_OPER");
      sRow.setString("ABBR_OPER",abbrOper);
      view.locate(sRow,32);
      mail=view.getString("MAIL");
      mailPref=view.getString("MAILPREF");
      view.close();
    } catch(DataSetException dse){dse.printStackTrace();}
    try{
      new Integer(phoneNo); //check correction of phoneNo
      return mailPref+phoneNo+mail;
    } catch (NumberFormatException nfe){ //unparsable phoneNo - phone NR which contains CHAR
      return phoneNo+mail;
    }
  }

  //Start SMTP session open socket, streams and sent there HELO string.
  public void connect()throws Exception{
    try {
      // Connects to port 25 of the SMTPServer in the current config row, then sends HELO with the
      // local host name and reads and prints one reply line.
      smtp = new Socket(configDataSet.getString("SMTPServer"), 25);
      OutputStream os = smtp.getOutputStream();
      ps = new PrintWriter(os, true);
      InputStream is = smtp.getInputStream();
      br = new BufferedReader(new InputStreamReader(is));
      String HELO = "HELO ";
      ps.println(HELO+InetAddress.getLocalHost().getHostName());
      System.out.println("java sent :"+HELO+InetAddress.getLocalHost().getHostName());
      ps.flush();
      System.out.println(br.readLine());
    }
    catch (Exception dse) {
      // An opened socket is closed again. Every failure is rethrown as UnknownHostException
      // carrying the original message.
      disConnect();
      // Any failure, including an I/O error after the socket opened, reaches the caller as
      // UnknownHostException.
      throw new UnknownHostException(dse.getMessage());
    }

  }

  //Close connection to SMTP.
  public void disConnect(){
    // Closes the socket and sets it to null. ps and br keep their references to the closed streams
    // until connect replaces them.
    try{
      if(smtp!=null){
        smtp.close();
        smtp=null;
      }
    } catch(IOException ioe){ioe.printStackTrace();}
  }

  //Sent mail to SMTP server
  public void sendMail(String person, String targetPerson, String toSubject, String SMSText) throws Exception{
    // Each part of the text is sent as its own MAIL FROM, RCPT TO and DATA exchange. Each step
    // goes ahead only while checkServerEcho returns true. The check of the reply after the body
    // can throw, but its return value is not used.
    String BODY;
    String mailFrom = "MAIL FROM: " + configDataSet.getString("SenderAdd");
    String mailTo = "RCPT TO: " + targetPerson;
    String DATA="DATA";
    String SUBJECT="";
    if(!toSubject.trim().equals("")) SUBJECT = "SUBJECT: " + toSubject;
    //subdividation of message
    String[] SMSSubText=null;
    // A text shorter than 160 characters is sent whole. Otherwise it is cut into ceil(length/160)
    // parts. For example, 400 characters give (400+159)/160 = 3 parts: characters 0 to 160, 160 to
    // 320 and 320 to 400.
    if(SMSText.length()<MESSAGE_LENGTH) SMSSubText= new String[]{SMSText};
    else{
      iDialog.showInfoMessage(res.getString("smsdiv"));
      SMSSubText= new String[(SMSText.length()+MESSAGE_LENGTH-1)/MESSAGE_LENGTH];
      int startElement=0;
      int endElement=MESSAGE_LENGTH;
      for(int i=0;i<SMSSubText.length;i++){
        SMSSubText[i]=SMSText.substring(startElement, endElement);
        startElement+=MESSAGE_LENGTH;
        if(endElement+MESSAGE_LENGTH<SMSText.length()) endElement+=MESSAGE_LENGTH;
        else endElement=SMSText.length();
      }
    }
    for(int i=0;i<SMSSubText.length;i++){
      // The body ends with CRLF "." CRLF, which terminates the DATA section, and nothing follows
      // it.
      BODY = SMSSubText[i]+" \r\n.\r\n";
      //check locale (who and where will connect) and person who is message destined (would be problem when more persons have same cellphone)
      if(!person.equals("")&&!checkPersonLocale(person)){
        return;
      }
      System.out.println("java sent :" + mailFrom);
      ps.println(mailFrom);
      ps.flush();
      String srvEcho = br.readLine();
      System.out.println(srvEcho);
      //Reaction when person on posit. e-mail (N_PERS) is incorect
      if(checkServerEcho(srvEcho,targetPerson)){
        System.out.println("java sent :" + mailTo);
        ps.println(mailTo);
        ps.flush();
        srvEcho = br.readLine();
        System.out.println(srvEcho);
        //Reaction when person on posit. e-mail (N_PERS) is incorect
        if(checkServerEcho(srvEcho,targetPerson)){
          System.out.println("java sent :" + DATA);
          ps.println(DATA);
          ps.flush();
          srvEcho = br.readLine();
          System.out.println(srvEcho);
          if(checkServerEcho(srvEcho,targetPerson)){
            //is there my subject? Inside DATA the server answers no header line.
            if(!toSubject.trim().equals("")){
              System.out.println("java sent :" + SUBJECT);
              ps.println(SUBJECT);
              ps.flush();
            }
            System.out.println("java sent :" + BODY);
            ps.print(BODY);
            ps.flush();
            srvEcho = br.readLine();
            System.out.println(srvEcho);
            checkServerEcho(srvEcho,targetPerson);
          }
        }
      }
    }
  }

  //continue method to sendMail. Decide if any problem is in SMTP answer, reconnect on unknown recipient, throw exception on invalid sender
  private boolean checkServerEcho(String echo, String forWho) throws Exception{
    // A reply that contains "User" together with "unknown" or "required" counts as a rejected
    // recipient. The message is shown, the session is reconnected so the next exchange starts
    // fresh, and false is returned. A reply that contains both "error" and "FROM" stops sending
    // with an exception.
    if(echo.indexOf("User")!=-1&(echo.indexOf("unknown")!=-1|echo.indexOf("required")!=-1)){
      iDialog.showErrorMessage(res.getString("unkres")+" "+forWho);
      disConnect();
      connect();
      return false;
    }
    else if(echo.indexOf("error")!=-1&echo.indexOf("FROM")!=-1){
      iDialog.showErrorMessage(res.getString("invsend"));
      throw new Exception("Invalid address of sender!!");
    }
    return true;
  }

  //provides data to config dialog - names of timezones
  public String[] getTimeZones() {
    // Index 0 is the undefined entry, and index i holds bundle key tz(i-1). This is the same
    // offset checkPersonLocale applies when it maps a MOVETIME value n to
    // TimeZone.getAvailableIDs()[n-1].
    String[] zoneNames=new String[27];
    zoneNames[0]=res.getString("undef");
    for (int i = 1; i<27; i++){
      zoneNames[i] = res.getString("tz"+(i-1));
    }
    return zoneNames;
  }
  //provides data to config dialog - names of locales
  public String[] getLocale(){
    // The order en, cs matches the indexes returned by getLocaleNo.
    return new String[] {res.getString("en"), res.getString("cs")};
  }
  //provides data to config dialog - index of current locale (0 "en", 1 "cs")
  public int getLocaleNo(){
    String lang=Locale.getDefault().getLanguage();
    // Any default language other than "cs" maps to index 0.
    if (lang.equals("cs")) return 1;
    else return 0;
  }
  //Compare time zones beetwen target dir Operator and local Operator
  private boolean checkPersonLocale(String person)throws Exception{
    // Looks up the person's operator. When its MOVETIME n is non-zero, the default zone ID is
    // compared with available ID n-1. A mismatch asks the user: "yes" (0) returns true, and any
    // other answer reconnects and returns false. A missing person or operator returns true, and a
    // MOVETIME value that is not numeric throws NumberFormatException.
    DataSetView view=new DataSetView();
    view.setStorageDataSet(personDataSet);
    view.open();
    DataRow srow=new DataRow(view,"N_PERS");
    srow.setString("N_PERS",person);
    if(view.locate(srow,32)){
      String operName=view.getString("ABBR_OPER");
      view.close();
      view.setStorageDataSet(operDataSet);
      view.open();
      DataRow ssrow=new DataRow(view,"ABBR_OPER");
      ssrow.setString("ABBR_OPER",operName);
      if(view.locate(ssrow,32)){
        Integer ii=new Integer(view.getString("MOVETIME"));
        if(ii.intValue()!=0){ //some specific timezone is choose
          String[] ids=TimeZone.getAvailableIDs();
          String defID=TimeZone.getDefault().getID();
          if(!defID.equals(ids[ii.intValue()-1])){ //when timezones are differ
            if (JOptionPane.showOptionDialog(null,res.getString("otresp"),"",JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE,null,ynOption,ynOption[1])==0){
              return true;
            }else{
              disConnect();
              connect();
              return false;
            }
          }
        }
      }
    }
  return true;
  }
  //adds only new message to Log and saves log to disk
  public void addLogRow(String pureSMSText){
    // If an earlier row already has the same text, the method returns without adding a row and
    // skips the trimming at the end.
    try{
      DataSetView view=new DataSetView();
      view.setStorageDataSet(logDataSet);
      view.open();
      while(!view.atLast()){
        if(view.getString("TEXT_SMS").equals(pureSMSText)){
          view.close();
          return;
        }
        view.next();
      }
      view.close();
      // The current row's text is reset to what the file holds for its ID before the file is
      // rewritten, so an unsaved edit of that row is not written to disk.
      logDataSet.setString("TEXT_SMS",getLogRowFromDisk());
      logDataSet.last();
      // Inserting after the last row makes the listeners number the new row one above the last ID.
      // For example, last ID 20 gives 21, which reCountLogDataSet may then trim.
      logDataSet.insertRow(false);
      logDataSet.setString("TEXT_SMS",pureSMSText);
      int row=logDataSet.getRow();
      logDataSet.getDataFile().save(logDataSet);
      logDataSet.goToRow(row);
    }catch(Exception e){e.printStackTrace();}
    reCountLogDataSet();
  }
  //only message record disk VS memory logDS
  private String getLogRowFromDisk(){
      // Loads the log file into a scratch data set with cloned columns and returns the text stored
      // for the current ID_LSN, "" when the file holds no row with it, or null on failure.
      TableDataSet tmpdt=new TableDataSet();
      try{
        tmpdt.setColumns(logDataSet.cloneColumns());
        logDataSet.getDataFile().load(tmpdt);
        tmpdt.open();
        // The search uses the ID_LSN of logDataSet's current row, so the caller decides which row
        // is compared.
        DataRow sRow = new DataRow(tmpdt, "ID_LSN");
        sRow.setInt("ID_LSN", logDataSet.getInt("ID_LSN"));
        if (!tmpdt.locate(sRow, 32)) return "";
        return tmpdt.getString("TEXT_SMS");
      }catch(Exception e){e.printStackTrace();
        return null;
      }
    }

  //aplicates singleton pattern to DataModule
  public static DataModuleSMS getDataModule(){
    // Created on first use. A failing constructor ends the process, so a null is never returned.
    if (myDM==null){  //DataModul was not created yet
      myDM=new DataModuleSMS();
    }
    return myDM;
  }
//------------------------------------------------------------------- GETTERs---
  public TableDataSet getConfigDataSet(){
    // This and the getters below return the live data sets held by this module, so edits made
    // through them fire this module's listeners.
    return configDataSet;
  }
  public TableDataSet getPersonDataSet(){
    return personDataSet;
  }
  public TableDataSet getOperDataSet(){
    return operDataSet;
  }
  public TableDataSet getLogDataSet(){
    return logDataSet;
  }
  public TableDataSet getGrpDataSet(){
    return grpDataSet;
  }
  public TableDataSet getGrpPersDataSet(){
    return grpPersDataSet;
  }

  //collaterar personDS and foreign original( not mail) calculation
  private void personDataSet_calcFields(ReadRow changedRow, DataRow calcRow, boolean isPosted) throws DataSetException
  {
    try{
      if(check){
        //save focus position in x DS
        int rowCounter=operDataSet.getRow();
        DataRow srow=new DataRow(operDataSet,"ABBR_OPER");
        srow.setString("ABBR_OPER",changedRow.getString("ABBR_OPER"));
        if(operDataSet.locate(srow,40)){
          String mailOper=operDataSet.getString("MAIL");
          String mailPref=operDataSet.getString("MAILPREF");
          // Unlike getMailAddress, the prefix is always included here, whatever the phone number
          // looks like.
          calcRow.setString("pMailCalc",mailPref+changedRow.getString("PHONE_NO")+mailOper);
    //goes back to last position
          operDataSet.goToRow(rowCounter);
        }
        else  calcRow.setString("pMailCalc",res.getString("unoper"));
      }
      // Reset on every call, so a cleared flag skips exactly one calculation.
      check=true;
    }
    catch(DataSetException dse){dse.printStackTrace();}
  }
  //collaterar operDS and foreign original( not mail) calculation
  private void operDataSet_calcFields(ReadRow changedRow, DataRow calcRow, boolean isPosted) throws DataSetException
  {
    // For display only, the operator's computed column shows the address pattern with " < ??? > "
    // where the phone number would go.
    calcRow.setString("pMailCalc",changedRow.getString("MAILPREF")+" < ??? > "+changedRow.getString("MAIL"));
  }

}
