/*
 * Sends messages from the Messages tab of one launched program to an Smtp instance that collects
 * them; the four tests share both. The data is Anna and Bob in group FAM, Cyril with number 60x1
 * and no group, and Eva with operator FAR, whose prefix is 1 and whose last field is 1 where TM's
 * is 0. Helpers mark a tree node by a simulated double-click, fill in title, text and signature,
 * and wait for the Message sent notice.
 */
package FendaFen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import borland.dbswing.JdbTextPane;
import borland.jbcl.control.TreeControl;
import borland.jbcl.model.GraphLocation;

import javax.swing.JButton;
import javax.swing.JTree;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Messages go to the persons marked in the tree and into the message log. */
class SendTest {
  static Smtp smtp;
  static MesPanel panel;
  static TreeControl tree;

  @BeforeAll
  static void start() throws Exception {
    App.freshResources();
    App.write("operator.txt", "TM;T-Mobile;@sms.example.cz;420;;0\nFAR;Far;@far.example;1;;1\n");
    App.write("person.txt", "Anna;TM;;;602123456;\nBob;TM;;;603000111;\nCyril;TM;;;60x1;\n"
        + "Eva;FAR;;;605000000;\n");
    App.write("group.txt", "Family;FAM\n");
    App.write("grppers.txt", "FAM;Anna\nFAM;Bob\n");
    smtp = new Smtp();
    App.pass(App.launch());
    panel = App.panel("mesPanel");
    tree = App.field(panel, "grpPersTree");
  }

  @AfterAll
  static void stop() throws Exception {
    smtp.close();
  }

  static List<String> labels(GraphLocation node) {
    List<String> labels = new ArrayList<>();
    // Labels are read from the TreeControl for each child location, so a marked person shows with
    // the >> prefix.
    for (GraphLocation child : node.getChildren()) labels.add(String.valueOf(tree.get(child)));
    return labels;
  }

  /** Double-clicks the tree node shown with that label. */
  static void mark(String label) {
    JTree nodes = App.child(tree, JTree.class);
    App.edt(() -> {
      // Every row whose label matches is selected in turn, so if several match, the last stays
      // selected. The double-click then goes to each mouse listener of the inner JTree.
      for (int row = 0; row < nodes.getRowCount(); row++)
        if (nodes.getPathForRow(row).getLastPathComponent().toString().equals(label))
          nodes.setSelectionRow(row);
      for (java.awt.event.MouseListener l : nodes.getMouseListeners())
        l.mouseClicked(new MouseEvent(nodes, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 2, false));
    });
  }

