/*
 * Exercises DeviceSignalManager on a launched MainActivity, both through direct queries and
 * through monitoring. Queries read the audio mode at the moment they are called. Monitoring emits
 * a device.signal event only while it is started, and the test moves the looper clock forward with
 * idleFor to let the checks run.
 */
package com.ixnovik.wallet.app

import android.content.Context
import android.media.AudioManager
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.DeviceSignalManager

@RunWith(RobolectricTestRunner::class)
class DeviceSignalManagerTest {
    /**
     * Clears MainActivity.launchTimestamps while holding its monitor before building the activity,
     * so each test starts from an empty list.
     */
    private val activity = synchronized(MainActivity.launchTimestamps) {
        MainActivity.launchTimestamps.clear()
        Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }
    private val audio = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private val bridge = BridgeHarness(DeviceSignalManager(activity))

    @Test
    fun queriesReadTheDeviceAsItIsNow() {
        assertEquals(false, bridge.request("deviceSignal.isScreenShared")["data"])
        assertEquals(false, bridge.request("deviceSignal.isInCall")["data"])

        audio.mode = AudioManager.MODE_IN_CALL
        assertEquals(true, bridge.request("deviceSignal.isInCall")["data"])
    }

    @Test
    fun monitoringEmitsACallSignalOnceWhenTheCallStartsAndStopsAfterStop() {
        // A second startMonitoring also answers true, and the single event below shows it adds no
        // duplicate signal.
        assertEquals(true, bridge.request("deviceSignal.startMonitoring")["data"])
        assertEquals(true, bridge.request("deviceSignal.startMonitoring")["data"])

        audio.mode = AudioManager.MODE_IN_CALL
        // Moves the main looper's clock forward by 4.1 s so that monitoring observes the in-call
        // mode.
        shadowOf(activity.mainLooper).idleFor(Duration.ofMillis(4100))

        // single() fails unless exactly one event was emitted.
        val event = bridge.events.single() as Map<*, *>
        assertEquals("device.signal", event["eventType"])
        val data = event["data"] as Map<*, *>
        assertEquals("call_active", data["type"])
        assertEquals("audio_mode_in_call", data["source"])
        assertEquals(true, data["active"])

        // After stopMonitoring, the switch back to normal mode produces no event, so the count
        // stays at 1.
        assertEquals(true, bridge.request("deviceSignal.stopMonitoring")["data"])
        audio.mode = AudioManager.MODE_NORMAL
        shadowOf(activity.mainLooper).idleFor(Duration.ofMillis(4100))
        assertEquals(1, bridge.events.size)
    }
}
