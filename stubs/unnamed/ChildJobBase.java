package unnamed;

/* Stand-in for a renamed job base absent from the tree (ProxyBase builds it with a null parent). */
public abstract class ChildJobBase {
    public final Object parent;

    protected ChildJobBase(Object parent) {
        this.parent = parent;
    }
}