  static void write(String title, String text, String signature) {
    App.type(App.field(panel, "titleTextField"), title);
    App.type(App.field(panel, "assignTextField"), signature);
    JdbTextPane pane = App.field(panel, "smsTextArea");
    App.edt(() -> {
      pane.setText(text);
      // A synthetic key release follows setText, so the pane's key listeners run as they would
      // after typing; the letter and message counts are read after this.
      for (java.awt.event.KeyListener l : pane.getKeyListeners())
        l.keyReleased(new KeyEvent(pane, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a'));
    });
  }

  /** Clicks Send and waits for the notice that ends the sending. */
  static void send() {
    App.clickAndWait(App.field(panel, "sendButton"));
    sent();
  }

  static void sent() {
    JButton notice = App.field(App.field(panel, "infoDialog"), "InfoButton");
    // Sending counts as finished when the info dialog's button text becomes Message sent.
    App.waitFor(() -> "Message sent".equals(notice.getText()));
  }

  @Test
  void treeListsGroupsWithTheirPersonsAndMarksThem() {
    // selButton is pressed at the start of each test; the last assertion shows that it also clears
    // the mark on Cyril.
    App.clickAndWait(App.field(panel, "selButton"));
    GraphLocation all = App.field(panel, "all");
    // Groups come first, then persons in no group; Anna and Bob appear only under FAM.
    assertEquals(List.of("FAM", "Cyril", "Eva"), labels(all));
    assertEquals(List.of("Anna", "Bob"), labels(all.getChildren()[0]));
    // Marking the group marks all its persons, and marking the marked group again unmarks them.
    mark("FAM");
    assertEquals(List.of(">>Anna", ">>Bob"), labels(all.getChildren()[0]));
    mark(">>FAM");
    assertEquals(List.of("Anna", "Bob"), labels(all.getChildren()[0]));
    mark("Cyril");
    App.clickAndWait(App.field(panel, "selButton"));
    assertEquals(List.of("FAM", "Cyril", "Eva"), labels(App.field(panel, "all")));
  }

  @Test
  void messageGoesToEachMarkedPersonAndIntoTheLog() throws Exception {
    App.clickAndWait(App.field(panel, "selButton"));
    mark("Anna");
    mark("Cyril");
    write("Hi", "Test one", "Bye");
    // Hi, Test one and Bye joined by spaces make 15 letters, which fit in one message.
    assertEquals("15", App.read(((SMSTextField) App.field(panel, "letterCountField"))::getText));
    assertEquals("1", App.read(((SMSTextField) App.field(panel, "messCountField"))::getText));
    int before = smtp.mails().size();
    send();
    // Two mails go out, Anna's first and then Cyril's. Cyril's number 60x1 is used as it stands,
    // with no prefix.
    List<String> mails = smtp.await(before + 2).subList(before, before + 2);
    assertEquals("420602123456@sms.example.cz", Smtp.header(mails.get(0), "X-RcptTo"));
    assertEquals("60x1@sms.example.cz", Smtp.header(mails.get(1), "X-RcptTo"));
    assertEquals("sms@localhost", Smtp.header(mails.get(0), "X-MailFrom"));
    // The body is title, text and signature joined by spaces, then a space and a line break.
    assertEquals("Hi Test one Bye \n", Smtp.body(mails.get(1)));

    write("Hi", "second", "Bye");
    send();
    String[] lines = App.file("log.txt").split("\n");
    int last = lines.length - 1;
    // Each log ID equals its line's position, so the last two lines hold the two texts just sent,
    // each in its third field.
    assertEquals((last - 1) + ";;Test one;", lines[last - 1]);
    assertEquals(last + ";;second;", lines[last]);
    SwitchPanel log = App.field(panel, "switchPanel");
    JdbTextPane text = App.field(panel, "smsTextArea");
    SMSTextField id = App.field(panel, "logIDTextField");
    // The log panel's previous and next buttons step both the text pane and the log ID field
    // through those two rows.
    App.clickAndWait(App.field(log, "prevButton"));
    assertEquals("Test one", App.read(text::getText));
    assertEquals(String.valueOf(last - 1), App.read(id::getText));
    App.clickAndWait(App.field(log, "nextButton"));
    assertEquals("second", App.read(text::getText));
    assertEquals(String.valueOf(last), App.read(id::getText));
  }

  @Test
  void textOver160LettersGoesInParts() throws Exception {
    App.clickAndWait(App.field(panel, "selButton"));
    mark("Bob");
    // Hi, 393 x and Bye joined by spaces make 400 characters, sent as 160, 160 and 80.
    write("Hi", "x".repeat(393), "Bye");
    int before = smtp.mails().size();
    send();
    List<String> mails = smtp.await(before + 3).subList(before, before + 3);
    String full = "Hi " + "x".repeat(393) + " Bye";
    assertEquals(full.substring(0, 160) + " \n", Smtp.body(mails.get(0)));
    assertEquals(full.substring(160, 320) + " \n", Smtp.body(mails.get(1)));
    assertEquals(full.substring(320) + " \n", Smtp.body(mails.get(2)));
  }

  @Test
  void otherTimeZoneAsksFirstLostServerAndNothingMarkedGiveErrors() throws Exception {
    App.clickAndWait(App.field(panel, "selButton"));
    mark("Eva");
    write("", "zone", "");
    int before = smtp.mails().size();
    App.clickAndWait(App.field(panel, "sendButton"));
    // Eva's operator FAR brings the time zone question. Option 1 sends nothing but still ends with
    // the notice. Option 0 sends one mail to prefix 1 plus her number at FAR's address.
    assertEquals("The recipient's operator is in another time zone. Send anyway?", App.answerOption(1));
    sent();
    App.clickAndWait(App.field(panel, "sendButton"));
    App.answerOption(0);
    sent();
    assertEquals("1605000000@far.example", Smtp.header(smtp.await(before + 1).get(before), "X-RcptTo"));

    App.clickAndWait(App.field(panel, "selButton"));
    // With the marks cleared, Send gives the error and no mail; the click is posted later because
    // the error is modal.
    App.click(App.field(panel, "sendButton"));
    assertEquals("No recipient is selected!", App.answer(0));
    assertEquals(before + 1, smtp.mails().size());

    mark("Bob");
    smtp.close();
    App.clickAndWait(App.field(panel, "sendButton"));
    assertEquals("Unknown SMTP server", App.answer(0));
    // After the Smtp is closed and the error is answered, the test waits until no
    // Handler.FinCounter thread is left. Only then does it read the notice, which shows localhost.
    App.waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof Handler.FinCounter));
    JButton notice = App.field(App.field(panel, "infoDialog"), "InfoButton");
    assertEquals("localhost", App.read(notice::getText));
    // A new Smtp replaces the closed one for any test that runs after this one.
    smtp = new Smtp();
  }
}
