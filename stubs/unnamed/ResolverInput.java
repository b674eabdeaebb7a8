package unnamed;

/* Stand-in for a renamed input type absent from the tree (passed to Resolver.resolve). */
public interface ResolverInput {
}
