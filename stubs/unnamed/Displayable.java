package unnamed;

/* Stand-in for a renamed library marker interface absent from the tree (AbstractSection implements it). */
public interface Displayable {
}
