/*
 * Binds a fresh JdbCheckBox to the F_MoreSMS column of a two-row configuration set, whose last
 * fields are false and TRUE. It checks that the box follows the current row and a value written to
 * the column, and that a click writes true back.
 */
package FendaFen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import borland.dbswing.JdbCheckBox;
import borland.jbcl.dataset.TableDataSet;

import org.junit.jupiter.api.Test;

/** A JdbCheckBox bound to a column follows the current row and writes its state to it. */
class JdbCheckBoxTest {

  @Test
  void boundCheckBoxFollowsAndWritesItsColumn() throws Exception {
    App.freshResources();
    App.write("config.txt", "localhost;sms@localhost;en;true;20;;;false\nb;;;;;;;TRUE\n");
    TableDataSet config = DataModuleSMS.getDataModule().getConfigDataSet();
    JdbCheckBox box = new JdbCheckBox();
    App.edt(() -> {
      box.setColumnName("F_MoreSMS");
      box.setDataSet(config);
    });
    assertFalse(box.isSelected());
    App.edt(() -> config.next());
    assertTrue(box.isSelected());
    // The lower-case false clears the box, just as TRUE in the second row set it.
    App.edt(() -> config.setString("F_MoreSMS", "false"));
    assertFalse(box.isSelected());
    App.edt(box::doClick);
    assertTrue(box.isSelected());
    assertEquals("true", config.getString("F_MoreSMS"));
  }
}
