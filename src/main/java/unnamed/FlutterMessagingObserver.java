/*
 * LiveData Observer that passes each emitted value to a static method of
 * FlutterFirebaseMessagingPlugin, chosen by the eventType fixed at construction. Type 0 expects a
 * RemoteMessageData and every other type a String. Any value other than 0, 1 or 2 takes the
 * default branch, and a value of the wrong type throws ClassCastException.
 */
package unnamed;

import androidx.lifecycle.Observer;

import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingPlugin;

public final class FlutterMessagingObserver implements Observer {
  public final int eventType;
  public final FlutterFirebaseMessagingPlugin plugin;

  public FlutterMessagingObserver(FlutterFirebaseMessagingPlugin plugin, int eventType) {
    this.eventType = eventType;
    this.plugin = plugin;
  }

  @Override
  public final void onChanged(Object message) {
    switch (eventType) {
      case 0:
        FlutterFirebaseMessagingPlugin.d(this.plugin, (RemoteMessageData) message);
        break;
      case 1:
        FlutterFirebaseMessagingPlugin.e(this.plugin, (String) message);
        break;
      case 2:
        FlutterFirebaseMessagingPlugin.j(this.plugin, (String) message);
        break;
      default:
        FlutterFirebaseMessagingPlugin.i(this.plugin, (String) message);
        break;
    }
  }
}
