/*
 * Helpers for packing two floats into one long and for attaching collected failures to a throwable
 * as suppressed exceptions.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function0;

public abstract class ThrowableUtils
{
    public static final long packFloats(float f, float f2) {
        // Reads the shared holder; the value itself is not used.
        PackedValueType type = PackedValues.type;
        // The first float's bits fill the high 32 bits, and the mask stops a negative second value
        // from sign-extending over them; for example, (1f, 0f) gives 0x3F80000000000000.
        return ((long) Float.floatToIntBits(f) << 32) | (Float.floatToIntBits(f2) & 4294967295L);
    }

    public static final boolean addSuppressedFrom(Throwable error, Function0 collect) {
        Iterable suppressed = (Iterable) SuppressedAccess.instance.getSuppressed(error);
        // Returns false without calling collect when a CollectedFailures is already suppressed, so
        // one is attached at most once; an empty collection skips the scan.
        if (!(suppressed instanceof Collection) || !((Collection) suppressed).isEmpty()) {
            Iterator it = suppressed.iterator();
            while (it.hasNext()) {
                if (((Throwable) it.next()) instanceof CollectedFailures) {
                    return false;
                }
            }
        }
        boolean added = false;
        Throwable failure;
        try {
            List collected = (List) collect.invoke();
            added = !collected.isEmpty();
            failure = added ? new CollectedFailures(collected) : null;
        } catch (Throwable thrown) {
            failure = thrown;
        }
        if (failure != null) {
            ThrowableHelpers.addSuppressed(error, failure);
        }
        return added;
    }
}
