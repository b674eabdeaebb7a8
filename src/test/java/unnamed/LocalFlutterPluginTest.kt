/*
 * Checks the recaptcha_enterprise method channel LocalFlutterPlugin sets up on a FlutterEngine:
 * initClient fails until an activity is attached, execute fails until initClient has succeeded,
 * and a blank site key is refused.
 */
package unnamed

import android.app.Activity
import android.os.Looper
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocalFlutterPluginTest {

    private val engine = FlutterEngine(RuntimeEnvironment.getApplication())

    /**
     * Returns the success value at index 0 and the error code at index 1, after idling the main
     * looper so replies posted there arrive.
     */
    private fun call(method: String, args: Any? = null): Array<Any?> {
        val reply = arrayOfNulls<Any?>(2)
        engine.dartExecutor.binaryMessenger.fromDart("recaptcha_enterprise", MethodCall(method, args),
            object : MethodChannel.Result {
                override fun success(result: Any?) { reply[0] = result }
                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { reply[1] = errorCode }
                override fun notImplemented() { reply[1] = "notImplemented" }
            })
        shadowOf(Looper.getMainLooper()).idle()
        return reply
    }

    @Test
    fun recaptchaChannelNeedsActivityThenClient() {
        engine.plugins.add(LocalFlutterPlugin())
        // Before attachToActivity, initClient fails even with a valid site key.
        assertEquals("FL_INIT_FAILED", call("initClient", mapOf("siteKey" to "site-key"))[1])

        engine.plugins.attachToActivity(Robolectric.buildActivity(Activity::class.java).get())
        assertEquals("FL_EXECUTE_FAILED", call("execute", mapOf("action" to "login"))[1])
        assertEquals("FL_INIT_FAILED", call("initClient", mapOf("siteKey" to " "))[1])
        // timeout is passed as a Double, as Dart numbers arrive.
        assertEquals(true, call("initClient", mapOf("siteKey" to "site-key", "timeout" to 5000.0))[0])
        // Once the client is set up, execute answers a non-empty token string.
        assertTrue((call("execute", mapOf("action" to "checkout"))[0] as String).isNotEmpty())
        // execute without an action fails.
        assertEquals("FL_EXECUTE_FAILED", call("execute", mapOf<String, Any>())[1])
        // Methods the plugin does not handle are answered notImplemented.
        assertEquals("notImplemented", call("verify")[1])
    }
}
