package unnamed;

/* Stand-in for a renamed library base class absent from the tree: the abstract component that
 * AbstractComponent extends and Provider hands out. It declares no members; callers use none. */
public abstract class Component {
}
