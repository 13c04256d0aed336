/*
 * A non-modal dialog that shows short status text on a single button and reports errors in
 * separate option panes. Info messages stay shown until the button is clicked; delayed messages
 * are shown from a background thread for about one second; the delayed event message stays shown
 * and fires a TIME_LIMIT_IS_OVER event naming its source component after that second. As a
 * data-set exception listener it reports validation failures, and newException reports
 * unknown-host failures; other exceptions give no message. Texts come from a bundle reloaded on
 * each locale-change event.
 */
package FendaFen;

import borland.jbcl.control.BevelPanel;
import borland.jbcl.dataset.ExceptionEvent;
import borland.jbcl.dataset.ExceptionListener;
import borland.jbcl.dataset.ValidationException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Locale;
import java.util.ResourceBundle;

public class Handler extends JDialog implements ExceptionListener, SMSEventListener {
    /**
     * Loaded at class load for the default locale and replaced on each locale-change event;
     * static, so all instances share it.
     */
    protected static ResourceBundle res = java.util.ResourceBundle.getBundle("FendaFen.resource.ResSMS");
    private BorderLayout borderLayout1 = new BorderLayout();
    private BevelPanel bevelPanel1 = new BevelPanel();
    private JButton InfoButton = new JButton();
    private BorderLayout borderLayout2 = new BorderLayout();
    /**
     * Refers to this same dialog; the timer threads use it to show and hide the dialog.
     */
    private JDialog iDialog;
    private Dimension scrSize;
    /**
     * Static, so a newer showDelayedEventMessage call overwrites it for every instance.
     */
    private static String actualComp="";

  public Handler() {
    // Ownerless and non-modal, so showing it does not block the caller.
    super((Frame)null, false/*modal */);
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  //Component initialization
  private void jbInit() throws Exception{
    SMSEventAdapter.addSMSListener(this);
    scrSize = getToolkit().getScreenSize();
    iDialog=this;
    getContentPane().setLayout(borderLayout1);
    bevelPanel1.setLayout(borderLayout2);
    InfoButton.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        InfoButton_actionPerformed(e);
      }
    });
    bevelPanel1.add(InfoButton, BorderLayout.CENTER);
    getContentPane().add(bevelPanel1);
   }

  /**
   * Only a ValidationException gives a message; other data-set exceptions are ignored here.
   */
  public void exception(ExceptionEvent event) {
    if (event.getException() instanceof ValidationException) {
       // the exception is a ValidationException
         showErrorMessage(res.getString("lineex"));
    }
  }

  /**
   * Only an UnknownHostException, a kind of IOException, shows a message, under a connection-error
   * title.
   */
  public void newException(Exception ex)  {
        if(ex instanceof IOException) {
          if(ex instanceof UnknownHostException)  {showErrorMessage(res.getString("unhost"),res.getString("connerr"));}
        }
  }

  public void showErrorMessage(String message) {
    showErrorMessage(message,res.getString("err"));
  }

  public void showErrorMessage(String message, String title){
    // Hides the status dialog first; the throwaway owner only parents the option pane, which
    // blocks until closed, and is disposed after it.
    iDialog.setVisible(false);
     JDialog owner = new JDialog();
     JOptionPane.showConfirmDialog(owner, message, title,JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
     owner.dispose();   }

  public  void showInfoMessage(String message){
     showInfoMessage(res.getString("proces"), message);
  }

  public void showInfoMessage(String title, String message){
    setVisible(false);
    InfoButton.setText(message);
    setTitle(title);
    // validateDialog hides, resizes and centers the dialog before it is shown again.
    validateDialog();
    setVisible(true);
  }
  public void showDelayedMessage(String message, String title){
    InfoButton.setText(message);
    setTitle(title);
    validateDialog();

    // Returns at once; the thread shows the dialog, waits and hides it.
    Delayer delay = new Delayer(this);
    delay.start();
  }
  // shows the dialog for one second, then hides it
  static class Delayer extends Thread {
  final  Handler handler;
    Delayer(Handler h) { handler = h; }

    public void run(){
    handler.iDialog.setVisible(true);
     // An interrupt only ends the wait early; the dialog is still hidden.
     try{  sleep(1000);}  catch(InterruptedException e){   }
    handler.iDialog.setVisible(false);
    stop();
  }}

  public void showDelayedMessage(String message){
     showDelayedMessage(message,res.getString("proces"));
  }

  public void showDelayedEventMessage(String title, String message, String sourceComp){
       // Static and shared by all handlers; each timer keeps the source it was started for, so
       // event 7 carries that source even when a newer call has overwritten it.
       actualComp=sourceComp;
       InfoButton.setText(message);
       setTitle(title);
       validateDialog();
       // The dialog stays shown; only the event is timed, and hiding is left to the button or
       // other callers.
       iDialog.setVisible(true);
       FinCounter counter = new FinCounter();
       counter.start();

  }
  // fires the timeout event after one second
  static class FinCounter extends Thread {
              private final String source = actualComp;
              public void run(){
              try{  sleep(1000);}  catch(InterruptedException e){   }
              // Fires through the static helper with the source captured at construction, not the
              // shared field's current value.
              timeLimitIsOver(source);
              stop();
              }
    }


  public void SMSEvent(int eventType, String actComp){
      switch( eventType){
      case SMSEventAdapter.CHANGE_LOCALE_EVENT:
           res = ResourceBundle.getBundle("FendaFen.resource.ResSMS",Locale.getDefault());
           break;
      } 
    }// SMSEvent

    private static void timeLimitIsOver(String source){
      SMSEventAdapter.fireSMSEvent(SMSEventAdapter.TIME_LIMIT_IS_OVER,source);
    }
    private void InfoButton_actionPerformed(ActionEvent e) {
          setVisible(false);
    }

    private  void validateDialog(){
          setVisible(false);
          // Half the screen wide and a sixth high, centered: on 1024x768 that is 512x128 at (256,
          // 320).
          this.setSize(scrSize.width/2, scrSize.height/6);
          this.setLocation(scrSize.width/2-this.getSize().width/2,scrSize.height/2-this.getSize().height/2);
  }
    public void setDialogVisibility(boolean visible){
         iDialog.setVisible(visible);
    }

}// Handler
