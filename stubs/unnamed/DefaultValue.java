package unnamed;

/* Stand-in for a renamed default-value object absent from the tree (DefaultsHolder2 keeps one). */
public class DefaultValue {
}
