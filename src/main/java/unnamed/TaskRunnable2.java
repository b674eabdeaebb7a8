/*
 * Runnable that passes a plugin request and its completion source to one of two static handlers,
 * chosen by mode. This lets one class carry either job to an executor.
 */
package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;

import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry;
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingPlugin;

public final class TaskRunnable2 implements Runnable {
    public final TaskCompletionSource completion;
    public final int mode;
    public final PluginRequest request;

    public TaskRunnable2(PluginRequest request, TaskCompletionSource completion, int mode) {
        this.mode = mode;
        this.request = request;
        this.completion = completion;
    }

    @Override
    public final void run() {
        // Mode 0 selects the messaging plugin's handler; any other value goes to the registry
        // handler.
        switch (this.mode) {
            case 0:
                FlutterFirebaseMessagingPlugin.s(this.request, this.completion);
                return;
            default:
                FlutterFirebasePluginRegistry.b(this.request, this.completion);
        }
    }
}
