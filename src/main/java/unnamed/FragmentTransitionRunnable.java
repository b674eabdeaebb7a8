/*
 * Runnable that acts on a fragment according to kind: 0 starts its postponed enter transition, and
 * any other kind calls callStartTransitionListener(false).
 */
package unnamed;

public final class FragmentTransitionRunnable implements Runnable {
    public final androidx.fragment.app.o fragment;
    public final int kind;

    public FragmentTransitionRunnable(androidx.fragment.app.o fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.fragment.startPostponedEnterTransition();
                return;
            default:
                this.fragment.callStartTransitionListener(false);
                return;
        }
    }
}
