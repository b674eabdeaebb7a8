/*
 * Forwards each animation frame to a bottom-navigation item view.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.google.android.material.navigation.NavigationBarItemView;

public final class NavigationItemAnimationListener implements ValueAnimator.AnimatorUpdateListener {
  public final NavigationBarItemView itemView;
  public final float targetValue;

  public NavigationItemAnimationListener(NavigationBarItemView itemView, float targetValue) {
    this.itemView = itemView;
    this.targetValue = targetValue;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    // The animator must produce Float values, or the cast fails; each frame passes the current
    // value, with the target fixed at construction, to the item view's d method.
    float currentValue = (float) animation.getAnimatedValue();
    itemView.d(currentValue, targetValue);
  }
}
