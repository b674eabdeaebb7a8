package unnamed;

/* Stand-in for a renamed marker interface absent from the tree (IdentityMarker implements it). */
public interface MarkerSpec {
}
