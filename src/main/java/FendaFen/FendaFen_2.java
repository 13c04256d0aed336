package FendaFen;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.JToolTip;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.metal.MetalLookAndFeel;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Main frame. It registers for SMS events so that event type 6 fills in the window title and all
 * six tab titles from the current ResourceBundle.
 */
public class FendaFen_2 extends JFrame implements SMSEventListener {

/**
 * attribute for localization
 */
protected static ResourceBundle res;

/**
 * single instance of the class accessibility
 */
private static FendaFen_2 fendaFen = null;
/**
 * panel for sending message
 */
private MesPanel mesPanel=new MesPanel();
/**
 * panel manipulating personal contacts
 */
private PerPanel perPanel=new PerPanel();
/**
 * panel for showing mobile operators
 */
private OpePanel operPanel=new OpePanel();
/**
 * cofiguration parameters panel
 */
private CnfPanel cnfPanel=new CnfPanel();
/**
 * group manipulation panel
 */
private GrpPanel grpPanel=new GrpPanel();
/**
 * about panel
 */
private AbPanel aboutPanel=new AbPanel();
/**
 * registration panel
 */
private static RegPanel rPanel=new RegPanel();


/**
 * icons
 */
private ImageIcon grpIcon     = new ImageIcon("resource/group.jpg");
private ImageIcon perIcon     = new ImageIcon("resource/person.jpg");
private ImageIcon conIcon     = new ImageIcon("resource/config.jpg");
private ImageIcon smsIcon     = new ImageIcon("resource/sms.jpg");
private ImageIcon opeIcon     = new ImageIcon("resource/oper.jpg");

/**
 * Created with a null owner, so only the tooltip override of this tab pane is used here.
 */
private SMSTabPanel jTabbedPane1=new SMSTabPanel(null);
private BorderLayout borderLayout1 = new BorderLayout();
private static DataModuleSMS dataModuleSMS;

/**
 * is it first eventthrough window
 */
private boolean checker=true;
  //Construct the frame

/**
 * single instance of application
 */
public FendaFen_2() {
    // Window events must be enabled for processWindowEvent to see WINDOW_CLOSING and end the
    // program.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try  {

      // Any failure while building the frame ends the process with exit status 1.
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
      System.out.println("!!!!!!!!!!!!!!!!!!!!!!!");
      System.out.println("Some fatal error occured at FendaFen - application go down");
      System.out.println("!!!!!!!!!!!!!!!!!!!!!!!");
      System.exit(1);
    }
  }


  //Component initialization
/**
 * init components, screen size, panels to tabbedPane
 */
private void jbInit() throws Exception  {

    // first of all, well add our self as listener
    SMSEventAdapter.addSMSListener(this);
    // The static reference is set during construction, before main assigns the same frame to it.
    fendaFen=this;
    getContentPane().setLayout(borderLayout1);

    //Computing of screen size
    Dimension scrSize = getToolkit().getScreenSize();
    // Example at 1280x1024: 1280/4*2+60 = 700 wide and 1024/2+20 = 532 high. At 800x600 the middle
    // rule gives 600x400. Widths up to 750 get the whole screen.
    if (scrSize.width > 1020){
        this.setSize((scrSize.width/4*2 + 60), scrSize.height/2 + 20);
    }
    if ((scrSize.width <= 1020) && (scrSize.width > 750)){
        this.setSize((scrSize.width/4*3), (scrSize.height/3*2));
    }
    if (scrSize.width <= 750){
        this.setSize(scrSize.width, scrSize.height);
    }

    // These placeholder titles are replaced by event type 6. The tab order here must match the
    // setTitleAt indexes in SMSEvent.
    jTabbedPane1.addTab("aa", smsIcon, mesPanel);
    jTabbedPane1.addTab("bb", perIcon, perPanel);
    jTabbedPane1.addTab("cc", grpIcon, grpPanel);
    jTabbedPane1.addTab("dd", opeIcon, operPanel);
    jTabbedPane1.addTab("ee", conIcon, cnfPanel);
    jTabbedPane1.addTab("ff", aboutPanel);
    // Every tab switch sends event type 0, with the selected panel's toString as the source.
    jTabbedPane1.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        jTabbedPane1_stateChanged(e);
      }
    });
    this.addWindowListener(new java.awt.event.WindowAdapter() {

      public void windowActivated(WindowEvent e) {
        this_windowActivated(e);
      }
    });
    this.getContentPane().add(jTabbedPane1,  BorderLayout.CENTER);




  }
  //Overridden so we can exit when window is closed
/**
 * if window closed - exit program
 */
protected void processWindowEvent(WindowEvent e) {
    super.processWindowEvent(e);
    // The default handling runs first, then closing the window ends the whole process.
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      System.exit(0);
    }
  }

