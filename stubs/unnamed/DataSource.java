package unnamed;

/* Stand-in for a renamed menu data source absent from the tree (what MenuItemListener's callbacks get). */
public interface DataSource {
}
