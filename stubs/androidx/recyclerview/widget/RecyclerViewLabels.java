package androidx.recyclerview.widget;

/* Access bridge for androidx.recyclerview: RecyclerView.exceptionLabel() is package-private, and
 * unnamed.ExprUtil appends it to error texts; this class in the library's package hands it out. */
public final class RecyclerViewLabels {
    private RecyclerViewLabels() {
    }

    public static String exceptionLabel(RecyclerView recyclerView) {
        return recyclerView.exceptionLabel();
    }
}
