/*
 * Checked exception that carries only an optional cause; the no-argument form leaves the cause
 * null.
 */
package unnamed;

import org.jetbrains.annotations.Nullable;

public final class WrappedException2 extends Exception {
    public WrappedException2() {
        this(/* cause = */ null);
    }

    public WrappedException2(@Nullable Throwable cause) {
        super(cause);
    }
}
