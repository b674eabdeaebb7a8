/*
 * Ties a back-press callback to an OnBackPressedDispatcher. The constructor wraps a kind 15
 * DispatcherAction in a BackCallbackRegistration, attaches this holder to it and keeps it.
 * setEnabled ignores its argument.
 */
package unnamed;

import androidx.activity.OnBackPressedDispatcher;

public final class BackPressedCallbackHolder extends BackPressCallback {

    public final BackCallbackRegistration callback;

    public BackPressedCallbackHolder(OnBackPressedDispatcher dispatcher) {
        DispatcherAction dispatcherCall = new DispatcherAction(dispatcher, 15);
        BackCallbackRegistration backCallback = new BackCallbackRegistration(dispatcherCall);
        backCallback.attach(this);
        callback = backCallback;
    }

    @Override
    public final void setEnabled(boolean enabled) {}
}
