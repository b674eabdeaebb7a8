/*
 * A single shared instance of settings in which every option is unset or false.
 */
package unnamed;

import java.util.Arrays;

public final class DefaultSettings implements OptionSet, OptionDefaults {
    public static final DefaultSettings INSTANCE = new DefaultSettings();

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof DefaultSettings)) return false;
        // Every comparison is between two nulls, so any DefaultSettings equals any other, and
        // hashCode returns a constant to match.
        return ObjectsUtil.equal(null, null)
                && ObjectsUtil.equal(null, null)
                && ObjectsUtil.equal(null, null)
                && ObjectsUtil.equal(null, null)
                && ObjectsUtil.equal(null, null);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{Boolean.FALSE, Boolean.FALSE, null, Boolean.FALSE, Boolean.FALSE, null, null, null, null});
    }
}
