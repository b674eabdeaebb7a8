package unnamed;

/* Stand-in for a renamed throw helper absent from the tree: throws an IllegalArgumentException with the message. */
public final class ThrowHelper {
    private ThrowHelper() {
    }

    public static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }
}
