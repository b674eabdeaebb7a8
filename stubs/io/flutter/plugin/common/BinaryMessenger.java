/*
 * Stand-in for the Flutter engine's binary messenger (the Flutter engine and its Dart side are a host
 * that no registry serves). Channels register their handlers here by name; the Dart side's part is
 * played by callers of fromDart/listen, and calls the app sends towards Dart go to the DartReceiver.
 * Values travel as Java objects, not encoded bytes.
 */
package io.flutter.plugin.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BinaryMessenger {

    /** Receives what the app sends towards Dart: method calls and events. */
    public interface DartReceiver {
        void onMethodCall(String channel, MethodCall call, MethodChannel.Result result);

        void onEvent(String channel, String kind, Object value);
    }

    final Map<String, MethodChannel.MethodCallHandler> methodHandlers = new ConcurrentHashMap<>();
    final Map<String, EventChannel.StreamHandler> streamHandlers = new ConcurrentHashMap<>();
    private volatile DartReceiver dartReceiver;

    /** The names of the event channels the app has registered a stream handler on. */
    public java.util.Set<String> streamChannels() {
        return new java.util.TreeSet<>(streamHandlers.keySet());
    }

    public void setDartReceiver(DartReceiver receiver) {
        dartReceiver = receiver;
    }

    /** Sends a call from Dart on a channel name to the handler the app registered on it. */
    public void fromDart(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = methodHandlers.get(channel);
        if (handler == null) {
            result.notImplemented();
            return;
        }
        try {
            handler.onMethodCall(call, result);
        } catch (RuntimeException e) {
            result.error("error", e.getMessage(), null);
        } catch (Exception e) {
            // a checked exception passes the channel; the engine logs it and gives an empty reply (not implemented to Dart)
            result.notImplemented();
        }
    }

    /** Starts Dart's subscription to an event channel; events reach the DartReceiver. */
    public boolean listen(final String channel, Object arguments) {
        EventChannel.StreamHandler handler = streamHandlers.get(channel);
        if (handler == null) {
            return false;
        }
        handler.onListen(arguments, new EventChannel.EventSink() {
            @Override
            public void success(Object event) {
                toDartEvent(channel, "event", event);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                toDartEvent(channel, "error", errorCode + ": " + errorMessage);
            }

            @Override
            public void endOfStream() {
                toDartEvent(channel, "end", null);
            }
        });
        return true;
    }

    public void cancel(String channel, Object arguments) {
        EventChannel.StreamHandler handler = streamHandlers.get(channel);
        if (handler != null) {
            handler.onCancel(arguments);
        }
    }

    void toDart(String channel, MethodCall call, MethodChannel.Result result) {
        DartReceiver receiver = dartReceiver;
        if (receiver != null) {
            receiver.onMethodCall(channel, call, result);
        } else if (result != null) {
            result.notImplemented();
        }
    }

    private void toDartEvent(String channel, String kind, Object value) {
        DartReceiver receiver = dartReceiver;
        if (receiver != null) {
            receiver.onEvent(channel, kind, value);
        }
    }
}
