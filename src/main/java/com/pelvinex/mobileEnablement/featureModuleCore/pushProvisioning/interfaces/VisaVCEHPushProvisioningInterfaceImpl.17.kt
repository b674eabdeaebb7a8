package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces

import android.graphics.Color
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreListener
import com.pelvinex.mobileEnablement.pushProvisioning.CipherSupport
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VPTestScenario
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenDetailsListener
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenDetailsRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VPVerifyWalletListener
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface
import com.pelvinex.mobileEnablement.pushProvisioning.analytics.AnalyticsData
import com.pelvinex.mobileEnablement.pushProvisioning.analytics.AnalyticsLogger
import com.pelvinex.mobileEnablement.pushProvisioning.cipher.CipherState
import com.pelvinex.mobileEnablement.pushProvisioning.error.ErrorFactory
import com.pelvinex.mobileEnablement.pushProvisioning.feature.FeatureRegistry
import com.pelvinex.mobileEnablement.pushProvisioning.plugin.PluginTokenDetailsRequest
import com.pelvinex.mobileEnablement.pushProvisioning.plugin.PluginTokenInfo
import com.pelvinex.mobileEnablement.pushProvisioning.plugin.WalletHandler
import com.pelvinex.mobileEnablement.pushProvisioning.session.ProvisioningCoordinator
import com.pelvinex.mobileEnablement.pushProvisioning.testing.TestScenarioListeners
import com.pelvinex.mobileEnablement.pushProvisioning.tlcm.TlcmFeature
import com.pelvinex.mobileEnablement.pushProvisioning.wallet.WalletStore
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels
import com.pelvinex.mobileFoundation.dataProvider.Logger
import java.lang.reflect.Method
import java.util.HashMap
import kotlin.Deprecated
import kotlin.ReplaceWith
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Deprecated(
    "This is deprecated in favor of new impl with crash handling. New feature addition is this impl is strictly not advised.",
    ReplaceWith("VisaPushProvisioningInterfaceImpl",
        "com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces.VisaPushProvisioningInterfaceImpl"),
    DeprecationLevel.WARNING
)
/**
 * Deprecated implementation; getTokenDetails reports every outcome through the listener, never
 * through an exception or a return value.
 */
