/*
 * Drives MainActivity under Robolectric and plays the Dart side. start() builds a fresh activity,
 * the test takes its engine's binary messenger and calls a channel through fromDart, and an
 * anonymous Result records which callback answered. MainActivity.launchTimestamps holds launch
 * times shared across activities, and validateIntent's launch-rate rule is checked against it. So
 * it is emptied before each test, and again wherever a test needs a fresh window.
 */
package com.ixnovik.wallet.app

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Before
    fun clearLaunches() = synchronized(MainActivity.launchTimestamps) { MainActivity.launchTimestamps.clear() }

    /**
     * setup() runs the lifecycle through resume, so the engine is attached by the time the
     * activity is returned.
     */
    private fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun startOpensTheChannelsAndAnswersACall() {
        val messenger = start().flutterEngine!!.dartExecutor.binaryMessenger
        // The sets are compared as wholes, so a missing event channel and an extra one both fail
        // the test.
        assertEquals(
            setOf("dtcpay.event.channel", "com.ixnovik.wallet.mobileapp/native_events"),
            messenger.streamChannels()
        )
        val replies = ArrayList<String>()
        messenger.fromDart("dtcpay.method.channel", MethodCall("noSuchMethod", null), object : MethodChannel.Result {
            override fun success(result: Any?) { replies.add("success") }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { replies.add("error") }
            override fun notImplemented() { replies.add("notImplemented") }
        })
        // An unknown method must be answered with notImplemented, and only once.
        assertEquals(listOf("notImplemented"), replies)
    }

    @Test
    fun aRecreatedActivitysEngineAnswersOnTheMethodChannel() {
        start()
        // Counts the process-lifecycle observers while one activity exists. The count must be the
        // same after a second start, so a recreated activity may register no further observer.
        val observers = (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).observerCount
        val messenger = start().flutterEngine!!.dartExecutor.binaryMessenger
        assertEquals(observers, (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).observerCount)
        val replies = ArrayList<String>()
        messenger.fromDart("dtcpay.method.channel", MethodCall("initAlipay", null), object : MethodChannel.Result {
            override fun success(result: Any?) { replies.add("success") }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { replies.add(errorCode) }
            override fun notImplemented() { replies.add("notImplemented") }
        })
        // The recreated engine must still reach the handler, which answers with error code 998
        // rather than notImplemented.
        assertEquals(listOf("998"), replies)
    }

    @Test
    fun validateIntentRules() {
        val activity = start()
        clearLaunches()
        fun view(link: String) = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        assertTrue(activity.validateIntent(view("dtcpay://register")))
        // Scheme and host are matched without regard to case.
        assertTrue(activity.validateIntent(view("HTTPS://Wallet.Links.Example/x")))
        // Plain http is refused even on an accepted host, and https is refused on any other host.
        assertFalse(activity.validateIntent(view("http://register")))
        assertFalse(activity.validateIntent(view("https://elsewhere.example")))
        clearLaunches()
        val hundred = Intent().apply { repeat(100) { putExtra("k$it", it) } }
        assertTrue(activity.validateIntent(hundred))
        // The copy carries 101 extras; 100 passed and 101 fails, so 100 is the most allowed.
        assertFalse(activity.validateIntent(Intent(hundred).putExtra("one-more", 1)))
        clearLaunches()
        // five launches in the window pass, a sixth is refused, and one after the window passes again
        repeat(5) { assertTrue(activity.validateIntent(null)) }
        assertFalse(activity.validateIntent(null))
        // The five launches above are now 3001 ms old, just past a three-second window, so they no
        // longer count.
        ShadowSystemClock.advanceBy(Duration.ofMillis(3001))
        assertTrue(activity.validateIntent(null))
    }

    @Test
    fun rejectedLaunchFinishes() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://elsewhere.example"))
        // Calls create() only, so a refused link must already have finished the activity inside
        // onCreate.
        val activity = Robolectric.buildActivity(MainActivity::class.java, link).create().get()
        assertTrue(activity.isFinishing)
    }
}
