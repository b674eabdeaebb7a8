package unnamed;

/* Stand-in for a renamed cancellation-handler base absent from the tree: it is invoked with the
 * cause and says whether it runs only once (OneShotCancelHandler extends it). */
public abstract class CancelHandlerBase {
    public CancelHandlerBase(int unused) {
    }

    public abstract boolean isOneShot();

    public abstract void invoke(Throwable cause);
}
