package unnamed;

/* Stand-in for a renamed record base absent from the tree: an int kind and two objects (ButtCap builds it with 0, null, null). */
public class IntObjectRecord {
    public final int kind;
    public final Object first;
    public final Object second;

    public IntObjectRecord(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
}
