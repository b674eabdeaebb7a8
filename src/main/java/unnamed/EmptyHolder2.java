/*
 * Class with no state, shared through the single static INSTANCE object.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class EmptyHolder2 {
    @NotNull
    public static final EmptyHolder2 INSTANCE = new EmptyHolder2();

}
