/*
 * Checked exception taking an error code, a nullable message and a nullable cause.
 */
package unnamed;

import androidx.annotation.Nullable;

public final class ErrorCodeException extends Exception {
    public ErrorCodeException(final int errorCode, @Nullable final String message, @Nullable final Throwable cause) {
        super(message, cause);
    }
}
