/*
 * Runs a full start on a thread of its own: a wrong number in the registration window is refused,
 * then the main frame shows English labels. Choosing the second language entry relabels the tabs,
 * a configuration label and the frame title in Czech, and saving writes that choice to config.txt.
 */
package FendaFen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** Start with no argument (language from config.txt), then switch the language. */
class StartTest {

  /**
   * Tab titles in index order, so a whole set compares as one Arrays.toString string.
   */
  static String[] tabs(JTabbedPane tabs) {
    String[] titles = new String[tabs.getTabCount()];
    for (int i = 0; i < titles.length; i++) titles[i] = tabs.getTitleAt(i);
    return titles;
  }

  @Test
  void startsBehindTheKeyAndRelabelsEveryPanelWhenTheLanguageChanges() throws Exception {
    App.freshResources();
    Thread main = App.launch();
    RegPanel reg = App.registration();
    JTextField key = App.field(reg, "keyField");
    JTextField typed = App.field(reg, "numField");
    App.edt(() -> {
      // The key with a digit appended does not match it, so the next asserts expect the field
      // emptied and the window still shown.
      typed.setText(key.getText() + "1");
      typed.postActionEvent();
    });
    assertEquals("", App.read(typed::getText));
    assertTrue(reg.isShowing());

    FendaFen_2 frame = App.pass(main);
    assertFalse(reg.isShowing());
    assertEquals("FendaFen SMS - unregistered", frame.getTitle());
    JTabbedPane tabs = App.field(frame, "jTabbedPane1");
    assertEquals("[Message, Persons, Groups, Operators, Configuration, About]",
        java.util.Arrays.toString(tabs(tabs)));
    JLabel smtpLabel = App.field(App.panel("cnfPanel"), "SMTPSRVLabel");
    assertEquals("SMTP server", smtpLabel.getText());

    CnfPanel cnf = App.panel("cnfPanel");
    JComboBox<?> language = App.field(cnf, "langField");
    App.edt(() -> language.setSelectedIndex(1));
    assertEquals("[Zpráva, Osoby, Skupiny, Operátoři, Nastavení, O programu]",
        java.util.Arrays.toString(tabs(tabs)));
    assertEquals("Server SMTP", smtpLabel.getText());
    assertEquals("FendaFen SMS - neregistrovaná verze", frame.getTitle());

    NavigPanel nav = App.field(cnf, "nav");
    App.clickAndWait(App.field(nav, "saveButton"));
    // The third semicolon-separated field holds the chosen language, here cs.
    assertEquals("localhost;sms@localhost;cs;true;20;;;false\n", App.file("config.txt"));
  }
}
