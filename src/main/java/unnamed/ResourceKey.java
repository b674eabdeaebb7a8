/*
 * Immutable key made from a non-empty name, two non-null ErrorFormat parts and two ints, of which
 * at most one may be non-zero. The constructor enforces these rules. equals and hashCode both use
 * all five fields, so equal keys always hash alike and can be used in hash maps.
 */
package unnamed;

import android.text.TextUtils;

public final class ResourceKey {
    public final String name;
    public final ErrorFormat first;
    public final ErrorFormat second;
    public final int size;
    public final int extent;

    public ResourceKey(String name, ErrorFormat first, ErrorFormat second, int size, int extent) {
        // Rejects keys where both size and extent are set: (0, 5) and (3, 0) pass, but (3, 5)
        // fails.
        Preconditions2.checkState(size == 0 || extent == 0);
        if (TextUtils.isEmpty(name)) {
            Checks.failEmpty();
            throw null;
        } else {
            this.name = name;
            // getClass throws a NullPointerException on a null argument before anything is stored.
            first.getClass();
            this.first = first;
            second.getClass();
            this.second = second;
            this.size = size;
            this.extent = extent;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other != null && ResourceKey.class == other.getClass()) {
            ResourceKey key = (ResourceKey)other;
            return this.size == key.size && this.extent == key.extent && this.name.equals(key.name) && this.first.equals(key.first) && this.second.equals(key.second);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Starts from 17 (17 * 31 = 527) and folds in each field with multiplier 31, in the same
        // field order as equals.
        int result = (this.size + 527) * 31 + this.extent;
        result = TextUtils2.hashMix(result * 31, 31, this.name);
        result = (result + this.first.hashCode()) * 31;
        return result + this.second.hashCode();
    }
}
