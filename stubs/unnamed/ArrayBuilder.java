package unnamed;

/* Stand-in for a renamed primitive-array builder base absent from the tree (ShortArrayBuilder extends it). */
public abstract class ArrayBuilder {
    public abstract Object build();

    public abstract void ensureCapacity(int n);

    public abstract int getSize();
}
