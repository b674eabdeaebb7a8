/*
 * Routes Flutter method-channel calls to several payment SDKs and reports Visa push-provisioning
 * results back as tagged maps on an event sink. The SDKs are Alipay+ (region, logos, quotes,
 * launch, decode and auth continuation), Visa push provisioning, Cardinal 3DS and Guardian
 * push-auth approval. All state lives in one object: the activity, the outgoing channel, the event
 * sink, the current provisioning interface, the latest Result and per-card concurrent sessions.
 * onMethodCall stores every incoming Result in lastResult before dispatching, so 3DS replies
 * posted later answer whichever call arrived last. mainActivity, methodInvoker and eventSink are
 * assigned from outside, and while they are null the branches that depend on them do nothing
 * or reply 998.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.auth0.android.guardian.sdk.Guardian
import com.cardinalcommerce.cardinalmobilesdk.Cardinal
import com.cardinalcommerce.cardinalmobilesdk.services.CardinalValidateReceiver
import com.ixnovik.wallet.app.InitServiceListener
import com.ixnovik.wallet.app.MainActivity
import com.ixnovik.wallet.app.MyApplication
import com.ixnovik.wallet.app.PaymentCardinal
import com.google.gson.Gson
import com.iap.android.mppclient.basic.AlipayPlusClient
import com.iap.android.mppclient.basic.model.CommonOAuthServiceResult
import com.iap.android.mppclient.basic.model.DecodeServiceResult
import com.iap.android.mppclient.mpm.AlipayPlusClientMPM
import com.iap.android.mppclient.mpm.model.LaunchParams
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCore
import com.pelvinex.mobileEnablement.module.inAppCore.ApplicationContextProvider
import com.pelvinex.mobileEnablement.pushProvisioning.VPCardProvisioningRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterfaceFactory
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.Serializable

/**
 * Singleton handler, so every field below is shared by all calls on the channel and all listeners
 * that reach it.
 */
object VisaWalletPlugin: MethodChannel.MethodCallHandler {
    /**
     * Supplies the application context for the Alipay branches and the Activity for the 3DS
     * challenge; while null, getCurrentRegion and checkIsRegionSupported skip their work and do
     * not call result, and the other Alipay branches that need it reply 998.
     */
    var mainActivity: MainActivity? = null
    /**
     * Outgoing channel used by invokeMethod; no reply callback is ever attached to it.
     */
    var methodInvoker: MethodChannel? = null
    /**
     * Receives the maps built by sendSuccess and sendFailure; when null, those events are simply
     * not delivered.
     */
    var eventSink: EventChannel.EventSink? = null
    /**
     * Replaced by both initializationVisaPushProvisioning and getCardSupportWallet, so
     * startCardProvisioning acts on whichever interface was created most recently.
     */
    var pushProvisioningInterface: VisaPushProvisioningInterface? = null
    /**
     * Overwritten on every onMethodCall; the 3DS branches reply through it from posted tasks,
     * which read it when they run.
     */
    var lastResult: MethodChannel.Result? = null

    /**
     * Bound to the main looper so posted tasks run on the UI thread regardless of the caller's
     * thread.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Concurrent provisioning sessions keyed by cardId; a second request with the same cardId
     * replaces the earlier entry in this map.
     */
    val pendingSessions = mutableMapOf<String, WalletProvisioningListener>()

