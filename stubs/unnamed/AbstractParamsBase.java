package unnamed;

/* Stand-in for a renamed base absent from the tree that holds five optional parameters (NoArgBaseWrapper passes nulls). */
public abstract class AbstractParamsBase {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    protected AbstractParamsBase(Object first, Object second, Object third, Object fourth, Object fifth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }
}
