/*
 * Exercises VisaWalletPlugin's handling of calls on dtcpay.method.channel, covering Alipay+, 3-D
 * Secure through Cardinal, Visa push provisioning and Guardian push approval. setUp puts a built
 * MainActivity in VisaWalletPlugin.mainActivity, makes the plugin the channel's handler and its
 * methodInvoker, attaches an EventStreamHandler to dtcpay.event.channel, and records
 * native-to-Dart calls in toDart and stream events in events. Most calls are answered during the
 * looper idle in call; Guardian replies come from a background thread and are waited on with
 * await. Several flows answer only after a later call, so a Reply that is not yet done is itself a
 * checked outcome.
 */
package unnamed

import android.os.Looper
import android.util.Base64
import com.cardinalcommerce.cardinalmobilesdk.models.CardinalActionCode
import com.cardinalcommerce.cardinalmobilesdk.models.ValidateResponse
import com.ixnovik.wallet.app.MainActivity
import com.ixnovik.wallet.app.PaymentCardinal
import com.pelvinex.mobileEnablement.module.inAppCore.ApplicationContextProvider
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class VisaWalletPluginTest {

    /**
     * Records whichever of the three outcomes comes and counts the latch down, so await can block
     * until then.
     */
    class Reply : MethodChannel.Result {
        val latch = CountDownLatch(1)
        var value: Any? = null
        var code: String? = null
        var message: String? = null
        var notImplemented = false
        /**
         * Checks without waiting, for replies the test expects to stay pending.
         */
        val done get() = latch.count == 0L

        override fun success(result: Any?) { value = result; latch.countDown() }
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
            code = errorCode; message = errorMessage; latch.countDown()
        }
        override fun notImplemented() { notImplemented = true; latch.countDown() }
    }

    private val messenger = BinaryMessenger()
    /**
     * Each method call native code makes to Dart, as method name and arguments, in order.
     */
    private val toDart = mutableListOf<Pair<String, Any?>>()
    private val events = mutableListOf<Map<*, *>>()

    @Before
    fun setUp() {
        standin.AndroidKeyStoreStandIn.install()
        // Started first: each engine MainActivity configures takes over methodInvoker.
        VisaWalletPlugin.mainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val channel = MethodChannel(messenger, "dtcpay.method.channel")
        channel.setMethodCallHandler(VisaWalletPlugin)
        // Set after the activity is built, so the plugin's calls to Dart come back through this
        // messenger into toDart.
        VisaWalletPlugin.methodInvoker = channel
        EventChannel(messenger, "dtcpay.event.channel").setStreamHandler(EventStreamHandler(13))
        messenger.setDartReceiver(object : BinaryMessenger.DartReceiver {
            override fun onMethodCall(channel: String, call: MethodCall, result: MethodChannel.Result?) {
                toDart += call.method to call.arguments
            }
            override fun onEvent(channel: String, kind: String, value: Any?) {
                events += value as Map<*, *>
            }
        })
        // Opens the event stream so events the plugin emits reach the receiver above.
        messenger.listen("dtcpay.event.channel", null)
        // The core's settings as configure registers them (configure runs once a process; another test may have put its own)
        com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterfaceFactory.registerVisaInAppSdkConfigInterface(
            com.pelvinex.mobileEnablement.module.inAppCore.config.VisaInAppConfigAdapter())
    }

    /**
     * Idles the main looper once so replies posted there land before the Reply is returned; the
     * Reply may still be pending.
     */
    private fun call(method: String, args: Any? = null): Reply {
        val reply = Reply()
        messenger.fromDart("dtcpay.method.channel", MethodCall(method, args), reply)
        shadowOf(Looper.getMainLooper()).idle()
        return reply
    }

    /** For replies given from a background thread (Guardian requests). */
    private fun Reply.await(): Reply {
        // Fails the test if no answer comes within ten seconds.
        assertTrue(latch.await(10, TimeUnit.SECONDS))
        return this
    }

    /**
     * Initialises the Alipay side with a client id and site name; the region, quote and launch
     * tests call it first.
     */
    private fun initAlipay() =
        assertEquals(true, call("initAlipay", mapOf("clientId" to "c1", "siteName" to "wallet")).value)

    @Test
    fun alipayRegionAndLogos() {
        initAlipay()
        // After init the region is US and supported, and the OFFLINE logos are a single Alipay+
        // entry.
        assertEquals("US", call("getCurrentRegion").value)
        assertEquals(true, call("checkIsRegionSupported").value)
        val logos = call("getSupportedRegionLogos", mapOf("scenario" to "OFFLINE")).value as List<*>
        assertEquals("Alipay+", (logos.single() as Map<*, *>)["logoName"])
    }

    @Test
    fun alipayRejectsMalformedArguments() {
        // Each wrongly shaped argument, whether a wrong value type, a non-map or null, is answered
        // with code 998, even without initAlipay.
        assertEquals("998", call("initAlipay", mapOf("clientId" to 5)).code)
        assertEquals("998", call("getSupportedRegionLogos", "OFFLINE").code)
        assertEquals("998", call("inquireQuote", mapOf("buyCurrency" to 1)).code)
        assertEquals("998", call("performLaunch", null).code)
        assertEquals("998", call("decodePaymentContinue", mapOf(1 to "x")).code)
        assertEquals("998", call("getAuthCodeContinue", mapOf("authCode" to 2)).code)
        assertEquals("998", call("handleAction", listOf("x")).code)
    }

    @Test
    fun handleActionWithAnEmptyPayloadIsAnswered() {
        val reply = Reply()
        // Called on the manager directly, not through the channel; an empty payload is still
        // answered 998.
        AlipayManager.INSTANCE.handleAction2("", reply)
        assertEquals("998", reply.code)
    }

    @Test
    fun inquireQuote() {
        initAlipay()
        val quote = call("inquireQuote", mapOf("buyCurrency" to "USD", "sellCurrency" to "USD")).value as Map<*, *>
        // Buying and selling the same currency quotes 1; a pair with no quote is
        // QUOTE_NOT_AVAILABLE.
        assertEquals("1", quote["quotePrice"])
        assertEquals("QUOTE_NOT_AVAILABLE", call("inquireQuote", mapOf("buyCurrency" to "USD", "sellCurrency" to "SGD")).code)
    }

    @Test
    fun performLaunchWaitsForDartToDecode() {
        initAlipay()
        val launch = call("performLaunch", mapOf("url" to "https://qr.example/pay/1"))
        // performLaunch stays unanswered while Dart is asked to decode the URL through
        // onDecodeRequired.
        assertFalse(launch.done)
        assertEquals("onDecodeRequired" to mapOf("codeValue" to "https://qr.example/pay/1"), toDart.last())

        // decodePaymentContinue answers its own call and also answers the pending launch with
        // true.
        val decode = call("decodePaymentContinue", mapOf("actionType" to "HANDLE_BY_PSP"))
        assertTrue(decode.done)
        assertEquals(true, launch.value)
        // The pending decode was answered once; a second continue finds none and gets an error.
        assertEquals("999", call("decodePaymentContinue", mapOf("actionType" to "HANDLE_BY_SDK")).code)
    }

    @Test
    fun handleActionAsksDartForAuthCode() {
        initAlipay()
        // handleAction answers true at once and separately asks Dart for an auth code.
        assertEquals(true, call("handleAction", mapOf("sdkActionPayload" to "payload-1")).value)
        assertEquals("onAuthCodeRequired", toDart.last().first)
        assertEquals(true, call("getAuthCodeContinue", mapOf("authCode" to "code-1")).value)
        // Only the first continue is answered; a second, with no pending request, is left without
        // a reply.
        assertFalse(call("getAuthCodeContinue", mapOf("authCode" to "code-2")).done)
    }

    @Test
    fun authCodeWithANullErrorMessageIsDelivered() {
        initAlipay()
        assertEquals(true, call("handleAction", mapOf("sdkActionPayload" to "payload-1")).value)
        // A null errorMessage in the map is accepted rather than treated as a malformed argument.
        assertEquals(true, call("getAuthCodeContinue", mapOf("authCode" to "code-1", "errorMessage" to null)).value)
    }

    @Test
    fun noActionChallengeOutcomeIsAFailure() {
        // A NOACTION validate response reaches Dart as challenge3DSResult with isSuccess false.
        PaymentCardinal.handleValidateResponse(RuntimeEnvironment.getApplication(), ValidateResponse(CardinalActionCode.NOACTION, 0, "", ""), null)
        shadowOf(Looper.getMainLooper()).idle()
        val (method, outcome) = toDart.last()
        assertEquals("challenge3DSResult", method)
        assertEquals(false, (outcome as Map<*, *>)["isSuccess"])
    }

    @Test
    fun pushProvisioningInitializationStopsAtTheAnalyticsHiddenName() {
        // What VisaInAppCore.configure does at the start (MainActivity).
        ApplicationContextProvider.context = RuntimeEnvironment.getApplication()
        // The SDK's initialize first sets up its analytics reporter, whose instance name is a hidden string: the first
        // commit's decoder asks for a charset named by another hidden string, so the call stops there.
        // The engine gives that checked exception an empty reply, which Dart reads as not implemented.
        assertTrue(call("initializationVisaPushProvisioning").notImplemented)
        // Nothing is emitted on the event channel when initialization stops.
        assertTrue(events.isEmpty())
    }

    @Test
    fun concurrentSupportedWalletGivesOneOutcomePerCard() {
        // A bare string instead of a map is INVALID_ARGUMENTS.
        assertEquals("INVALID_ARGUMENTS", call("getCardSupportWalletConcurrent", "card-1").code)
        // The session is registered and its wait started before the SDK's initialize stops (as above).
        assertTrue(call("getCardSupportWalletConcurrent", mapOf("encPayload" to "p", "cardId" to "card-1")).notImplemented)
        // Advances the main looper by 21 seconds, after which exactly one supportedWallet event
        // has arrived for the card and its session is gone from pendingSessions.
        shadowOf(Looper.getMainLooper()).idleFor(21, TimeUnit.SECONDS)
        val outcomes = events.filter { it["cardId"] == "card-1" }
        assertEquals(1, outcomes.size)
        assertEquals("supportedWallet", outcomes[0]["model"])
        assertFalse(VisaWalletPlugin.pendingSessions.containsKey("card-1"))
    }

    @Test
    fun threeDSecureSessionAndChallenge() {
        // setupCardinalSession needs isProd; without it the error message names that argument.
        assertEquals("isProd cannot be null", call("setupCardinalSession", mapOf<String, Any>()).message)
        assertEquals(true, (call("setupCardinalSession", mapOf("isProd" to false)).value as Map<*, *>)["isSuccess"])

        // The body is JSON with jti set to 1, encoded URL-safe with no padding or wrapping, as JWT
        // parts are.
        val body = Base64.encodeToString("{\"jti\":\"1\"}".toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
        // init3ds answers success and also calls init3DSComplete on Dart.
        val init = call("init3ds", mapOf("serverJwt" to "e30.$body.sig"))
        assertEquals(true, (init.value as Map<*, *>)["isSuccess"])
        assertEquals("init3DSComplete", toDart.last().first)

        // A missing payload is logged and answered as a failure.
        assertEquals(false, (call("challenge3ds", mapOf("transactionID" to "tx")).value as Map<*, *>)["isSuccess"])
        // With a payload the call answers at once that the challenge was initiated.
        val challenge = call("challenge3ds", mapOf("transactionID" to "tx", "payload" to "p"))
        assertEquals("3DS challenge initiated", (challenge.value as Map<*, *>)["msg"])
        // No one answers the challenge: it times out, and the outcome goes to Dart alone.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.MINUTES)
        // The call's own reply stays the initiated message after the timeout.
        assertEquals("3DS challenge initiated", (challenge.value as Map<*, *>)["msg"])
        val (method, outcome) = toDart.last()
        assertEquals("challenge3DSResult", method)
        assertEquals(false, (outcome as Map<*, *>)["isSuccess"])
        // The validate response reaches Dart as a string, which names TIMEOUT.
        assertTrue((outcome["validateResponse"] as String).contains("TIMEOUT"))
    }

    @Test
    fun guardianEnrollThenApproveAndReject() {
        // Enrollment takes an otpauth URI and a notification token; the user id is the URI label's
        // part after the colon, alice here.
        val enroll = call("guardianEnroll", mapOf(
            "usingUri" to "otpauth://totp/tenant:alice?enrollment_tx_id=tx1",
            "notificationToken" to "fcm-token")).await()
        val enrollment = enroll.value as Map<*, *>
        assertEquals("alice", enrollment["userId"])

        // The notification's mfa field is JSON holding the transaction token and, under dai, the
        // id of the enrollment above.
        val notification = mapOf("mfa" to "{\"txtkn\":\"t1\",\"dai\":\"${enrollment["id"]}\"}")
        // The same notification can be approved and then rejected, each answering isSuccess true.
        assertEquals(true, (call("approveAuth", mapOf("notificationMap" to notification)).await().value as Map<*, *>)["isSuccess"])
        assertEquals(true, (call("rejectAuth", mapOf("notificationMap" to notification)).await().value as Map<*, *>)["isSuccess"])
        val parsed = call("parseNotification", mapOf("notificationMap" to notification))
        // parseNotification fails with UNKNOWN_ERROR on this notification even though approve and
        // reject accept it.
        assertEquals("UNKNOWN_ERROR", parsed.code)
    }

    @Test
    fun guardianChecksArguments() {
        // A missing notificationMap is INVALID_ARGUMENTS, while an empty map and one without mfa
        // each get their own message.
        assertEquals("INVALID_ARGUMENTS", call("approveAuth", mapOf("other" to 1)).code)
        assertEquals("Notification is empty", call("parseNotification", mapOf("notificationMap" to mapOf<String, Any>())).message)
        assertEquals("Unable to parse notification", call("rejectAuth", mapOf("notificationMap" to mapOf("a" to "b"))).message)
        // An empty URI is INVALID_ARGUMENTS, but missing both enrollment arguments is
        // UNKNOWN_ERROR.
        assertEquals("INVALID_ARGUMENTS", call("guardianEnroll", mapOf("usingUri" to "", "notificationToken" to "t")).code)
        assertEquals("UNKNOWN_ERROR", call("guardianEnroll", mapOf<String, Any>()).code)
    }

    @Test
    fun unknownMethodAndMissingActivity() {
        // Unknown methods are answered notImplemented.
        assertTrue(call("noSuchMethod").notImplemented)
        VisaWalletPlugin.mainActivity = null
        // Without mainActivity, Alipay calls are left unanswered rather than failing.
        assertFalse(call("getCurrentRegion").done)
        assertFalse(call("checkIsRegionSupported").done)
    }
}
