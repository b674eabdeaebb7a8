package unnamed;

/* Stand-in for a renamed Diffie-Hellman key base absent from the tree: whether it is private, and its group. */
public abstract class DhKeyParams {
    public final boolean isPrivate;
    public final DhGroupParams groupParams;

    public DhKeyParams(boolean isPrivate, DhGroupParams groupParams) {
        this.isPrivate = isPrivate;
        this.groupParams = groupParams;
    }
}
