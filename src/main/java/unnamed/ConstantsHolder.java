/*
 * Holds three integer codes, 1, 16 and 17, and a shared companion instance created with null.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public abstract class ConstantsHolder {
    @NotNull
    public static final ConstantsHolderCompanion Companion = new ConstantsHolderCompanion(null);
    public static final int CODE_PRIMARY = 1;
    public static final int CODE_SECONDARY = 16;
    public static final int CODE_TERTIARY = 17;
}
