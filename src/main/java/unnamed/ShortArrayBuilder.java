/*
 * Growable short buffer in which size counts the used slots and array may hold spare capacity.
 */
package unnamed;

import java.util.Arrays;

public final class ShortArrayBuilder extends ArrayBuilder
{
    public short[] array;
    public int size;
    
    @Override
    public final Object build() {
        final short[] array = this.array;
        final int size = this.size;
        // Copies only the first size elements, so spare capacity is trimmed and the builder can
        // keep growing afterward.
        return Arrays.copyOf(array, size);
    }
    
    @Override
    public final void ensureCapacity(final int n) {
        final short[] array = this.array;
        if (array.length < n) {
            final int length = array.length;
            // Growth at least doubles: length 4 with n = 5 gives 8, while n = 20 gives 20.
            this.array = Arrays.copyOf(array, Math.max(2 * length, n));
        }
    }
    
    @Override
    public final int getSize() {
        return this.size;
    }
}
