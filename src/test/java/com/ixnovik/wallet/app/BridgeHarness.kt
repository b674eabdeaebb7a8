/*
 * A test harness that points EventBus at a test messenger for both the bridge method channel and
 * the events stream channel, then registers the given handlers. It also listens on the events
 * channel as Dart would, so every value emitted there lands in events. call sends a MethodCall and
 * then drains the main looper before it returns, so posted replies are already recorded. request
 * wraps a method name in the bus's request envelope with the fixed requestId "r1".
 */
package com.ixnovik.wallet.app

import android.os.Looper
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.robolectric.Shadows.shadowOf
import unnamed.BridgeHandler
import unnamed.EventBus

/** Opens the bridge channels on one messenger as MainActivity does and plays the Dart side. */
class BridgeHarness(vararg handlers: BridgeHandler) {
    val messenger = BinaryMessenger()
    val events = mutableListOf<Any?>()

    init {
        val bus = EventBus.getInstance()
        MethodChannel(messenger, BRIDGE).setMethodCallHandler(bus)
        EventChannel(messenger, EVENTS).setStreamHandler(bus)
        handlers.forEach { bus.registerHandler(it) }
        // The fake Dart side ignores calls made to it and keeps only values that arrive on the
        // events channel.
        messenger.setDartReceiver(object : BinaryMessenger.DartReceiver {
            override fun onMethodCall(channel: String, call: MethodCall, result: MethodChannel.Result) {}
            override fun onEvent(channel: String, kind: String, value: Any?) {
                if (channel == EVENTS) events.add(value)
            }
        })
        // Stands in for Dart subscribing to the event stream, with null arguments.
        messenger.listen(EVENTS, null)
    }

    /** Sends one call on the bridge channel, lets posted work run, and returns what came back. */
    fun call(method: String, arguments: Any?): Reply {
        val reply = Reply()
        messenger.fromDart(BRIDGE, MethodCall(method, arguments), reply)
        idle()
        return reply
    }

    fun request(method: String, params: Map<String, Any?>? = null): Map<*, *> {
        // The envelope carries method, requestId and params. The cast fails the test if the bus
        // answered with an error rather than a map.
        val reply = call("request", mapOf("method" to method, "requestId" to "r1", "params" to params))
        return reply.value as Map<*, *>
    }

    /**
     * Runs the tasks already due on the main looper; delayed tasks need idleFor instead.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Keeps the last value or error code and counts every answer, so a test can check that a call
     * was answered exactly once.
     */
    class Reply : MethodChannel.Result {
        var value: Any? = null
        var errorCode: String? = null
        var count = 0

        override fun success(result: Any?) { value = result; count++ }
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { this.errorCode = errorCode; count++ }
        override fun notImplemented() { errorCode = "notImplemented"; count++ }
    }

    companion object {
        const val BRIDGE = "com.ixnovik.wallet.mobileapp/native_bridge"
        const val EVENTS = "com.ixnovik.wallet.mobileapp/native_events"
    }
}
