/*
 * Exercises EventBus's own behaviour: an activity event reaching Dart, the failure envelope for an
 * unknown method, channel-level errors for call shapes it rejects, and the single answers from
 * invoke and send. Most cases use a harness with no handlers registered.
 */
package com.ixnovik.wallet.app

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.DeviceInfoHandler

@RunWith(RobolectricTestRunner::class)
class EventBusTest {

    @Test
    fun helpCenterLaunchReachesDartAsAnEvent() {
        val bridge = BridgeHarness()
        // Creating and destroying the help-center activity should emit one event with null data.
        // idle lets the posted delivery run first.
        Robolectric.buildActivity(SumsubHelpCenterActivity::class.java).create().destroy()
        bridge.idle()

        val event = bridge.events.single() as Map<*, *>
        assertEquals("sumsub.help_center_requested", event["eventType"])
        assertNull(event["data"])
    }

    @Test
    fun unknownBridgeMethodIsAFailureEnvelopeWithTheRequestId() {
        // An unowned method still answers success on the channel, with an envelope that echoes
        // requestId "r1" and carries METHOD_NOT_FOUND.
        val reply = BridgeHarness().request("nobody.owns")

        assertEquals(false, reply["success"])
        assertEquals("r1", reply["requestId"])
        assertEquals("METHOD_NOT_FOUND", (reply["error"] as Map<*, *>)["code"])
    }

    @Test
    fun callShapesTheBusDoesNotTakeAreChannelErrors() {
        val bridge = BridgeHarness()

        // A non-map argument to request, or an unknown top-level method such as "fetch", is
        // reported through the channel's error, not an envelope.
        assertEquals("INVALID_ARGS", bridge.call("request", "not a map").errorCode)
        assertEquals("METHOD_NOT_FOUND", bridge.call("fetch", mapOf("method" to "countryCode.get")).errorCode)
    }

    @Test
    fun invokeAcknowledgesAndSendAnswersNullOnce() {
        val bridge = BridgeHarness(DeviceInfoHandler(Robolectric.setupActivity(android.app.Activity::class.java)))

        // invoke acknowledges at once, and a count of 1 shows the handler's later result is not
        // sent to this reply.
        val invoked = bridge.call("invoke", mapOf("method" to "navigation.mode.get", "requestId" to "i1"))
        assertEquals(mapOf("acknowledged" to true), (invoked.value as Map<*, *>)["data"])
        assertEquals(1, invoked.count)

        // send answers null, and answers exactly once.
        val sent = bridge.call("send", mapOf("method" to "countryCode.get"))
        assertNull(sent.value)
        assertEquals(1, sent.count)
    }
}
