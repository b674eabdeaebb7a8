/*
 * Bridges a Flutter method channel and event channel to native SDK managers from one process-wide
 * object. Method calls arrive in onMethodCall, which checks the argument map's shape and hands the
 * call, with its result, to CardinalSessionManager, AlipayManager, AlipayPlusMpmService,
 * AuthCodeService, GuardianManager or the push-provisioning interface. Provisioning results come
 * back later through VisaProvisioningListener, are turned into plain maps and pushed to Dart
 * through eventSink on the main thread. initialize must run first to bind the channels.
 * setMainActivity must be called before the calls that need an application context, and
 * initializationVisaPushProvisioning must run before startCardProvisioning.
 */
package unnamed

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.ProcessLifecycleOwner
import com.ixnovik.wallet.app.CardinalSessionManager
import com.ixnovik.wallet.app.MainActivity
import com.google.gson.Gson
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppConfig
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCore
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreApplicationObserver
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppEnvironment
import com.pelvinex.mobileEnablement.module.inAppCore.ApplicationContextProvider
import com.pelvinex.mobileEnablement.pushProvisioning.VPCardProvisioningRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VPCardProvisioningResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPInitResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterfaceFactory
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningListener
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.plugin.common.BinaryMessenger
import unnamed.EventChannel
import unnamed.EventChannel.EventSink
import unnamed.MethodCall
import unnamed.MethodChannel
import unnamed.MethodChannel.MethodCallHandler
import io.flutter.plugins.firebase.messaging.ContextHolder

/**
 * A single instance holds all state, so every field is shared by all channel calls and all
 * provisioning callbacks; a second initialize replaces the channels rather than adding new ones.
 */
object VisaPushPlugin: MethodCallHandler {

    /**
     * Log tag for the provisioning callbacks and for exceptions caught by runGuardedUiThread.
     */
    private const val TAG = "VST Visa"

    /**
     * Stays null until initialize runs; until then invokeMethod's safe call sends nothing to Dart.
     */
    private var methodChannel: MethodChannel? = null
    private var flutterActivity: FlutterFragmentActivity? = null
    /**
     * Assigned only through setMainActivity. While it is null, initAlipay, performLaunch and
     * getSupportedRegionLogos answer error 998, and checkIsRegionSupported and getCurrentRegion
     * send no reply at all.
     */
    private var mainActivity: MainActivity? = null
    /**
     * Assigned only in initialize; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var application: Application

    /**
     * Created by initializationVisaPushProvisioning and again by getCardSupportWallet, each
     * replacing the previous instance; startCardProvisioning refuses to run while it is null.
     */
    private var provisioningInterface: VisaPushProvisioningInterface? = null
    /**
     * The only path from the provisioning callbacks back to Dart. It stays null until the Dart
     * side listens, and events sent while it is null are dropped by the safe calls.
     */
    private var eventSink: EventSink? = null

    /**
     * Core configuration and the lifecycle observer come before the channels, so the core is set
     * up before Dart can send any method call.
     */
    fun initialize(flutterPluginBinding: BinaryMessenger, activity: FlutterFragmentActivity, app: Application){
        application = app

        /**
         * 1. Configure VisaInAppCore
         */
        val visaConfig = VisaInAppConfig(VisaInAppEnvironment.Production, "YOUR_VISA_PROJECT_ID")
        // Configures the core with ContextHolder's application context, not with the app argument
        // stored above.
        VisaInAppCore.configure(ContextHolder.getApplicationContext(), visaConfig)
        // Lifecycle オブザーバーを追加
        ProcessLifecycleOwner.get().lifecycle.addObserver(appLifecycleObserver)
        /**
         * 2.1. Setup event channel
         */
        EventChannel(flutterPluginBinding, "dtcpay.event.channel").setStreamHandler(VisaEventStreamHandler())
        this.flutterActivity = activity
        // The method channel is bound on every initialize, so the handler is registered on the
        // latest messenger.
        methodChannel = MethodChannel(flutterPluginBinding, "dtcpay.method.channel")
        methodChannel!!.setMethodCallHandler(this)
    }

    /**
     * Lazy, so initialize uses the same observer instance each time it runs in the process.
     */
    private val appLifecycleObserver by lazy { VisaInAppCoreApplicationObserver() }