/**
 * informes the event about change
 */
private void jTabbedPane1_stateChanged(ChangeEvent e) {

	// event type 0: tab changed
	SMSEventAdapter.fireSMSEvent(SMSEventAdapter.TAB_CHANGE_EVENT,jTabbedPane1.getSelectedComponent().toString());
  }

  /**
   * listens after ResourceBundle changing
   */
  public void SMSEvent(int eventType, String actComp){

	  // Only event type 6 is handled; every other type is ignored.
	  switch (eventType){
	  	// event type 6: update titles
	  	case SMSEventAdapter.CHANGE_LOCALE_EVENT:
			//Get ResourceBundle for selected locale
			res = ResourceBundle.getBundle( "FendaFen.resource.ResSMS", Locale.getDefault());
			// The title always carries the "unreg" string.
			this.setTitle(res.getString("sms_title")+ " - "+ res.getString("unreg"));
			//Localize Tabs
			int tabCounter=0;
			// Indexes 0 to 5 follow the addTab order in jbInit. Reordering the tabs there means
			// reordering these lines too.
			jTabbedPane1.setTitleAt(tabCounter++, res.getString("messp"));
			jTabbedPane1.setTitleAt(tabCounter++, res.getString("persp"));
			jTabbedPane1.setTitleAt(tabCounter++, res.getString("grpp"));
			jTabbedPane1.setTitleAt(tabCounter++, res.getString("operp"));
			jTabbedPane1.setTitleAt(tabCounter++, res.getString("cnfp"));
			jTabbedPane1.setTitleAt(tabCounter++, res.getString("about"));
			jTabbedPane1.repaint();
			validate();
			break;
	  }
  }

  /**
   * reads the locale saved in config table
   */
  private static void initLocal() {

	try {
	   dataModuleSMS=DataModuleSMS.getDataModule();
	   String localeStr=dataModuleSMS.getConfigDataSet().getString("LocalMess");
	   // Only "cs" and "en" change the locale; any other value keeps the current default.
	   if (localeStr.equals("cs")) Locale.setDefault(new Locale("cs","CZ"));
	   else
	   if (localeStr.equals("en")) Locale.setDefault(Locale.ENGLISH);
	   else Locale.setDefault(Locale.getDefault());
	} catch(Exception e) {
		// If the config value cannot be read, including when it is null, the default locale stays
		// unchanged.
		e.printStackTrace();
	}
  }

  /**
   * main program  - construct app, load ResourceBundle according locale,
   * fire localization event
   */
   public static void main(String[] args) {

	// set Swing - java look of ui
	try {
		// If the look and feel cannot be set, the failure is ignored and the current one stays.
		UIManager.setLookAndFeel(new MetalLookAndFeel());
	}
	catch(Exception e ) { }

	// A first argument of "cs" or "en" overrides the config table. Any other argument keeps the
	// default locale, and the config table is not read.
	if( args!=null && args.length>0){
		if (args[0].equals("cs")) Locale.setDefault(new Locale("cs","CZ"));
		if (args[0].equals("en")) Locale.setDefault(Locale.ENGLISH);
	}else{// load Locale from config table
	     initLocal();
	}

	// The constructor registers the frame as a listener, so it must run before event type 6 is
	// fired or the titles stay unset.
	fendaFen=new FendaFen_2();
	//fire event - load strings to buttons,labels ... etc...
	SMSEventAdapter.fireSMSEvent(SMSEventAdapter.CHANGE_LOCALE_EVENT,"");
	// Centers the frame using the size chosen in jbInit.
	fendaFen.setLocation(fendaFen.getToolkit().getScreenSize().width/2-fendaFen.getSize().width/2,
			fendaFen.getToolkit().getScreenSize().height/2-fendaFen.getSize().height/2);
	fendaFen.validate();
	// Runs before the frame becomes visible.
	rPanel.run();
	fendaFen.setVisible(true);

  }

  /**
   * window activation - nothing to do
   */
  private void this_windowActivated(WindowEvent e) {

  }

/**
 * JTabbedPaneWithTipsOn.
 */
private static class SMSTabPanel extends JTabbedPane {
	final FendaFen_2 owner;
	SMSTabPanel( FendaFen_2 owner) {
		super();
		this.owner = owner;
	}

	/**
	 * Each tooltip sets the dismiss delay on the shared ToolTipManager to 64000 ms, which changes
	 * it for the whole application.
	 */
	public JToolTip createToolTip() {
		ToolTipManager man = ToolTipManager.sharedInstance();
		man.setDismissDelay( 64000);
		MultiToolTip tip = new MultiToolTip();
		tip.setComponent(this);
        return tip;
	}
}
}
