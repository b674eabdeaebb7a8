package unnamed;

/* Stand-in for a renamed task type absent from the tree (what a DeferredTaskHolder holds). */
public interface PendingTask {
}
