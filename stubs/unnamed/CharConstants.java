package unnamed;

/* Stand-in for a renamed constants holder absent from the tree: CHARS are the hex digits. */
public final class CharConstants {
    public static final char[] CHARS = "0123456789abcdef".toCharArray();

    private CharConstants() {
    }
}
