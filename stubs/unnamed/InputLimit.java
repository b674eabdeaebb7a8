package unnamed;

/* Stand-in for a renamed input limit absent from the tree: the largest value a time field takes (TimeModel keeps one per field). */
public final class InputLimit {
    public final int max;

    public InputLimit(int max) {
        this.max = max;
    }
}
