package unnamed;

/* Stand-in for a renamed listener marker absent from the tree (ChangeListener extends it). */
public interface ListenerBase {
}
