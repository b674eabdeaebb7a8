/*
 * The bridge's event bus is BridgePlugin: the handler for the native_bridge method channel and the
 * native_events stream, with getInstance, registerHandler and emitEvent.
 */
package unnamed

typealias EventBus = com.ixnovik.wallet.app.BridgePlugin
