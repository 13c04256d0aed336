/*
 * Runs four tests against one launched program and an Smtp instance that collects the mails it
 * sends. The data is one operator TM, one person Anna and a single link FAM;Anna. The tests cover
 * the message tree, an anonymous recipient who may be added as a person, feedback split into two
 * mails, and the SMTP check on the Configuration tab. The Smtp is created before launch and closed
 * after all tests.
 */
package FendaFen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import borland.dbswing.JdbTextPane;
import borland.jbcl.control.TreeControl;
import borland.jbcl.dataset.TableDataSet;
import borland.jbcl.model.GraphLocation;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** An anonymous recipient, feedback, and Check SMTP on the Configuration tab. */
class OtherMailTest {
  static Smtp smtp;

  @BeforeAll
  static void start() throws Exception {
    App.freshResources();
    App.write("operator.txt", "TM;T-Mobile;@sms.example.cz;420;;0\n");
    App.write("person.txt", "Anna;TM;;;602123456;\n");
    App.write("grppers.txt", "FAM;Anna\n");
    smtp = new Smtp();
    App.pass(App.launch());
  }

  @AfterAll
  static void stop() throws Exception {
    smtp.close();
  }

  @Test
  void loneGroupLinkShowsItsGroupInTheTree() {
    // The first child of the tree's root location is the FAM node, and its first child is Anna.
    GraphLocation group = ((GraphLocation) App.field(App.panel("mesPanel"), "all")).getChildren()[0];
    TreeControl tree = App.field(App.panel("mesPanel"), "grpPersTree");
    assertEquals("FAM", tree.get(group));
    assertEquals("Anna", tree.get(group.getChildren()[0]));
  }

  @Test
  void anonymousRecipientGetsTheMessageAndMayBeAddedAsPerson() throws Exception {
    MesPanel panel = App.panel("mesPanel");
    App.clickAndWait(App.field(panel, "anonRadioButton"));
    App.type(App.field(panel, "PersonField"), "Dana");
    App.type(App.field(panel, "phoneNoField"), "604555666");
    App.edt(() -> ((SMSComboBox) App.field(panel, "abbrOperComboBox")).setSelectedItem("TM"));
    App.type(App.field(panel, "titleTextField"), "Hi");
    App.edt(() -> ((JdbTextPane) App.field(panel, "smsTextArea")).setText("Hello"));
    // Counting mails before sending lets the test pick out its own mail, since other tests in this
    // class may already have sent some.
    int before = smtp.mails().size();
    App.clickAndWait(App.field(panel, "sendButton"));
    // Answering option 0 adds Dana, and the test then waits for the person set's current row to be
    // her.
    assertEquals("Add the recipient to the persons?", App.answer(0));
    String mail = smtp.await(before + 1).get(before);
    // The recipient is prefix 420, the number 604555666 and TM's address. The body is title and
    // text joined by spaces with an empty signature, then a space and a line break.
    assertEquals("420604555666@sms.example.cz", Smtp.header(mail, "X-RcptTo"));
    assertEquals("Hi Hello  \n", Smtp.body(mail));
    TableDataSet persons = DataModuleSMS.getDataModule().getPersonDataSet();
    App.waitFor(() -> "Dana".equals(persons.getString("N_PERS")));
    assertEquals("420604555666@sms.example.cz", persons.getString("pMailCalc"));
  }

  @Test
  void feedbackGoesWithItsSubjectAndEmptyFeedbackDoesNot() throws Exception {
    AbPanel panel = App.panel("aboutPanel");
    JTextPane text = App.field(panel, "feedBackTextField");
    Handler info = App.field(panel, "infoDialog");
    JButton notice = App.field(info, "InfoButton");
    int before = smtp.mails().size();
    App.clickAndWait(App.field(panel, "sendButton"));
    // Empty feedback sends nothing, and the notice appears as the text of the info dialog's
    // button.
    assertEquals("There is no text to send.", App.read(notice::getText));

    // Fourteen copies of this 14-character phrase make 196 characters, more than the 160 of one
    // message, so two mails follow: 160 characters, then 36.
    String feedback = "Nice program, ".repeat(14);
    App.edt(() -> {
      text.setText(feedback);
      ((JTextField) App.field(panel, "addressTextField")).setText("me@localhost");
    });
    App.clickAndWait(App.field(panel, "sendButton"));
    App.waitFor(() -> "Message sent".equals(notice.getText()));
    List<String> mails = smtp.await(before + 2);
    assertEquals(before + 2, mails.size());
    for (String mail : mails.subList(before, before + 2)) {
      assertEquals("me@localhost", Smtp.header(mail, "X-RcptTo"));
      assertEquals("SMS comments&feedback", Smtp.header(mail, "SUBJECT"));
    }
    assertEquals(feedback.substring(0, 160) + " \n", Smtp.body(mails.get(before)));
    assertEquals(feedback.substring(160) + " \n", Smtp.body(mails.get(before + 1)));
    // The Smtp log is checked for the word unrecognised after both feedback mails.
    assertFalse(smtp.log().contains("unrecognised"));
  }

  @Test
  void checkSmtpTellsWhetherTheServerAnswers() throws Exception {
    CnfPanel panel = App.panel("cnfPanel");
    // The click is posted later because the result comes in a modal dialog. After the Smtp is
    // closed, the same check reports failure, and a new Smtp is made for the class's other tests.
    App.click(App.field(panel, "checkButton"));
    assertEquals("Connection to the SMTP server succeeded.", App.answer(0));
    smtp.close();
    App.click(App.field(panel, "checkButton"));
    assertEquals("Connection to the SMTP server failed.", App.answer(0));
    smtp = new Smtp();
  }
}
