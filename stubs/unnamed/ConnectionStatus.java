package unnamed;

/* Stand-in for a renamed connection-result type absent from the tree (passed to ConnectionFailedListener). */
public class ConnectionStatus {
}
