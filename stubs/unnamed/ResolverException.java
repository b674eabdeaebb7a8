package unnamed;

/* Stand-in for a renamed exception absent from the tree: a Resolver could not resolve a value. */
public class ResolverException extends Exception {
    public ResolverException(String message) {
        super(message);
    }
}
