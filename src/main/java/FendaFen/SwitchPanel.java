/*
 * Lays out a prev button, a database icon label and a next button in one row, and moves the cursor
 * of a bound TableDataSet back or forward when a button is pressed. After each move it fires a
 * SWITCH_EVENT through SMSEventAdapter, passing this panel's toString() as the source string, so
 * other listeners can refresh. It also registers as an SMS listener and, on a locale change event,
 * reloads the ResSMS bundle for the default locale and sets the three tooltips. A data set must be
 * supplied through the constructor or setDataSource before navigating; otherwise a press only
 * prints a stack trace.
 */
package FendaFen;

import borland.jbcl.dataset.TableDataSet;
import borland.jbcl.layout.GridBagConstraints2;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.ResourceBundle;

public class SwitchPanel extends JPanel implements SMSEventListener{
	/**
	 * attribute for localization
	 */
	 protected static ResourceBundle res;
  private SMSButton prevButton=new SMSButton("<<");
  private SMSButton nextButton=new SMSButton(">>");


	 /**
	  * icon
	  */
	 private ImageIcon dbIcon=new ImageIcon("resource/db.jpg");
	 /**
	  * Stays null with the no-argument constructor until setDataSource is called; both button
	  * handlers check for this before moving.
	  */
	 private TableDataSet dataSource;

  private GridBagLayout gridBagLayout1 = new GridBagLayout();
  JLabel dbLabel=new JLabel();

  public SwitchPanel() {
    try {
        jbInit();
      }
      catch(Exception ex) {
      	ex.printStackTrace();
      }
  }
  public SwitchPanel(TableDataSet dt) {
    try {
    	dataSource=dt;
        jbInit();
      }
      catch(Exception ex) {
      	ex.printStackTrace();
      	}
  }
  void jbInit() throws Exception {
  	//add sms listener
  	SMSEventAdapter.addSMSListener(this);

    this.setLayout(gridBagLayout1);
    prevButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        prevButton_actionPerformed(e);
      }
    });
    nextButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        nextButton_actionPerformed(e);
      }
    });

    dbLabel.setIcon(dbIcon);
    // Grid columns 0, 1 and 2 hold prev, label and next; the buttons each take weight 1.0, so they
    // share any extra width while the middle label gets none.
    this.add(prevButton, new GridBagConstraints2(0, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 0, 2), 0, 0));
    this.add(nextButton,
             new GridBagConstraints2(2, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 0, 2), 0, 0));
     this.add(dbLabel,
             new GridBagConstraints2(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
  }

  /**
   * set dataset, which should be switched
   */
  public void setDataSource(TableDataSet dt) {
   	dataSource=dt;
  }
  /**
   * records vis prior
   */
  void prevButton_actionPerformed(ActionEvent e) {

  	try {
  		if (dataSource==null) throw new Exception("SwitchPanel :DataSet has NOT been set!");

  		// If prior() throws, the switch event below is not fired.
  		dataSource.prior();

  		//fire event that db changed - recsSwitched (event type 3)
  		SMSEventAdapter.fireSMSEvent(SMSEventAdapter.SWITCH_EVENT,this.toString());


  	} catch(Exception ee){
  		ee.printStackTrace();
  	}

  }
  /**
   * records vis next
   */
  void nextButton_actionPerformed(ActionEvent e) {

  	try {
  		if (dataSource==null) throw new Exception("SwitchPanel :DataSet or checkColumnName has NOT been set!");

  		dataSource.next();

  		//fire event that db changed - recsSwitched (event type 3)
  		SMSEventAdapter.fireSMSEvent(SMSEventAdapter.SWITCH_EVENT,this.toString());

  	} catch(Exception ee){
  		ee.printStackTrace();
  	}

  }
  /**
   * here we listen on sms events
   */
  public void SMSEvent(int eventType,String actComp){

		switch (eventType){
		  // event type 6: update titles
		  case SMSEventAdapter.CHANGE_LOCALE_EVENT:
		  {
			//Get ResourceBundle for selected locale
			res = ResourceBundle.getBundle( "FendaFen.resource.ResSMS", Locale.getDefault());
			// A key missing from the bundle makes getString throw MissingResourceException, which
			// is not caught here.
			prevButton.setToolTipText(res.getString("prev_help"));
            nextButton.setToolTipText(res.getString("next_help"));
            dbLabel.setToolTipText(res.getString("db_help"));
			break;
		   }
		}
  }
}
