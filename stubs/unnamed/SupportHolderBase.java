package unnamed;

/* Stand-in for a renamed base absent from the tree: DefaultSupportHolder builds it with an int. */
public class SupportHolderBase {
    public final int value;

    public SupportHolderBase(int value) {
        this.value = value;
    }
}
