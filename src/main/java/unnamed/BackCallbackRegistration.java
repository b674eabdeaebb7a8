/*
 * Bridges an enabled flag to the platform back-dispatch API. Enabling registers one callback at
 * the stored priority and disabling unregisters it. The registered flag keeps repeated calls with
 * the same value from registering or unregistering twice.
 */
package unnamed;

import android.os.Build;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public abstract class BackCallbackRegistration extends OnBackPressedHandler {
  public boolean registered;
  public final OnBackInvokedDispatcher dispatcher2;
  public final int priority;
  public final OnBackInvokedCallback callback;

  public BackCallbackRegistration(
      OnBackInvokedDispatcher dispatcher,
      int priority) {
    this.dispatcher2 = dispatcher;
    this.priority = priority;
    // API 33 gets the plain callback, later versions the animated one.
    this.callback = Build.VERSION.SDK_INT == 33
        ? new SimpleBackCallback(this, 3)
        : new AnimatedBackCallback(this, 1);
  }

  @Override
  public final void setEnabled(boolean enabled) {
    // Only a change of state does anything, so calling setEnabled(true) twice still leaves a
    // single registration.
    if (enabled && !registered) {
      dispatcher2.registerOnBackInvokedCallback(priority, callback);
      registered = true;
    } else if (!enabled && registered) {
      dispatcher2.unregisterOnBackInvokedCallback(callback);
      registered = false;
    }
  }
}
