/*
 * Checks data rules directly on the data module, with no window shown. Two persons and three group
 * links are written into a fresh resource copy before DataModuleSMS.getDataModule is called, and
 * all three tests share that one module and its files. The tests cover a logged text surviving a
 * save and reload, the log being trimmed and renumbered, and group links following the current
 * person.
 */
package FendaFen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import borland.jbcl.dataset.TableDataSet;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The data rules: the log's file round trip and trimming, group links per person. */
class DataRulesTest {
  static DataModuleSMS module;

  @BeforeAll
  static void start() throws Exception {
    App.freshResources();
    App.write("person.txt", "Anna;;;;1;\nBob;;;;2;\n");
    App.write("grppers.txt", "FAM;Anna\nFAM;Bob\nWRK;Anna\n");
    module = DataModuleSMS.getDataModule();
  }

  @Test
  void loggedTextComesBackFromTheFileAsItWas() throws Exception {
    String text = "semi;colon\nnext line \\ end";
    module.addLogRow(text);
    TableDataSet log = module.getLogDataSet();
    // Emptying the set and reloading it from its data file makes the assertion read the text as
    // stored on disk, with its semicolon, line break and backslash.
    log.deleteAllRows();
    log.getDataFile().load(log);
    log.last();
    assertEquals(text, log.getString("TEXT_SMS"));
  }

  @Test
  void logKeepsTheNewestLastSmsMessagesNumberedByPositionInMemoryAndFile() throws Exception {
    module.getConfigDataSet().setInt("LastSMS", 2);
    for (String text : new String[] {"a", "b", "c", "d"}) module.addLogRow(text);
    TableDataSet log = module.getLogDataSet();
    assertEquals(3, log.getRowCount());
    for (int row = 0; row < 3; row++) {
      log.goToRow(row);
      assertEquals(row, log.getInt("ID_LSN"));
      assertEquals(new String[] {"", "c", "d"}[row], log.getString("TEXT_SMS"));
    }
    assertEquals("0;;;\n1;;c;\n2;;d;\n", App.file("log.txt"));
  }

  @Test
  void groupLinksFollowTheCurrentPerson() {
    // After this SMSEvent call, moving to Anna (row 0) leaves her two links, FAM and WRK, and
    // moving to Bob leaves only his FAM link.
    module.SMSEvent(0, "FendaFen.PerPanel");
    TableDataSet persons = module.getPersonDataSet();
    TableDataSet links = module.getGrpPersDataSet();
    persons.goToRow(0);
    assertEquals(2, links.getRowCount());
    persons.goToRow(1);
    assertEquals(1, links.getRowCount());
    assertEquals("FAM", links.getString("ABBR_GRP"));
  }
}
