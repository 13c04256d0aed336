package borland.jbcl.dataset;

/*
 * Stand-in for the component library's MasterLinkDescriptor, written from this program's calls: a
 * detail data set shows the rows whose detail columns equal the master's current row. With
 * cascading updates a master row's new link values go into the detail rows that held the old ones;
 * with cascading deletes deleting a master row deletes its detail rows.
 */
public class MasterLinkDescriptor {
  private final DataSet masterDataSet;
  private final String[] masterLinkColumns;
  private final String[] detailLinkColumns;
  final boolean cascadeUpdates;
  final boolean cascadeDeletes;

  public MasterLinkDescriptor(DataSet masterDataSet, String[] masterLinkColumns,
      String[] detailLinkColumns, boolean fetchAsNeeded, boolean cascadeUpdates,
      boolean cascadeDeletes) {
    this.masterDataSet = masterDataSet;
    this.masterLinkColumns = masterLinkColumns;
    this.detailLinkColumns = detailLinkColumns;
    this.cascadeUpdates = cascadeUpdates;
    this.cascadeDeletes = cascadeDeletes;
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
