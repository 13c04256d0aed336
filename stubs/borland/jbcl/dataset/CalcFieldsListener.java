package borland.jbcl.dataset;

/*
 * Stand-in for the component library's CalcFieldsListener, written from this program's calls:
 * fills the calculated columns of a row into calcRow.
 */
public interface CalcFieldsListener {
  void calcFields(ReadRow changedRow, DataRow calcRow, boolean isPosted) throws DataSetException;
}