class VisaVCEHPushProvisioningInterfaceImpl(
) : VisaPushProvisioningInterface {


    private lateinit var walletRequest: VPSupportedWalletRequest
    private var walletStore: WalletStore? = null
    private var provisioningState: PushProvisioningModels.ProvisioningState? = null
    private var verifyWalletListener: VPVerifyWalletListener? = null
    private lateinit var provisioningCoordinator: ProvisioningCoordinator

    private var clientId = ""

    // Wallet handlers store.
    private var walletHandlers = HashMap<VPSupportedWalletCode, WalletHandler>()

    private var testScenario: VPTestScenario? = null

    private lateinit var inAppCoreListener: VisaInAppCoreListener

    /**
     * There are three failure paths: feature not registered (TLCMFeatureNotSupported), wallet not
     * supported (TLCMUnsupportedWallet, reported synchronously on the calling thread), and no
     * stored token response (TLCMDetailsNotFoundInPaySdk, reported from the coroutine).
     */
    override fun getTokenDetails(request: VPTokenDetailsRequest, listener: VPTokenDetailsListener) {
        Logger.INSTANCE.log("getTokenDetails : $request")
        var tokenDetailsListener: VPTokenDetailsListener = listener

        // When a test scenario is set, callbacks go through the wrapper built here instead of the
        // caller's listener.
        if (testScenario != null) {
            tokenDetailsListener = TestScenarioListeners.FACTORY.wrapTokenDetailsListener(
                testScenario!!, listener, request.walletCode)
        }

        // A one-element array serves as the out-parameter that receives the decoded feature key.
        val featureKey = arrayOfNulls<Any>(1)
        decodeString(953 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
            (ViewConfiguration.getTapTimeout() shr 16).toChar(),
            30 - (android.os.Process.myTid() shr 22), featureKey)
        ((FeatureRegistry.INSTANCE.getFeature((featureKey[0] as String).intern()))
            as TlcmFeature?)?.let { plugin ->
            if (!isSupportedWallet(request.walletCode)) {
                val eventName = arrayOfNulls<Any>(1)
                decodeString(983 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                    TextUtils.indexOf("", "", 0, 0).toChar(),
                    java.lang.Long.signum(ExpandableListView.getPackedPositionForGroup(0)) + 18, eventName)
                AnalyticsLogger.INSTANCE.logRejection(
                    (eventName[0] as String).intern(),
                    VPErrorType.TLCMUnsupportedWallet.code,
                    VPErrorType.TLCMUnsupportedWallet.description,
                    AnalyticsData.INSTANCE.walletAttributes(request.walletCode))
                tokenDetailsListener.getTokenDetailsFailure(this, ErrorFactory.create(
                    VPErrorType.TLCMUnsupportedWallet))
            } else {
                // Created before the coroutine so that it captures the possibly wrapped listener.
                val tlcmPlugTokenDetailsListener = TlcmPlugTokenDetailsListener(
                    request, this, tokenDetailsListener)
                val updatedListener = tokenDetailsListener
                // The lookup runs on Dispatchers.Default in a new scope, so every callback below
                // arrives on a background thread, after getTokenDetails has returned.
                CoroutineScope(Dispatchers.Default).launch {
                    val impl = this@VisaVCEHPushProvisioningInterfaceImpl
                    val tokenResponse: PushProvisioningModels.WalletTokenResponse? =
                        getWalletTokenResponse(request.walletCode)
                    // A null response means nothing is stored for this wallet, and the plugin is
                    // never called.
                    if (tokenResponse != null) {
                        // For Samsung Pay, status -21 is reported as NetworkFailure instead of
                        // being passed to the plugin.
                        if (request.walletCode == VPSupportedWalletCode.SamsungPayPushProvision
                            && tokenResponse.status == -21) {
                            val eventName = arrayOfNulls<Any>(1)
                            decodeTokenDetailsString(TOKEN_DETAILS_EVENT,
                                22 - (ViewConfiguration.getEdgeSlop() shr 16), eventName)
                            AnalyticsLogger.INSTANCE.logFailure(
                                (eventName[0] as String).intern(),
                                VPErrorType.NetworkFailure.code,
                                VPErrorType.NetworkFailure.description,
                                AnalyticsData.INSTANCE.walletAttributes(request.walletCode))
                            listener.getTokenDetailsFailure(impl, ErrorFactory.create(VPErrorType.NetworkFailure))
                        } else {
                            val eventName = arrayOfNulls<Any>(1)
                            decodeTokenDetailsString(TOKEN_DETAILS_EVENT,
                                22 - KeyEvent.getDeadChar(0, 0), eventName)
                            AnalyticsLogger.INSTANCE.logEvent(
                                (eventName[0] as String).intern(),
                                AnalyticsData.INSTANCE.walletAttributes(request.walletCode))
                            // The plugin receives clientId plus the stored account id and last
                            // four digits, and answers through tlcmPlugTokenDetailsListener.
                            plugin.getTokenDetails(
                                PluginTokenDetailsRequest(clientId,
                                    PluginTokenInfo(tokenResponse.clientWalletAccountId, tokenResponse.tokenLast4)),
                                tlcmPlugTokenDetailsListener
                            )
                        }
                    } else {
                        val eventName = arrayOfNulls<Any>(1)
                        decodeTokenDetailsString(TOKEN_DETAILS_EVENT,
                            22 - KeyEvent.keyCodeFromString(""), eventName)
                        AnalyticsLogger.INSTANCE.logFailure(
                            (eventName[0] as String).intern(),
                            VPErrorType.TLCMDetailsNotFoundInPaySdk.code,
                            VPErrorType.TLCMDetailsNotFoundInPaySdk.description,
                            AnalyticsData.INSTANCE.walletAttributes(request.walletCode))
                        updatedListener.getTokenDetailsFailure(impl,
                            ErrorFactory.create(VPErrorType.TLCMDetailsNotFoundInPaySdk))
                    }
                }
            }
        } ?: tokenDetailsListener.getTokenDetailsFailure(this, ErrorFactory.create(
            VPErrorType.TLCMFeatureNotSupported))
    }
}

// Packed analytics event name reported by the token details coroutine.
private val TOKEN_DETAILS_EVENT = intArrayOf(-1307634988, 1628547544, 365253037, 1117048575, 45496173,
    -718531381, 1760635951, 1796108342, 847337235, -1848690850, 887316448, 1705923105)

// Key table for decodeTokenDetailsString.
private val TOKEN_DETAILS_KEYS = intArrayOf(-196288764, -1213220185, -1957173425, -669808763, 2015242427,
    894543437, -360253774, 687837998, -1027963241, 1002274085, 1417618545, 1311141939, -1450098692,
    -657112593, -1949368321, 1468821675, -1554498914, 1728449960)

