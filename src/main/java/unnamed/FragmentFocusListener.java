/*
 * Window focus listener that passes each focus change to the Flutter fragment it holds. It does so
 * only when the fragment's M check, given the callback name, returns true; otherwise the event is
 * dropped.
 */
package unnamed;

import android.view.ViewTreeObserver;

import io.flutter.embedding.android.FlutterFragment;

public final class FragmentFocusListener implements ViewTreeObserver.OnWindowFocusChangeListener {
   public final FlutterFragment fragment;

   public FragmentFocusListener(FlutterFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onWindowFocusChanged(boolean hasFocus) {
      int unusedFlag = FlutterFragment.P1;
      FlutterFragment target = this.fragment;
      if (target.M("onWindowFocusChanged")) {
         target.Y.r(hasFocus);
      }
   }
}
