package unnamed;

/**
 * Callbacks for an object bound to an activity: attach, detach, and a detach and reattach pair
 * around configuration changes.
 */
public interface ActivityAwareCallbacks {
    void onAttachedToActivity(ActivityBinding activityPluginBinding);

    void onDetachedFromActivity();

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(ActivityBinding activityPluginBinding);
}
