/*
 * Exception type that forwards a message, a cause, or both to WrappedException and adds no state
 * or behavior of its own.
 */
package unnamed;

public final class ContextualException extends WrappedException {
    public ContextualException(final String s) {
        super(s);
    }

    public ContextualException(final String s, final Throwable t) {
        super(s, t);
    }

    public ContextualException(final Throwable t) {
        super(t);
    }
}
