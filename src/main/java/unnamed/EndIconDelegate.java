/*
 * Base for end-icon behaviours of a Material text field. It reads the layout, context and icon
 * button from the host once at construction. Every hook defaults to doing nothing or to returning
 * null, 0, true or false, so subclasses override only what they need.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.EditText;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

public abstract class EndIconDelegate {

  public final TextInputLayout textInputLayout;
  public final Context context;
  public final com.google.android.material.textfield.a_2 host;
  public final CheckableImageButton endIconView;

  public EndIconDelegate(com.google.android.material.textfield.a_2 host) {
    this.textInputLayout = host.a;
    this.host = host;
    this.context = host.getContext();
    this.endIconView = host.g;
  }

  public void setUpDelegate() {}

  public void tearDownDelegate() {}

  /**
   * True only for CustomEndIconDelegate instances and their subclasses.
   */
  public boolean usesCustomEndIcon() {
    return this instanceof CustomEndIconDelegate;
  }

  public int getIconContentDescriptionRes() {
    return 0;
  }

  public View.OnFocusChangeListener getFocusChangeListener() {
    return null;
  }

  public View.OnClickListener getClickListener() {
    return null;
  }

  public View.OnFocusChangeListener getEditFocusListener() {
    return null;
  }

  public IconState createIconState() {
    return null;
  }

  public void onEditTextAttached(EditText editText) {}

  public int getEndIconRes() {
    return 0;
  }

  public void onPopulateAccessibilityEvent(AccessibilityEvent event) {}

  public void onInitializeNodeInfo(AccessibilityNodeInfoCompat info) {}

  public void onFocusChanged(boolean hasFocus) {}

  /**
   * Accepts every mode unless a subclass overrides it.
   */
  public boolean isEnabledForMode(int mode) {
    return true;
  }

  public boolean isCheckable() {
    return false;
  }

  public void onEditTextChanged() {}

  public void onTextInputLayoutChanged() {}

  /**
   * Hands false to the host's e; nothing held in this class changes.
   */
  public final void deactivate() {
    com.google.android.material.textfield.a_2 host = this.host;
    host.e(false);
  }
}
