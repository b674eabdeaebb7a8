package unnamed;

/* Stand-in for a renamed scope type absent from the tree (passed to Resolver2.resolve). */
public interface ResolveScope {
}
