package unnamed;

/* Stand-in for a renamed unchecked exception base absent from the tree (ConfigException, ContextualException extend it). */
public class WrappedException extends RuntimeException {
    public WrappedException(String message) {
        super(message);
    }

    public WrappedException(String message, Throwable cause) {
        super(message, cause);
    }

    public WrappedException(Throwable cause) {
        super(cause);
    }
}
