/*
 * Packs a two-dimensional velocity in pixels per second into one long. The X float bits sit in the
 * high 32 bits and the Y bits in the low 32. The static helpers work on raw packed longs, and the
 * class wraps one such long.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class PixelVelocity
{
    @NotNull
    public static final PixelVelocityCompanion Companion;
    public static final long ZERO;
    private final long packedValue;
    
    public static final float getX(final long n) {
        // The arithmetic shift then the cast to int keeps exactly the upper 32 bits, which are
        // then read as float bits.
        return Float.intBitsToFloat((int)(n >> 32));
    }
    
    public static final float getY(final long n) {
        return Float.intBitsToFloat((int)(n & 0xFFFFFFFFL));
    }
    
    public static final long plus(final long n, final long n2) {
        // Adds component-wise and repacks. Packing (1, 2) with (3, 4) gives a long that unpacks to
        // (4, 6).
        return Id3TagReader.packFloats(getX(n2) + getX(n), getY(n2) + getY(n));
    }
    
    static {
        Companion = new PixelVelocityCompanion(null);
        ZERO = Id3TagReader.packFloats(0.0F, 0.0F);
    }
    
    public PixelVelocity(final long n) {
        this.packedValue = n;
    }
    
    public final long getPackedValue() {
        return this.packedValue;
    }
    
    @Override
    public final boolean equals(final Object o) {
        final long packedValue = this.packedValue;
        // Compares the raw packed bits, so 0.0 and -0.0 count as different while identical NaN
        // bits count as equal.
        return o instanceof PixelVelocity && packedValue == ((PixelVelocity)o).packedValue;
    }
    
    @Override
    public final int hashCode() {
        return Long.hashCode(this.packedValue);
    }
    
    @Override
    public final String toString() {
        final long packedValue = this.packedValue;
        return "(" + getX(packedValue) + ", " + getY(packedValue) + ") px/sec";
    }
}
