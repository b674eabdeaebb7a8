/*
 * Routes Flutter method-channel calls to registered BridgeHandler objects by request method name,
 * and pushes events back over an event channel. One process-wide instance is created lazily.
 * registerHandler fills the method-to-handler map, attachToEngine binds both channels, and
 * onMethodCall parses the arguments into a BridgeRequest. It then picks request, invoke or send
 * handling by the channel method name. The event sink is set by onListen, cleared by onCancel and
 * shared with emitEvent, so events emitted while no listener exists are dropped.
 */
package com.ixnovik.wallet.app

import android.os.Handler
import android.os.Looper
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import unnamed.BridgeEvent
import unnamed.BridgeHandler

/**
 * Android-side bridge for the Flutter method and event channels.
 *
 * Flutter calls (MethodChannel):
 * - `invoke`: acknowledged at once, the handler's response is discarded
 * - `send`: answered with null, the handler's response is discarded
 * - `request`: answered with the handler's response
 *
 * Events are pushed to Flutter through the EventChannel.
 */
class BridgePlugin private constructor() : MethodChannel.MethodCallHandler, EventChannel.StreamHandler {

    companion object {
        @Volatile
        private var instance: BridgePlugin? = null

        fun getInstance(): BridgePlugin {
            // Double-checked locking: the volatile read skips the lock once an instance exists,
            // and the second check inside synchronized stops two threads from each creating one.
            return instance ?: synchronized(this) {
                instance ?: BridgePlugin().also { localInstance ->
                    instance = localInstance
                }
            }
        }
    }

    private var methodChannel: MethodChannel? = null
    private var eventChannel: EventChannel? = null
    private var eventSink: EventChannel.EventSink? = null
    private val handlers = mutableMapOf<String, BridgeHandler>()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun registerHandler(handler: BridgeHandler) {
        // A handler is stored once for each method it lists, and registering another handler for
        // the same method replaces the earlier one.
        handler.supportedMethods().forEach { method ->
            handlers[method] = handler
        }
    }

    fun attachToEngine(flutterEngine: FlutterEngine) {
        methodChannel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, "com.ixnovik.wallet.mobileapp/native_bridge")
        methodChannel?.setMethodCallHandler(this)

        eventChannel = EventChannel(flutterEngine.dartExecutor.binaryMessenger, "com.ixnovik.wallet.mobileapp/native_events")
        eventChannel?.setStreamHandler(this)
    }

    fun emitEvent(event: BridgeEvent) {
        // Posting to the main looper keeps sink calls on the platform thread, which Flutter
        // channels require, whatever thread the caller is on.
        mainHandler.post {
            eventSink?.success(event.toMap())
        }
    }

    override fun onCancel(arguments: Any?) {
        eventSink = null
    }

    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        eventSink = events
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val args = call.arguments as? Map<String, Any?>

        // Non-map arguments are rejected before parsing, so BridgeRequest.fromMap only ever sees a
        // map.
        if (args == null) {
            result.error("INVALID_ARGS", "Invalid arguments", null)
            return
        }

        val request = BridgeRequest.fromMap(args)

        when (call.method) {
            "request" -> handleRequest(request, result)
            "invoke" -> handleInvoke(request, result)
            "send" -> handleSend(request, result)
            else -> result.error("METHOD_NOT_FOUND", "Method not found", null)
        }
    }

    fun handleRequest(request: BridgeRequest, result: MethodChannel.Result) {
        val handler = handlers[request.method]

        if (handler == null) {
            // Unknown methods are reported as a failure envelope through result.success, not
            // result.error, so Dart still receives the requestId with the error.
            result.success(BridgeResponse.failure(BridgeError.methodNotFound(request.method), request.requestId).toMap())
            return
        }

        handler.handle(request) { response ->
            replySuccess(result, response)
        }
    }

    fun handleInvoke(request: BridgeRequest, result: MethodChannel.Result) {
        val handler = handlers[request.method]

        if (handler == null) {
            result.success(BridgeResponse.failure(BridgeError.methodNotFound(request.method), request.requestId).toMap())
            return
        }

        // The acknowledgement is sent before the handler runs, so Dart sees success even if the
        // handler later fails.
        result.success(BridgeResponse.success(mapOf("acknowledged" to true), request.requestId).toMap())

        handler.handle(request) { response ->
            ignoreResult(response)
        }
    }

    fun handleSend(request: BridgeRequest, result: MethodChannel.Result) {
        val handler = handlers[request.method]

        if (handler == null) {
            result.success(null)
            return
        }

        handler.handle(request) { response ->
            ignoreEvent(response)
        }

        result.success(null)
    }

    private fun ignoreEvent(ignored: BridgeResponse) {
        // no-op
    }

    private fun ignoreResult(ignored: BridgeResponse) {
        // no-op
    }

    private fun replySuccess(result: MethodChannel.Result, response: BridgeResponse) {
        result.success(response.toMap())
    }
}
