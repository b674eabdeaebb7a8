/*
 * Global layout listener that calls o on the AndroidComposeView it was built with each time the
 * view tree finishes a layout pass.
 */
package unnamed;

import android.view.ViewTreeObserver;

import androidx.compose.ui.platform.AndroidComposeView;

public final class ComposeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
   public final AndroidComposeView owner;

   public ComposeLayoutListener(AndroidComposeView owner) {
      this.owner = owner;
   }

   @Override
   public final void onGlobalLayout() {
      ComposeViewCompanion companion = AndroidComposeView.Companion;
      this.owner.o();
   }
}
