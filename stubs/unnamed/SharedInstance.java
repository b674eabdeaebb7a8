package unnamed;

/* Stand-in for a renamed shared object absent from the tree (DefaultsHolder2 creates one on load). */
public class SharedInstance {
}
