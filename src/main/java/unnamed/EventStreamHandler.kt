/*
 * Stream handler of the "dtcpay.event.channel" event channel: while Dart listens, its sink is
 * VisaWalletPlugin.eventSink, which the provisioning events go to; when Dart cancels, events are
 * dropped. kind is the role number the caller builds it with (13: this channel's handler).
 */
package unnamed

import io.flutter.plugin.common.EventChannel

class EventStreamHandler(val kind: Int) : EventChannel.StreamHandler {

    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        VisaWalletPlugin.eventSink = events
    }

    override fun onCancel(arguments: Any?) {
        VisaWalletPlugin.eventSink = null
    }
}
