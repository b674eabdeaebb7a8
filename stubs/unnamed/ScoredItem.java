package unnamed;

/* Stand-in for a renamed item absent from the tree that the distance comparators order: a priority, a value and a score. */
public class ScoredItem {
    public int priority;
    public float value;
    public float score;
}
