package unnamed;

/* Stand-in for a renamed marker interface absent from the tree (ModifierMarker extends it). */
public interface BaseMarker {
}
