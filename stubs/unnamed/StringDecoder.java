package unnamed;

/* Stand-in for the hidden-string decoder that unnamed.ExprUtil calls (the app.net.report one is
 * package-private). Hidden strings stay hidden: decode decodes nothing and yields an empty string. */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(String hidden) {
        return "";
    }
}
