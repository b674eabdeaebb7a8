package unnamed;

/* Stand-in for a renamed result type absent from the tree (what a StateProvider gives; EmptyState gives none). */
public class EmptyResult {
}
