package unnamed;

/* Stand-in for a renamed owner type absent from the tree (ParentedStringList keeps its owner). */
public interface StringListOwner {
}
