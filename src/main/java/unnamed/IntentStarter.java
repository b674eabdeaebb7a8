/*
 * Start action that launches its stored Intent from a GoogleApiActivity for a result, using
 * request code 2.
 */
package unnamed;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiActivity;

public final class IntentStarter extends StartAction {
    public final Intent intent;
    public final GoogleApiActivity activity;

    public IntentStarter(Intent intent, GoogleApiActivity activity) {
        this.intent = intent;
        this.activity = activity;
    }

    @Override
    public final void start() {
        Intent intent = this.intent;
        // A null intent makes start do nothing.
        if (intent != null) {
            activity.startActivityForResult(intent, 2);
        }
    }
}
