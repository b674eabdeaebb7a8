package unnamed;

/* Stand-in for a renamed listener interface absent from the tree: it receives a result
 * (handed to ResultCallback2.onResult; RemoveAndSignalCallback implements it). */
public interface ResultListener {
    void onResult(Object value);
}
