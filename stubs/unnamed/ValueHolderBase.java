package unnamed;

/* Stand-in for a renamed holder base absent from the tree: a kind and the task it holds (DeferredTaskHolder sets both). */
public abstract class ValueHolderBase {
    public int kind;
    public PendingTask task;

    public ValueHolderBase(int kind) {
        this.kind = kind;
    }
}