    /**
     * Returns the correlation id as text via safeToString, or null when the SDK call throws
     * anything, Errors included, since Throwable is caught.
     */
    fun getCorrelationId(): String? {
        return try {
            VisaInAppCore.getCorrelationId().safeToString()
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Runs the block synchronously when already on the main looper, otherwise posts it, so callers
     * must not assume the block has finished when this returns.
     */
    fun runOnMainThread(traceMessage: String, block: () -> Unit) {
        val task = {
            println(traceMessage)
            block()
        }
        // Comparing loopers detects the main thread without needing a Handler of the calling
        // thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task()
        } else {
            mainHandler.post { task() }
        }
    }

    /**
     * Logs then forwards to Dart with a null callback, so any reply or error from the Dart side is
     * discarded; a no-op while methodInvoker is null.
     */
    fun invokeMethod(method: String, arguments: Map<String, Any?>?) {
        println("invokeMethod_android")
        println(method)
        println(arguments?.keys)
        methodInvoker?.invokeMethod(method, arguments, null)
    }

    // Text form of a value; for a Pair the second part is preferred, then the first.
    fun Any?.safeToString(): String {
        // Pair(1, "a") gives "a", Pair(1, null) gives "1", and Pair(null, null) falls through to
        // the literal "null", the same as a null receiver.
        if (this is Pair<*, *>) {
            second?.toString()?.let { return it }
            first?.let { return it.toString() }
        } else if (this != null) {
            return toString()
        }
        return "null"
    }

    private fun logError(message: String) {
        Log.e("VisaWalletPlugin", message)
    }


    // region: Events
    fun sendFailure(method: String, error: VPError, crId: String, cardId: String? = null) {
        val gson = Gson()
        val jsonCrId: String = gson.toJson(crId)
        val jsonErrorMessage: String = gson.toJson(error.description.safeToString())
        // The two literals differ only in the cardId entry, so the key is absent rather than
        // mapped to null when no cardId is given.
        val event: Map<String?, Any?> =
            if (cardId != null) {
                mapOf(
                    "tag" to "visaVTS",
                    "errorCode" to error.code.safeToString(),
                    "crId" to jsonCrId,
                    "status" to "fail",
                    "model" to method,
                    "errorMessage" to jsonErrorMessage,
                    "cardId" to cardId
                )
            } else {
                mapOf(
                    "tag" to "visaVTS",
                    "errorCode" to error.code.safeToString(),
                    "crId" to jsonCrId,
                    "status" to "fail",
                    "model" to method,
                    "errorMessage" to jsonErrorMessage,
                )
            }
        eventSink?.success(event)
    }

    /**
     * Same event shape as sendFailure but with status success and a data entry; crId is
     * Gson-encoded, and data is passed to the channel codec as-is.
     */
    fun sendSuccess(method: String, crId: String, data: Serializable?, cardId: String? = null) {
        val gson = Gson()
        val jsonCrId: String = gson.toJson(crId)
        val event: Map<String?, Any?> =
            if (cardId != null) {
                mapOf(
                    "tag" to "visaVTS",
                    "crId" to jsonCrId,
                    "status" to "success",
                    "model" to method,
                    "data" to (data ?: ""),
                    "cardId" to cardId,
                )
            } else {
                mapOf(
                    "tag" to "visaVTS",
                    "crId" to jsonCrId,
                    "status" to "success",
                    "model" to method,
                    "data" to (data ?: ""),
                )
            }
        eventSink?.success(event)
    }


    /**
     * Dispatches on the method name. Alipay branches reply with code 998 for malformed arguments
     * and 999 for caught exceptions; a missing value or mainActivity also gives 998 there, except
     * in getCurrentRegion and checkIsRegionSupported. Some other branches, such as init3ds without
     * serverJwt, run nothing and do not call result here.
     */
    override fun onMethodCall(
        call: MethodCall,
        result: MethodChannel.Result
    ) {
        val method = call.method
        val arguments = call.arguments

        // Stored before dispatch so that tasks posted by the 3DS branches see this call's Result
        // unless a newer call replaces it first.
        lastResult = result

        println("onMethodCall_android------")
        println("method------")
        println(method)
        println("argument------")
        println((arguments as? Map<*, *>)?.keys)


        when (method) {
            "checkIsRegionSupported" -> {
                mainActivity?.applicationContext?.let {
                    // AlipayManager receives the Result and gives the reply itself.
                    AlipayManager.INSTANCE.checkIsRegionSupported(result,it)
                }
            }

            "getCurrentRegion" -> {
                mainActivity?.applicationContext?.let {
                    val methodName = "getCurrentRegion"
                    try {
                        // The region is cached in AlipayManager.region, with null stored as an
                        // empty string. getSupportedRegionLogos reads that cache, so this call has
                        // to succeed first.
                        val region = AlipayPlusClient.getInstance().getCurrentRegion(it)
                        AlipayManager.currentRegion = region ?: ""
                        Log.d("AlipayManager", "getCurrentRegion ${AlipayManager.currentRegion}")
                        result.success(AlipayManager.currentRegion)
                    } catch (e: Exception) {
                        Log.d("AlipayManager", "$methodName failed")
                        result.error("999", e.message, null)
                    }
                }
            }

            "initAlipay" -> {

                val arguments = call.arguments as? Map<*, *>
                // Every key and value must be a String; for example {"clientId": 5} fails with
                // 998. That check is what lets the casts on the next line succeed.
                if (arguments == null || arguments.entries.any{ it.key !is String || it.value !is String}) {
                    result.error("998", "initSdk: Invalid arguments", null)
                    return
                }
                val map = arguments.map { (k, v) -> (k as String) to (v as String) }.toMap()
                val clientId = map["clientId"]
                val siteName = map["siteName"]

                mainActivity?.applicationContext?.run {
                    // Both values must be non-empty; AlipayManager.initSdk then owns the reply.
                    if (!clientId.isNullOrEmpty() && !siteName.isNullOrEmpty()) {
                        AlipayManager.INSTANCE.initSdk(result, clientId, siteName)
                        return
                    }
                }
                result.error("998", "initSdk: Invalid arguments", null)
            }

            "getSupportedRegionLogos" -> {
                val arguments = call.arguments as? Map<*, *>
                if (arguments == null || arguments.entries.any{ it.key !is String || it.value !is String}) {
                    result.error("998", "getSupportedRegionLogos: Invalid arguments", null)
                    return
                }
                val map = arguments.map { (k, v) -> (k as String) to (v as String) }.toMap()
                val scenario = map["scenario"]
                mainActivity?.applicationContext?.run {
                    if (!scenario.isNullOrEmpty()) {
                        val methodName = "getSupportedRegionLogos"
                        try {
                            // Depends on the region cached by getCurrentRegion; an empty or
                            // missing cache gives error 998 instead of querying logos.
                            if(!AlipayManager.currentRegion.isNullOrEmpty()) {
                                // Each logo becomes a two-key map with a null logoName turned into
                                // an empty string. A null list from the SDK becomes an empty list,
                                // and the outcome is cached in AlipayManager.supportedRegionLogos.
                                val logos = AlipayPlusClient.getInstance().getAcceptanceMarkLogos(this, scenario, AlipayManager.currentRegion)
                                    ?.map { logo ->
                                        mapOf(
                                            "logoName" to (logo.logoName ?: ""),
                                            "logoUrl" to logo.logoUrl
                                        )
                                    } ?: emptyList()
                                AlipayManager.supportedRegionLogos = logos
                                Log.d("AlipayManager", "getSupportedRegionLogos are $logos")
                                result.success(AlipayManager.supportedRegionLogos)
                            } else {
                                Log.d("AlipayManager", "region is not available")
                                result.error("998", "AlipayManager: invalid region", null)
                            }
                        } catch (e: Exception) {
                            Log.d("AlipayManager", "$methodName failed")
                            result.error("999", e.message, null)
                        }
                        return
                    }
                }
                result.error("998", "getSupportedRegionLogos: Invalid arguments", null)
            }

            "inquireQuote" -> {
                val arguments = call.arguments as? Map<*, *>
                // Same all-String argument rule as initAlipay, but no application context is
                // needed before AlipayManager.inquireQuote takes over the reply.
                if (arguments == null ||
                    arguments.entries.any { (k, v) -> k !is String || v !is String }
                ) {
                    result.error("998", "inquireQuote: Invalid arguments", null)
                    return
                }

                val map = arguments.map { (k, v) -> (k as String) to v }.toMap()
                val buyCurrency = map["buyCurrency"] as? String
                val sellCurrency = map["sellCurrency"] as? String

                if (!buyCurrency.isNullOrEmpty() && !sellCurrency.isNullOrEmpty()) {
                    AlipayManager.INSTANCE.inquireQuote2(result, buyCurrency, sellCurrency)
                } else {
                    result.error("998", "inquireQuote: Invalid arguments", null)
                }
            }

            "startCardProvisioning" -> {
                // Any walletCode other than exactly GooglePayPushProvision, including a missing
                // one, selects Samsung Pay. Provisioning uses the current
                // pushProvisioningInterface and is refused with 998 while it is null.
                if (arguments is Map<*, *>) {
                    val walletCode = arguments["walletCode"]?.toString() ?: ""
                    val walletName = arguments["walletName"]?.toString() ?: ""
                    if (pushProvisioningInterface == null) {
                        result.error("998", "startCardProvisioning: Provisioning not initialized", null)
                        return
                    }
                    if (walletCode == "GooglePayPushProvision"){
                        pushProvisioningInterface?.startCardProvisioning(
                            ApplicationContextProvider.context,
                            VPCardProvisioningRequest(
                                VPSupportedWalletCode.GooglePayPushProvision,
                                walletName
                            )
                        )
                    } else {
                        pushProvisioningInterface?.startCardProvisioning(
                            ApplicationContextProvider.context,
                            VPCardProvisioningRequest(
                                VPSupportedWalletCode.SamsungPayPushProvision,
                                walletName
                            )
                        )
                    }
                    // Replies at once; the provisioning outcome arrives through the interface's
                    // listener, not through this Result.
                    result.success(null)
                }
            }

            "setupCardinalSession" -> {
                val arguments = call.arguments
                if (arguments is Map<*, *>) {
                    // PaymentCardinal takes the whole argument map; this branch itself never calls
                    // result.
                    @Suppress("UNCHECKED_CAST")
                    PaymentCardinal.instance.configure(arguments as Map<String, Any>)
                }
            }

            "init3ds" -> {
                val serverJwt = call.argument<String>("serverJwt")
                // A missing serverJwt skips everything. Only a RuntimeException from the SDK
                // produces a reply here: isSuccess false, posted through PaymentCardinal's handler
                // to this call's Result.
                serverJwt?.let { jwt ->
                    try {
                        val cardinal = Cardinal.getInstance()
                        cardinal.init(jwt, InitServiceListener())
                    } catch (e: RuntimeException) {
                        println("init3ds error: $e")
                        val map =
                            mapOf("isSuccess" to false, "msg" to "Failed to initialize 3DS: $e")
                        PaymentCardinal.mainHandler.post {
                            result.success(map)
                        }
                    }
                }
            }

            "challenge3ds" -> {
                // The arguments transactionID (with a capital ID), payload and a non-null
                // mainActivity are all required; each missing one is logged and the branch replies
                // with isSuccess false and returns.
                if (arguments is Map<*, *>) {
                    val handler = PaymentCardinal.mainHandler
                    val cardinal = Cardinal.getInstance()
                    val context = MyApplication.instance?.applicationContext

                    val transactionId = arguments["transactionID"] as? String
                    if (transactionId == null) {
                        logError("Transaction ID cannot be null")
                        result.success(mapOf("isSuccess" to false, "msg" to "Transaction ID cannot be null"))
                        return
                    }
                    val payload = arguments["payload"] as? String
                    if (payload == null) {
                        logError("Payload cannot be null")
                        result.success(mapOf("isSuccess" to false, "msg" to "Payload cannot be null"))
                        return
                    }

                    val activity = mainActivity
                    if (activity == null) {
                        logError("Could not get MainActivity")
                        result.success(mapOf("isSuccess" to false, "msg" to "Could not get MainActivity"))
                        return
                    }

                    val listener = CardinalValidateReceiver(PaymentCardinal::handleValidateResponse)
                    try {
                        // The isSuccess true reply is sent as soon as cca_continue returns, so it
                        // only reports that the challenge started; the challenge outcome goes to
                        // PaymentCardinal.handleValidateResponse.
                        cardinal.cca_continue(transactionId, payload, activity, listener)
                        val map = mapOf(
                            "isSuccess" to true,
                            "msg" to "3DS challenge initiated"
                        )
                        // Cleared once answered, so the outcome PaymentCardinal posts later goes
                        // only to Dart as challenge3DSResult, not to this answered call again.
                        handler.post {
                            result.success(map)
                            if (lastResult === result) lastResult = null
                        }
                    } catch (e: RuntimeException) {
                        println("ccaContinue error: $e")
                        val map = mapOf(
                            "isSuccess" to false,
                            "msg" to "Failed to continue 3DS challenge: $e"
                        )
                        handler.post {
                            result.success(map)
                            if (lastResult === result) lastResult = null
                        }
                    }

                }
            }

            "decodePaymentContinue" -> {
                val arguments = call.arguments as? Map<*, *>
                // Unlike the other Alipay branches, values may be of any type here; a value that
                // is not a String reads as null in the casts below.
                if (arguments == null || arguments.entries.any { (k, _) -> k !is String }) {
                    result.error("998", "decodePaymentContinue: Invalid arguments", null)
                    return
                }

                val map = arguments.map { (k, v) -> (k as String) to v }.toMap()

                val actionType = map["actionType"] as? String
                val payload = map["sdkPayload"] as? String
                val errorMessage = map["errorMessage"] as? String

                if (!actionType.isNullOrEmpty()) {
                    // The callback is set elsewhere by the decode flow; if it is null, result
                    // gets error 999.
                    val holder = AlipayPlusMpmService.instance
                    val mainHandler = AlipayPlusMpmService.mainHandler
                    Log.d("AlipayPlusMpmService", "decodePaymentContinue called!")
                    try {
                        holder.callback?.run {
                            // HANDLE_BY_SDK passes the sdkPayload back to the SDK, and
                            // HANDLE_BY_PSP reports an empty result. Any other actionType calls
                            // onFailure with an empty code and errorMessage, or an empty message
                            // when it is missing.
                            when (actionType) {
                                "HANDLE_BY_SDK" -> {
                                    onSuccess(DecodeServiceResult().apply {
                                        sdkActionPayload = payload
                                    })
                                }

                                "HANDLE_BY_PSP" -> {
                                    onSuccess(DecodeServiceResult())
                                }

                                else -> {
                                    onFailure("", errorMessage.orEmpty())
                                }
                            }
                            // Cleared after one use, so a repeated continue for the same decode
                            // finds no callback and gets an error.
                            holder.callback = null

                            // The reply is posted through AlipayPlusMpmService's handler, both on
                            // success and in the catch below.
                            mainHandler.post {
                                result.success(null)
                            }
                        } ?: mainHandler.post {
                            result.error("999", "No pending decode", null)
                        }
                    } catch (e: Exception) {
                        Log.d("AlipayPlusMpmService", "decodePaymentContinue failed")
                        mainHandler.post {

                            result.error("999", e.message, null)
                        }
                    }
                } else {
                    result.error("998", "decodePaymentContinue: Invalid arguments", null)
                }
            }

            "performLaunch" -> {
                val arguments = call.arguments as? Map<*, *>
                if (arguments == null || arguments.entries.any{ it.key !is String || it.value !is String}) {
                    result.error("998", "performLaunch: Invalid arguments", null)
                    return
                }
                val map = arguments.map { (k, v) -> (k as String) to (v as String) }.toMap()
                // url is required and userAgent is optional, defaulting to an empty string below.
                val url = map["url"]
                val userAgent = map["userAgent"]
                mainActivity?.applicationContext?.run {
                    if (!url.isNullOrEmpty()) {
                        val methodName = "performLaunch"
                        try {
                            val launchParams = LaunchParams()
                            launchParams.url = url
                            launchParams.userAgent = userAgent ?: ""
                            launchParams.acDecodeConfig = ""

                            // The Result is handed to LaunchCallback instead of being
                            // answered in this branch.
                            AlipayPlusClientMPM.getInstance().launch(
                                this,
                                launchParams,
                                LaunchCallback(result)
                            )

                        } catch (e: Exception) {
                            Log.d("AlipayManager", "$methodName failed")
                            result.error("999", e.message, null)
                        }
                        return
                    }
                }
                result.error("998", "performLaunch: Invalid arguments", null)
            }

            "getAuthCodeContinue" -> {
                val arguments = call.arguments as? Map<*, *>
                // All values must be Strings or null here; the error text reuses the
                // decodePaymentContinue name as written.
                if (arguments == null || arguments.entries.any{ it.key !is String || (it.value != null && it.value !is String)}) {
                    result.error("998", "decodePaymentContinue: Invalid arguments", null)
                    return
                }

                val map = arguments.map { (k, v) -> (k as String) to v }.toMap()
                val authCode = map["authCode"] as? String
                val errorMessage = map["errorMessage"] as? String

                val holder = OAuthService.instance
                holder.callback?.run {
                    // A non-empty authCode takes priority and reports the single scope auth_base.
                    // Otherwise any non-null errorMessage, even an empty one, calls onFailure with
                    // code -1.
                    if (!authCode.isNullOrEmpty()) {
                        val authResult = CommonOAuthServiceResult()
                        authResult.authCode = authCode
                        authResult.authSuccessScopes = listOf("auth_base")
                        authResult.authErrorScopes = listOf()

                        onSuccess(authResult)

                    } else if (errorMessage != null) {
                        onFailure("-1",errorMessage)
                    }
                    // Cleared after one use; the reply true is sent only when a callback was
                    // waiting.
                    holder.callback = null

                    result.success(true)
                }
            }

            "initializationVisaPushProvisioning" -> {
                // The listener has no cardId, and the new interface replaces any earlier one
                // before initialize runs and the call is acknowledged.
                val listener = ProvisioningListener(null)
                pushProvisioningInterface = VisaPushProvisioningInterfaceFactory.createPushProvisioningInterface(listener)
                pushProvisioningInterface?.initialize()
                result.success(null)
            }

            "getCardSupportWallet" -> {
                if (arguments is Map<*, *>) {
                    val encPayload = arguments["encPayload"]?.toString() ?: ""
                    val cardId = arguments["cardId"]?.toString() ?: ""

                    // An empty metadata map is sent with the encrypted payload.
                    val metaData = HashMap<String, Any>()
                    val supportedWalletRequest = VPSupportedWalletRequest(encPayload, metaData)

                    val listener = ProvisioningListener(cardId)
                    // Creates a new interface bound to this card's listener and stores it in the
                    // shared field, so a later startCardProvisioning goes through this card's
                    // listener.
                    pushProvisioningInterface = VisaPushProvisioningInterfaceFactory.createPushProvisioningInterface(listener)

                    pushProvisioningInterface?.getSupportedWallets(supportedWalletRequest)
                    result.success(null)

                }
            }

            "getCardSupportWalletConcurrent" -> {
                if (arguments is Map<*, *>) {
                    val encPayload = arguments["encPayload"]?.toString() ?: ""
                    val cardId = arguments["cardId"]?.toString() ?: ""

                    val providerListener = ProvisioningCallback()
                    // Each card gets its own listener and interface, so concurrent requests do not
                    // share pushProvisioningInterface. The session is registered by cardId before
                    // initialization starts.
                    val listener = WalletProvisioningListener(cardId, encPayload, providerListener)
                    pendingSessions[cardId] = listener
                    // Run the session's pending task after 20 seconds
                    listener.mainHandler.postDelayed(listener.pendingRunnable, 20000)

                    val provInterface = VisaPushProvisioningInterfaceFactory.createPushProvisioningInterface(listener)
                    // Kept on the listener rather than in pushProvisioningInterface, leaving the
                    // shared field untouched.
                    listener.provisioningInterface = provInterface

                    provInterface?.initialize()

                    result.success(null)
                } else {
                    // Only this provisioning branch reports non-map arguments as an error; the
                    // others just skip.
                    result.error("INVALID_ARGUMENTS", "Missing encPayload/cardId", null)
                }
            }
            "approveAuth" -> {
                // The cast runs before the try, so only failures after it are turned into
                // UNKNOWN_ERROR replies.
                val rawMap = arguments as Map<*, *>
                try {
                    val notificationMap = rawMap["notificationMap"] as? Map<*, *>
                    if (notificationMap == null){
                        Log.d("GuardianManager", "approveAuth:: Invalid arguments")
                        result.error("INVALID_ARGUMENTS", "Invalid Arguments", null)
                        return
                    }

                    // The nested notification map is flattened from an empty prefix before
                    // Guardian parses it; an empty flattened map is rejected first.
                    val flatRaw = GuardianManager.flattenMap("", notificationMap)
                    if (flatRaw.isEmpty()) {
                        Log.d("GuardianManager", "approveAuth:: Notification is empty")
                        result.error("INVALID_ARGUMENTS", "Notification is empty", null)
                        return
                    }
                    val notification = Guardian.parseNotification(flatRaw)
                    val keyStoreManager =
                        KeyStoreManager(MyApplication.instance?.applicationContext)
                    // The RSA key pair is fetched or created before the parsed notification is
                    // checked, and its private key signs the approval.
                    val keyPair = keyStoreManager.getOrCreateRsaKeyPair()
                    val signer = PrivateKeySigner(keyPair.private)

                    if (notification == null) {
                        Log.d("GuardianManager", "approveAuth:: Unable to parse notification")
                        result.error("INVALID_ARGUMENTS","Unable to parse notification", null)
                        return
                    }
                    val callback = GuardianCallback(result)
                    // GuardianCallback holds the Result and produces the reply once the allow
                    // request completes.
                    GuardianManager.getGuardian().allow(notification, signer).start(callback)

                } catch (e: Exception) {
                    Log.d("GuardianManager", "approveAuth:: catch " + e.message)
                    e.printStackTrace()
                    result.error("UNKNOWN_ERROR", e.message, null)
                }
            }


            "guardianEnroll" -> {
                // GuardianManager owns argument handling and the reply for enrollment, parsing and
                // rejection alike.
                GuardianManager.enroll2(arguments as Map<*, *>, result)
            }



            "parseNotification" -> {
                GuardianManager.parseNotification(arguments as Map<*, *>, result)

            }

            "rejectAuth" -> {
                GuardianManager.rejectAuth(arguments as Map<*, *>, result)
            }

            "handleAction" -> {
                val arguments = call.arguments as? Map<*, *>
                // Keys must be Strings and values may be of any type; only a non-empty
                // sdkActionPayload reaches AlipayManager.handleAction, which then replies.
                if (arguments == null || arguments.entries.any{ it.key !is String }) {
                    result.error("998", "handleAction: Invalid arguments", null)
                    return
                }
                val map = arguments.map { (k, v) -> (k as String) to v }.toMap()
                val sdkActionPayload = map["sdkActionPayload"] as? String
                if (!sdkActionPayload.isNullOrEmpty()) {
                    AlipayManager.INSTANCE.handleAction2(sdkActionPayload, result)
                } else {
                    result.error("998", "handleAction: Invalid arguments", null)
                }
            }

            else -> result.notImplemented()
        }
    }
}
