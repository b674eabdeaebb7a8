/*
 * Exception for data failures that passes a message, a cause, or both straight to its base class.
 */
package unnamed;

import androidx.annotation.Nullable;

public final class DataException extends BaseException {
    public DataException(String message) {
        super(message);
    }

    public DataException(@Nullable Throwable cause) {
        super(cause);
    }

    public DataException(String message, @Nullable Throwable cause) {
        super(message, cause);
    }
}