    /**
     * Although nested, it writes the outer object's eventSink. A new onListen replaces the sink,
     * so only the latest Dart listener gets events; onCancel clears it so later events are
     * dropped.
     */
    class VisaEventStreamHandler: EventChannel.StreamHandler {

        override fun onListen(arguments: Any?, events: EventSink?) {
            eventSink = events
        }

        override fun onCancel(arguments: Any?) {
            eventSink = null
        }
    }

    /**
     * Overwritten by every onMethodCall, so it holds the result of the latest call only. Other
     * code can read or replace it through the accessors below.
     */
    private var pendingResult: MethodChannel.Result? = null
    private var lastMethod: String? = null

    fun getMainActivity(): MainActivity? = mainActivity

    fun setMainActivity(activity: MainActivity) {
        mainActivity = activity
    }

    fun getPendingResult(): MethodChannel.Result? = pendingResult

    fun setPendingResult(result: MethodChannel.Result) {
        pendingResult = result
    }

    /**
     * Each call builds a new listener. The listeners keep no state and all report through the
     * shared eventSink.
     */
    fun createProvisioningListener(): VisaPushProvisioningListener = VisaProvisioningListener()

    /** Flutter→ネイティブ */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val method = call.method
        val arguments = call.arguments

        lastMethod = method
        // Recorded before dispatch, so getPendingResult refers to this call even if a branch below
        // returns early.
        pendingResult = result
        println("onMethodCall_android------")
        println("method------")
        println(method)
        println("argument------")
        // 引数の値にはトークン等が含まれるため、キーのみ出力する
        println((arguments as? Map<*, *>)?.keys)

