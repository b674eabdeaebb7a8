/*
 * Record built with 0 and two nulls whose toString always returns [ButtCap].
 */
package unnamed;

public final class ButtCap extends IntObjectRecord {

    public ButtCap() {
        super(0, null, null);
    }

    @Override
    public final String toString() {
        return "[ButtCap]";
    }
}
