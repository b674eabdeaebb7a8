/* Stand-in for Flutter's ActivityPluginBinding (see io.flutter.plugin.common.BinaryMessenger): the activity a plugin is attached to. */
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

public final class ActivityPluginBinding {
    private final Activity activity;

    public ActivityPluginBinding(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
