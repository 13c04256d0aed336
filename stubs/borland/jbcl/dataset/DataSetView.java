package borland.jbcl.dataset;

import java.util.List;

/*
 * Stand-in for the component library's DataSetView, written from this program's calls: a cursor of
 * its own over all the rows of a TableDataSet, whatever that table's master link hides. Its moves
 * tell no one.
 */
public class DataSetView extends DataSet {
  private TableDataSet storageDataSet;

  public void setStorageDataSet(TableDataSet storageDataSet) {
    this.storageDataSet = storageDataSet;
    cur = null;
  }

  TableDataSet storage() {
    return storageDataSet;
  }

  List<Object[]> rows() {
    return storageDataSet.all;
  }
}
