package FendaFen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import borland.jbcl.control.ListControl;
import borland.jbcl.dataset.TableDataSet;

import org.junit.jupiter.api.Test;

/** Job 3: operators are edited, saved, reset, renamed and deleted through the Operators tab. */
class OperatorsTest {

  @Test
  void operatorsAreEditedSavedRenamedInTheirPersonsAndDeleted() throws Exception {
    App.freshResources();
    App.write("person.txt", "Anna;TM;;;602123456;\nBob;XX;;;603000111;\n");
    App.pass(App.launch());
    OpePanel panel = App.panel("operPanel");
    NavigPanel nav = App.field(panel, "nav");
    SMSTextField abbr = App.field(panel, "abbrOperField");
    TableDataSet persons = DataModuleSMS.getDataModule().getPersonDataSet();

    App.clickAndWait(App.field(nav, "newButton"));
    App.type(abbr, "TM");
    App.type(App.field(panel, "nameOperField"), "T-Mobile");
    App.type(App.field(panel, "addressField"), "@sms.example.cz");
    App.type(App.field(panel, "prefixField"), "420");
    assertEquals("420 < ??? > @sms.example.cz",
        App.read(((SMSTextField) App.field(panel, "emailTextField"))::getText));
    ListControl list = App.field(panel, "operList");
    assertEquals("TM", App.read(() -> list.get(list.getSubfocus())));
    App.clickAndWait(App.field(nav, "saveButton"));
    assertEquals("TM;T-Mobile;@sms.example.cz;420;;0\n", App.file("operator.txt"));
    assertEquals("420602123456@sms.example.cz", persons.getString("pMailCalc"));

    // A second operator may not take the abbreviation of the first.
    App.clickAndWait(App.field(nav, "newButton"));
    App.edt(() -> abbr.setText("TM"));
    javax.swing.SwingUtilities.invokeLater(abbr::postActionEvent);
    assertEquals("This line already exists!", App.answer(0));
    assertEquals("", App.read(abbr::getText));
    App.clickAndWait(App.field(nav, "resetButton"));
    assertEquals(1, DataModuleSMS.getDataModule().getOperDataSet().getRowCount());

    // The first rename after the start reaches every person of the operator.
    App.edt(() -> list.setSubfocus(0));
    App.type(abbr, "TMO");
    App.clickAndWait(App.field(nav, "saveButton"));
    assertEquals("TMO;T-Mobile;@sms.example.cz;420;;0\n", App.file("operator.txt"));
    assertEquals("Anna;TMO;;;602123456;\nBob;XX;;;603000111;\n", App.file("person.txt"));

    // Deleting an operator in use asks: "no" keeps it, "yes" clears it from its persons.
    App.click(App.field(nav, "delButton"));
    assertEquals("Some persons use this operator. Delete it and clear it from them?",
        App.answerOption(1));
    assertEquals(1, App.read(() -> DataModuleSMS.getDataModule().getOperDataSet().getRowCount()));
    App.click(App.field(nav, "delButton"));
    App.answerOption(0);
    App.waitFor(() -> DataModuleSMS.getDataModule().getOperDataSet().isEmpty());
    persons.first();
    assertEquals("", persons.getString("ABBR_OPER"));
    assertEquals("unknown operator", persons.getString("pMailCalc"));
  }
}
