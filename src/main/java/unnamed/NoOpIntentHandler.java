/*
 * Lets callers supply an IntentHandler that never reacts to what it receives.
 */
package unnamed;

import android.content.Intent;

/**
 * Intent handler that ignores every intent.
 */
public final class NoOpIntentHandler implements IntentHandler {
    @Override
    public final void onIntentReceived(Intent intent) {
        // Do nothing implementation
    }
}
