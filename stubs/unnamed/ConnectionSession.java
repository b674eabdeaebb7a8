package unnamed;

/* Stand-in for a renamed session type absent from the tree (what ConnectionState.getSession returns). */
public interface ConnectionSession {
}
