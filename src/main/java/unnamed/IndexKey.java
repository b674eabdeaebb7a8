/*
 * Value key identified only by an int index, with equality and hashing based on that index. Each
 * key also owns an EnrollCallback that is built on first request and then reused.
 */
package unnamed;

public final class IndexKey {
    public static final IndexKey ZERO = new IndexKey(0);
    public EnrollCallback cache;
    public final int index;

    static {
        CommonUtils.intListOf(0, 1, 2, 3, 4);
    }

    public IndexKey(int i) {
        this.index = i;
    }

    // Created lazily on first use.
    public final EnrollCallback getCache() {
        if (this.cache == null) {
            this.cache = new EnrollCallback(this);
        }
        return this.cache;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || IndexKey.class != obj.getClass()) {
            return false;
        }
        return this.index == ((IndexKey) obj).index;
    }

    @Override
    public final int hashCode() {
        // The hash depends only on index, which keeps it consistent with equals; the rest are
        // constants. For example, index 0 gives ((527·961+1)·31+1)·31 = 486696559.
        return (((527 + this.index) * 961 + 1) * 31 + 1) * 31;
    }
}
