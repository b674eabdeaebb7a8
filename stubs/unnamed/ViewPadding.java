package unnamed;

/* Stand-in for a renamed value class absent from the tree: a view's initial padding, handed to InsetsApplier. */
public final class ViewPadding {
    public int start;
    public int top;
    public int end;
    public int bottom;

    public ViewPadding(int start, int top, int end, int bottom) {
        this.start = start;
        this.top = top;
        this.end = end;
        this.bottom = bottom;
    }
}
