package borland.dbswing;

import borland.jbcl.dataset.DataSet;

import javax.swing.JTextField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*
 * Stand-in for the component library's JdbTextField, written from this program's calls: a text
 * field bound to a column of a data set. Enter or the loss of focus writes changed text back.
 */
public class JdbTextField extends JTextField {
  private DBTextBinding binding = new DBTextBinding(this);

  public JdbTextField() {
    addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        binding.commit();
      }
    });
  }

  public void setDataSet(DataSet dataSet) {
    binding.setDataSet(dataSet);
  }

  public void setColumnName(String columnName) {
    binding.setColumnName(columnName);
  }
}
