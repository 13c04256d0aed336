/*
 * Runs the Persons tab of a launched program with one operator TM and one person Bob. It adds Anna
 * with a calculated mail address, selects from the list and uses Reset. It then enters a refused
 * duplicate name after giving the field real mouse focus, and hits the limit of ten persons.
 */
package FendaFen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import borland.jbcl.control.ListControl;
import borland.jbcl.dataset.TableDataSet;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;

import org.junit.jupiter.api.Test;

/** Persons are edited and saved through the Persons tab, at most 10 of them. */
class PersonsTest {

  @Test
  void personsAreEditedSavedAndLimitedToTen() throws Exception {
    App.freshResources();
    App.write("operator.txt", "TM;T-Mobile;@sms.example.cz;420;;0\n");
    App.write("person.txt", "Bob;TM;;;603000111;\n");
    App.pass(App.launch());
    PerPanel panel = App.panel("perPanel");
    NavigPanel nav = App.field(panel, "nav");
    SMSTextField name = App.field(panel, "personField");
    SMSComboBox operator = App.field(panel, "operField");
    ListControl list = App.field(panel, "persList");
    TableDataSet persons = DataModuleSMS.getDataModule().getPersonDataSet();

    App.clickAndWait(App.field(nav, "newButton"));
    App.type(name, "Anna");
    App.type(App.field(panel, "phoneNOField"), "602123456");
    App.type(App.field(panel, "descField"), "sister");
    App.edt(() -> operator.setSelectedItem("TM"));
    // The calculated mail joins prefix 420, Anna's number 602123456 and TM's address.
    assertEquals("420602123456@sms.example.cz",
        App.read(((SMSTextField) App.field(panel, "pMailTextField"))::getText));
    App.clickAndWait(App.field(nav, "saveButton"));
    // Anna is appended after Bob, with her description in the third field.
    assertEquals("Bob;TM;;;603000111;\nAnna;TM;sister;;602123456;\n", App.file("person.txt"));

    // Clicking a person in the list moves every field to that person.
    App.edt(() -> list.setSubfocus(0));
    assertEquals("Bob", App.read(name::getText));
    assertEquals("603000111", App.read(((SMSTextField) App.field(panel, "phoneNOField"))::getText));

    // Reset drops what was not saved.
    App.type(name, "Robert");
    App.clickAndWait(App.field(nav, "resetButton"));
    // Reset brings the data set's name back to Bob.
    assertEquals("Bob", persons.getString("N_PERS"));

    // A name another person has is refused, with one error although the error takes the focus.
    App.edt(() -> ((JTabbedPane) App.field(App.frame, "jTabbedPane1")).setSelectedIndex(1));
    Point at = App.read(name::getLocationOnScreen);
    Robot robot = new Robot();
    // A real mouse click through Robot makes the name field the focus owner, so the refusal is
    // tested while the field holds the focus. The tab is selected first so the field is on screen.
    robot.mouseMove(at.x + 5, at.y + 5);
    robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
    robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
    App.waitFor(name::isFocusOwner);
    App.edt(() -> name.setText("Anna"));
    // The action event is posted later so this thread can answer the modal error dialog.
    SwingUtilities.invokeLater(name::postActionEvent);
    assertEquals("This line already exists!", App.answer(0));
    assertEquals("Bob", App.read(name::getText));
    // After the one answer, no further option dialog is showing, and the field is back to Bob.
    assertNull(App.optionPane());

    // Bob, Anna and P3 to P10 make ten persons. The eleventh New click is posted later and brings
    // the limit message without adding a row.
    for (int i = 3; i <= 10; i++) {
      App.clickAndWait(App.field(nav, "newButton"));
      App.type(name, "P" + i);
    }
    assertEquals(10, persons.getRowCount());
    App.click(App.field(nav, "newButton"));
    assertEquals("The demo version keeps at most 10 persons.", App.answer(0));
    assertEquals(10, App.read(persons::getRowCount));
  }
}
