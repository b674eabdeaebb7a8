package unnamed;

/* Stand-in for a renamed job interface absent from the tree (DeferredResult extends it); it declares no members callers use. */
public interface CoroutineJob {
}
