/*
 * Exception carrying an error code; the deprecated constructors always use 2000, while the third
 * takes any code along with a message and cause.
 */
package unnamed;

import androidx.annotation.Nullable;

public class ErrorWithCodeException extends CodedException {

    @Deprecated
    public ErrorWithCodeException(String message) {
        super(message, null, 2000);
    }

    @Deprecated
    public ErrorWithCodeException(Throwable cause) {
        super(cause, 2000);
    }

    public ErrorWithCodeException(@Nullable String message, @Nullable Throwable cause, int errorCode) {
        super(message, cause, errorCode);
    }
}
