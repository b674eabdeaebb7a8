package unnamed;

/* Stand-in for a renamed record absent from the tree: what TransitionCanceller runs on cancel
 * (an action, or else the transition to cancel and a fallback). */
public final class CancelRequest {
    public Object action;
    public Object transition;
    public Object fallback;
}
