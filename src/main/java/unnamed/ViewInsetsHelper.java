/*
 * Calls View.computeSystemWindowInsets with rect as the incoming system window insets. outRect
 * receives the part the view consumes, and rect is overwritten in place with the insets left to
 * pass on, so callers must not expect rect to keep its input value.
 */
package unnamed;

import android.graphics.Insets;
import android.graphics.Rect;
import android.view.View;
import android.view.WindowInsets;

import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;

public abstract class ViewInsetsHelper {
  @DoNotInline
  public static void computeInsets(@NonNull View view, @NonNull Rect rect, @NonNull Rect outRect) {
    WindowInsets insetsIn = new WindowInsets.Builder()
        .setSystemWindowInsets(Insets.of(rect))
        .build();
    WindowInsets result = view.computeSystemWindowInsets(insetsIn, outRect);
    Insets systemWindowInsets = result.getSystemWindowInsets();
    rect.set(systemWindowInsets.left, systemWindowInsets.top,
        systemWindowInsets.right, systemWindowInsets.bottom);
  }
}
