package borland.dbswing;

import borland.jbcl.dataset.DataSet;

import javax.swing.JTextPane;

/*
 * Stand-in for the component library's JdbTextPane, written from this program's calls: a text pane
 * bound to a column of a data set. The loss of focus writes changed text back.
 */
public class JdbTextPane extends JTextPane {
  private DBTextBinding binding = new DBTextBinding(this);

  public void setDataSet(DataSet dataSet) {
    binding.setDataSet(dataSet);
  }

  public void setColumnName(String columnName) {
    binding.setColumnName(columnName);
  }
}
