/*
 * Drives the Groups tab and then the Persons tab of a launched program, asserting the chooser's
 * two lists and the saved group.txt and grppers.txt after each step. It starts with three persons
 * and no groups, builds groups FAM and WRK, and moves persons between the lists by buttons and by
 * double-click. It then checks that renaming or deleting a person or a group rewrites the links
 * file. Helpers read a ListControl's items and send a double-click to it, both on the event
 * thread.
 */
package FendaFen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import borland.jbcl.control.ListControl;

import javax.swing.JList;
import javax.swing.JTabbedPane;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Groups and their persons, through the Groups tab and the Persons tab's chooser; the links
 * follow renamed and deleted persons and groups.
 */
class GroupsTest {

  static List<Object> items(ListControl list) {
    return App.read(() -> {
      List<Object> items = new ArrayList<>();
      while (list.get(items.size()) != null) items.add(list.get(items.size()));
      return items;
    });
  }

  static void doubleClick(ListControl list, int index) {
    // The subfocus is set before the listeners are called, because the synthetic event only
    // carries point 0,0 and a click count of 2.
    App.edt(() -> list.setSubfocus(index));
    // The event goes to the mouse listeners of the inner JList, found by walking the control's
    // components, not to those of the ListControl itself.
    JList<?> items = App.child(list, JList.class);
    App.edt(() -> {
      for (java.awt.event.MouseListener l : items.getMouseListeners())
        l.mouseClicked(new MouseEvent(items, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 2, false));
    });
  }

  @Test
  void personsMoveInAndOutOfGroupsOnBothTabs() throws Exception {
    App.freshResources();
    App.write("operator.txt", "TM;T-Mobile;@sms.example.cz;420;;0\n");
    App.write("person.txt", "Anna;TM;;;602123456;\nBob;TM;;;603000111;\nCyril;TM;;;60x1;\n");
    App.pass(App.launch());
    JTabbedPane tabs = App.field(App.frame, "jTabbedPane1");
    App.edt(() -> tabs.setSelectedIndex(2));
    GrpPanel panel = App.panel("grpPanel");
    NavigPanel nav = App.field(panel, "nav");
    GrpChooser chooser = App.field(panel, "chooser");
    ListControl left = App.field(chooser, "leftList");
    ListControl right = App.field(chooser, "rightList");

    App.clickAndWait(App.field(nav, "newButton"));
    App.type(App.field(panel, "abbrGrpField"), "FAM");
    App.type(App.field(panel, "n_GrpField"), "Family");
    assertEquals(List.of(), items(left));
    // A new group starts with no members, so all three persons are on the right, including Cyril
    // with his number 60x1.
    assertEquals(List.of("Anna", "Bob", "Cyril"), items(right));
    App.clickAndWait(App.field(chooser, "allToLeft"));
    assertEquals(List.of(), items(right));
    App.clickAndWait(App.field(chooser, "allToRight"));
    assertEquals(List.of(), items(left));
    App.edt(() -> right.setSubfocus(0));
    // Anna is moved by addLeft. After she leaves, Bob is at index 0 of the right list and is moved
    // by the double-click.
    App.clickAndWait(App.field(chooser, "addLeft"));
    doubleClick(right, 0);
    assertEquals(List.of("Anna", "Bob"), items(left));
    assertEquals(List.of("Cyril"), items(right));
    // Bob is double-clicked back to the right and then moved left again by addLeft, so the left
    // list ends as Anna, Bob.
    doubleClick(left, 1);
    App.edt(() -> right.setSubfocus(0));
    App.clickAndWait(App.field(chooser, "addLeft"));
    assertEquals(List.of("Anna", "Bob"), items(left));

    App.clickAndWait(App.field(nav, "newButton"));
    App.type(App.field(panel, "abbrGrpField"), "WRK");
    // The new group's right list still holds all three persons, so index 2 is Cyril.
    App.edt(() -> right.setSubfocus(2));
    App.clickAndWait(App.field(chooser, "addLeft"));
    App.clickAndWait(App.field(nav, "saveButton"));
    // No name was typed for WRK, so its line begins with an empty field.
    assertEquals("Family;FAM\n;WRK\n", App.file("group.txt"));
    assertEquals("FAM;Anna\nFAM;Bob\nWRK;Cyril\n", App.file("grppers.txt"));
    ListControl groups = App.field(panel, "grpList");
    App.edt(() -> groups.setSubfocus(0));
    // Selecting the first group again brings its members back into the left list.
    assertEquals(List.of("Anna", "Bob"), items(left));

    // On the Persons tab the chooser holds the groups of the current person.
    App.edt(() -> tabs.setSelectedIndex(1));
    PerPanel persons = App.panel("perPanel");
    GrpChooser groupsOfPerson = App.field(persons, "chooser");
    ListControl personList = App.field(persons, "persList");
    // Index 2 is Cyril, WRK's only member. FAM, his only other group, is on the right, and addLeft
    // moves it over.
    App.edt(() -> personList.setSubfocus(2));
    assertEquals(List.of("WRK"), items(App.field(groupsOfPerson, "leftList")));
    ListControl otherGroups = App.field(groupsOfPerson, "rightList");
    assertEquals(List.of("FAM"), items(otherGroups));
    App.clickAndWait(App.field(groupsOfPerson, "addLeft"));
    NavigPanel personNav = App.field(persons, "nav");
    App.clickAndWait(App.field(personNav, "saveButton"));
    // The new link is appended after the existing ones.
    assertEquals("FAM;Anna\nFAM;Bob\nWRK;Cyril\nFAM;Cyril\n", App.file("grppers.txt"));

    // The links follow a renamed or deleted person, and a renamed or deleted group.
    App.edt(() -> personList.setSubfocus(0));
    App.type(App.field(persons, "personField"), "Ann");
    App.clickAndWait(App.field(personNav, "saveButton"));
    // Renaming Anna to Ann changes her FAM link in place.
    assertEquals("FAM;Ann\nFAM;Bob\nWRK;Cyril\nFAM;Cyril\n", App.file("grppers.txt"));
    App.edt(() -> personList.setSubfocus(1));
    App.clickAndWait(App.field(personNav, "delButton"));
    App.clickAndWait(App.field(personNav, "saveButton"));
    // Deleting Bob at index 1 removes his FAM link.
    assertEquals("FAM;Ann\nWRK;Cyril\nFAM;Cyril\n", App.file("grppers.txt"));
    App.edt(() -> tabs.setSelectedIndex(2));
    App.edt(() -> groups.setSubfocus(0));
    App.type(App.field(panel, "abbrGrpField"), "FAMILY");
    App.clickAndWait(App.field(nav, "saveButton"));
    App.edt(() -> groups.setSubfocus(1));
    App.clickAndWait(App.field(nav, "delButton"));
    App.clickAndWait(App.field(nav, "saveButton"));
    // Renaming FAM to FAMILY rewrites both remaining FAM links, and deleting WRK at index 1
    // removes Cyril's WRK link.
    assertEquals("FAMILY;Ann\nFAMILY;Cyril\n", App.file("grppers.txt"));
  }
}
