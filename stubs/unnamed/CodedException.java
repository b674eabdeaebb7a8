package unnamed;

/* Stand-in for a renamed exception base absent from the tree: an exception carrying an error code (ErrorWithCodeException extends it). */
public class CodedException extends Exception {
    public final int errorCode;

    public CodedException(String message, Throwable cause, int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public CodedException(Throwable cause, int errorCode) {
        super(cause);
        this.errorCode = errorCode;
    }
}
