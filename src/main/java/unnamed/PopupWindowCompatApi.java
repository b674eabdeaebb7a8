/*
 * Forwards unchanged to PopupWindow.getMaxAvailableHeight with the ignoreBottomDecorations flag.
 * DoNotInline keeps that platform call inside this method rather than in its callers.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.DoNotInline;

public abstract class PopupWindowCompatApi {
  @DoNotInline
  public static int getMaxAvailableHeight(
      PopupWindow popupWindow, View anchor, int yOffset, boolean ignoreBottomDecorations) {
    return popupWindow.getMaxAvailableHeight(anchor, yOffset, ignoreBottomDecorations);
  }
}
