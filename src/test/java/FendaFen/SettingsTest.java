/*
 * Edits the Configuration tab of a program started from a fresh resource copy. Server, sender and
 * log size are typed in, the defaults box is toggled three times, the logging box twice and
 * MoreSMS once. Then a save is checked against config.txt, and Reset is checked after an unsaved
 * edit.
 */
package FendaFen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

/** The settings are edited, saved and reset through the Configuration tab. */
class SettingsTest {

  @Test
  void settingsAreEditedSavedAndReset() throws Exception {
    App.start();
    CnfPanel panel = App.panel("cnfPanel");
    NavigPanel nav = App.field(panel, "nav");
    SMSTextField server = App.field(panel, "SMTPSRVField");
    SMSTextField log = App.field(panel, "logTextField");
    SMSTextField title = App.field(panel, "titleSMSField");
    App.type(server, "mail.example");
    App.type(App.field(panel, "SenderAddField"), "me@example");
    App.type(log, "30");

    // Use defaults fills in the title SMS: and the signature Sent by FendaFen, and the second
    // click empties the title. The third click leaves the defaults on for the save.
    App.clickAndWait(App.field(panel, "useDefaultsCheckBox"));
    assertEquals("SMS:", App.read(title::getText));
    assertEquals("Sent by FendaFen", App.read(((SMSTextField) App.field(panel, "assignSMSField"))::getText));
    App.clickAndWait(App.field(panel, "useDefaultsCheckBox"));
    assertEquals("", App.read(title::getText));
    App.clickAndWait(App.field(panel, "useDefaultsCheckBox"));

    // The first click sets the log size to 0 and disables its field. The second shows 20 rather
    // than the 30 typed, and 20 is what gets saved.
    App.clickAndWait(App.field(panel, "f_LoggedCheckBox"));
    assertEquals("0", App.read(log::getText));
    assertFalse(log.isEnabled());
    App.clickAndWait(App.field(panel, "f_LoggedCheckBox"));
    assertEquals("20", App.read(log::getText));
    App.clickAndWait(App.field(panel, "MoreSMSCheckBox"));

    App.clickAndWait(App.field(nav, "saveButton"));
    assertEquals("mail.example;me@example;en;true;20;SMS:;Sent by FendaFen;true\n",
        App.file("config.txt"));
    App.type(server, "other.example");
    App.clickAndWait(App.field(nav, "resetButton"));
    // Reset replaces the unsaved other.example with the saved mail.example.
    assertEquals("mail.example", App.read(server::getText));
  }
}
