package unnamed;

/* Stand-in for a renamed value source absent from the tree (what ValueFormatter formats). */
public interface ValueSource {
}
