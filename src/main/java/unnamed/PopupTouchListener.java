/*
 * Touch listener whose kind chooses one of two behaviours for its target. Kind 0 serves a
 * ListPopupWindow: a down press inside the popup schedules its resize runnable for 250 ms later,
 * and release cancels it. That branch never consumes the event. Any other kind passes events to a
 * GestureDetector, and the touched view must be Checkable.
 */
package unnamed;

import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;
import android.widget.PopupWindow;

import androidx.appcompat.widget.ListPopupWindow;

public final class PopupTouchListener implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public PopupTouchListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        boolean consumed = false;
        switch (kind) {
            case 0:
                // ListPopupWindow
                ListPopupWindow listPopupWindow = (ListPopupWindow) target;
                PopupResizeRunnable resizeRunnable = listPopupWindow.r;
                Handler handler = listPopupWindow.v;
                PopupWindow popup = listPopupWindow.z;

                int touchX, touchY;
                int action = event.getAction();
                touchX = (int) event.getX();
                touchY = (int) event.getY();

                // Coordinates are relative to the view and truncated to int, so a 200-pixel-wide
                // popup accepts x 199 but not x 200.
                if (action == MotionEvent.ACTION_DOWN && popup != null && popup.isShowing()
                        && touchX >= 0 && touchX < popup.getWidth()
                        && touchY >= 0 && touchY < popup.getHeight()) {
                    handler.postDelayed(resizeRunnable, 250);
                } else if (action == MotionEvent.ACTION_UP) {
                    handler.removeCallbacks(resizeRunnable);
                }
                consumed = false;
                break;
            default:
                // GestureDetector, only while the view is checked
                if (((Checkable) view).isChecked()) {
                    GestureDetector gestureDetector = (GestureDetector) target;
                    consumed = gestureDetector.onTouchEvent(event);
                }
                break;
        }
        return consumed;
    }
}
