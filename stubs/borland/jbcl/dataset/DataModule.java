package borland.jbcl.dataset;

/*
 * Stand-in for the component library's DataModule, written from this program's calls: marks the
 * class that holds the data sets.
 */
public interface DataModule {
}
