package unnamed;

/* Stand-in for a renamed action base absent from the tree: something that starts (IntentStarter extends it). */
public abstract class StartAction {
    public abstract void start();
}
