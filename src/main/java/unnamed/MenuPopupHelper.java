/*
 * Builds a menu popup lazily for a menu anchored at a view and shows it. The first getPopup picks
 * a cascading or a standard popup by comparing the display's smallest side with a resource width,
 * then copies the helper's current settings into it. showAt sets title visibility and can position
 * the popup at a point with a touch epicenter. dismiss drops the popup, so the next show builds a
 * fresh one.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.ixnovik.wallet.app.R;

public class MenuPopupHelper {
   public final Context context;
   public int dropDownGravity = 8388611;
   public final MenuModel menu;
   public PopupWindow.OnDismissListener dismissListener;
   public final boolean overflowOnly;
   public MenuPresenterCallback presenterCallback;
   public final int popupStyleAttr;
   public MenuPopupBase popup;
   public View anchorView;
   public boolean forceShowIcon;
   /**
    * Passed as the dismiss listener to every popup this helper creates.
    */
   public final PopupDismissHandler popupListener = new PopupDismissHandler(this);

   public MenuPopupHelper(Context context, MenuModel menuBuilder, View anchorView, boolean overflowOnly,
                          int popupStyleAttr, int popupStyleRes) {
      this.context = context;
      this.menu = menuBuilder;
      this.anchorView = anchorView;
      this.overflowOnly = overflowOnly;
      this.popupStyleAttr = popupStyleAttr;
   }

   private MenuPopupBase createPopup() {
      MenuPopupBase newPopup;
      Display defaultDisplay = ((WindowManager) this.context.getSystemService("window")).getDefaultDisplay();
      Point point = new Point();
      defaultDisplay.getRealSize(point);
      // The smaller of the real display width and height decides the popup type. At or above the
      // resource width the popup is a CascadingPopup, which receives the menu only through addMenu
      // below.
      if (Math.min(point.x, point.y) >= this.context.getResources().getDimensionPixelSize(R.dimen.abc_cascading_menus_min_smallest_width)) {
         newPopup = new CascadingPopup(this.context, this.anchorView, this.popupStyleAttr, this.overflowOnly);
      } else {
         newPopup = new StandardPopup(this.context, this.menu, this.anchorView, this.popupStyleAttr, this.overflowOnly);
      }
      // Settings are copied once, at creation. Later changes to fields such as forceShowIcon or
      // dropDownGravity reach only a popup created after the next dismiss.
      newPopup.addMenu(this.menu);
      newPopup.setOnDismissListener(this.popupListener);
      newPopup.setAnchorView(this.anchorView);
      newPopup.setCallback(this.presenterCallback);
      newPopup.setForceShowIcon(this.forceShowIcon);
      newPopup.setGravity(this.dropDownGravity);
      return newPopup;
   }

   /**
    * Clearing the popup before notifying makes any getPopup call from the listener build a new
    * popup.
    */
   public void dismiss() {
      this.popup = null;
      PopupWindow.OnDismissListener onDismissListener = this.dismissListener;
      if (onDismissListener != null) {
         onDismissListener.onDismiss();
      }
   }

   public final MenuPopupBase getPopup() {
      if (this.popup == null) {
         this.popup = this.createPopup();
      }
      return this.popup;
   }

   /**
    * False whenever no popup has been created yet.
    */
   public final boolean isShowing() {
      boolean z = false;
      MenuPopupBase current = this.popup;
      if (current != null && current.isShowing()) {
         z = true;
      }
      return z;
   }

   public final void showAt(int x, int y, boolean setTouchModal, boolean showTitle) {
      MenuPopupBase popup = this.getPopup();
      popup.setShowTitle(showTitle);
      if (setTouchModal) {
         // For right-aligned
         // menus x is moved left by the anchor's width.
         if ((Gravity.getAbsoluteGravity(this.dropDownGravity, this.anchorView.getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
            x -= this.anchorView.getWidth();
         }
         popup.setHorizontalOffset(x);
         popup.setVerticalOffset(y);
         float f = 48.0f;
         // Half of 48 dp in pixels. At density 2.0 that is 48 px, so the epicenter is a 96 by 96
         // square centred on (x, y).
         int dimension = (int) (f * this.context.getResources().getDisplayMetrics().density / 2.0f);
         Rect rect = new Rect(x - dimension, y - dimension, x + dimension, y + dimension);
         popup.epicenterBounds = rect;
      }
      popup.show();
   }
}
