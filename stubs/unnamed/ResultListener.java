package unnamed;

/* Stand-in for a renamed listener interface absent from the tree (handed to ResultCallback2.onResult); callers use no member. */
public interface ResultListener {
}
