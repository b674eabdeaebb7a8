package unnamed;

/* Stand-in for a renamed observer type absent from the tree (what ChangeListener.addObserver takes). */
public interface ChangeObserver {
}
