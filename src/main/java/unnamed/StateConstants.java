/*
 * Holds four int constants, 1 to 4, and a companion instance.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public abstract class StateConstants
{
    @NotNull
    public static final StateConstantsCompanion Companion;
    public static final int FIRST;
    public static final int SECOND;
    public static final int THIRD;
    public static final int FOURTH;
    
    static {
        Companion = new StateConstantsCompanion(null);
        // These are set in a static block rather than with initializers, so they are not
        // compile-time constants and other classes read them at run time.
        FIRST = 1;
        SECOND = 2;
        THIRD = 3;
        FOURTH = 4;
    }
}
