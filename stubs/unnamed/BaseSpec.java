package unnamed;

/* Stand-in for a renamed spec base absent from the tree (ZeroSpec builds it with 0). */
public abstract class BaseSpec {
    public final int value;

    public BaseSpec(int value) {
        this.value = value;
    }
}
