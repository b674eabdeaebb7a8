/*
 * Holds a companion instance and one packed constant, both built once in the static initializer.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public abstract class GeometryConstants {
    /**
     * Both halves hold the bits of 0.5f. The low half is masked so that sign extension of the int
     * cannot spill into the high half.
     */
    public static final long CENTER;
    @NotNull
    public static final Companion2 Companion;

    static {
        Companion = new Companion2(null);
        // Two 0.5f values packed into the high and low 32 bits.
        CENTER = (0xFFFFFFFFL & (long)Float.floatToIntBits(0.5f)) | (long)Float.floatToIntBits(0.5f) << 32;
    }
}