        // Each branch must answer result once, either directly or by passing result to a manager.
        // The three CardinalSessionManager branches do not use result here, and a non-map argument
        // or a missing serverJwt skips them without a reply.
        when (method) {

            "setupCardinalSession" ->
                if (arguments is Map<*, *>) CardinalSessionManager.configure(arguments)
            "init3ds" ->
                (call.argument<String>("serverJwt"))?.let{ CardinalSessionManager.initialize(it) }
            "challenge3ds" ->
                if (arguments is Map<*, *>) CardinalSessionManager.continueChallenge(arguments)

            "initAlipay" -> {
                // initAlipay requires every key and value to be a String. For example,
                // {"clientId":"a","siteName":5} or a null value fails with 998 before any field is
                // read.
                when {
                    arguments is Map<*, *> -> {
                        val entries: List<Pair<*, *>> = arguments.entries.map { it.toPair() }
                        // キー・値ともに String でなければエラー
                        if (entries.any { it.first !is String || it.second !is String }) {
                            result.error("998", "initSdk: Invalid arguments", null)
                            return
                        }
                        // These casts cannot fail, because the check above rejected every
                        // non-String key or value.
                        val typed: List<Pair<String, String?>> = entries.map { (k, v) ->
                            k as String to (v as String?)
                        }
                        val argsMap = typed.toMap()

                        val clientId = argsMap["clientId"]
                        val siteName = argsMap["siteName"]

                        // Both ids must be non-empty and mainActivity must be set. For example,
                        // {"clientId":"a"} fails, because siteName is missing.
                        if (mainActivity?.applicationContext == null || clientId.isNullOrEmpty() || siteName.isNullOrEmpty()) {
                            result.error("998", "initSdk: Invalid arguments", null)
                            return
                        }
                        mainActivity?.applicationContext?.let {
                            if (!clientId.isNullOrEmpty() && !siteName.isNullOrEmpty()) {
                                // AlipayManager.initSdk receives result and is responsible for the
                                // reply; the context is only used as a guard here.
                                AlipayManager.initSdk(result, clientId, siteName)
                            }
                        }
                    }
                    else -> result.error("998", "initSdk: Invalid arguments", null)
                }
            }
            "performLaunch" -> {
                when {
                    arguments is Map<*, *> -> {
                        val entries: List<Pair<*, *>> = arguments.entries.map { it.toPair() }
                        // キー・値ともに String でなければエラー
                        if (entries.any { it.first !is String || it.second !is String }) {
                            result.error("998", "performLaunch: Invalid arguments", null)
                            return
                        }
                        val typed: List<Pair<String, String?>> = entries.map { (k, v) ->
                            k as String to (v as String?)
                        }
                        // 型推論を補助
                        val argsMap = typed.toMap()

                        val url = argsMap["url"]
                        // A missing userAgent key becomes an empty string. A present but null
                        // value was already rejected by the String check above.
                        val userAgent = argsMap["userAgent"] ?: ""

                        if (mainActivity?.applicationContext == null || url.isNullOrEmpty()) {
                            result.error("998", "performLaunch: Invalid arguments", null)
                            return
                        }
                        mainActivity?.applicationContext?.let { ctx ->
                            if (!url.isNullOrEmpty()) {
                                // Unlike initSdk, this call receives the application context
                                // itself.
                                AlipayManager.performLaunch(result, ctx, url, userAgent)
                            }
                        }
                    }
                    else -> result.error("998", "performLaunch: Invalid arguments", null)
                }
            }
            "inquireQuote" -> {
                // Same String-only check as initAlipay, but there is no mainActivity requirement,
                // so quotes can be requested before the activity is set.
                when {
                    arguments is Map<*, *> -> {
                        val entries: List<Pair<*, *>> = arguments.entries.map { it.toPair() }
                        // キー・値ともに String でなければエラー
                        if (entries.any { it.first !is String || it.second !is String }) {
                            result.error("998", "inquireQuote: Invalid arguments", null)
                            return
                        }

                        val typed: List<Pair<String, String?>> =
                            entries.map { (k, v) -> (k as String) to (v as String?) }

                        val argsMap = typed.toMap()

                        val buyCurrency = argsMap["buyCurrency"] as String?
                        val sellCurrency = argsMap["sellCurrency"] as String?

                        if (!buyCurrency.isNullOrEmpty() && !sellCurrency.isNullOrEmpty()) {
                            AlipayManager.inquireQuote2(result, buyCurrency, sellCurrency)
                        } else {
                            result.error("998", "inquireQuote: Invalid arguments", null)
                        }
                    }
                    else -> result.error("998", "inquireQuote: Invalid arguments", null)
                }
            }
            "decodePaymentContinue" -> {
                // Only the keys are checked here; values may be of any type. Non-String values
                // become null through the safe casts below. For example,
                // {"actionType":"x","sdkPayload":3} passes with a null sdkPayload.
                when {
                    arguments is Map<*, *> -> {
                        val entries: List<Pair<*, *>> = arguments.entries.map { it.toPair() }
                        // キーがすべて String か
                        if (entries.any { it.first !is String }) {
                            result.error("998", "decodePaymentContinue: Invalid arguments", null)
                            return
                        }
                        val typed: List<Pair<String, Any?>> = entries.map { (k, v) -> (k as String) to v }
                        val argsMap = typed.toMap()

                        val actionType = argsMap["actionType"] as? String
                        val sdkPayload = argsMap["sdkPayload"] as? String
                        val errorMessage = argsMap["errorMessage"] as? String

                        // Only actionType is required. A null sdkPayload or errorMessage is passed
                        // on for the service to handle.
                        if (!actionType.isNullOrEmpty()) {
                            AlipayPlusMpmService.getInstance().decodePaymentContinue(
                                actionType,
                                sdkPayload,
                                errorMessage,
                                result
                            )
                        } else {
                            result.error("998", "decodePaymentContinue: Invalid arguments", null)
                        }
                    }
                    else -> result.error("998", "decodePaymentContinue: Invalid arguments", null)
                }
            }
            "handleAction" -> {
                // Keys must be Strings. sdkActionPayload must be a non-empty String, and any other
                // type is treated as missing.
                when {
                    arguments is Map<*, *> -> {
                        val entries: List<Pair<*, *>> = arguments.entries.map { it.toPair() }
                        // キーがすべて String か
                        if (entries.any { it.first !is String }) {
                            result.error("998", "handleAction: Invalid arguments", null)
                            return
                        }
                        val typed: List<Pair<String, Any?>> = entries.map { (k, v) -> (k as String) to v }
                        val argsMap = typed.toMap()

                        // "sdkActionPayload" を型付きで取り出し
                        val sdkActionPayload: String? = (argsMap["sdkActionPayload"] as? String)

                        if (!sdkActionPayload.isNullOrEmpty()) {
                            AlipayManager.handleAction2(sdkActionPayload, result)
                        } else {
                            result.error("998", "handleAction: Invalid arguments", null)
                        }
                    }
                    else -> result.error("998", "handleAction: Invalid arguments", null)
                }
            }
            "checkIsRegionSupported" -> {
                // No else branch here: while mainActivity or its context is null, this call never
                // answers Dart.
                mainActivity?.applicationContext?.let {
                    AlipayManager.checkIsRegionSupported(result, it)
                }
            }
            "getCurrentRegion" -> {
                mainActivity?.applicationContext?.let {
                    AlipayManager.getCurrentRegion2(result, it)
                }
            }
            "getSupportedRegionLogos" -> {
                // Same String-only validation as initAlipay. Only scenario is read, so extra
                // String entries are ignored.
                when {
                    arguments is Map<*, *> -> {
                        val entries: List<Pair<*, *>> = arguments.entries.map { it.toPair() }
                        if (entries.any { it.first !is String || it.second !is String }) {
                            result.error("998", "getSupportedRegionLogos: Invalid arguments", null)
                            return
                        }
                        val typed: List<Pair<String, String?>> = entries.map { (k, v) ->
                            k as String to (v as String?)
                        }
                        val argsMap = typed.toMap()

                        val scenario = argsMap["scenario"]
                        if (mainActivity?.applicationContext == null || scenario.isNullOrEmpty()) {
                            result.error("998", "getSupportedRegionLogos: Invalid arguments", null)
                            return
                        }
                        mainActivity?.applicationContext?.let { ctx ->
                            if (!scenario.isNullOrEmpty()) {
                                AlipayManager.getSupportedRegionLogos(result, ctx, scenario)
                            }
                        }
                    }
                    else -> result.error("998", "getSupportedRegionLogos: Invalid arguments", null)
                }
            }

            "getAuthCodeContinue" -> {
                when {
                    arguments is Map<*, *> -> {
                        val entries: List<Pair<*, *>> = arguments.entries.map { it.toPair() }
                        // Unlike initAlipay, null values pass. For example,
                        // {"authCode":null,"errorMessage":"x"} reaches the service with a null
                        // authCode, and both fields are optional.
                        if (entries.any { it.first !is String || (it.second != null && it.second !is String) }) {
                            result.error("998", "decodePaymentContinue: Invalid arguments", null)
                            return
                        }
                        val typed: List<Pair<String, Any?>> = entries.map { (k, v) -> (k as String) to v }
                        val argsMap = typed.toMap()

                        val authCode = argsMap["authCode"] as? String
                        val errorMessage = argsMap["errorMessage"] as? String
                        AuthCodeService.getInstance().getAuthCodeContinue(authCode, errorMessage, result)
                    }
                    else -> result.error("998", "decodePaymentContinue: Invalid arguments", null)
                }
            }
            "startCardProvisioning" ->
                (arguments as? Map<String, Any>)?.let { a ->
                    var code: String = (a["walletCode"] ?: "").toString()
                    // Missing walletCode or walletName become empty strings. If arguments is not a
                    // map, the whole branch is skipped and no reply is sent.
                    val name = (a["walletName"] ?: "").toString()

                    // Requires an interface created by initializationVisaPushProvisioning or
                    // getCardSupportWallet.
                    if (provisioningInterface == null) {
                        result.error("998", "startCardProvisioning: Provisioning not initialized", null)
                        return
                    }
                    // Only the exact text "GooglePayPushProvision" selects that code. Any other
                    // value, including "" from a missing key, selects SamsungPayPushProvision.
                    if(code == "GooglePayPushProvision"){
                        val req = VPCardProvisioningRequest(VPSupportedWalletCode.GooglePayPushProvision, name)
                        provisioningInterface?.startCardProvisioning(ApplicationContextProvider.context, req)
                    }else{
                        val req = VPCardProvisioningRequest(VPSupportedWalletCode.SamsungPayPushProvision, name)
                        provisioningInterface?.startCardProvisioning(ApplicationContextProvider.context, req)
                    }
                    // The reply only confirms that the request started. The outcome arrives later
                    // as a "cardProvisioning" event through VisaProvisioningListener.
                    result?.success(null)
                }
            "initializationVisaPushProvisioning" -> {
                // Replaces any existing interface. The result of initialize() arrives as an
                // "initializationPushProvisioning" event, not through result.
                provisioningInterface =
                    VisaPushProvisioningInterfaceFactory.createPushProvisioningInterface(
                        createProvisioningListener()
                    )
                provisioningInterface?.initialize()
                result.success(null)
            }
            "getCardSupportWallet" ->{
                (arguments as? Map<String, Any?>)?.let { a ->
                    val encPayload = a["encPayload"]?.toString() ?: ""
                    // An empty map is sent as extra data; only encPayload comes from Dart, and a
                    // missing value becomes "".
                    val extraData = hashMapOf<String, Any?>()
                    val req = VPSupportedWalletRequest(encPayload, extraData)
                    // A fresh interface is created before the query, so this call works without
                    // initializationVisaPushProvisioning. It also replaces the interface that
                    // startCardProvisioning will use afterwards.
                    provisioningInterface =
                        VisaPushProvisioningInterfaceFactory.createPushProvisioningInterface(
                            createProvisioningListener()
                        )
                    provisioningInterface?.getSupportedWallets(req)
                    // Answers at once; the wallet list comes later as a "supportedWallet" event.
                    result.success(null)
                }
            }
            "guardianEnroll" -> {
                // These Guardian calls cast without a check, so a null or non-map argument throws
                // before GuardianManager is reached.
                GuardianManager.enroll(arguments as Map<*, *>, result)
            }
            "parseNotification" -> {
                GuardianManager.parseNotification(arguments as Map<*, *>, result)
            }
            "approveAuth" -> {
                GuardianManager.approveAuth(arguments as Map<*, *>, result)
            }
            "rejectAuth" -> {
                GuardianManager.rejectAuth(arguments as Map<*, *>, result)
            }
            else -> result.notImplemented()
        }
    }

    /** ネイティブ→Flutter */

    fun invokeMethod(method: String?, arguments: Map<String?, Any>?) {
        println("invokeMethod_android")
        println(method)
        println(arguments)
        // A null method makes the non-null assertion throw; a null channel means nothing is sent.
        methodChannel?.invokeMethod(method!!, arguments)
    }

    /**
     * Bound to the main looper when the object is first initialized. It is used only to move
     * callback work onto the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /** 任意スレッド → 必ずメインスレッドで block を実行 */
    private fun runOnUiThread(block: () -> Unit) {
        // Runs inline when already on the main thread; otherwise the block is posted and runs
        // after the caller returns.
        if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post { block() }
    }

    /** 例外を呑み込んで、flutter 側に通常レスポンスで通知（クラッシュさせない） */
    private fun runGuardedUiThread(tag: String, block: () -> Unit) {
        // Only Exception is caught. The failure map uses the keys tag, model, status and data,
        // unlike sendFailureEvent's errorCode, crId and errorMessage, so the Dart side must read
        // both shapes.
        runOnUiThread {
            try {
                block()
            } catch (e: Exception) {
                Log.e(TAG, "$tag error: ${e.message}")
                val eventData = mutableMapOf<String, Any?>().apply {
                    put("tag", "visaVTS")
                    put("model", tag)
                    put("status", "fail")
                    put("data", e.message.toString())
                }
                eventSink?.success(eventData)
            }
        }
    }

    /**
     * Gives null only when getCorrelationId throws; a null correlation id returned normally
     * becomes the text "null" through toSafeString.
     */
    private fun getCorrelationId(): String? =
        runCatching { toSafeString(VisaInAppCore.getCorrelationId()) }.getOrNull()

    // Pair の場合は second（なければ first）を文字列化し、null は "null" にする
    fun toSafeString(value: Any?): String = when (value) {
        null -> "null"
        is Pair<*, *> -> {
            when {
                value.second != null -> value.second.toString()
                value.first != null -> value.first.toString()
                else -> "null"
            }
        }
        else -> value.toString()
    }

    private fun sendFailureEvent(model: String, vpError: VPError, corrId: String?) {
        // Gson encodes the id as JSON text, so "abc" is sent as "\"abc\"" with quotes, and a null
        // id is sent as "null".
        val crIdJson = Gson().toJson(corrId)
        val msgStr = toSafeString(vpError.description)
        // The message is JSON-encoded in the same way, while errorCode below is sent as a plain
        // string.
        val messageJson =  Gson().toJson(msgStr)

        val eventData: MutableMap<String, Any?> = mutableMapOf()
        eventData["tag"] = "visaVTS"
        eventData["errorCode"] = toSafeString(vpError.code)
        eventData["crId"] = crIdJson
        eventData["status"] = "fail"
        eventData["model"] = model
        eventData["errorMessage"] = messageJson

        // Dropped when no Dart listener is attached.
        eventSink?.success(eventData)
    }

    // 成功時
    private fun sendSuccessEvent(model: String, corrId: String?, dataPayload: Any?) {
        val crIdJson = Gson().toJson(corrId)
        val eventData: MutableMap<String, Any?> = mutableMapOf()
        eventData["tag"] = "visaVTS"
        eventData["crId"] = crIdJson
        eventData["status"] = "success"
        eventData["model"] = model
        // A null payload is sent as an empty string, so the data key is always present.
        eventData["data"] = dataPayload ?: ""

        eventSink?.success(eventData)
    }

    // ===== 以降、各コールバック =====
    class VisaProvisioningListener : VisaPushProvisioningListener {

        override fun supportedWalletSuccess(
            visaPushProvisioningInterface: VisaPushProvisioningInterface,
            supportedWalletResponse: VPSupportedWalletResponse
        ) = runGuardedUiThread("supportedWallet") {
            Log.d(TAG, "supportedWalletSuccess: $supportedWalletResponse")
            val corrId = getCorrelationId()

            // data 構造を生成
            val walletsActual = supportedWalletResponse.wallets.map { item ->
                val tokensActual = item.tokens.map { token ->
                    mapOf(
                        "provisionStatus" to toSafeString(token.provisionStatus),
                        "tokenStatus"     to toSafeString(token.tokenStatus),
                        "reason"          to toSafeString(token.reason),
                        "deviceType"      to toSafeString(token.deviceType)
                    )
                }
                mapOf(
                    "name"               to item.name,
                    "logoImageUrlString" to item.logoImageUrlString,
                    "code"               to toSafeString(item.code),
                    "tokens"             to tokensActual
                )
            }

            sendSuccessEvent("supportedWallet", corrId, walletsActual)
        }

        override fun supportedWalletFailure(
            visaPushProvisioningInterface: VisaPushProvisioningInterface,
            vpError: VPError
        ) = runGuardedUiThread("supportedWallet") {
            Log.d(TAG, "supportedWalletFailure: $vpError")
            val corrId = getCorrelationId()
            sendFailureEvent("supportedWallet", vpError, corrId)
        }

        override fun cardProvisioningSuccess(
            visaPushProvisioningInterface: VisaPushProvisioningInterface,
            cardProvisioningResponse: VPCardProvisioningResponse
        ) {
            runGuardedUiThread("cardProvisioning") {
                Log.d(TAG, "cardProvisioningSuccess: $cardProvisioningResponse")
                val corrId = getCorrelationId()
                // In each token map, "name" carries provisionStatus and "code" carries
                // tokenStatus.
                val tokensActual = cardProvisioningResponse.tokens.map { token ->
                    mapOf(
                        "name" to toSafeString(token.provisionStatus),
                        "code" to toSafeString(token.tokenStatus)
                    )
                }
                sendSuccessEvent("cardProvisioning", corrId, tokensActual)
            }
        }


        override fun cardProvisioningFailure(visaPushProvisioningInterface: VisaPushProvisioningInterface, vpError: VPError) {
            runGuardedUiThread("cardProvisioning") {
                Log.d(TAG, "cardProvisioningFailure: $vpError")
                val corrId = getCorrelationId()
                sendFailureEvent("cardProvisioning", vpError, corrId)
            }
        }

        /**
         * The data field is initResponse.signedNonce; if it is null, sendSuccessEvent sends "".
         */
        override fun initializationSuccess(visaPushProvisioningInterface: VisaPushProvisioningInterface, initResponse: VPInitResponse) {
            runGuardedUiThread("initializationPushProvisioning") {
                Log.d(TAG, "initializationSuccess")
                val corrId = getCorrelationId()
                // signedNonce を dataPayload に渡す
                sendSuccessEvent("initializationPushProvisioning", corrId, initResponse.signedNonce)
            }
        }

        /**
         * Reported under the same model as the success case, so Dart tells the two apart by
         * status.
         */
        override fun initializationFailure(visaPushProvisioningInterface: VisaPushProvisioningInterface, vpError: VPError) {
            runGuardedUiThread("initializationPushProvisioning") {
                Log.d(TAG, "initializationFailure: $vpError")
                val corrId = getCorrelationId()
                sendFailureEvent("initializationPushProvisioning", vpError, corrId)
            }
        }
    }
}
