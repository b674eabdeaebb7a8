/*
 * Checked exception that carries only a message string.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class MessageException extends Exception {
    public MessageException(@NotNull String message) {
        super(message);
    }
}
