/*
 * Stand-in for the Flutter engine (see io.flutter.plugin.common.BinaryMessenger): a Dart executor with
 * its messenger and a plugin registry. No Dart code runs.
 */
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.plugins.firebase.messaging.ContextHolder;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();
    private final PluginRegistry plugins;

    public FlutterEngine(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (ContextHolder.getApplicationContext() == null) {
            // The messaging plugin's start-up provider does this in the real app.
            ContextHolder.setApplicationContext(applicationContext);
        }
        plugins = new PluginRegistry(
                new FlutterPlugin.FlutterPluginBinding(applicationContext, dartExecutor.getBinaryMessenger()));
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PluginRegistry getPlugins() {
        return plugins;
    }
}
