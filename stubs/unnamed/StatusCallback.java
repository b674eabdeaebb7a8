package unnamed;

/* Stand-in for a renamed callback interface absent from the tree: posts a boolean status (MessageSender implements it). */
public interface StatusCallback {
    void postStatus(boolean status);
}
