/*
 * Routes a channel message for the webview instance manager to one of two companion handlers,
 * chosen by the kind fixed at construction, and passes the manager, message and reply along
 * unchanged.
 */
package unnamed;

import io.flutter.plugins.webviewflutter.AndroidWebkitLibraryPigeonInstanceManager;
import io.flutter.plugins.webviewflutter.AndroidWebkitLibraryPigeonInstanceManagerApi;

public final class PigeonMessageHandler implements ChannelMessageHandler {
    public final int kind;
    public final AndroidWebkitLibraryPigeonInstanceManager instanceManager;

    public PigeonMessageHandler(AndroidWebkitLibraryPigeonInstanceManager instanceManager, int kind) {
        this.kind = kind;
        this.instanceManager = instanceManager;
    }

    @Override
    public final void onMessage(Object obj, DfpIdentityHelper reply) {
        int kind = this.kind;
        AndroidWebkitLibraryPigeonInstanceManager manager = this.instanceManager;
        // Only kind 0 goes to a; every other value, including negatives, falls through to b.
        switch (kind) {
            case 0:
                ((AndroidWebkitLibraryPigeonInstanceManagerApi.Companion) null).a(manager, obj, reply);
                return;
            default:
                ((AndroidWebkitLibraryPigeonInstanceManagerApi.Companion) null).b(manager, obj, reply);
                return;
        }
    }
}
