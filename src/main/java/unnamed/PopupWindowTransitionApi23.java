/*
 * Static wrappers that set a PopupWindow's enter and exit transitions. @DoNotInline keeps each
 * call inside its own method instead of inlining it into callers.
 */
package unnamed;

import android.transition.Transition;
import android.widget.PopupWindow;

import androidx.annotation.DoNotInline;

public abstract class PopupWindowTransitionApi23 {
   @DoNotInline
   public static void setEnterTransition(PopupWindow popupWindow, Transition transition) {
      popupWindow.setEnterTransition(transition);
   }

   @DoNotInline
   public static void setExitTransition(PopupWindow popupWindow, Transition transition) {
      popupWindow.setExitTransition(transition);
   }
}
