/*
 * A checked exception that passes the cause to Exception, so getCause returns it, and keeps the
 * format readable afterwards.
 */
package unnamed;

/**
 * Wraps a cause together with the format it concerns.
 */
public final class DecodeFailureException
        extends Exception {

    public final ErrorFormat format;

    public DecodeFailureException(
            Throwable t,
            ErrorFormat format) {
        super(t);
        this.format = format;
    }
}
