package unnamed;

/** A hash step of the identity SDK's value classes: folds a float into the hash so far, then multiplies. */
public final class FloatHash {
    private FloatHash() {
    }

    public static int fold(float value, int hash, int multiplier) {
        return (hash + Float.hashCode(value)) * multiplier;
    }
}
