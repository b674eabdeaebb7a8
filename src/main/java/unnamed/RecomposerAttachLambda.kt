/*
 * Wraps one recomposition run for a root view as a suspending call.
 */
package unnamed

import android.view.View
import com.ixnovik.wallet.app.R

/**
 * Runs the recomposer and, once it finishes or fails, clears the
 * composition context tag of the root view if it still points at it.
 */
internal class RecomposerAttachLambda(
    /** new recomposer */
    private val newRecomposer: ExceptionMerger,
    /** root view */
    private val rootView: View,
) {
    suspend operator fun invoke() {
        try {
            newRecomposer.runRecomposition()
        } finally {
            // Runs even on cancellation or failure. The identity check leaves in place a context
            // that was put on the view after this run began, so only this recomposer's own tag is
            // cleared.
            if (ViewTreeUtils.getCompositionContext(rootView) === newRecomposer) {
                rootView.setTag(R.id.androidx_compose_ui_view_composition_context, null)
            }
        }
    }
}
