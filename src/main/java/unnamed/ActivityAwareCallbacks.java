package unnamed;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

/**
 * Callbacks for an object bound to an activity: attach, detach, and a detach and reattach pair
 * around configuration changes.
 */
public interface ActivityAwareCallbacks {
    void onAttachedToActivity(ActivityPluginBinding activityPluginBinding);

    void onDetachedFromActivity();

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(ActivityPluginBinding activityPluginBinding);
}
