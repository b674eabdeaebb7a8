/*
 * Two single-bit flag constants, 1 and 2, which can be combined with bitwise OR.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public abstract class Flags {

    @NotNull
    public static final FlagsCompanion Companion = new FlagsCompanion(null);

    public static final int FLAG_ONE = 1;

    public static final int FLAG_TWO = 2;
}