// Maps one entry of the key table through the reflectively loaded helper.
private fun transformCipherKey(key: Int): Int {
    try {
        val cache = CipherSupport.methodCache
        // The Method is cached under a fixed key, so the reflective lookup runs once per key and
        // is reused afterwards.
        var method = cache[881096313]
        if (method == null) {
            method = (CipherSupport.loadClass(TextUtils.indexOf("", '0', 0) + 1,
                48 - KeyEvent.getModifierMetaStateMask().toByte(),
                (KeyEvent.getDeadChar(0, 0) + 5569).toChar()) as Class<*>)
                .getMethod("x", Int::class.javaPrimitiveType)
            cache[881096313] = method
        }
        return (method as Method).invoke(null, key) as Int
    } catch (e: Throwable) {
        // Invoke wraps the helper's exception, so its cause is rethrown to surface the original
        // error.
        throw e.cause ?: e
    }
}

// Decodes a packed string (two ints per four chars) with an 18-entry key schedule and 16 rounds.
private fun decodeTokenDetailsString(input: IntArray, length: Int, out: Array<Any?>) {
    val state = CipherState()
    val block = CharArray(4)
    val output = CharArray(input.size * 2)
    val intType = Int::class.javaPrimitiveType

    // Keys is a fresh copy, so TOKEN_DETAILS_KEYS itself is never changed and every call starts
    // from the same schedule.
    val lengthSource = IntArray(TOKEN_DETAILS_KEYS.size) { transformCipherKey(TOKEN_DETAILS_KEYS[it]) }
    val keys = IntArray(lengthSource.size)
    val transformed = IntArray(TOKEN_DETAILS_KEYS.size) { transformCipherKey(TOKEN_DETAILS_KEYS[it]) }
    System.arraycopy(transformed, 0, keys, 0, lengthSource.size)

    state.position = 0
    // Nothing in this loop advances state.position except the reflective call at the end of each
    // block; the loop depends on it.
    while (state.position < input.size) {
        val position = state.position
        val first = input[position]
        // Each int is split into high and low 16-bit chars, then joined back, so left and right
        // equal the two input ints.
        block[0] = (first shr 16).toChar()
        block[1] = first.toChar()
        block[2] = (input[position + 1] shr 16).toChar()
        block[3] = input[position + 1].toChar()
        state.left = (block[0].code shl 16) + block[1].code
        state.right = (block[2].code shl 16) + block[3].code
        // Paired with the call after the block, so both toggles wrap every block.
        CipherState.toggleKeyOrder(keys)
        // The 16 rounds use keys 0 to 15, and keys 16 and 17 are applied after the loop; this is
        // why the table has 18 entries.
        for (round in 0 until 16) {
            state.left = state.left xor keys[round]
            val mixed = CipherState.roundFunction(state.left)
            val next = try {
                val cache = CipherSupport.methodCache
                var method = cache[2128299563]
                if (method == null) {
                    method = (CipherSupport.loadClass(ExpandableListView.getPackedPositionType(0L),
                        TextUtils.indexOf("", '0', 0, 0) + 50,
                        ((ViewConfiguration.getWindowTouchSlop() shr 8) + 5569).toChar()) as Class<*>)
                        .getMethod("v", Any::class.java, intType, Any::class.java, Any::class.java)
                    cache[2128299563] = method
                }
                (method as Method).invoke(null, state, mixed, state, state) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // Feistel step: the old right half becomes left, and the round result becomes the new
            // right.
            state.left = state.right
            state.right = next
        }
        val left = state.left
        val right = state.right
        // The halves are exchanged back after the last round, and each is XORed with one of the
        // final two keys.
        state.right = left xor keys[16]
        state.left = right xor keys[17]
        block[0] = (state.left ushr 16).toChar()
        block[1] = state.left.toChar()
        block[2] = (state.right ushr 16).toChar()
        block[3] = state.right.toChar()
        CipherState.toggleKeyOrder(keys)
        // Block n is written at chars position*2 to position*2+3; this works only if position
        // advances by two ints per block.
        val outPosition = state.position
        output[outPosition * 2] = block[0]
        output[outPosition * 2 + 1] = block[1]
        output[outPosition * 2 + 2] = block[2]
        output[outPosition * 2 + 3] = block[3]
        try {
            val cache = CipherSupport.methodCache
            var method = cache[930918414]
            if (method == null) {
                method = (CipherSupport.loadClass(Color.blue(0),
                    49 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                    (android.os.Process.getGidForName("") + 5570).toChar()) as Class<*>)
                    .getMethod("z", Any::class.java, Any::class.java)
                cache[930918414] = method
            }
            (method as Method).invoke(null, state, state)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
    }
    // The result is returned through out[0], cut to the requested length.
    out[0] = String(output, 0, length)
}
