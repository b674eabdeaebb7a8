/*
 * Runs one session against MainActivity in a fixed order. First the keystore replacement is
 * installed and the local sign-in server is started. Then the activity is built, a Dart receiver
 * and listeners on every event channel are attached, and only then are call lines sent. Every send
 * and every line ends in idle(), which pumps the main looper and then calls browse(). browse()
 * carries any URL the app opened on the sign-in domain through HTTP and hands the redirect back to
 * the activity with controller.newIntent.
 */
package com.ixnovik.wallet.app.start

import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.ixnovik.wallet.app.MainActivity
import com.ixnovik.wallet.app.R
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.AndroidKeyStoreStandIn
import standin.LocalAuth0Server
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/** Run by StartMain, not by the test suite (its name has no Test suffix). */
@RunWith(RobolectricTestRunner::class)
class StartSession {
    /**
     * The sign-in host, read from the app's string resources; browse() compares each started URL's
     * authority against it.
     */
    private lateinit var domain: String
    /**
     * Kept so that browse() can deliver redirect intents to the running activity.
     */
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var activity: MainActivity

    @Test
    fun run() {
        // If -Duri is absent or empty, the launch uses plain ACTION_MAIN; otherwise the intent
        // becomes ACTION_VIEW with that URI as data.
        val uri = System.getProperty("uri")
        val intent = Intent(Intent.ACTION_MAIN)
        if (!uri.isNullOrEmpty()) {
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(uri)
        }
        // The sign-in server and the device keystore are stand-ins on this machine (see README).
        AndroidKeyStoreStandIn.install()
        domain = RuntimeEnvironment.getApplication().getString(R.string.com_auth0_domain)
        // Started before the activity is built, so the server is already listening when setup()
        // runs.
        LocalAuth0Server.start(domain)
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        activity = controller.get()
        // A refused launch has no engine to talk to, so the session ends without reading any
        // calls.
        if (activity.isFinishing) {
            println("launch rejected: the activity finished in onCreate")
            return
        }
        println("launched MainActivity" + if (uri.isNullOrEmpty()) "" else " with $uri")
        val messenger = activity.flutterEngine!!.dartExecutor.binaryMessenger
        messenger.setDartReceiver(object : BinaryMessenger.DartReceiver {
            // No Dart code runs here, so each call toward Dart is printed and answered
            // notImplemented; result is null when the call expects no reply.
            override fun onMethodCall(channel: String, call: MethodCall, result: MethodChannel.Result?) {
                println("to dart $channel ${call.method} ${show(call.arguments)}")
                result?.notImplemented()
            }

            override fun onEvent(channel: String, kind: String, value: Any?) {
                println("$kind on $channel: ${show(value)}")
            }
        })
        // Listens on each registered event channel with null arguments, so the events the app
        // emits reach onEvent above.
        for (channel in messenger.streamChannels()) {
            messenger.listen(channel, null)
        }
        // One line at a time as it comes: from the file, or else from standard input as the user types it.
        val calls = System.getProperty("calls")
        val input = if (calls.isNullOrEmpty()) System.`in`.bufferedReader() else File(calls).bufferedReader()
        // The loop ends at end of stream; when reading standard input, a typed session ends on
        // end-of-input.
        for (raw in input.lineSequence()) {
            val line = raw.trim()
            if (line.isEmpty() || line.startsWith("#")) continue
            // With limit = 3, the JSON keeps its spaces as one third part: the line "ch m {"a":
            // 1}" splits into ch, m and {"a": 1}.
            val parts = line.split(Regex("\\s+"), limit = 3)
            if (parts.size < 2) {
                println("skipped line: $line")
                continue
            }
            // With only two parts the call gets null arguments; otherwise nextValue reads one JSON
            // value and fromJson turns it into maps and lists.
            val arguments = if (parts.size == 3) fromJson(JSONTokener(parts[2]).nextValue()) else null
            send(messenger, parts[0], parts[1], arguments)
            // Lets work queued by the call, and any browser step, run before the next line is
            // read.
            idle(100)
        }
        // Final drain for replies and events still queued after the last line.
        idle(500)
    }

    private fun send(messenger: BinaryMessenger, channel: String, method: String, arguments: Any?) {
        // Set by whichever Result callback fires, and polled by the wait loop below.
        var done = false
        val label = "$channel $method"
        messenger.fromDart(channel, MethodCall(method, arguments), object : MethodChannel.Result {
            override fun success(result: Any?) {
                done = true
                println("reply $label: ${show(result)}")
            }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                done = true
                println("error $label: $errorCode $errorMessage ${show(errorDetails)}")
            }

            override fun notImplemented() {
                done = true
                println("not implemented $label")
            }
        })
        // A wall-clock limit of REPLY_WAIT_MS; each pass idles at least 20 ms, so at most about
        // 500 passes run before giving up.
        val deadline = System.currentTimeMillis() + REPLY_WAIT_MS
        while (!done && System.currentTimeMillis() < deadline) {
            idle(20)
        }
        // The callbacks stay registered, so a reply that arrives during a later idle is still
        // printed.
        if (!done) println("no reply yet $label")
    }

    private fun idle(millis: Long) {
        // Runs the tasks posted to the paused main looper, sleeps so background work can post
        // more, and then runs those too. browse() comes last so that it sees an activity started
        // by those tasks.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(millis)
        shadowOf(Looper.getMainLooper()).idle()
        browse()
    }

    /**
     * Plays the browser: a URL the app opens on the tenant's domain is requested, and the redirect it
     * answers with comes back to MainActivity as a new ACTION_VIEW intent, as Android delivers it.
     */
    private fun browse() {
        // nextStartedActivity removes the intent it returns, so each started activity is handled
        // once; null means nothing was started.
        val started = shadowOf(activity).nextStartedActivity ?: return
        val url = started.data
        // Any start other than an ACTION_VIEW on the sign-in host is only printed.
        if (started.action != Intent.ACTION_VIEW || url?.authority != domain) {
            println("started activity: $started")
            return
        }
        println("browser opens $url")
        val page = URL(url.toString()).openConnection() as HttpURLConnection
        // Redirects are not followed, so the Location header can be read and delivered to the app
        // itself.
        page.instanceFollowRedirects = false
        // A reply with no Location is treated as a page being shown: its status is printed and
        // nothing goes back to the app.
        val location = page.getHeaderField("Location") ?: return println("browser shows HTTP ${page.responseCode}")
        println("browser redirected to $location")
        // Reaches the running activity through onNewIntent, as a redirect from a real browser
        // would.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(location)))
    }

    /**
     * Converts recursively: a JSONObject becomes a mutable map, a JSONArray a mutable list, and
     * JSONObject.NULL becomes null. Any other value passes through unchanged, so {"a":[1,null]}
     * becomes {a=[1, null]}.
     */
    private fun fromJson(value: Any?): Any? = when (value) {
        is JSONObject -> value.keys().asSequence().associateWith { fromJson(value.get(it)) }.toMutableMap()
        is JSONArray -> (0 until value.length()).map { fromJson(value.get(it)) }.toMutableList()
        JSONObject.NULL -> null
        else -> value
    }

    /**
     * Strings are printed quoted and escaped, maps and lists go through JSONObject.wrap, and a
     * value that wrap returns null for falls back to toString().
     */
    private fun show(value: Any?): String = when (value) {
        null -> "null"
        is String -> JSONObject.quote(value)
        else -> JSONObject.wrap(value)?.toString() ?: value.toString()
    }

    private companion object {
        const val REPLY_WAIT_MS = 10_000L
    }
}
