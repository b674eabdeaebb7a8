package unnamed;

/* Stand-in for a renamed task interface absent from the tree: a Runnable (StringTaskRunnable implements it). */
public interface StringTask extends Runnable {
}
