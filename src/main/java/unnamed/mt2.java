package unnamed;

/** A hash step of the identity SDK's value classes: folds a float into the hash so far, then multiplies. */
public final class mt2 {
    private mt2() {
    }

    public static int a(float value, int hash, int multiplier) {
        return (hash + Float.hashCode(value)) * multiplier;
    }
}
