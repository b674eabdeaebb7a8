/*
 * Stand-in for the registrant that Flutter's tool generates from the Dart side's packages. Those packages
 * are part of the Dart host, which is not here, so it registers no plugins.
 */
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {
    private GeneratedPluginRegistrant() {
    }

    public static void registerWith(FlutterEngine flutterEngine) {
    }
}
