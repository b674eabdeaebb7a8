/*
 * Sets a view's tooltip text through a static helper that is marked not to be inlined.
 */
package unnamed;

import android.view.View;

import androidx.annotation.DoNotInline;

public abstract class TooltipImpl {

   @DoNotInline
   public static void setTooltipText(View view, CharSequence text) {
      view.setTooltipText(text);
   }
}
