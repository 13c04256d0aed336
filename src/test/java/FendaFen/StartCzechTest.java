/*
 * Starts the program with the argument "cs" and checks that the main frame's tabs and the
 * registration window both come up in Czech.
 */
package FendaFen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;

/** The argument "cs" wins over LocalMess "en" of config.txt. */
class StartCzechTest {
  @Test
  void czechArgumentStartsInCzech() throws Exception {
    FendaFen_2 frame = App.start("cs");
    JTabbedPane tabs = App.field(frame, "jTabbedPane1");
    assertEquals("[Zpráva, Osoby, Skupiny, Operátoři, Nastavení, O programu]",
        java.util.Arrays.toString(StartTest.tabs(tabs)));
    // The registration window is checked as well as the frame, so the language reaches both
    // windows.
    assertEquals("Registrace", App.find(RegPanel.class).getTitle());
  }
}
