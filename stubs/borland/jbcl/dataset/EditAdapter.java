package borland.jbcl.dataset;

/*
 * Stand-in for the component library's EditAdapter, written from this program's calls: told before
 * and after rows are inserted, added, updated and deleted. An exception or cancel() in a method
 * named -ing stops the change.
 */
public class EditAdapter {
  public void inserting(DataSet dataSet) throws Exception {
  }

  public void inserted(DataSet dataSet) throws DataSetException {
  }

  public void adding(DataSet dataSet, ReadWriteRow newRow) throws Exception {
  }

  public void updating(DataSet dataSet, ReadWriteRow newRow, ReadRow oldRow) throws Exception {
  }

  public void updated(DataSet dataSet) throws DataSetException {
  }

  public void deleting(DataSet dataSet) throws Exception {
  }
}
