package unnamed;

/* Stand-in for a renamed state interface absent from the tree: an active flag and a result (EmptyState implements it). */
public interface StateProvider {
    EmptyResult getResult();

    boolean isActive();
}
