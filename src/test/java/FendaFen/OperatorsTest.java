/*
 * Takes the Operators tab of a launched program through a full cycle, starting with operator TM
 * and two persons: Anna uses TM and Bob has XX, which matches no operator. It checks that a rename
 * of TM reaches person.txt and that a new operator O2 gets its address preview and list entry. It
 * also checks that a duplicate abbreviation is refused and dropped by Reset, and that the delete
 * prompt is answered first no, then yes.
 */
package FendaFen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import borland.jbcl.control.ListControl;
import borland.jbcl.dataset.TableDataSet;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Operators are renamed, added, saved, reset and deleted through the Operators tab. */
class OperatorsTest {

  @Test
  void operatorsAreRenamedInTheirPersonsAddedSavedAndDeleted() throws Exception {
    App.freshResources();
    App.write("operator.txt", "TM;T-Mobile;@sms.example.cz;420;;0\n");
    App.write("person.txt", "Anna;TM;;;602123456;\nBob;XX;;;603000111;\n");
    App.pass(App.launch());
    OpePanel panel = App.panel("operPanel");
    NavigPanel nav = App.field(panel, "nav");
    SMSTextField abbr = App.field(panel, "abbrOperField");
    ListControl list = App.field(panel, "operList");
    TableDataSet operators = DataModuleSMS.getDataModule().getOperDataSet();
    TableDataSet persons = DataModuleSMS.getDataModule().getPersonDataSet();

    // The first rename after the start reaches every person of the operator.
    App.type(abbr, "TMO");
    App.clickAndWait(App.field(nav, "saveButton"));
    assertEquals("TMO;T-Mobile;@sms.example.cz;420;;0\n", App.file("operator.txt"));
    // Only Anna's TM becomes TMO; Bob's XX stays as it was.
    assertEquals("Anna;TMO;;;602123456;\nBob;XX;;;603000111;\n", App.file("person.txt"));

    App.clickAndWait(App.field(nav, "newButton"));
    App.type(abbr, "O2");
    App.type(App.field(panel, "nameOperField"), "O2 CZ");
    App.type(App.field(panel, "addressField"), "@o2.example");
    App.type(App.field(panel, "prefixField"), "420");
    // The preview joins the prefix 420, a placeholder for the number and the operator's address
    // @o2.example.
    assertEquals("420 < ??? > @o2.example",
        App.read(((SMSTextField) App.field(panel, "emailTextField"))::getText));
    assertEquals("O2", App.read(() -> list.get(list.getSubfocus())));
    App.clickAndWait(App.field(nav, "saveButton"));
    assertEquals("TMO;T-Mobile;@sms.example.cz;420;;0\nO2;O2 CZ;@o2.example;420;;0\n",
        App.file("operator.txt"));

    // An operator may not take the abbreviation of another; Reset drops the unsaved row.
    App.clickAndWait(App.field(nav, "newButton"));
    App.edt(() -> abbr.setText("TMO"));
    // The action event is posted later so that this thread stays free to answer the modal error
    // dialog.
    SwingUtilities.invokeLater(abbr::postActionEvent);
    assertEquals("This line already exists!", App.answer(0));
    // After the error the abbreviation field is emptied, and Reset leaves two operators, TMO and
    // O2.
    assertEquals("", App.read(abbr::getText));
    App.clickAndWait(App.field(nav, "resetButton"));
    assertEquals(2, operators.getRowCount());

    // Deleting an operator in use asks: "no" keeps it, "yes" clears it from its persons.
    App.edt(() -> list.setSubfocus(0));
    App.click(App.field(nav, "delButton"));
    assertEquals("Some persons use this operator. Delete it and clear it from them?",
        App.answerOption(1));
    assertEquals(2, App.read(operators::getRowCount));
    App.click(App.field(nav, "delButton"));
    App.answerOption(0);
    App.waitFor(() -> operators.getRowCount() == 1);
    persons.first();
    assertEquals("", persons.getString("ABBR_OPER"));
    // Anna loses her operator abbreviation, and her calculated mail reads unknown operator.
    assertEquals("unknown operator", persons.getString("pMailCalc"));
  }
}
