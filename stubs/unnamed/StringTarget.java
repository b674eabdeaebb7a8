package unnamed;

/* Stand-in for a renamed target interface absent from the tree: start, update and finish messages (StringTaskRunnable calls them). */
public interface StringTarget {
    void onStart(String message);

    void onUpdate(String message);

    void onFinish(String message);
}
