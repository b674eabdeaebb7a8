package unnamed;

/* Stand-in for a renamed context type absent from the tree (passed to Resolver2.resolve). */
public interface ResolveContext {
}
