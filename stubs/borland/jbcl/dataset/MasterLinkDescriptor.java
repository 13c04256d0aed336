package borland.jbcl.dataset;

/*
 * Stand-in for the component library's MasterLinkDescriptor, written from this program's calls: a
 * detail data set shows the rows whose detail columns equal the master's current row.
 */
public class MasterLinkDescriptor {
  private final DataSet masterDataSet;
  private final String[] masterLinkColumns;
  private final String[] detailLinkColumns;

  public MasterLinkDescriptor(DataSet masterDataSet, String[] masterLinkColumns,
      String[] detailLinkColumns, boolean fetchAsNeeded, boolean cascadeUpdates,
      boolean cascadeDeletes) {
    this.masterDataSet = masterDataSet;
    this.masterLinkColumns = masterLinkColumns;
    this.detailLinkColumns = detailLinkColumns;
  }

  public DataSet getMasterDataSet() {
    return masterDataSet;
  }

  public String[] getMasterLinkColumns() {
    return masterLinkColumns;
  }

  public String[] getDetailLinkColumns() {
    return detailLinkColumns;
  }
}
