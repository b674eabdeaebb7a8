package androidx.transition;

/* Access bridge for androidx.transition: Transition.cancel() is protected, and
 * unnamed.TransitionCanceller cancels a running transition; this class in the library's package calls it. */
public final class TransitionAccess {
    private TransitionAccess() {
    }

    public static void cancel(Transition transition) {
        transition.cancel();
    }
}
