package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces

import android.app.Activity
import android.content.Context
import androidx.annotation.VisibleForTesting
import android.content.Intent
import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.mobileEnablement.inAppCore.VICError
import com.pelvinex.mobileEnablement.inAppCore.VICInitResponse
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppConfigInterface
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterface
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterfaceFactory
import com.pelvinex.mobileEnablement.pushProvisioning.ui.SpinnerActivity
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreListener
import com.pelvinex.mobileEnablement.pushProvisioning.ByteTable
import com.pelvinex.mobileEnablement.pushProvisioning.CipherLoader
import com.pelvinex.mobileEnablement.pushProvisioning.CipherSupport
import com.pelvinex.mobileEnablement.pushProvisioning.ReflectionCache
import com.pelvinex.mobileEnablement.pushProvisioning.VPCardProvisioningRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VPCardProvisioningResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceType
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.ai.TokenDetail
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType
import com.pelvinex.mobileEnablement.pushProvisioning.VPInitResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPProvisionStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWallet
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPTestScenario
import com.pelvinex.mobileEnablement.pushProvisioning.VPToken
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenDetailsListener
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenDetailsRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VPUpdateTokenStatusListener
import com.pelvinex.mobileEnablement.pushProvisioning.VPUpdateTokenStatusRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VPVerifyWalletListener
import com.pelvinex.mobileEnablement.pushProvisioning.VPVerifyWalletRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VPVerifyWalletResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningListener
import com.pelvinex.mobileEnablement.pushProvisioning.ai.ProvisioningError
import com.pelvinex.mobileEnablement.pushProvisioning.api.CheckEligibilityService
import com.pelvinex.mobileEnablement.pushProvisioning.api.ConfirmProvisioningService
import com.pelvinex.mobileEnablement.pushProvisioning.api.DfpRequestService
import com.pelvinex.mobileEnablement.pushProvisioning.callback.TokenStatusCallback
import com.pelvinex.mobileEnablement.pushProvisioning.callbacks.ProvisionCallbacks
import com.pelvinex.mobileEnablement.pushProvisioning.cipher.CharCipherState
import com.pelvinex.mobileEnablement.pushProvisioning.cipher.CipherState
import com.pelvinex.mobileEnablement.pushProvisioning.decoding.DecodeState
import com.pelvinex.mobileEnablement.pushProvisioning.errors2.PushProvisioningErrorMapper
import com.pelvinex.mobileEnablement.pushProvisioning.model.TLCMPlugTokenDetailsRequest
import com.pelvinex.mobileEnablement.pushProvisioning.model.TLCMPlugTokenMetaData
import com.pelvinex.mobileEnablement.pushProvisioning.registry.ProvisioningRegistry
import com.pelvinex.mobileEnablement.pushProvisioning.ah.TokenOperations
import com.pelvinex.mobileEnablement.pushProvisioning.repository.SupportedWalletSource
import com.pelvinex.mobileEnablement.pushProvisioning.samsungpay.SamsungPayProvisioner
import com.pelvinex.mobileEnablement.pushProvisioning.status.MepAnalyticsReporter
import com.pelvinex.mobileEnablement.pushProvisioning.status.ProvisionStatusMapper
import com.pelvinex.mobileEnablement.pushProvisioning.listeners.TokenDetailsListenerWrapper
import com.pelvinex.mobileEnablement.pushProvisioning.listeners.UpdateTokenStatusDelegate
import com.pelvinex.mobileEnablement.pushProvisioning.callback.ProvisioningListener
import com.pelvinex.mobileEnablement.pushProvisioning.model.TLCMPlugUpdateTokenStatusRequest
import com.pelvinex.mobileEnablement.pushProvisioning.util.DecodeCursor
import com.pelvinex.mobileEnablement.pushProvisioning.w.SamsungPayGateway
import com.pelvinex.mobileEnablement.pushProvisioning.repository.Callback2
import com.pelvinex.mobileEnablement.pushProvisioning.wallet.TokenProvisioner
import com.pelvinex.mobileEnablement.pushProvisioning.wallet.WalletCallback
import com.pelvinex.mobileEnablement.pushProvisioning.reporting.card.ProvisioningReporter
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration
import com.pelvinex.mobileFoundation.dataProvider.Logger
import com.pelvinex.mobileFoundation.dataProvider.NetworkError
import com.pelvinex.mobileFoundation.dataProvider.getStatusCode
import java.lang.reflect.Method
import java.util.HashMap
import kotlin.Deprecated
import kotlin.ReplaceWith
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import unnamed.DispatcherProvider
import android.graphics.PointF
import android.graphics.drawable.Drawable
import com.pelvinex.mobileEnablement.pushProvisioning.samsungpay.SamsungPayHelper
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult
import kotlin.math.sign
import kotlinx.coroutines.withContext
import com.pelvinex.mobileEnablement.pushProvisioning.util.DecodeState6
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import android.telephony.cdma.CdmaCellLocation
import android.util.Base64
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenDetailsResponse
import com.pelvinex.mobileEnablement.pushProvisioning.api.ServiceFactory
import com.pelvinex.mobileEnablement.pushProvisioning.api.ServiceType
import com.pelvinex.mobileEnablement.pushProvisioning.callbacks.ListenerHolder
import com.pelvinex.mobileEnablement.pushProvisioning.ai.TokenDetailsList
import com.pelvinex.mobileEnablement.pushProvisioning.w.WalletFactory
import com.pelvinex.mobileEnablement.validatePayloadService.data.ValidatePayloadState
import com.pelvinex.mobileEnablement.validatePayloadService.model.SupportedFeature
import com.pelvinex.mobileEnablement.validatePayloadService.model.SupportedProperty
import com.pelvinex.mobileEnablement.validatePayloadService.model.ValidatePayloadRequest
import com.pelvinex.mobileEnablement.validatePayloadService.model.ValidatePayloadResponse
import com.pelvinex.mobileEnablement.validatePayloadService.orchestrator.ValidatePayloadOrchestratorFactory
import java.nio.ByteBuffer
import java.nio.charset.Charset
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CompletableDeferred
// GetSupportedWallets.kt's body of getSupportedWallets, which the member of the same name launches.
import com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces.getSupportedWallets as supportedWalletsTask

@Deprecated(
    "This is deprecated in favor of new impl with crash handling. New feature addition is this impl is strictly not advised.",
    ReplaceWith(
        "VisaPushProvisioningInterfaceImpl",
        "com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces.VisaPushProvisioningInterfaceImpl"
    )
)
/**
 * Takes the client's listener, which receives the initialization and provisioning results, and an
 * optional VPTestScenario; a non-null scenario wraps the listeners that getTokenDetails and
 * updateTokenStatus report to, and picks the wallet list that the five-argument updateCardDetails
 * builds.
 */
class VisaVCEHPushProvisioningInterfaceImpl(
    listener: VisaPushProvisioningListener,
    private var testScenarios: VPTestScenario?
) : VisaPushProvisioningInterface {
    /**
     * Without a scenario, the listeners are used as given and updateCardDetails builds its default
     * list of both wallets.
     */
    constructor(listener: VisaPushProvisioningListener) : this(listener, null)

    // ---- from .16
    override val listener: VisaPushProvisioningListener = listener
        get() {
            // Obfuscation counter; the branch throws when the counter is odd
            val next = flowCounter + 87
            flowState = next % 128
            // flowCounter and flowState here are the companion's fields, not
            // activityResultListener's own. With flowCounter at its initial 0, next is 87, which
            // is odd, so the getter returns field; only an even sum throws. flowState keeps the
            // sum modulo 128 either way.
            if (next % 2 == 0) {
                throw NullPointerException()
            }
            return field
        }

    // The token lifecycle plug that getTokenDetails and updateTokenStatus look up.
    init {
        // Runs once for each constructed instance, before initialize or any other call on it, so
        // the registry holds a TokenOperations from construction on.
        ProvisioningRegistry.register(TokenOperations())
    }

    // ---- fields (main)
    private lateinit var environmentConfiguration: EnvironmentConfiguration

    /**
     * Set to the core configuration's application context in onInitializationSuccess; the
     * TokenProvisioner and the SamsungPayProvisioner built in
     * getIdentifierListForAndroidWalletsAPI both take it.
     */
    internal lateinit var context: Context

    /**
     * Created by initialize with inAppCoreListener attached. Its own initialize runs later on an
     * IO coroutine, and the companion's getInAppCoreInterface reads this field for other callers.
     */
    private lateinit var inAppCoreInterface: VisaInAppCoreInterface

    /**
     * Taken from the factory when the instance is built. It supplies the application context, the
     * environment configuration and the HTTP configuration that initServices uses, and the context
     * that SpinnerActivity is launched with.
     */
    internal var inAppConfig: VisaInAppConfigInterface =
		VisaInAppCoreInterfaceFactory.visaInAppSdkConfigInterface

    /**
     * Replaced as a whole by fetchSupportedWalletsFromNetwork and by the five-argument
     * updateCardDetails. startProvisioningVCEH searches it, so it must hold the current wallet
     * list before that runs; when validation fails, it keeps the list from the previous fetch.
     */
    private var supportedWallets: List<VPSupportedWallet> = arrayListOf()

    /**
     * The wallet request whose encPayload the activity-result and Samsung provisioning paths pass
     * to callConfirmAndroidProvisioning, and whose otherInfo applySamsungPayConfig reads. Reading
     * it while unset throws UninitializedPropertyAccessException.
     */
    internal lateinit var walletRequest: VPSupportedWalletRequest

    /**
     * Keyed by wallet code, it holds the first TokenDetail that handleTokenDetails accepted for
     * that code. updateTokenStatus goes ahead only for a code that has an entry, and initialize
     * clears the map, so a re-initialised instance needs token details stored again before it can
     * update a token.
     */
    internal var walletHandlers: HashMap<VPSupportedWalletCode, TokenDetail> = HashMap()

    private val provisioningListener: VisaPushProvisioningListener = listener
    /**
     * Set by verifyPendingToken's coroutine before it checks the token. The cancelled, failed and
     * identity-verification paths of the activity result report to it, and they report nothing
     * when it is null.
     */
    internal var verifyWalletListener: VPVerifyWalletListener? = null

    /**
     * Filled by applySamsungPayConfig, either from walletRequest.otherInfo or from the validation
     * response's properties. isSamsungPayReady reads both of its fields, so that config must be
     * applied first.
     */
    private lateinit var provisioningState: PushProvisioningModels.SamsungPayInfo
    /**
     * Holds the encPayload of the latest getSupportedWallets request. The token-details and
     * token-status requests carry it, and the test wallet lists put it under VPGPAYSTABLEID.
     */
    private var clientId: String = ""
    /**
     * The card being provisioned, set from the validation response or by updateCardDetails.
     * setupWallet, startProvisioningGoogle, startProvisioningSamsung and verifyTokenInGooglePay
     * stop or report a failure when it is null. Analytics read the card brand from
     * ProvisioningStore instead of from this field.
     */
    private var cardInformation: PushProvisioningModels.CardInformation? = null

    /**
     * Built in getIdentifierListForAndroidWalletsAPI only when the response lists the matching
     * feature and a card is known. startProvisioningSamsung, handleSamsungProvisionSuccess and
     * getTokenMetadata read token status or provision through it, and skip that work when it is
     * null.
     */
    private var cardVerifier: SamsungPayProvisioner? = null

    /**
     * A copy of the constructor's scenario; getTokenDetails, updateTokenStatus and the
     * five-argument updateCardDetails read it.
     */
    private var testScenario: VPTestScenario? = testScenarios

    /**
     * Set together with environmentConfiguration in initServices, and passed both to
     * ServiceFactory and to the validate-payload orchestrator.
     */
    private lateinit var httpConfiguration: HttpConfiguration

    /**
     * The confirm-provisioning service built in initServices. requestConfirmation sends through
     * it, so confirmProvisioning must not run before initialization has succeeded.
     */
    internal lateinit var androidConfirmStep: ConfirmProvisioningService

    /**
     * Gateway created in initServices. It keeps the provider name from the validation response,
     * which requestConfirmation sends back, and the provisioning data that applySamsungPayConfig
     * stores and the SamsungPayProvisioner is built from.
     */
    internal lateinit var walletStore: SamsungPayGateway

    private lateinit var environment: ConfirmProvisioningService

    /**
     * Fetches the wallet list from the encrypted payload, the identifier list, both wallet clients
     * and the card. It returns a pair of the wallets and an optional network error.
     */
    private val provisioningRepository: SupportedWalletSource = WalletProvisioningFetcher()

    /**
     * Eligibility service created in initServices alongside the encrypt-payload and confirm
     * services.
     */
    private lateinit var checkEligibilityStep: CheckEligibilityService


    // ---- fields of .7/.13/.14/.15
    private var cardProvisioningDelegate: TokenProvisioner? = null

    /**
     * Returned by the companion's getWalletCallback; reading it while unset throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var walletCallback: WalletCallback

    // ---- fields of .12
    private var context12: Context? = null

    /**
     * Encrypt-payload service from initServices; startProvisioningSamsung sends the card payload,
     * device id, wallet id and account id through its requestDfp.
     */
    private lateinit var encryptedPayloadStep: DfpRequestService


    // ---- from .2
	private var userCardInformation: PushProvisioningModels.CardInformation? = null

	private lateinit var confirmProvisioningUseCase: ConfirmProvisioningService
	private lateinit var updateProvisioningStatusUseCase: PushProvisioningModels.SamsungPayInfo


	/**
	 * Registered with ListenerHolder in initServices, so activity and spinner results only reach
	 * this instance after initialization has succeeded. Its counters and decode state belong to
	 * this object and are separate from the companion's fields of the same names.
	 */
	private val activityResultListener =
		object : ProvisionCallbacks {
			private var decodeCounter = 0
			private var decodeCounterBase = 1
			private var flowCounter = 0
			private var flowState = 1
			private var decodeTable: CharArray? = charArrayOf()
			// decode passes decodeKey through the static method cached under 879547181 to get the
			// shift that is subtracted from every character looked up in the table.
			private var decodeKey = 1361907570
			// Neither flag is written in this object, so decode always takes the byte branch and
			// returns from it. The char branch and the int-code branch would only run if the flags
			// were false.
			private var useCharInput = true
			private var useByteInput = true

			// Rebuilds a string from the lookup table and stores it in out[0]
			private fun decode(
				charSource: String?,
				offset: Int,
				codeSource: IntArray?,
				byteSource: String?,
				out: Array<Any?>
			) {
				val bytes = byteSource?.toByteArray(charset(""))
				val chars = charSource?.toCharArray()
				val state = DecodeState6()
				var table = decodeTable
				val intType = Int::class.javaPrimitiveType
				if (table != null) {
					val length = table.size
					val decoded = CharArray(length)
					// Each table character goes through the one-int static method cached in
					// ByteTable.methodCache under 879517390. The class is loaded and getMethod
					// runs only on the first miss, and every later character reuses the cached
					// Method.
					for (i in 0 until length) {
						val value: Char = try {
							val args = arrayOf<Any?>(table[i].code)
							val cache = ByteTable.methodCache
							var method = cache[879517390]
							if (method == null) {
								method = (ByteTable.loadClass(
									TextUtils.indexOf("", '0', 0, 0) + 1,
									Color.alpha(0) + 49,
									(TextUtils.indexOf("", "", 0) + 5569).toChar()
								) as Class<*>).getMethod("", intType)
								cache[879517390] = method
							}
							(method as Method).invoke(null, *args) as Char
						} catch (e: Throwable) {
							// Method.invoke wraps any exception the target throws in an
							// InvocationTargetException. Rethrowing its cause lets callers see the
							// original exception, and an exception without a cause is rethrown
							// unchanged.
							throw e.cause ?: e
						}
						decoded[i] = value
					}
					table = decoded
				}
				val shift: Int = try {
					val args = arrayOf<Any?>(decodeKey)
					val cache = ByteTable.methodCache
					var method = cache[879547181]
					if (method == null) {
						method = (ByteTable.loadClass(
							ViewConfiguration.getTouchSlop() shr 8,
							49 - TextUtils.indexOf("", ""),
							((ViewConfiguration.getLongPressTimeout() shr 16) + 5569).toChar()
						) as Class<*>).getMethod("", intType)
						cache[879547181] = method
					}
					(method as Method).invoke(null, *args) as Int
				} catch (e: Throwable) {
					throw e.cause ?: e
				}
				if (useByteInput) {
					// bytes!! throws a NullPointerException when byteSource is null, so callers
					// must pass a string for the byte branch.
					state.length = bytes!!.size
					val decoded = CharArray(state.length)
					state.index = 0
					while (true) {
						val index = state.index
						var length = state.length
						if (index >= length) {
							out[0] = String(decoded)
							return
						}
						// After the decrement, length - index walks the input from its end: for
						// three bytes, output 0 takes bytes[2], output 1 takes bytes[1] and output
						// 2 takes bytes[0]. Each byte plus offset indexes the table, and shift is
						// subtracted from the character found there.
						length--
						decoded[index] = (table!![bytes[length - index] + offset].code - shift).toChar()
						// Nothing else in this loop changes state.index, so the loop ends only
						// once the reflected call cached under 1953712086, given the state twice,
						// has moved the index up to the length.
						try {
							val args = arrayOfNulls<Any>(2)
							args[1] = state
							args[0] = state
							val cache = ByteTable.methodCache
							var method = cache[1953712086]
							if (method == null) {
								val first = ExpandableListView.getPackedPositionChild(0L) + 1
								val second = TextUtils.lastIndexOf("", '0') + 50
								val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
								method = (ByteTable.loadClass(
									first,
									second,
									((if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1) + 5568).toChar()
								) as Class<*>).getMethod("", Any::class.java, Any::class.java)
								cache[1953712086] = method
							}
							(method as Method).invoke(null, *args)
						} catch (e: Throwable) {
							throw e.cause ?: e
						}
					}
				}
				if (useCharInput) {
					// decodeCounterBase is not written in this object, so step is always 80 and
					// the end check below is always 124, which is even: the NullPointerException
					// branch is not taken.
					val step = decodeCounterBase + 79
					decodeCounter = step % 128
					state.length = chars!!.size
					val decoded = CharArray(state.length)
					state.index = 0
					while (true) {
						val index = state.index
						var length = state.length
						if (index >= length) {
							val result = String(decoded)
							val check = decodeCounterBase + 123
							decodeCounter = check % 128
							if (check % 2 != 0) {
								throw NullPointerException()
							}
							out[0] = result
							return
						}
						decodeCounter = (decodeCounterBase + 63) % 128
						length--
						decoded[index] = (table!![chars[length - index].code - offset].code - shift).toChar()
						try {
							val args = arrayOfNulls<Any>(2)
							args[1] = state
							args[0] = state
							val cache = ByteTable.methodCache
							var method = cache[1953712086]
							if (method == null) {
								method = (ByteTable.loadClass(
									-1 - TextUtils.indexOf("", '0', 0),
									49 - Color.red(0),
									(Color.red(0) + 5569).toChar()
								) as Class<*>).getMethod("", Any::class.java, Any::class.java)
								cache[1953712086] = method
							}
							(method as Method).invoke(null, *args)
						} catch (e: Throwable) {
							throw e.cause ?: e
						}
					}
				}
				// The int-code branch moves state.index itself instead of through the reflected
				// step, and codeSource!! requires a non-null array.
				state.length = codeSource!!.size
				val decoded = CharArray(state.length)
				state.index = 0
				while (true) {
					var index = state.index
					var length = state.length
					if (index >= length) {
						break
					}
					length--
					decoded[index] = (table!![codeSource[length - index] - offset].code - shift).toChar()
					index++
					state.index = index
				}
				out[0] = String(decoded)
			}

			override fun onVCEHCardProvisionFailure(
				errorType: VPErrorType,
				networkError: NetworkError?
			) {
				// The client is told of the failure before any analytics work starts, so an
				// exception in the decoding or reporting below happens after the failure has
				// already been delivered.
				Logger.log("${errorType.code}  ${errorType.description}")

				val vpError =
					PushProvisioningErrorMapper.INSTANCE.fromNetworkError(errorType, networkError)
				listener.cardProvisioningFailure(
					this@VisaVCEHPushProvisioningInterfaceImpl, vpError
				)

				val firstOut = arrayOfNulls<Any>(1)
				decode(null, 127 - (ViewConfiguration.getLongPressTimeout() shr 16), null, "", firstOut)
				val first = (firstOut[0] as String).intern()
				val secondOut = arrayOfNulls<Any>(1)
				decode(null, 127 - ((Process.getThreadPriority(0) + 20) shr 6), null, "", secondOut)
				val second = (secondOut[0] as String).intern()
				val description = vpError.type.description
				// Int?.toString() gives the text "null" when there is no network error, so
				// analytics receive that text as the status in that case.
				val statusCode: Int?
				if (networkError != null) {
					flowState = (flowCounter + 65) % 128
					statusCode = networkError.getStatusCode()
				} else {
					statusCode = null
				}
				val statusText = statusCode.toString()
				val code = vpError.type.code
				// The brand comes from ProvisioningStore.cardInformation, not from this instance's
				// cardInformation field; a missing card or a missing brand gives an empty name.
				val information = ProvisioningStore.cardInformation
				val cardBrandName: String
				if (information != null) {
					val cardBrand = information.cardBrand
					if (cardBrand != null) {
						val check = flowState + 93
						flowCounter = check % 128
						// With flowState at 1, or at 65 after the network-error branch above, the
						// check is 94 or 158, both even, so cardBrand.name is used; an odd check
						// throws instead.
						if (check % 2 != 0) {
							cardBrand.name
							throw NullPointerException()
						}
						cardBrandName = cardBrand.name
					} else {
						cardBrandName = ""
					}
				} else {
					cardBrandName = ""
				}
				MepAnalyticsReporter.INSTANCE.trackFullEvent(first, second,
					description,
					statusText,
					code,
					cardBrandName)
			}

			// isSyncDirectFlow picks the reported statuses: false gives AlreadyProvisioned for
			// both the token status and the provisioning status, and true gives ReadyToProvision
			// for both. The single VPToken has device type Web and a null second field.
			override fun onVCEHCardProvisionSuccess(isSyncDirectFlow: Boolean) {
				val logOut = arrayOfNulls<Any>(1)
				decode(null, (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 127, null, "", logOut)
				Logger.log((logOut[0] as String).intern())
				val firstOut = arrayOfNulls<Any>(1)
				decode(null, 127 - (ViewConfiguration.getKeyRepeatDelay() shr 16), null, "", firstOut)
				val first = (firstOut[0] as String).intern()
				val secondOut = arrayOfNulls<Any>(1)
				decode(null, 127 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24), null, "", secondOut)
				val second = (secondOut[0] as String).intern()
				val information = ProvisioningStore.cardInformation
				val cardBrandName: String
				if (information != null) {
					val check = flowState + 51
					flowCounter = check % 128
					val cardBrand = information.cardBrand
					// With flowState at 1 the check is 52, which is even, so the division is
					// skipped; flowCounter keeps the check modulo 128.
					if (check % 2 != 0) {
						@Suppress("DIVISION_BY_ZERO")
						val unreachable = 74 / 0
					}
					cardBrandName = cardBrand?.name ?: ""
				} else {
					cardBrandName = ""
				}
				// Analytics are sent before the client hears of the success, the reverse of the
				// order in onVCEHCardProvisionFailure.
				MepAnalyticsReporter.INSTANCE.trackErrorEvent(first, second, cardBrandName)
				var tokenProvisioningStatus = VPProvisionStatus.AlreadyProvisioned
				var provisioningStatus = VPTokenStatus.AlreadyProvisioned
				if(isSyncDirectFlow) {
					tokenProvisioningStatus = VPProvisionStatus.ReadyToProvision
					provisioningStatus = VPTokenStatus.ReadyToProvision
				}
				listener.cardProvisioningSuccess(
					this@VisaVCEHPushProvisioningInterfaceImpl,
					VPCardProvisioningResponse(
						listOf(
							VPToken(
								VPDeviceType.Web,
								null,
								provisioningStatus,
								tokenProvisioningStatus
							)
						)
					)
				)
				flowState = (flowCounter + 79) % 128
			}



			override fun onSpinnerScreenFailure(errorType: VPErrorType, networkError: NetworkError?) {
				// Unlike the card-failure callbacks, this one logs nothing and sends analytics
				// first; only then does the client get cardProvisioningFailure.
				flowState = (flowCounter + 79) % 128
				val vpError =
					PushProvisioningErrorMapper.INSTANCE.fromNetworkError(errorType, networkError)
				val firstOut = arrayOfNulls<Any>(1)
				decode(null, (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 127, null, "", firstOut)
				val first = (firstOut[0] as String).intern()
				val secondOut = arrayOfNulls<Any>(1)
				decode(null, (ViewConfiguration.getDoubleTapTimeout() shr 16) + 127, null, "", secondOut)
				val second = (secondOut[0] as String).intern()
				val description = vpError.type.description
				var statusCode: Int? = null
				if (networkError != null) {
					statusCode = networkError.getStatusCode()
					flowCounter = (flowState + 69) % 128
				}
				val statusText = statusCode.toString()
				val code = vpError.type.code
				val information = ProvisioningStore.cardInformation
				val cardBrandName: String
				if (information != null) {
					val cardBrand = information.cardBrand
					if (cardBrand != null) {
						flowState = (flowCounter + 53) % 128
						cardBrandName = cardBrand.name
					} else {
						cardBrandName = ""
					}
				} else {
					cardBrandName = ""
				}
				MepAnalyticsReporter.INSTANCE.trackFullEvent(first, second,
					description,
					statusText,
					code,
					cardBrandName)
				listener.cardProvisioningFailure(
					this@VisaVCEHPushProvisioningInterfaceImpl, vpError
				)
			}

			override fun onMastercardProvisionFailure(
				errorType: VPErrorType,
				networkError: NetworkError?
			) {
				Logger.log("${errorType.code}  ${errorType.description}")
				val vpError = PushProvisioningErrorMapper.INSTANCE.fromNetworkError(errorType, networkError)
				// The client hears of the failure before analytics are sent, and on this path the
				// analytics card brand is always empty.
				listener.cardProvisioningFailure(
					this@VisaVCEHPushProvisioningInterfaceImpl,
					vpError
				)
				val firstOut = arrayOfNulls<Any>(1)
				var statusCode: Int? = null
				decode(null, (ViewConfiguration.getWindowTouchSlop() shr 8) + 127, null, "", firstOut)
				val first = (firstOut[0] as String).intern()
				val maxVolume = AudioTrack.getMaxVolume()
				val secondOut = arrayOfNulls<Any>(1)
				decode(null, 128 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1), null, "", secondOut)
				val second = (secondOut[0] as String).intern()
				val description = vpError.type.description
				if (networkError != null) {
					flowState = (flowCounter + 125) % 128
					statusCode = networkError.getStatusCode()
					flowState = (flowCounter + 107) % 128
				}
				MepAnalyticsReporter.INSTANCE.trackFullEvent(first, second,
					description,
					statusCode.toString(),
					vpError.type.code, "")
			}

			override fun onSpinnerResumeCalled(callBackData: Callback2) {
				// handleSpinnerResume runs on an IO coroutine in a new scope, so this callback
				// returns at once and the work is not tied to any caller's lifetime.
				CoroutineScope(Dispatchers.IO).launch {
					this@VisaVCEHPushProvisioningInterfaceImpl.handleSpinnerResume(callBackData)
				}
				flowCounter = (flowState + 71) % 128
			}

			override fun onActivityResult(
				resultCode: Int,
				data: Intent?,
				defaultCardSetup: Boolean,
				activatePendingToken: Boolean
			) {
				// Four outcomes: RESULT_OK goes to handleActivityResultInternal; RESULT_CANCELED
				// goes to one of the two cancelled handlers, chosen by defaultCardSetup; any other
				// code starts an SDK_PUSH_GOOGLE_FAIL confirmation, sends analytics and reports
				// UnknownErrorOccured.
				if (resultCode != Activity.RESULT_OK) {
					if (resultCode != Activity.RESULT_CANCELED) {
						val eventOut = arrayOfNulls<Any>(1)
						decode(null, 126 - TextUtils.lastIndexOf("", '0'), null, "", eventOut)
						val eventMessage = (eventOut[0] as String).intern()
						// Reads walletRequest.encPayload, so walletRequest must be set before a
						// wallet activity reports back.
						callConfirmAndroidProvisioning(
							null,
							PushProvisioningModels.EventType.SDK_PUSH_GOOGLE_FAIL,
							eventMessage,
							walletRequest.encPayload
						)
						val e = PushProvisioningErrorMapper.INSTANCE.fromNetworkError(VPErrorType.UnknownErrorOccured, null)
						val firstOut = arrayOfNulls<Any>(1)
						decode(null, 127 - View.resolveSize(0, 0), null, "", firstOut)
						val first = (firstOut[0] as String).intern()
						val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
						val secondOut = arrayOfNulls<Any>(1)
						decode(null, (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 127, null, "", secondOut)
						val second = (secondOut[0] as String).intern()
						val description = e.type.description
						val thirdOut = arrayOfNulls<Any>(1)
						decode(null, 126 - TextUtils.lastIndexOf("", '0', 0, 0), null, "", thirdOut)
						val third = (thirdOut[0] as String).intern()
						val code = e.type.code
						val information = ProvisioningStore.cardInformation
						val cardBrandName: String
						if (information != null) {
							flowState = (flowCounter + 33) % 128
							val cardBrand = information.cardBrand
							if (cardBrand != null) {
								val check = flowCounter + 81
								flowState = check % 128
								if (check % 2 == 0) {
									cardBrand.name
									throw NullPointerException()
								}
								cardBrandName = cardBrand.name
							} else {
								cardBrandName = ""
							}
						} else {
							cardBrandName = ""
						}
						MepAnalyticsReporter.INSTANCE.trackFullEvent(first, second, description, third, code, cardBrandName)

						// With activatePendingToken, the failure goes only to verifyWalletListener
						// and reaches no one when that is null; otherwise it goes to the client
						// listener.
						if(activatePendingToken) {
							val walletListener = verifyWalletListener
							if (walletListener != null) {
								flowState = (flowCounter + 27) % 128
								walletListener.verifyWalletFailure(
									this@VisaVCEHPushProvisioningInterfaceImpl,
									e
								)
							}
							return
						}
						listener.cardProvisioningFailure(
							this@VisaVCEHPushProvisioningInterfaceImpl,
							e
						)
						return
					}
					if(defaultCardSetup) {
						// The handler receives activatePendingToken in the parameter that it names
						// defaultCardSetup.
						handleOnActivityResultForResultCanceledWithDefaultCardSetup(activatePendingToken)
						return
					}
					handleOnActivityResultForResultCanceled(activatePendingToken)
					return
				}
				// defaultCardSetup is passed in the position that handleActivityResultInternal
				// names requestCode.
				handleActivityResultInternal(data, defaultCardSetup, activatePendingToken)
				flowState = (flowCounter + 11) % 128
			}
		}

	/**
	 * Both callbacks switch to the main thread before touching this instance, so
	 * onInitializationSuccess and onInitializationFailure run there whatever thread the core
	 * reports on.
	 */
	private var inAppCoreListener: VisaInAppCoreListener = object: VisaInAppCoreListener{
		override fun initializationSuccess( coreInterface: VisaInAppCoreInterface, response: VICInitResponse) {
			Logger.log(response.signedNonce.toString())
			CoroutineScope(Dispatchers.Main).launch {
				this@VisaVCEHPushProvisioningInterfaceImpl.onInitializationSuccess(response)
			}

		}

		override fun initializationFailure(coreInterface: VisaInAppCoreInterface, error: VICError) {
			Logger.log(error.errorType.toString())
			CoroutineScope(Dispatchers.Main).launch {
				this@VisaVCEHPushProvisioningInterfaceImpl.onInitializationFailure(error)

			}
		}
	}

    // ---- from .18
    override fun initialize() {
        // Log messages are stored obfuscated and decoded into os[0].
        val i1 = -1 - android.os.Process.getGidForName("")
        val c1 = (-1 - TextUtils.lastIndexOf("", '0')).toChar()
        val i2 = 34 - Gravity.getAbsoluteGravity(0, 0)
        val os = arrayOfNulls<Any>(1)
        decodeString(i1, c1, i2, os)
        Logger.log((os[0] as String).intern())

        // Analytics are set up from the configuration's application context before the core is
        // created or started.
        MepAnalyticsReporter.INSTANCE.initialize(inAppConfig.applicationContext)

        // The new core reports its outcome through inAppCoreListener. Clearing walletHandlers
        // drops any token details kept from an earlier initialize on this instance.
        inAppCoreInterface = VisaInAppCoreInterfaceFactory.createCoreInterface(inAppCoreListener)
        walletHandlers.clear()
        // The core's own initialize runs on an IO coroutine, so this method returns before
        // initialization completes; the outcome arrives later through inAppCoreListener.
        CoroutineScope(Dispatchers.IO).launch {
            val startMessage = arrayOfNulls<Any>(1)
            val elapsedRealtime = SystemClock.elapsedRealtime()
            // InitializeStrings.decode rebuilds a log line from its byte table; each argument
            // folds platform calls on fixed inputs, such as TextUtils.getCapsMode on an empty
            // string, into a fixed value.
            InitializeStrings.decode(
                (ViewConfiguration.getMaximumFlingVelocity() shr 16) - 89,
                KeyEvent.getModifierMetaStateMask().toByte().toShort(),
                (KeyEvent.getModifierMetaStateMask().toByte() - 107).toByte(),
                1626243213 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1),
                1029526868 - TextUtils.getCapsMode("", 0, 0),
                startMessage
            )
            Logger.log((startMessage[0] as String).intern())

            inAppCoreInterface.initialize()

            val doneMessage = arrayOfNulls<Any>(1)
            InitializeStrings.decode(
                -89 - TextUtils.getCapsMode("", 0, 0),
                (MotionEvent.axisFromString("") + 26).toShort(),
                (88 - (ViewConfiguration.getDoubleTapTimeout() shr 16)).toByte(),
                KeyEvent.keyCodeFromString("") + 1626243218,
                (ViewConfiguration.getKeyRepeatDelay() shr 16) + 1029526885,
                doneMessage
            )
            Logger.log((doneMessage[0] as String).intern())
        }

    }

    override fun setupWallet(walletCode: VPSupportedWalletCode) {
        Logger.log("setupWallet - $walletCode")
        // Without a card from an earlier wallet request, the call returns after the log line and
        // makes no callback.
        val provisioningState = cardInformation ?: return

        when (walletCode) {
            // Only SamsungPayPushProvision opens the spinner screen, with the decoded text as
            // digitalCardData; every other code is only logged. TextUtils.lastIndexOf on an empty
            // string is -1, so i1 here is 611 and c1 is the char with code 0.
            VPSupportedWalletCode.SamsungPayPushProvision -> {
                val i1 = 610 - TextUtils.lastIndexOf("", '0')
                val c1 = (-1 - TextUtils.lastIndexOf("", '0', 0)).toChar()
                val i2 = (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 23
                val os = arrayOfNulls<Any>(1)
                decodeString(i1, c1, i2, os)
                provisionCard(provisioningState, (os[0] as String).intern())
            }

            else -> {
                val i1 = MotionEvent.axisFromString("") + 635
                val c1 = ((ViewConfiguration.getScrollDefaultDelay() shr 16) + 33801).toChar()
                val i2 = (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 26
                val os = arrayOfNulls<Any>(1)
                decodeString(i1, c1, i2, os)
                Logger.log((os[0] as String).intern())
            }
        }
    }

    override fun startCardProvisioning(context: Context, request: VPCardProvisioningRequest) {
        // The context is only logged; startProvisioning works from the request and the instance's
        // own configuration.
        Logger.log("startProvisioning with params $context ${request.walletCode.name}")
        startProvisioning(request)
    }

    // Decoder for the obfuscated log messages of the core start-up coroutine.
    private object InitializeStrings {
        /**
         * KEY is XORed into every byte of data and into INDEX_KEY and OFFSET_KEY before any of
         * them is used.
         */
        private const val KEY = 0x6d7ba5491139654dL
        private const val SHIFT = -1909974278
        private const val OFFSET_KEY = 288974101
        private const val INDEX_KEY = -744763423
        /**
         * Read only in branches taken when data is null; data is a non-null literal, so those
         * branches are not reached.
         */
        private val table: ShortArray? = null
        private val data: ByteArray? = byteArrayOf(
            -12, 33, 43, -38, -53, 55, -37, -123, 125, 41, -33, 47, 33, -34, 39, -43, -12,
            -123, -37, -61, 119, 78, -100, -61, 8, -39, 127, -21, 125, -63, 119, -54, -39, 119, -57, 9, -75,
            -121, -33, 15, 22, 42, 11, 125, -17, 114, 19, 63, 41, -102, -45, 61, -19, -37, 34, -43, 63, 36, 127,
            -112, -20, 39, -18, 115, -47, -2, -42, -44, -47, 32, 61, 126, 35, -105, -17, 63, 33, 57, 63, 126,
            -47, -2, -48, -48, 62, 42, -17, 103, 35, -87, -41, 12, -84, 56, 39, -38
        )

        @Suppress("UNCHECKED_CAST")
        fun decode(i1: Int, s: Short, b1: Byte, i2: Int, i3: Int, os: Array<Any?>) {
            // i1 and OFFSET_KEY go through reflected method d to get the length, and -1 there
            // means the length itself is stored in data at the index d gives for i3 and INDEX_KEY.
            // For a positive length, reflected method f supplies the first character and each
            // later one is derived from the one before, reading data backwards from state.offset.
            // A length of zero or less leaves the builder without characters, and that is what
            // os[0] receives.
            val state = DecodeState()
            val builder = StringBuilder()
            try {
                val intType = Int::class.javaPrimitiveType
                val cache = ReflectionCache.cache as MutableMap<Any?, Any?>

                var lengthMethod = cache[1623483640]
                if (lengthMethod == null) {
                    lengthMethod = (ReflectionCache.loadClass(
                        -1 - TextUtils.indexOf("", '0'),
                        49 - View.getDefaultSize(0, 0),
                        (5569 - (android.os.Process.myTid() shr 22)).toChar()
                    ) as Class<*>).getMethod("d", intType, intType)
                    cache[1623483640] = lengthMethod
                }
                var length = (lengthMethod as Method).invoke(null, i1, OFFSET_KEY) as Int

                // flag stays 1 when the length is read from data, and it is added into the
                // starting offset below.
                val flag = if (length == -1) 1 else 0
                if (flag != 0) {
                    var decoded = data
                    if (decoded != null) {
                        val bytes = ByteArray(decoded.size)
                        for (i in decoded.indices) {
                            var byteMethod = cache[880679239]
                            if (byteMethod == null) {
                                val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                                byteMethod = (ReflectionCache.loadClass(
                                    if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1,
                                    49 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                                    (5617 - AndroidCharacter.getMirror('0').code).toChar()
                                ) as Class<*>).getMethod("j", intType)
                                cache[880679239] = byteMethod
                            }
                            bytes[i] = (byteMethod as Method).invoke(null, decoded[i].toInt()) as Byte
                        }
                        decoded = bytes
                    }
                    // The stored length is the XOR-decoded byte at the computed index plus the
                    // decoded OFFSET_KEY, cut to a byte and widened back to an Int.
                    length = if (decoded != null) {
                        var indexMethod = cache[1623483640]
                        if (indexMethod == null) {
                            indexMethod = (ReflectionCache.loadClass(
                                Color.blue(0),
                                49 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                                (KeyEvent.getDeadChar(0, 0) + 5569).toChar()
                            ) as Class<*>).getMethod("d", intType, intType)
                            cache[1623483640] = indexMethod
                        }
                        val index = (indexMethod as Method).invoke(null, i3, INDEX_KEY) as Int
                        ((data!![index].toLong() xor KEY).toInt().toByte() +
                                (OFFSET_KEY.toLong() xor KEY).toInt()).toByte().toInt()
                    } else {
                        ((table!![i3 + (INDEX_KEY.toLong() xor KEY).toInt()].toLong() xor KEY).toInt().toShort() +
                                (OFFSET_KEY.toLong() xor KEY).toInt()).toShort().toInt()
                    }
                }

                if (length > 0) {
                    // The read position starts at i3 + length - 2 plus the decoded INDEX_KEY and
                    // flag, and moves down by one for each character after the first.
                    state.offset = i3 + length - 2 + (INDEX_KEY.toLong() xor KEY).toInt() + flag
                    var appendMethod = cache[306792026]
                    if (appendMethod == null) {
                        appendMethod = (ReflectionCache.loadClass(
                            TextUtils.getCapsMode("", 0, 0),
                            49 - TextUtils.getOffsetAfter("", 0),
                            (ImageFormat.getBitsPerPixel(0) + 5570).toChar()
                        ) as Class<*>).getMethod("f", Any::class.java, intType, intType, Any::class.java)
                        cache[306792026] = appendMethod
                    }
                    // f fills state.current with the first character, using i2 and SHIFT, and
                    // returns the builder, to which that character is then appended.
                    val result = (appendMethod as Method).invoke(null, state, i2, SHIFT, builder)
                    (result as StringBuilder).append(state.current)
                    state.last = state.current

                    var plain = data
                    if (plain != null) {
                        val bytes = ByteArray(plain.size)
                        for (i in plain.indices) {
                            bytes[i] = (plain[i].toLong() xor KEY).toInt().toByte()
                        }
                        plain = bytes
                    }
                    val fromBytes = if (plain != null) 1 else 0

                    var position = 1
                    while (true) {
                        state.count = position
                        if (state.count >= length) {
                            break
                        }
                        if (fromBytes != 0) {
                            // Each character is a step from the last: if the last is 'A' (65) and
                            // (value + s) xor b1 comes to 2, the next character is 'C' (67).
                            val value = (data!![state.offset--].toLong() xor KEY).toInt().toByte()
                            state.current = (state.last.code + ((value + s).toByte().toInt() xor b1.toInt())).toChar()
                        } else {
                            val value = (table!![state.offset--].toLong() xor KEY).toInt().toShort()
                            state.current = (state.last.code + ((value + s).toShort().toInt() xor b1.toInt())).toChar()
                        }
                        builder.append(state.current)
                        state.last = state.current
                        position = state.count + 1
                    }
                }
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            os[0] = builder.toString()
        }
    }
    // ---- from .16
    override fun getSupportedWallets(request: VPSupportedWalletRequest) {
        // clientId is stored before the task is launched, so later token requests carry this
        // payload even while the wallet fetch is still running.
        clientId = request.encPayload
        // The task runs on DispatcherProvider's dispatcher in a new scope; its results reach the
        // client through the request's callbacks, not through a return value here.
        CoroutineScope(DispatcherProvider.dispatcher()).launch(
            block = { supportedWalletsTask(request) }
        )
        // flowCounter is the companion's and starts at 0, giving 107, which is odd, so no
        // exception is thrown.
        val next = flowCounter + 107
        flowState = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
    }
    // ---- from .17
    override fun getTokenDetails(request: VPTokenDetailsRequest, listener: VPTokenDetailsListener) {
        Logger.log("getTokenDetails : $request")
        // A non-null testScenario swaps in a wrapper around the caller's listener, and most
        // results below are reported to that wrapper.
        var tokenDetailsListener: VPTokenDetailsListener = listener

        if (testScenario != null) {
            tokenDetailsListener = TokenDetailsListenerWrapper.createListener(
                testScenario!!, listener, request.walletCode)
        }

        val featureKey = arrayOfNulls<Any>(1)
        decodeString(953 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
            (ViewConfiguration.getTapTimeout() shr 16).toChar(),
            30 - (android.os.Process.myTid() shr 22), featureKey)
        // The plugin is looked up under a decoded key; when the lookup returns null, the elvis
        // branch at the end reports TLCMFeatureNotSupported to the listener in use.
        ProvisioningRegistry.lookup<ProvisioningListener>((featureKey[0] as String).intern())?.let { plugin ->
            if (!isSupportedWallet(request.walletCode)) {
                val eventName = arrayOfNulls<Any>(1)
                decodeString(983 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                    TextUtils.indexOf("", "", 0, 0).toChar(),
                    java.lang.Long.signum(ExpandableListView.getPackedPositionForGroup(0)) + 18, eventName)
                MepAnalyticsReporter.INSTANCE.trackEvent(
                    (eventName[0] as String).intern(),
                    VPErrorType.TLCMUnsupportedWallet.code,
                    VPErrorType.TLCMUnsupportedWallet.description,
                    ProvisionStatusMapper.decodeWallet(request.walletCode))
                tokenDetailsListener.getTokenDetailsFailure(this, PushProvisioningErrorMapper.INSTANCE.fromNetworkError(VPErrorType.TLCMUnsupportedWallet, null))
            } else {
                val tlcmPlugTokenDetailsListener = TlcmPlugTokenDetailsListener(
                    request, this, tokenDetailsListener)
                val updatedListener = tokenDetailsListener
                // Metadata is fetched on Dispatchers.Default, and every result below is delivered
                // from that coroutine, with no switch to the main thread.
                CoroutineScope(Dispatchers.Default).launch {
                    val impl = this@VisaVCEHPushProvisioningInterfaceImpl
                    val tokenResponse: PushProvisioningModels.WalletTokenInfo? =
                        getTokenMetadata(request.walletCode)
                    if (tokenResponse != null) {
                        // A SamsungPayPushProvision token with status -21 is reported as
                        // NetworkFailure. That failure goes to listener, the caller's original
                        // parameter, not to the test-scenario wrapper that the other outcomes use.
                        if (request.walletCode == VPSupportedWalletCode.SamsungPayPushProvision
                            && tokenResponse.status == -21) {
                            val eventName = arrayOfNulls<Any>(1)
                            decodeTokenDetailsString(TOKEN_DETAILS_EVENT,
                                22 - (ViewConfiguration.getEdgeSlop() shr 16), eventName)
                            MepAnalyticsReporter.INSTANCE.trackEvent(
                                (eventName[0] as String).intern(),
                                VPErrorType.NetworkFailure.code,
                                VPErrorType.NetworkFailure.description,
                                ProvisionStatusMapper.decodeWallet(request.walletCode))
                            listener.getTokenDetailsFailure(impl, PushProvisioningErrorMapper.INSTANCE.fromNetworkError(VPErrorType.NetworkFailure, null))
                        } else {
                            val eventName = arrayOfNulls<Any>(1)
                            decodeTokenDetailsString(TOKEN_DETAILS_EVENT,
                                22 - KeyEvent.getDeadChar(0, 0), eventName)
                            MepAnalyticsReporter.INSTANCE.trackSimpleEvent(
                                (eventName[0] as String).intern(),
                                ProvisionStatusMapper.decodeWallet(request.walletCode))
                            // Otherwise the plugin gets clientId and the token's account id and
                            // last four, and answers through TlcmPlugTokenDetailsListener, which
                            // holds the request, this instance and the listener in use.
                            plugin.handleResponse(
                                TLCMPlugTokenDetailsRequest(clientId,
                                    TLCMPlugTokenMetaData(tokenResponse.clientWalletAccountId, tokenResponse.tokenLast4)),
                                tlcmPlugTokenDetailsListener
                            )
                        }
                    } else {
                        // A null from getTokenMetadata, for a missing client, a missing card id or
                        // an unrecognised status, is reported as TLCMDetailsNotFoundInPaySdk.
                        val eventName = arrayOfNulls<Any>(1)
                        decodeTokenDetailsString(TOKEN_DETAILS_EVENT,
                            22 - KeyEvent.keyCodeFromString(""), eventName)
                        MepAnalyticsReporter.INSTANCE.trackEvent(
                            (eventName[0] as String).intern(),
                            VPErrorType.TLCMDetailsNotFoundInPaySdk.code,
                            VPErrorType.TLCMDetailsNotFoundInPaySdk.description,
                            ProvisionStatusMapper.decodeWallet(request.walletCode))
                        updatedListener.getTokenDetailsFailure(impl,
                            PushProvisioningErrorMapper.INSTANCE.fromNetworkError(VPErrorType.TLCMDetailsNotFoundInPaySdk, null))
                    }
                }
            }
        } ?: tokenDetailsListener.getTokenDetailsFailure(this, PushProvisioningErrorMapper.INSTANCE.fromNetworkError(VPErrorType.TLCMFeatureNotSupported, null))
    }
    // ---- from .19
    override fun updateTokenStatus(
        updateTokenStatusRequest: VPUpdateTokenStatusRequest,
        providedUpdateTokenStatusListener: VPUpdateTokenStatusListener
    ) {
        // A configured test scenario wraps the caller's listener
        val updateTokenStatusListener = testScenario?.let {
            UpdateTokenStatusDelegate.create(it, providedUpdateTokenStatusListener, updateTokenStatusRequest.walletCode)
        } ?: providedUpdateTokenStatusListener

        val maxVolume = AudioTrack.getMaxVolume()
        val decodedKey = arrayOfNulls<Any>(1)
        decodeString(
            (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 952,
            (ViewConfiguration.getTapTimeout() shr 16).toChar(),
            Color.argb(0, 0, 0, 0) + 30,
            decodedKey
        )
        val provisioning = ProvisioningRegistry.lookup<ProvisioningListener>((decodedKey[0] as String).intern())
        // Three failures are possible: no plugin gives TLCMFeatureNotSupported, no stored token
        // detail for the wallet code gives TLCMUpdateStatusNotAllowed, and a stored null entry
        // gives the same. Each goes through failTokenStatusUpdate, which sends analytics before
        // calling the listener.
        if (provisioning != null) {
            if (walletHandlers.containsKey(updateTokenStatusRequest.walletCode)) {
                walletHandlers.get(updateTokenStatusRequest.walletCode)?.let {
                    // The request carries the requestor and reference ids kept by
                    // handleTokenDetails, the caller's operation type and reason, and clientId as
                    // encPayload.
                    provisioning.handleRequest(
                        TLCMPlugUpdateTokenStatusRequest(
                            tokenRequestorId = it.tokenRequestorId,
                            tokenReferenceId = it.tokenReferenceId,
                            operationType = updateTokenStatusRequest.operationType,
                            operationReason = updateTokenStatusRequest.operationReason,
                            encPayload = clientId
                        ),
                        object : TokenStatusCallback {
                            // XORed with a second constant in decryptLiteral to form the mask
                            // applied to each transformed value.
                            private val decodeKey = 466239913485736796L

                            // Decodes an obfuscated string literal through reflectively loaded cipher steps
                            private fun decryptLiteral(encoded: String, seed: Int, out: Array<Any?>) {
                                // Two passes: the first turns every char into a masked Long
                                // through the three-argument method cached under 1822586608, and
                                // the second narrows each Long to a Char. Both passes move
                                // state.index only through the method cached under -1493961766, so
                                // each loop ends when that call has moved the index past the
                                // input.
                                val chars = encoded.toCharArray()
                                val state = CharCipherState()
                                state.seed = seed
                                val length = chars.size
                                val values = LongArray(length)
                                state.index = 0
                                try {
                                    while (state.index < chars.size) {
                                        val position = state.index
                                        val cache = CipherLoader.methodCache
                                        var transform = cache[1822586608]
                                        if (transform == null) {
                                            val packedGroup = ExpandableListView.getPackedPositionForGroup(0)
                                            transform = (CipherLoader.loadClass(
                                                packedGroup.compareTo(0L),
                                                KeyEvent.normalizeMetaState(0) + 49,
                                                ((ViewConfiguration.getFadingEdgeLength() shr 16) + 5569).toChar()
                                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                                            cache[1822586608] = transform
                                        }
                                        val transformed = (transform as Method).invoke(null, chars[position].code, state, state) as Long
                                        values[position] = transformed xor (decodeKey xor 0x2dd280b596c73544L)
                                        var advance = cache[-1493961766]
                                        if (advance == null) {
                                            val packedChild = ExpandableListView.getPackedPositionForChild(0, 0)
                                            advance = (CipherLoader.loadClass(
                                                Color.blue(0),
                                                48 - packedChild.compareTo(0L),
                                                ((Process.myPid() shr 22) + 5569).toChar()
                                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                                            cache[-1493961766] = advance
                                        }
                                        (advance as Method).invoke(null, state, state)
                                    }
                                    val decoded = CharArray(length)
                                    state.index = 0
                                    while (state.index < chars.size) {
                                        val position = state.index
                                        decoded[position] = values[position].toInt().toChar()
                                        val cache = CipherLoader.methodCache
                                        var advance = cache[-1493961766]
                                        if (advance == null) {
                                            advance = (CipherLoader.loadClass(
                                                View.MeasureSpec.makeMeasureSpec(0, 0),
                                                Color.alpha(0) + 49,
                                                ((ViewConfiguration.getFadingEdgeLength() shr 16) + 5569).toChar()
                                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                                            cache[-1493961766] = advance
                                        }
                                        (advance as Method).invoke(null, state, state)
                                    }
                                    out[0] = String(decoded)
                                } catch (e: Throwable) {
                                    throw e.cause ?: e
                                }
                            }

                            override fun updateTokenStatusFailure(error: ProvisioningError) {
                                // failure  callback
                                val pushProvisioningError = PushProvisioningErrorMapper.INSTANCE.fromProvisioningResult(error)
                                failTokenStatusUpdate(pushProvisioningError, updateTokenStatusRequest, updateTokenStatusListener)
                            }

                            override fun updateTokenStatusSuccess() {
                                // success callback
                                val packedChild = ExpandableListView.getPackedPositionForChild(0, 0)
                                val decodedEvent = arrayOfNulls<Any>(1)
                                decryptLiteral("", packedChild.compareTo(0L) + 40358, decodedEvent)
                                // The operation type and reason are turned into text by
                                // getLocalizedString and getStatusName, which reach dispatch
                                // indices 5 and 10.
                                MepAnalyticsReporter.INSTANCE.trackLoggedEvent(
                                    (decodedEvent[0] as String).intern(),
                                    getLocalizedString(updateTokenStatusRequest.operationType),
                                    getStatusName(updateTokenStatusRequest.operationReason),
                                    ProvisionStatusMapper.decodeWallet(updateTokenStatusRequest.walletCode)
                                )
                                // The listener is told of success only after the analytics call
                                // has returned.
                                updateTokenStatusListener.updateTokenStatusSuccess(this@VisaVCEHPushProvisioningInterfaceImpl)
                            }
                        }
                    )
                } ?: failTokenStatusUpdate(
                    PushProvisioningErrorMapper.INSTANCE.fromNetworkError(VPErrorType.TLCMUpdateStatusNotAllowed, null),
                    updateTokenStatusRequest,
                    updateTokenStatusListener
                )

            } else {
                failTokenStatusUpdate(
                    PushProvisioningErrorMapper.INSTANCE.fromNetworkError(VPErrorType.TLCMUpdateStatusNotAllowed, null),
                    updateTokenStatusRequest,
                    updateTokenStatusListener
                )
            }
        } else {
            failTokenStatusUpdate(
                PushProvisioningErrorMapper.INSTANCE.fromNetworkError(VPErrorType.TLCMFeatureNotSupported, null),
                updateTokenStatusRequest,
                updateTokenStatusListener
            )
        }
    }

    override fun verifyWallet(
        verifyWalletRequest: VPVerifyWalletRequest,
        providedVerifyWalletListener: VPVerifyWalletListener
    ) {
        Logger.log("verifyWallet with params ${verifyWalletRequest.walletCode.name}")
        // Returns at once; the check itself runs in verifyPendingToken's coroutine.
        verifyPendingToken(verifyWalletRequest.walletCode, providedVerifyWalletListener)
    }
    // ---- from .12
    private fun isSupportedWallet(code: VPSupportedWalletCode): Boolean {
        // GooglePayPushProvision and SamsungPayPushProvision return true. For any other code with
        // guardIndex12 at 0, guardCounter12 becomes 21 and next is 100, which is even, so the
        // division is skipped and false is returned.
        if (code != VPSupportedWalletCode.GooglePayPushProvision) {
            guardCounter12 = (guardIndex12 + 21) % 128
            if (code != VPSupportedWalletCode.SamsungPayPushProvision) {
                val next = guardCounter12 + 79
                guardIndex12 = next % 128
                if (next % 2 != 0) {
                    val unused = 46 / 0
                }
                return false
            }
        }
        guardIndex12 = (guardCounter12 + 23) % 128
        return true
    }

    private fun startProvisioning(request: VPCardProvisioningRequest) {
        var otherInfoValue = ""
        // A null otherInfo, or no entry under the decoded key, leaves otherInfoValue empty; a
        // present value is passed on as its toString text.
        val otherInfo = request.otherInfo
        if (otherInfo != null) {
            guardIndex12 = (guardCounter12 + 7) % 128
            val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
            val offset = 383 - (if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1)
            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            val key = ((if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 8525).toChar()
            val length = 8 - TextUtils.lastIndexOf("", '0', 0, 0)
            val out = arrayOfNulls<Any>(1)
            decodeString(offset, key, length, out)
            otherInfoValue = otherInfo[(out[0] as String).intern()]?.toString() ?: ""
        }
        // requestProvisioning runs on an IO coroutine in a new scope, so the caller returns before
        // provisioning starts.
        CoroutineScope(Dispatchers.IO).launch {
            requestProvisioning(request, otherInfoValue)
        }
        guardIndex12 = (guardCounter12 + 87) % 128
    }
    // ---- from .13
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun failTokenStatusUpdate(
      error: VPError,
      statusRequest: VPUpdateTokenStatusRequest,
      listener: VPUpdateTokenStatusListener) {
      val decoded = arrayOfNulls<Any>(1)
      // Analytics get the operation type and reason as text, the error's code and description and
      // the wallet code; the listener is told only after that.
      decodeString(
        1001 - Color.argb(0, 0, 0, 0),
        View.resolveSizeAndState(0, 0, 0).toChar(),
        19 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
        decoded
      )
      MepAnalyticsReporter.INSTANCE.trackDetailedEvent(
        (decoded[0] as String).intern(),
        getLocalizedString(statusRequest.operationType),
        getStatusName(statusRequest.operationReason),
        error.code,
        error.description,
        ProvisionStatusMapper.decodeWallet(statusRequest.walletCode)
      )
      listener.updateTokenStatusFailure(this, error)
    }
    // ---- from .14
    private fun cleanup() {
        dispatch(arrayOf<Any?>(this), 1024402745, -1024402743, System.identityHashCode(this))
    }

    private fun setFlag(provisioning: Boolean) {
        dispatch(arrayOf<Any?>(this, provisioning), -56118679, 56118683, System.identityHashCode(this))
    }

    private fun submitStatus(res: String, eventDescription: String, continuation: Continuation<in Unit>): Any? {
        return dispatch(arrayOf<Any?>(this, res, eventDescription, continuation), -1167172134, 1167172143, System.identityHashCode(this))
    }

    private fun verifyPendingToken(walletCode: VPSupportedWalletCode, listener: VPVerifyWalletListener) {
        // verifyWalletListener is assigned inside the coroutine, just before
        // verifyTokenInGooglePay runs, so it is in place before any verification result this call
        // produces.
        CoroutineScope(DispatcherProvider.dispatcher()).launch {
            verifyWalletListener = listener
            verifyTokenInGooglePay(walletCode)
        }
    }

    // The core's initialisation outcome, reported by inAppCoreListener on the main thread.
    private fun onInitializationSuccess(response: VICInitResponse) {
        // The services, the wallet gateway and the activity-result callbacks are set up from the
        // core's configuration once the core is initialised; the wallet clients take its context,
        // as the failure path sets it.
        context = inAppConfig.applicationContext
        // The services are built before ProvisioningStore is configured and before the client
        // hears of success, so a client that reacts by requesting wallets finds them ready.
        initServices()
        ProvisioningStore.configure(inAppConfig)
        listener.initializationSuccess(this, VPInitResponse(response.signedNonce))
    }

    private suspend fun onInitializationFailure(error: VICError) {
        // Runs on the main thread, where inAppCoreListener launched it, and leaves the handling to
        // InitializationFailureTask.
        InitializationFailureTask(this, error).execute()
    }

    // startProvisioning's coroutine: the wallet code's own path, with the otherInfo value it read.
    private suspend fun requestProvisioning(request: VPCardProvisioningRequest, otherInfoValue: String) {
        // The otherInfo value is wrapped in a Ref.ObjectRef, so StartProvisioningStep receives it
        // as a mutable holder.
        StartProvisioningStep(request, this, Ref.ObjectRef<String>().apply { element = otherInfoValue }).execute()
    }

    private suspend fun handleSpinnerResume(callBackData: Callback2) {
        // Hands this instance and the spinner data to the top-level onSpinnerResumeCalled, from
        // the IO coroutine that activityResultListener started.
        onSpinnerResumeCalled(this, callBackData)
    }


    // ---- from .8
    internal suspend fun startProvisioningGoogle(requestId: String) {
        // Without a card, ProvisioningNotAllowed goes to analytics with empty labels and then to
        // the client, both on the main thread.
        if (cardInformation != null) {
            // Resolves the encoded request id handed to the card update
            val decodedRequestId = arrayOfNulls<Any>(1)
            decodeString(
                391 - View.resolveSizeAndState(0, 0, 0),
                (1 - SystemClock.currentThreadTimeMillis().compareTo(-1L).sign).toChar(),
                SystemClock.uptimeMillis().compareTo(0L).sign + 21,
                decodedRequestId
            )
            // Naming walletId selects the three-argument updateCardDetails, which keeps the card
            // and launches SpinnerActivity with the decoded text and requestId.
            updateCardDetails(
                cardInformation!!,
                (decodedRequestId[0] as String).intern(),
                walletId = requestId
            )
        } else {
            withContext(Dispatchers.Main) {
                val error = PushProvisioningErrorMapper.INSTANCE.fromNetworkError(VPErrorType.ProvisioningNotAllowed, null)

                MepAnalyticsReporter.INSTANCE.trackFullEvent(
                    "",
                    "",
                    error.type.description,
                    "",
                    error.type.code,
                    ProvisioningStore.cardInformation?.cardBrand?.name ?: ""
                )

                listener
                    .cardProvisioningFailure(
                        this@VisaVCEHPushProvisioningInterfaceImpl,
                        error
                    )
            }
        }
    }

    private fun isSamsungPayReady(): Boolean {
        // Both the service id and the TSP issuer name must be non-null and non-empty.
        // provisioningState must already be set by applySamsungPayConfig, or reading it throws
        // UninitializedPropertyAccessException.
        if (provisioningState.samsungPayServiceId.isNullOrEmpty().not()) {
            if (provisioningState.samsungPayTspIssuerName.isNullOrEmpty().not()) {
                return true
            }
        }
        return false
    }

    private suspend fun getSamsungWalletRequestIdentifier(impl: VisaVCEHPushProvisioningInterfaceImpl): PushProvisioningModels.PayloadItem? {
        // Reached through dispatch index 1. A token status that passes
        // ProvisionStatusMapper.isValidEntry and has both a device id and a wallet id yields a
        // PayloadItem of the decoded type, the device id and the wallet id; any missing piece
        // gives null.
        val walletInfo = impl.cardVerifier?.getTokenStatus()
        if (ProvisionStatusMapper.isValidEntry(walletInfo) && walletInfo != null) {
            walletInfo.deviceId?.let { walletProviderId ->
                walletInfo.walletId?.let { secret ->
                    // Resolves the encoded identifier type of the request
                    val decodedIdentifierType = arrayOfNulls<Any>(1)
                    decodeString(
                        375 - View.getDefaultSize(0, 0),
                        (ViewConfiguration.getTouchSlop() shr 8).toChar(),
                        (ViewConfiguration.getDoubleTapTimeout() shr 16) + 7,
                        decodedIdentifierType
                    )
                    return PushProvisioningModels.PayloadItem(
                        (decodedIdentifierType[0] as String).intern(),
                        walletProviderId,
                        secret
                    )
                }
            }
        }
        return null
    }
    // ---- from .9
    internal suspend fun startProvisioningVCEH(accountId: String, cardId: String) {
        val startArgs = arrayOfNulls<Any>(1)
        decodeString(
            ExpandableListView.getPackedPositionForGroup(0).compareTo(0L) + 461,
            (ViewConfiguration.getTapTimeout() shr 16).toChar(),
            View.MeasureSpec.getSize(0) + 28,
            startArgs
        )
        Logger.log((startArgs[0] as String).intern())
        try {
            // Exactly one supported wallet must carry the given name and the expected code
            var matchFound = false
            // The loop behaves like Kotlin's single: a second match throws
            // IllegalArgumentException and no match throws NoSuchElementException, and both are
            // caught below, logged and turned into the failure step on the main thread.
            var matchingWallet: VPSupportedWallet? = null
            for (wallet in supportedWallets) {
                // A wallet matches when its name equals accountId and its code's text equals the
                // decoded code text.
                if (wallet.name != accountId) continue
                val walletCode = wallet.code.toString()
                val codeArgs = arrayOfNulls<Any>(1)
                decodeString(
                    489 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                    (48 - AndroidCharacter.getMirror('0').code).toChar(),
                    17 - View.MeasureSpec.getMode(0),
                    codeArgs
                )
                if (walletCode == (codeArgs[0] as String).intern()) {
                    if (matchFound) {
                        val messageArgs = arrayOfNulls<Any>(1)
                        decodeString(
                            506 - TextUtils.indexOf("", "", 0, 0),
                            TextUtils.indexOf("", "", 0, 0).toChar(),
                            52 - SystemClock.elapsedRealtime().compareTo(0L),
                            messageArgs
                        )
                        throw IllegalArgumentException((messageArgs[0] as String).intern())
                    }
                    matchFound = true
                    matchingWallet = wallet
                }
            }
            if (!matchFound) {
                val messageArgs = arrayOfNulls<Any>(1)
                decodeString(
                    SystemClock.uptimeMillis().compareTo(0L) + 556,
                    (950 - View.MeasureSpec.getMode(0)).toChar(),
                    TextUtils.indexOf("", "", 0) + 54,
                    messageArgs
                )
                throw NoSuchElementException((messageArgs[0] as String).intern())
            }
            val serviceType = matchingWallet as VPSupportedWallet
            val card = cardInformation
            // With no card stored, nothing further happens and no callback is made.
            if (card != null) {
                val codeArgs = arrayOfNulls<Any>(1)
                decodeString(
                    489 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                    (48 - AndroidCharacter.getMirror('0').code).toChar(),
                    17 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                    codeArgs
                )
                // Five arguments select the deprecated updateCardDetails, filling pdpa with the
                // decoded code, epaCardOrTokenExpiryFlag with accountId, dtToken with the wallet's
                // category and dePluginEnabled with cardId; that overload then rebuilds
                // supportedWallets from testScenario.
                updateCardDetails(
                    card,
                    (codeArgs[0] as String).intern(),
                    accountId,
                    serviceType.category,
                    cardId
                )
            }
        } catch (e: Exception) {
            Logger.log("VCEH Push Provision Failure ${e.message}")
            // StartProvisioningVCEHSuspend is run as the withContext block on the main thread.
            withContext(Dispatchers.Main, StartProvisioningVCEHSuspend(this, null) as suspend CoroutineScope.() -> Unit)
        }
    }

    internal suspend fun startProvisioningSamsung(accountId: String) {
        val firstWalletId = cardVerifier?.getTokenStatus()?.walletId
        // A null or empty wallet id from the token status ends the call before any request is
        // made.
        if (firstWalletId.isNullOrEmpty()) {
            withContext(Dispatchers.Main) {
            }
            return
        }
        // getTokenStatus() is called again for each field, so the values come from separate calls
        // rather than one snapshot.
        val deviceId = cardVerifier?.getTokenStatus()?.deviceId ?: return
        val walletId = cardVerifier?.getTokenStatus()?.walletId ?: return
        // A null device id, wallet id or card likewise ends the call without a request.
        val card = cardInformation ?: return
        val request = PushProvisioningModels.SamsungEncryptPayloadRequest(
            card.encPayload,
            deviceId,
            walletId,
            accountId
        )
        Logger.log("samsungEncryptPayload API request : $request")
        // Success sends an analytics event and then decodes and pushes the token; Failure is
        // handled on the main thread by SamsungProvisioningStep; any other result is only logged.
        when (val result = encryptedPayloadStep.requestDfp(request)) {
            is NetworkResult.Success -> {
                val eventArgs = arrayOfNulls<Any>(1)
                decodeString(
                    TypedValue.complexToFloat(0).compareTo(0.0f) + 413,
                    TypedValue.complexToFloat(0).compareTo(0.0f).toChar(),
                    android.os.Process.getGidForName("") + 22,
                    eventArgs
                )
                val event = (eventArgs[0] as String).intern()
                val detailArgs = arrayOfNulls<Any>(1)
                decodeString(
                    View.getDefaultSize(0, 0) + 434,
                    (-1 - KeyEvent.getModifierMetaStateMask().toByte()).toChar(),
                    Drawable.resolveOpacity(0, 0) + 27,
                    detailArgs
                )
                val detail = (detailArgs[0] as String).intern()
                MepAnalyticsReporter.INSTANCE.trackErrorEvent(
                    event,
                    detail,
                    ProvisioningStore.cardInformation?.cardBrand?.name ?: ""
                )
                handleSamsungProvisionSuccess(result)
            }

            is NetworkResult.Failure -> {
                Logger.log("*** FAILURE : cardProvisioning callback to client ${result.error}")
                withContext(Dispatchers.Main, SamsungProvisioningStep.handleProvisioningFailureEvent(this, result))
            }

            else -> {
                val messageArgs = arrayOfNulls<Any>(1)
                decodeString(
                    169 - View.MeasureSpec.getSize(0),
                    (54501 - TextUtils.getCapsMode("", 0, 0)).toChar(),
                    51 - Color.green(0),
                    messageArgs
                )
                Logger.log((messageArgs[0] as String).intern())
            }
        }
    }

    private fun logCardBrandEvent() {
        // Reached through dispatch index 7, which dispatchAction uses; it sends one analytics
        // event with the stored card brand, or an empty name.
        val eventArgs = arrayOfNulls<Any>(1)
        decodeString(
            413 - ExpandableListView.getPackedPositionGroup(0L),
            (1 - SystemClock.elapsedRealtime().compareTo(0L)).toChar(),
            21 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
            eventArgs
        )
        val event = (eventArgs[0] as String).intern()
        val detailArgs = arrayOfNulls<Any>(1)
        decodeString(
            921 - ExpandableListView.getPackedPositionForGroup(0).compareTo(0L),
            TextUtils.indexOf("", "", 0, 0).toChar(),
            PointF.length(0.0f, 0.0f).compareTo(0.0f) + 32,
            detailArgs
        )
        val detail = (detailArgs[0] as String).intern()
        MepAnalyticsReporter.INSTANCE.trackErrorEvent(
            event,
            detail,
            ProvisioningStore.cardInformation?.cardBrand?.name ?: ""
        )
    }

    private fun handleOnActivityResultForResultCanceledWithDefaultCardSetup(defaultCardSetup: Boolean) {
        // The token reference is fetched on an IO coroutine through the companion's
        // getProvisioningDelegate, then DefaultCardSetupCoroutine runs on the main thread with it,
        // or with null when there is no delegate. The parameter holds the caller's
        // activatePendingToken.
        CoroutineScope(Dispatchers.IO).launch {
            val token = getProvisioningDelegate(this@VisaVCEHPushProvisioningInterfaceImpl)?.fetchTokenReference()
            withContext(Dispatchers.Main) {
                DefaultCardSetupCoroutine(this@VisaVCEHPushProvisioningInterfaceImpl, defaultCardSetup, token).execute()
            }
        }
    }

    // ---- from .10
    private fun handleOnActivityResultForResultCanceled(activatePendingToken: Boolean) {
        CoroutineScope(Dispatchers.IO).launch {
            val token: VPToken? = cardProvisioningDelegate?.fetchTokenReference()
            // Checked in order: a token needing identity verification goes to verifyWalletSuccess
            // whatever activatePendingToken is; with activatePendingToken, a token goes to
            // CancelPendingTokenAction and no token gives CancelledByUser to verifyWalletListener;
            // otherwise the user cancelled and the client gets CancelledByUser.
            if (token?.tokenStatus == VPTokenStatus.GoogleTokenStateNeedsIdentityVerification) {
                withContext(Dispatchers.Main) {
                    verifyWalletListener?.verifyWalletSuccess(this@VisaVCEHPushProvisioningInterfaceImpl, VPVerifyWalletResponse(token))
                }
            } else if (activatePendingToken) {
                withContext(Dispatchers.Main) {
                    if (token != null) {
                        CancelPendingTokenAction(false, this@VisaVCEHPushProvisioningInterfaceImpl, token).run()
                    } else {
                        verifyWalletListener?.verifyWalletFailure(
                            this@VisaVCEHPushProvisioningInterfaceImpl,
                            PushProvisioningErrorMapper.INSTANCE.fromNetworkError(VPErrorType.CancelledByUser, null)
                        )
                    }
                }
            } else {
                // the user cancelled the operation: record a failure event and return an error
                val maxVolume = AudioTrack.getMaxVolume()
                // This decodeString is the four-argument overload that returns a String. The
                // cancelled path starts an SDK_PUSH_GOOGLE_FAIL confirmation with it before
                // analytics and the client are told.
                val failureMessage = decodeString(
                    null,
                    (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 126,
                    null,
                    ""
                ).intern()
                callConfirmAndroidProvisioning(
                    null,
                    PushProvisioningModels.EventType.SDK_PUSH_GOOGLE_FAIL,
                    failureMessage,
                    walletRequest.encPayload
                )
                val cancelledVPError: VPError = PushProvisioningErrorMapper.INSTANCE.fromNetworkError(VPErrorType.CancelledByUser, null)
                MepAnalyticsReporter.INSTANCE.trackFullEvent(
                    decodeString(null, (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 127, null, "").intern(),
                    decodeString(null, 127 - TextUtils.getTrimmedLength(""), null, "").intern(),
                    cancelledVPError.type.description,
                    decodeString(null, 127 - ExpandableListView.getPackedPositionGroup(0L), null, "").intern(),
                    cancelledVPError.type.code,
                    ProvisioningStore.cardInformation?.cardBrand?.name ?: ""
                )
                withContext(Dispatchers.Main) {
                    // ProvisioningFailureNotifier delivers CancelledByUser to the client on the
                    // main thread.
                    ProvisioningFailureNotifier(this@VisaVCEHPushProvisioningInterfaceImpl, cancelledVPError).execute()
                }
            }
        }
    }
    // ---- from .15
    private fun handleActivityResultInternal(
        data: Intent?,
        requestCode: Boolean,
        activatePendingToken: Boolean,
    ) {
        // requestCode carries the caller's defaultCardSetup: when true, the token is fetched on IO
        // and DefaultCardSetupCoroutine runs on the main thread, and nothing else below happens.
        if (requestCode) {
            CoroutineScope(Dispatchers.IO).launch {
                val provisioningDelegate = getProvisioningDelegate(this@VisaVCEHPushProvisioningInterfaceImpl)
                val token: VPToken? = if (provisioningDelegate == null) {
                    null
                } else {
                    provisioningDelegate.fetchTokenReference()
                }
                withContext(Dispatchers.Main) {
                    DefaultCardSetupCoroutine(this@VisaVCEHPushProvisioningInterfaceImpl, activatePendingToken, token).execute()
                }
            }
            return
        }
        // A null Intent gives a null extra; otherwise the extra is read under a decoded key and
        // may itself be null.
        val stringExtra: String? = if (data != null) {
            val start = (Process.myTid() shr 22) + 891
            val key = (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar()
            val length = 21 - View.MeasureSpec.makeMeasureSpec(0, 0)
            val decoded = arrayOfNulls<Any>(1)
            decodeString(start, key, length, decoded)
            data.getStringExtra((decoded[0] as String).intern())
        } else {
            null
        }
        val event = PushProvisioningModels.EventType.SDK_PUSH_GOOGLE_COMPLETE
        // The two keys sum to 6, so dispatch calls callConfirmAndroidProvisioning with the extra
        // as tokenRefId, SDK_PUSH_GOOGLE_COMPLETE as the event, a null error and the request's
        // encPayload.
        dispatch(
            arrayOf<Any?>(this, stringExtra, event, null, walletRequest.encPayload, 4, null),
            -2034296451,
            2034296457,
            4
        )
        val reporter = MepAnalyticsReporter.INSTANCE
        val maxVolume = AudioTrack.getMaxVolume()
        val firstStart = (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 412
        var cardBrandName = ""
        val firstKey = (-1 - TextUtils.indexOf("", '0', 0)).toChar()
        val firstLength = 21 - TextUtils.indexOf("", "", 0)
        val firstDecoded = arrayOfNulls<Any>(1)
        decodeString(firstStart, firstKey, firstLength, firstDecoded)
        val firstText = (firstDecoded[0] as String).intern()
        val secondStart = 912 - View.MeasureSpec.getSize(0)
        val secondKey = TextUtils.indexOf("", "", 0).toChar()
        val secondLength = (ViewConfiguration.getDoubleTapTimeout() shr 16) + 9
        val secondDecoded = arrayOfNulls<Any>(1)
        decodeString(secondStart, secondKey, secondLength, secondDecoded)
        val secondText = (secondDecoded[0] as String).intern()
        val brandName = ProvisioningStore.cardInformation?.cardBrand?.name
        if (brandName != null) {
            cardBrandName = brandName
        } else {
            // With no brand the name stays empty and secondaryCounter is stepped from
            // primaryCounter.
            secondaryCounter = (primaryCounter + 121) % 128
        }
        reporter.trackErrorEvent(firstText, secondText, cardBrandName)
    }

    // ---- from .4
    private suspend fun handleSamsungProvisionSuccess(it: NetworkResult.Success<PushProvisioningModels.ProvisioningResponse2>) {
        Logger.log("SUCCESS : samsungEncryptPayload API ${it.result}")
        // A token that is not valid Base64 makes Base64.decode throw IllegalArgumentException; the
        // catch reports UnknownErrorOccured on the main thread and ends the call.
        val tokenBytes = try {
            Base64.decode(it.result.token, Base64.DEFAULT)
        } catch (e: IllegalArgumentException) {
            Logger.log("VPErrorType : Decoding token failed")
            withContext(Dispatchers.Main) {
                val error = PushProvisioningErrorMapper.INSTANCE.fromNetworkError(VPErrorType.UnknownErrorOccured, null)
                MepAnalyticsReporter.INSTANCE.trackFullEvent(
                    decodeString("", 21 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                        (TextUtils.lastIndexOf("", '0', 0, 0) + 68).toByte()),
                    decodeString("", 10 - (Process.myPid() shr 22),
                        (106 - ExpandableListView.getPackedPositionType(0L)).toByte()),
                    error.type.description,
                    decodeString("", TypedValue.complexToFloat(0).compareTo(0.0f) + 9,
                        (MotionEvent.axisFromString("") + 38).toByte()),
                    error.type.code,
                    ProvisioningStore.cardInformation?.cardBrand?.name.orEmpty()
                )
                listener.cardProvisioningFailure(this@VisaVCEHPushProvisioningInterfaceImpl, error)
            }
            return
        }

        val provisioningClient = cardVerifier
        // Nothing happens after decoding when cardVerifier is null.
        if (provisioningClient != null) {
            // The token bytes are read as text in the platform default charset before being handed
            // to provisionCard with the response's card type and brand.
            val encryptedTokenString =
                String(tokenBytes, Charset.defaultCharset())
            val samsungCardProvisionResult = provisioningClient.provisionCard(
                encryptedTokenString,
                it.result.cardType,
                it.result.cardBrand
            )
            val samsungCardProvisionResponse: String? = samsungCardProvisionResult.cardId
            // A non-empty card id counts as success: the client gets the provisioner's token on
            // the main thread, then an SDK_PUSH_SAMSUNG_COMPLETE confirmation is started with that
            // id. A null or empty id reports UnknownErrorOccured and starts an
            // SDK_PUSH_SAMSUNG_FAIL confirmation carrying the error reason.
            if (samsungCardProvisionResponse != null && samsungCardProvisionResponse.isNotEmpty()) {
                Logger.log("SUCCESS : SAMSUNG provision success ${it.result}")
                withContext(Dispatchers.Main) {
                    listener.cardProvisioningSuccess(this@VisaVCEHPushProvisioningInterfaceImpl,
                        VPCardProvisioningResponse(listOf(provisioningClient.buildToken())))
                }

                callConfirmAndroidProvisioning(samsungCardProvisionResponse,
                    PushProvisioningModels.EventType.SDK_PUSH_SAMSUNG_COMPLETE,
                    null,
                    walletRequest.encPayload)
            } else {
                Logger.log("FAILURE : SAMSUNG provision failed with ${samsungCardProvisionResult.errorReason} for ${it.result}")
                withContext(Dispatchers.Main) {
                    listener.cardProvisioningFailure(
                        this@VisaVCEHPushProvisioningInterfaceImpl,
                        PushProvisioningErrorMapper.INSTANCE.fromNetworkError(VPErrorType.UnknownErrorOccured, null)
                    )
                }

                callConfirmAndroidProvisioning(null,
                    PushProvisioningModels.EventType.SDK_PUSH_SAMSUNG_FAIL,
                    samsungCardProvisionResult.errorReason.toString(),
                    walletRequest.encPayload)
            }
        }
    }

    // ---- from .6
    private suspend fun fetchSupportedWalletsFromNetwork(
        request: VPSupportedWalletRequest, callback: Callback2?
    ): List<VPSupportedWallet> {
        // Built on each call from the configurations that initServices stored.
        val orchestrator = ValidatePayloadOrchestratorFactory.createValidatePayloadOrchestrator(environmentConfiguration, httpConfiguration)

        // Request values are decoded at runtime.
        val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
        val requestLabelOut = arrayOfNulls<Any>(1)
        decodeString(
            80 - ExpandableListView.getPackedPositionChild(0L),
            (38766 - (if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1)).toChar(),
            (ViewConfiguration.getLongPressTimeout() shr 16) + 14,
            requestLabelOut
        )
        val requestLabel = (requestLabelOut[0] as String).intern()
        val validationLabelOut = arrayOfNulls<Any>(1)
        decodeString(
            View.MeasureSpec.makeMeasureSpec(0, 0) + 95,
            (9404 - Color.green(0)).toChar(),
            5 - (KeyEvent.getMaxKeyCode() shr 16),
            validationLabelOut
        )
        val validationLabel = (validationLabelOut[0] as String).intern()

        // Three outcomes of validation: Success goes on to build the card and the wallet list,
        // Failed reports ApiError with the network error, and any other state is only logged. In
        // every case the method returns supportedWallets, which keeps its earlier value when no
        // new list was fetched.
        when (val result = orchestrator.validatePayload(
            ValidatePayloadRequest(requestLabel, request.encPayload), validationLabel
        )) {
        is ValidatePayloadState.Success -> {
            val success = result.success as ValidatePayloadResponse
            val supportedFeatures = success.supportedFeatures
            val supportedProperties = success.supportedProperties

            val scrollFriction = ViewConfiguration.getScrollFriction()
            val eventCategoryOut = arrayOfNulls<Any>(1)
            decodeString(
                (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 100,
                (1 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)).toChar(),
                Color.red(0) + 19,
                eventCategoryOut
            )
            val eventCategory = (eventCategoryOut[0] as String).intern()
            val maxVolume = AudioTrack.getMaxVolume()
            val eventActionOut = arrayOfNulls<Any>(1)
            decodeString(
                118 - Process.getGidForName(""),
                (1 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)).toChar(),
                21 - View.MeasureSpec.getMode(0),
                eventActionOut
            )
            val eventAction = (eventActionOut[0] as String).intern()
            MepAnalyticsReporter.INSTANCE.trackErrorEvent(
                eventCategory, eventAction, ProvisioningStore.cardInformation?.cardBrand?.name ?: ""
            )
            // The response's confirmation value becomes the gateway's provider name, which
            // requestConfirmation later sends.
            walletStore.setProviderName(success.confirmation)
            // CardBrand.valueOf throws IllegalArgumentException for a brand name that the enum
            // does not have; requestSupportedWallets passes that exception to its awaiting caller.
            val information = PushProvisioningModels.CardInformation(
                PushProvisioningModels.CardBrand.valueOf(success.paymentInstrument.cardBrand),
                success.paymentInstrument.last4,
                request.encPayload
            )
            // cardInformation is set before the identifier list is built, since both wallet
            // clients are created from it there.
            cardInformation = information

            val identifierList = getIdentifierListForAndroidWalletsAPI(supportedFeatures, supportedProperties)

            // The !! throws NullPointerException if the repository returns null instead of a pair.
            val walletsResult = provisioningRepository.fetchSupportedWallets(
                information.encPayload,
                identifierList,
                cardProvisioningDelegate,
                cardVerifier,
                information
            )!!

            supportedWallets = walletsResult.first
            val walletsError = walletsResult.second

            // With no error, an empty list gives NoWallets (callback first, then analytics) and a
            // non-empty list goes to the success callback; with an error, analytics come first and
            // then ApiError carrying that error.
            if (walletsError == null) {
                if (supportedWallets.isEmpty()) {
                    sendGetWalletsFailureCallback(callback, VPErrorType.NoWallets)

                    // walletsError is null on this path, so the mapped error has no network
                    // details.
                    val errorInfo = PushProvisioningErrorMapper.INSTANCE.fromNetworkError(VPErrorType.NoWallets, walletsError)

                    val uptimeMillis = SystemClock.uptimeMillis()
                    val errorCategoryOut = arrayOfNulls<Any>(1)
                    decodeString(
                        TextUtils.getOffsetBefore("", 0) + 100,
                        ((if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) - 1).toChar(),
                        19 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                        errorCategoryOut
                    )
                    val errorCategory = (errorCategoryOut[0] as String).intern()
                    val errorActionOut = arrayOfNulls<Any>(1)
                    decodeString(
                        (ViewConfiguration.getFadingEdgeLength() shr 16) + 140,
                        TextUtils.getTrimmedLength("").toChar(),
                        20 - (ViewConfiguration.getLongPressTimeout() shr 16),
                        errorActionOut
                    )
                    val errorAction = (errorActionOut[0] as String).intern()
                    val statusOut = arrayOfNulls<Any>(1)
                    decodeString(
                        160 - Color.alpha(0),
                        (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar(),
                        MotionEvent.axisFromString("") + 10,
                        statusOut
                    )
                    val status = (statusOut[0] as String).intern()

                    MepAnalyticsReporter.INSTANCE.trackFullEvent(
                        errorCategory,
                        errorAction,
                        errorInfo.type.description,
                        status,
                        errorInfo.type.code,
                        ProvisioningStore.cardInformation?.cardBrand?.name ?: ""
                    )
                } else {
                    sendGetWalletsSuccessCallback(callback, supportedWallets)
                }
            } else {
                val errorInfo = PushProvisioningErrorMapper.INSTANCE.fromNetworkError(VPErrorType.ApiError, walletsError)

                val errorCategoryOut = arrayOfNulls<Any>(1)
                decodeString(
                    100 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                    (Process.myTid() shr 22).toChar(),
                    (ViewConfiguration.getTouchSlop() shr 8) + 19,
                    errorCategoryOut
                )
                val errorCategory = (errorCategoryOut[0] as String).intern()
                val errorActionOut = arrayOfNulls<Any>(1)
                decodeString(
                    Color.blue(0) + 140,
                    (ViewConfiguration.getTapTimeout() shr 16).toChar(),
                    TextUtils.getOffsetAfter("", 0) + 20,
                    errorActionOut
                )
                val errorAction = (errorActionOut[0] as String).intern()

                MepAnalyticsReporter.INSTANCE.trackFullEvent(
                    errorCategory,
                    errorAction,
                    errorInfo.type.description,
                    walletsError.getStatusCode().toString(),
                    errorInfo.type.code,
                    ProvisioningStore.cardInformation?.cardBrand?.name ?: ""
                )

                sendGetWalletsFailureCallback(
                    callback,
                    VPErrorType.ApiError,
                    walletsError
                )
            }
        }

        is ValidatePayloadState.Failed -> {
            val errorInfo = PushProvisioningErrorMapper.INSTANCE.fromNetworkError(VPErrorType.ApiError, result.error)

            val length = PointF.length(0.0f, 0.0f)
            val errorCategoryOut = arrayOfNulls<Any>(1)
            decodeString(
                100 - View.resolveSize(0, 0),
                (ViewConfiguration.getPressedStateDuration() shr 16).toChar(),
                19 - (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1),
                errorCategoryOut
            )
            val errorCategory = (errorCategoryOut[0] as String).intern()
            val errorActionOut = arrayOfNulls<Any>(1)
            decodeString(
                TextUtils.lastIndexOf("", '0', 0, 0) + 120,
                (-1 - ExpandableListView.getPackedPositionChild(0L)).toChar(),
                21 - KeyEvent.normalizeMetaState(0),
                errorActionOut
            )
            val errorAction = (errorActionOut[0] as String).intern()

            MepAnalyticsReporter.INSTANCE.trackFullEvent(
                errorCategory,
                errorAction,
                errorInfo.type.description,
                result.error.getStatusCode().toString(),
                errorInfo.type.code,
                ProvisioningStore.cardInformation?.cardBrand?.name ?: ""
            )

            sendGetWalletsFailureCallback(
                callback, VPErrorType.ApiError, result.error
            )
        }
        else ->{
            val messageOut = arrayOfNulls<Any>(1)
            decodeString(
                Process.getGidForName("") + 170,
                (54501 - (ViewConfiguration.getScrollDefaultDelay() shr 16)).toChar(),
                51 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                messageOut
            )
            Logger.log((messageOut[0] as String).intern())
        }
    }
        return supportedWallets
    }

    // ---- from .7
    private suspend fun getIdentifierListForAndroidWalletsAPI(
        features: List<SupportedFeature>,
        properties: List<SupportedProperty>?
    ): List<PushProvisioningModels.PayloadItem> {
        val identifiers = ArrayList<PushProvisioningModels.PayloadItem>()
        // The eligibility method is read once from the properties and compared with decoded values
        // for both wallets below.
        val eligibilityCheckMethod = getEligibilityCheckMethod(properties)

        // Feature codes are kept encoded and decoded on every comparison
        val hasDelegateFeature = features.any { feature ->
            val decoded = arrayOfNulls<Any>(1)
            // The feature code is decoded again for each feature that any checks, and any stops at
            // the first match.
            decodeString(
                ExpandableListView.getPackedPositionGroup(0L) + 220,
                (12139 - (android.os.Process.myTid() shr 22)).toChar(),
                25 - ExpandableListView.getPackedPositionType(0L),
                decoded
            )
            feature.code == (decoded[0] as String).intern()
        }

        if (hasDelegateFeature) {
            // The delegate is replaced on every call, and becomes null when no card is stored.
            cardProvisioningDelegate = cardInformation?.let {
                TokenProvisioner(context, it, walletStore)
            }

            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
            val decoded = arrayOfNulls<Any>(1)
            decodeString(
                SystemClock.elapsedRealtimeNanos().compareTo(0L) + 244,
                ((if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 7751).toChar(),
                TextUtils.lastIndexOf("", '0', 0) + 20,
                decoded
            )
            // The delegate's identifier is added only when the backend's eligibility method equals
            // the decoded one; a null identifier adds nothing.
            if (eligibilityCheckMethod == (decoded[0] as String).intern()) {
                val identifier = getGoogledWalletRequestIdentifier()
                if (identifier != null) {
                    identifiers.add(identifier)
                }
            }
        }

        val hasVerifierFeature = features.any { feature ->
            val decoded = arrayOfNulls<Any>(1)
            decodeString(
                (ViewConfiguration.getTapTimeout() shr 16) + 264,
                Color.argb(0, 0, 0, 0).toChar(),
                26 - Color.alpha(0),
                decoded
            )
            feature.code == (decoded[0] as String).intern()
        }
        // Without the second feature, the list is returned holding at most the delegate's
        // identifier.
        if (!hasVerifierFeature) {
            return identifiers
        }

        // The keys sum to 0, so this is applySamsungPayConfig(properties); it has to run before
        // isSamsungPayReady, which reads the provisioningState it sets.
        dispatch(arrayOf(this, properties), 909688862, -909688862, System.identityHashCode(this))

        // Built from the card, the gateway's provisioning data just stored and a SamsungPayHelper
        // around the gateway; without a card it is null and isEligible below is false.
        cardVerifier = cardInformation?.let {
            SamsungPayProvisioner(
                context,
                it,
                walletStore.provisioningData,
                SamsungPayHelper(walletStore)
            )
        }

        // Three more gates follow: service id and issuer name present, the provisioner reporting
        // isProvisioned, and the eligibility method matching; failing any returns the list as it
        // stands.
        if (!isSamsungPayReady()) {
            return identifiers
        }

        val isEligible = cardVerifier?.isProvisioned() ?: false
        if (!isEligible) {
            return identifiers
        }

        val decoded = arrayOfNulls<Any>(1)
        decodeString(
            244 - TextUtils.lastIndexOf("", '0', 0, 0),
            ((ViewConfiguration.getMinimumFlingVelocity() shr 16) + 7751).toChar(),
            20 - ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L),
            decoded
        )
        if (eligibilityCheckMethod != (decoded[0] as String).intern()) {
            return identifiers
        }

        // The dispatched call completes through this coroutine's continuation
        val identifier = suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
            dispatch(arrayOf(this, continuation), 540111111, -540111110, System.identityHashCode(this))
        } as PushProvisioningModels.PayloadItem?
        if (identifier != null) {
            // Dispatch index 1 (540111111 - 540111110) starts getSamsungWalletRequestIdentifier
            // with this continuation, so the value is returned at once or delivered when that
            // coroutine resumes; the list ends with zero, one or two identifiers.
            identifiers.add(identifier)
        }
        return identifiers
    }

    private suspend fun sendGetWalletsSuccessCallback(
        fetchWalletListener: Callback2?,
        wallets: List<VPSupportedWallet>
    ) {
        // SendGetWalletsSuccessCallback is cast to a suspend block and run on the main thread, so
        // the listener is called there.
        withContext(Dispatchers.Main, SendGetWalletsSuccessCallback(fetchWalletListener, this, wallets, null) as suspend CoroutineScope.() -> Unit)
        // Integrity counter; an odd value aborts the call
        val guard = guardIndex7 + 27
        // For a non-negative guard this keeps guardCounter7 within 0 to 127.
        guardCounter7 = guard % 128
        // With guardIndex7 at its initial 1, guard is 28, which is even, so no exception is thrown.
        if (guard % 2 != 0) {
            throw NullPointerException()
        }
    }

    // ---- from .12
    internal fun trackProvisioningEvent(authorizationCode: String, status: String, description: String) {
        // Sends one analytics event whose third to fifth values are the given authorizationCode,
        // status and description, with the stored card brand, or an empty name, last.
        guardIndex12 = (guardCounter12 + 1) % 128
        val analytics = MepAnalyticsReporter.INSTANCE
        val firstOffset = MotionEvent.axisFromString("") + 414
        val firstKey = KeyEvent.normalizeMetaState(0).toChar()
        val firstLength = View.getDefaultSize(0, 0) + 21
        val firstOut = arrayOfNulls<Any>(1)
        decodeString(firstOffset, firstKey, firstLength, firstOut)
        val firstArgument = (firstOut[0] as String).intern()
        val secondOffset = (ViewConfiguration.getScrollBarSize() shr 8) + 912
        val secondKey = ((android.os.Process.getThreadPriority(0) + 20) shr 6).toChar()
        val secondLength = 9 - View.MeasureSpec.getMode(0)
        val secondOut = arrayOfNulls<Any>(1)
        decodeString(secondOffset, secondKey, secondLength, secondOut)
        val secondArgument = (secondOut[0] as String).intern()
        val information = ProvisioningStore.cardInformation
        val cardProductBrand: String
        if (information != null) {
            val cardBrand = information.cardBrand
            if (cardBrand != null) {
                guardCounter12 = (guardIndex12 + 65) % 128
                cardProductBrand = cardBrand.name
            } else {
                cardProductBrand = ""
            }
        } else {
            cardProductBrand = ""
        }
        analytics.trackFullEvent(firstArgument, secondArgument, authorizationCode, status, description, cardProductBrand)
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun getLocalizedString(identifier: Int): String {
        // -1179990471 + 1179990476 is 5, so dispatch calls localizedStringFor, which decodes one
        // text each for 1, 2 and 3 and a shared one for any other identifier.
        return dispatch(arrayOf<Any?>(this, identifier), -1179990471, 1179990476, identifier) as String
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun applySupportedProperties(list: List<SupportedProperty>?) {
        // The keys sum to 0, so this runs applySamsungPayConfig with the list.
        dispatch(arrayOf<Any?>(this, list), 909688862, -909688862, System.identityHashCode(this))
    }

    // The dispatched call (the one getIdentifierListForAndroidWalletsAPI makes) completes through
    // the given continuation.
    private fun fetchEligibility(continuation: Continuation<PushProvisioningModels.PayloadItem?>): Any? {
        // The keys sum to 1; the result is the identifier itself or the suspension marker from
        // startCoroutineUninterceptedOrReturn.
        return dispatch(arrayOf<Any?>(this, continuation), 540111111, -540111110, System.identityHashCode(this))
    }

    internal suspend fun requestSupportedWallets(
        request: VPSupportedWalletRequest,
        fetchWalletListener: Callback2? = null
    ): List<VPSupportedWallet> {
        // An empty encPayload skips the network entirely: WalletNotEligible goes to the listener
        // and an empty list is returned.
        if (request.encPayload.length != 0) {
            val deferred = CompletableDeferred<List<VPSupportedWallet>>()
            // The fetch runs in a separate IO scope and its result or exception is passed through
            // the deferred, so await returns the list or rethrows. Cancelling the caller stops
            // only the await, not the fetch.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    deferred.complete(fetchSupportedWalletsFromNetwork(request, fetchWalletListener))
                } catch (e: Throwable) {
                    deferred.completeExceptionally(e)
                }
            }
            return deferred.await()
        }
        sendGetWalletsFailureCallback(fetchWalletListener, VPErrorType.WalletNotEligible)
        return ArrayList()
    }

    private suspend fun sendGetWalletsFailureCallback(
        fetchWalletListener: Callback2?,
        errorType: VPErrorType,
        networkError: NetworkError? = null
    ) {
        // The failure block runs on the main thread with the error type and the optional network
        // error.
        withContext(Dispatchers.Main, SendGetWalletsFailureCallback(fetchWalletListener, errorType, networkError, this, null)
            as suspend CoroutineScope.() -> Unit)
    }


    private fun getEligibilityCheckMethod(list: List<SupportedProperty>?): String? {
        if (list != null) {
            // Properties are scanned in order; a matching name with a null or blank value is
            // skipped and the search goes on, so the first non-blank value wins.
            for (property in list) {
                val propertyTypeName = property.propertyTypeName
                val offset = 290 - ((android.os.Process.getThreadPriority(0) + 20) shr 6)
                val key = Color.red(0).toChar()
                val length = PointF.length(0.0f, 0.0f)
                val size = (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1) + 24
                val out = arrayOfNulls<Any>(1)
                decodeString(offset, key, size, out)
                if (propertyTypeName != (out[0] as String).intern()) {
                    continue
                }
                // With guardCounter12 at 1, next is 48 and the later check is 114, both even, so
                // the value is logged and returned normally.
                val next = guardCounter12 + 47
                guardIndex12 = next % 128
                if (next % 2 != 0) {
                    property.propertyTypeValue
                    throw NullPointerException()
                }
                val propertyTypeValue = property.propertyTypeValue
                if (propertyTypeValue != null && !propertyTypeValue.isBlank()) {
                    val check = guardCounter12 + 113
                    guardIndex12 = check % 128
                    if (check % 2 != 0) {
                        Logger.log("getEligibilityCheckMethod from BE : " + property.propertyTypeValue)
                        val value = property.propertyTypeValue
                        val unused = 91 / 0
                        return value
                    }
                    Logger.log("getEligibilityCheckMethod from BE : " + property.propertyTypeValue)
                    return property.propertyTypeValue
                }
            }
        }
        val logger = Logger
        // When nothing matches, a decoded message is logged and an empty string returned; with
        // guardCounter12 at 1 the sum is 124, which is even, so the division is skipped.
        val offset = 314 - (ViewConfiguration.getFadingEdgeLength() shr 16)
        val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
        val key = (1 - (if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1)).toChar()
        val size = Color.rgb(0, 0, 0) + 16777271
        val out = arrayOfNulls<Any>(1)
        decodeString(offset, key, size, out)
        logger.log((out[0] as String).intern())
        val next = guardCounter12 + 123
        guardIndex12 = next % 128
        if (next % 2 != 0) {
            val unused = 0 / 0
        }
        return ""
    }


    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun handleTokenDetails(
        tokenDetails: TokenDetailsList,
        tokenDetailsListener: VPTokenDetailsListener,
        walletCode: VPSupportedWalletCode
    ) {
        val found: Int
        // A non-empty list counts as found when guardCounter12 + 55 is even; with guardCounter12
        // at 1 that is 56, so found is 1 and guardIndex12 ends as 62.
        if (!tokenDetails.isEmpty()) {
            var counter = guardCounter12
            val next = counter + 55
            guardIndex12 = next % 128
            found = if (next % 2 != 0) 0 else 1
            counter += 61
            guardIndex12 = counter % 128
        } else {
            found = 0
        }
        if (found != 0) {
            // Only the first token detail is kept per wallet code, replacing any earlier one;
            // updateTokenStatus later reads its requestor and reference ids.
            walletHandlers.put(walletCode, tokenDetails[0])
            val details = tokenDetails[0]
            tokenDetailsListener.getTokenDetailsSuccess(this, VPTokenDetailsResponse(details.tokenStatus))
            return
        }
        // An empty list gives TLCMTokenNotFound.
        tokenDetailsListener.getTokenDetailsFailure(this, PushProvisioningErrorMapper.INSTANCE.fromNetworkError(VPErrorType.TLCMTokenNotFound, null))
    }

    private fun processWalletCode(code: VPSupportedWalletCode, continuation: Continuation<Unit>): Any? {
        return dispatch(arrayOf<Any?>(this, code, continuation), 1934170308, -1934170300, System.identityHashCode(this))
    }

    private fun sendProvisioningReport(
        information: PushProvisioningModels.CardInformation,
        walletId: String,
        tokenId: String,
        reasonCode: String,
        reasonMessage: String,
        isSuccessful: Boolean
    ) {
        // guardIndex12 and guardCounter12 are stepped before and after the report, and each later
        // check throws NullPointerException when its sum is even.
        guardIndex12 = (guardCounter12 + 79) % 128
        val reporter = ProvisioningReporter
        var appContext = context12
        if (appContext == null) {
            val next = guardIndex12 + 41
            guardCounter12 = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
            appContext = null
        }
        // ProvisioningReporter.report gets context12, which may be null, together with the card,
        // both ids, the reason and the outcome flag.
        reporter.report(
            appContext,
            information,
            walletId,
            tokenId,
            reasonCode = reasonCode,
            reasonMessage = reasonMessage,
            isSuccessful = isSuccessful
        )
        val next = guardIndex12 + 17
        guardCounter12 = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
    }

    private fun confirmProvisioning(
        tokenId: String,
        status: PushProvisioningModels.ConfirmationStatus,
        reasonCode: String,
        reasonMessage: String
    ) {
        // The confirmation is sent from an IO coroutine in a new scope, so the caller does not
        // wait for it; the reason message and code are passed in the order requestConfirmation
        // declares.
        CoroutineScope(Dispatchers.IO).launch {
            requestConfirmation(tokenId, status, reasonMessage, reasonCode)
        }
        guardCounter12 = (guardIndex12 + 3) % 128
    }

    // confirmProvisioning's coroutine: the token's confirmation status, with the reason when there is one, goes to
    // the wallet provider's confirmation service.
    private suspend fun requestConfirmation(
        tokenId: String,
        status: PushProvisioningModels.ConfirmationStatus,
        reasonMessage: String,
        reasonCode: String
    ) {
        // An empty reasonCode sends no error details; otherwise reasonMessage goes into
        // ErrorDetails. The event type is the status enum's name, and the provider name comes from
        // walletStore.
        androidConfirmStep.confirmProvisioning(PushProvisioningModels.ProvisioningRequest(tokenRefId = tokenId,
                eventType = status.name,
                errorDetails = if (reasonCode.isEmpty()) null else PushProvisioningModels.ErrorDetails(reasonMessage),
                walletProviderId = walletStore.providerName))
    }

    // ---- from .13
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    private fun parseSupportedProperties(supportedProperties: List<SupportedProperty>?): PushProvisioningModels.SamsungPayInfo {
      val decoded = arrayOfNulls<Any>(1)
      decodeString(
        830 - Color.argb(0, 0, 0, 0),
        (32532 - ViewConfiguration.getZoomControlsTimeout().compareTo(0L)).toChar(),
        31 - View.MeasureSpec.getSize(0),
        decoded
      )
      Logger.log((decoded[0] as String).intern())
      // Starts from an empty SamsungPayInfo; each property is checked against two decoded names,
      // and a later property with the same name overwrites the earlier value.
      val provisioningData = PushProvisioningModels.SamsungPayInfo()

      supportedProperties?.forEach { information ->
        val propertyTypeName = information.propertyTypeName
        val nameDecoded = arrayOfNulls<Any>(1)
        decodeString(
          861 - View.MeasureSpec.getMode(0),
          (TextUtils.lastIndexOf("", '0', 0) + 1).toChar(),
          15 - KeyEvent.keyCodeFromString(""),
          nameDecoded
        )
        if (propertyTypeName == (nameDecoded[0] as String).intern()) {
          // A blank value is only logged; a null or filled one is stored
          if (information.propertyTypeValue?.isBlank() == true) {
            val messageDecoded = arrayOfNulls<Any>(1)
            decodeString(
              709 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
              (View.MeasureSpec.getSize(0) + 54400).toChar(),
              57 - ViewConfiguration.getScrollFriction().compareTo(0.0f),
              messageDecoded
            )
            Logger.log((messageDecoded[0] as String).intern())
          } else {
            provisioningData.samsungPayServiceId = information.propertyTypeValue
          }
        } else {
          val issuerDecoded = arrayOfNulls<Any>(1)
          decodeString(
            876 - (ViewConfiguration.getLongPressTimeout() shr 16),
            (Color.argb(0, 0, 0, 0) + 25921).toChar(),
            Color.rgb(0, 0, 0) + 16777231,
            issuerDecoded
          )
          if (propertyTypeName == (issuerDecoded[0] as String).intern()) {
            if (information.propertyTypeValue?.isBlank() == true) {
              val messageDecoded = arrayOfNulls<Any>(1)
              decodeString(
                (ViewConfiguration.getScrollBarSize() shr 8) + 765,
                KeyEvent.getDeadChar(0, 0).toChar(),
                (ViewConfiguration.getEdgeSlop() shr 16) + 65,
                messageDecoded
              )
              Logger.log((messageDecoded[0] as String).intern())
            } else {
              provisioningData.samsungPayTspIssuerName = information.propertyTypeValue
            }
          }
        }
      }

      return provisioningData
    }

    private fun applySamsungPayConfig(supportedProperties: List<SupportedProperty>?) {
      // provisioningState is reset first, so values from an earlier call never carry over.
      provisioningState = PushProvisioningModels.SamsungPayInfo()
      // Client values in walletRequest.otherInfo take priority; if either is missing, or otherInfo
      // is null, both values come from the validation response's properties instead.
      walletRequest.otherInfo?.let { otherInfo ->
        Logger.log("Client otherInfo - $otherInfo")

        val decoded = arrayOfNulls<Any>(1)
        decodeString(
          (Process.myPid() shr 22) + 660,
          (SystemClock.uptimeMillis().compareTo(0L) + 15118).toChar(),
          22 - View.getDefaultSize(0, 0),
          decoded
        )
        // The same array receives each decode in turn, and each value is read out before the next
        // decode overwrites it.
        val samsungPayServiceId: Any? = otherInfo[(decoded[0] as String).intern()]
        decodeString(
          (Process.myTid() shr 22) + 682,
          TextUtils.getOffsetBefore("", 0).toChar(),
          KeyEvent.getDeadChar(0, 0) + 27,
          decoded
        )
        val samsungPayTspIssuerName: Any? = otherInfo[(decoded[0] as String).intern()]

        if (samsungPayServiceId == null || samsungPayTspIssuerName == null) {
          provisioningState = parseSupportedProperties(supportedProperties)
          return@let
        }

        Logger.log("Client passed Samsung Pay Config - $samsungPayServiceId and $samsungPayTspIssuerName")
        // A non-empty value is cast, so it must be a String; an empty one is only logged and
        // leaves the field unset.
        if (samsungPayServiceId.toString().isNotEmpty()) {
          provisioningState.samsungPayServiceId = samsungPayServiceId as String
        } else {
          decodeString(
            708 - KeyEvent.getModifierMetaStateMask().toByte(),
            (54401 - ViewConfiguration.getScrollFriction().compareTo(0.0f)).toChar(),
            55 - ImageFormat.getBitsPerPixel(0),
            decoded
          )
          Logger.log((decoded[0] as String).intern())
        }

        if (samsungPayTspIssuerName.toString().isNotEmpty()) {
          provisioningState.samsungPayTspIssuerName = samsungPayTspIssuerName as String
        } else {
          decodeString(
            765 - (ViewConfiguration.getTapTimeout() shr 16),
            Color.red(0).toChar(),
            (ViewConfiguration.getScrollBarSize() shr 8) + 65,
            decoded
          )
          Logger.log((decoded[0] as String).intern())
        }
      } ?: run { provisioningState = parseSupportedProperties(supportedProperties) }

      Logger.log("Storing SamsungPay config : $provisioningState")
      // The gateway receives the final config; the provisioner built next in
      // getIdentifierListForAndroidWalletsAPI reads it back as walletStore.provisioningData.
      walletStore.setProvisioningData(provisioningState)
    }

    private suspend fun getTokenMetadata(walletCode: VPSupportedWalletCode): PushProvisioningModels.WalletTokenInfo? {
      // GooglePayPushProvision returns the delegate's card id as the account id;
      // SamsungPayPushProvision returns the DPAN and status, or the status alone when it is -21;
      // any other case, or a missing client, returns null.
      return when (walletCode) {
        VPSupportedWalletCode.GooglePayPushProvision -> {
          val token = cardProvisioningDelegate?.getCardId() ?: return null
          PushProvisioningModels.WalletTokenInfo(clientWalletAccountId = token)
        }
        VPSupportedWalletCode.SamsungPayPushProvision -> {
          val info = cardVerifier?.fetchCardInfo() ?: return null
          if (info.cardDPan != null) {
            PushProvisioningModels.WalletTokenInfo(tokenLast4 = info.cardDPan, status = info.status)
          } else if (info.status == -21) {
            PushProvisioningModels.WalletTokenInfo(status = info.status)
          } else {
            return null
          }
        }
        else -> null
      }
    }

    private suspend fun getGoogledWalletRequestIdentifier(): PushProvisioningModels.PayloadItem? {
      // Needs a stored card and a non-empty wallet id from the delegate; the device id defaults to
      // empty when the delegate gives none.
      cardInformation ?: return null

      val googleToken = cardProvisioningDelegate?.getWalletId()
      if (googleToken.isNullOrEmpty()) return null

      val googleTokenReference = cardProvisioningDelegate?.getDeviceId() ?: ""

      val decoded = arrayOfNulls<Any>(1)
      decodeString(
        SystemClock.currentThreadTimeMillis().compareTo(-1L) + 368,
        (13570 - MotionEvent.axisFromString("")).toChar(),
        (ViewConfiguration.getFadingEdgeLength() shr 16) + 6,
        decoded
      )

      return PushProvisioningModels.PayloadItem(
        appId = (decoded[0] as String).intern(),
        accountReference = googleToken,
        accountSource = googleTokenReference
      )
    }

    @Deprecated(message = "This is deprecated in favor of latest updateToken() API call",
                replaceWith = ReplaceWith("updateToken(VPTokenDetails? = null)", "com.pelvinex.mobileEnablement.VisaPushProvisioningInterface"))
    fun updateCardDetails(info: PushProvisioningModels.CardInformation, pdpa: String? = null, epaCardOrTokenExpiryFlag: String? = null, dtToken: String? = null, dePluginEnabled: String = "", consumerMobileNumberExists: Boolean = false) {
      cardInformation = info
      // Slashes are removed from the expiry of the passed object itself: "1/2" becomes "12".
      if (info.expiry?.contains("/") == true) {
        info.expiry = info.expiry?.replace("/", "")
      }

      // testScenario picks the list: one wallet for each single-enabled scenario, no wallets for
      // GOOGLE_SAMSUNG_DISABLED and both wallets otherwise; in the single-wallet scenarios
      // otherInfo is filled only when the card's epaEndDate is non-empty.
      supportedWallets = when (testScenario) {
        VPTestScenario.GOOGLE_ENABLED_SAMSUNG_DISABLED -> {
          when {
            info.epaEndDate?.isNotEmpty() == true -> {
              listOf(
                VPSupportedWallet(
                  walletCode = VPSupportedWalletCode.GooglePayPushProvision,
                  canPush = true,
                  otherInfo = hashMapOf(
                    VPGPAYSTABLEID to clientId,
                    VPGPAYGWID to BuildConfig.GATEWAY_ID,
                  ),
                ),
              )
            }
            else -> {
              listOf(
                VPSupportedWallet(VPSupportedWalletCode.GooglePayPushProvision, true))
            }
          }
        }
        VPTestScenario.GOOGLE_DISABLED_SAMSUNG_ENABLED -> {
          when {
            info.epaEndDate?.isNotEmpty() == true -> {
              listOf(
                VPSupportedWallet(
                  walletCode = VPSupportedWalletCode.SamsungPayPushProvision,
                  canPush = true,
                  otherInfo = hashMapOf(
                    VPSAMSUNGPAYMERCHANTID to BuildConfig.SAMSUNGPAY_MERCHANT_ID,
                    VPSAMSUNGPAYSERVICEID to BuildConfig.SAMSUNGPAY_SERVICE_ID,
                    VPSAMSUNGPAYSERVICEISSUERNAME to BuildConfig.SAMSUNGPAY_TSPISSUERNAME,
                    VPSAMSUNGPAYPUSHAPPID to BuildConfig.SAMSUNGPUSHAPP_ID,
                    VPSAMSUNGPAYPUSHPROGRAMID to BuildConfig.SAMSUNGPUSHPROGRAM_ID,
                  ),
                ),
              )
            }
            else -> {
              listOf(
                VPSupportedWallet(VPSupportedWalletCode.SamsungPayPushProvision, true))
            }
          }
        }
        VPTestScenario.GOOGLE_SAMSUNG_DISABLED -> {
          listOf<VPSupportedWallet>()
        }
        else -> {
          listOf(
            VPSupportedWallet(
              walletCode = VPSupportedWalletCode.GooglePayPushProvision,
              canPush = true,
              otherInfo = hashMapOf(
                VPGPAYSTABLEID to clientId,
                VPGPAYGWID to BuildConfig.GATEWAY_ID,
              ),
            ),
            VPSupportedWallet(
              walletCode = VPSupportedWalletCode.SamsungPayPushProvision,
              canPush = true,
              otherInfo = hashMapOf(
                VPSAMSUNGPAYMERCHANTID to BuildConfig.SAMSUNGPAY_MERCHANT_ID,
                VPSAMSUNGPAYSERVICEID to BuildConfig.SAMSUNGPAY_SERVICE_ID,
                VPSAMSUNGPAYSERVICEISSUERNAME to BuildConfig.SAMSUNGPAY_TSPISSUERNAME,
                VPSAMSUNGPAYPUSHAPPID to BuildConfig.SAMSUNGPUSHAPP_ID,
                VPSAMSUNGPAYPUSHPROGRAMID to BuildConfig.SAMSUNGPUSHPROGRAM_ID,
              ),
            ),
          )
        }
      }
    }

    // Google's push as startProvisioningGoogle asks for it: keeps the card and opens the spinner screen
    // that pushes it to the wallet with Google's request id.
    fun updateCardDetails(info: PushProvisioningModels.CardInformation, digitalCardData: String?, walletId: String?) {
      cardInformation = info
      SpinnerActivity.launch(inAppConfig.applicationContext, info, digitalCardData, walletId)
    }


    // Opens the spinner screen for the stored card (for Google's wallet, the verification of its pending token).
    private fun provisionCard(info: PushProvisioningModels.CardInformation, digitalCardData: String?, isIdentityVerification: Boolean = false) {
      SpinnerActivity.launch(inAppConfig.applicationContext, info, digitalCardData, isIdentityVerification = isIdentityVerification)
    }

    // ---- from .14
    private fun callConfirmAndroidProvisioning(
        tokenRefId: String?,
        eventType: PushProvisioningModels.EventType,
        error: String?,
        encPayload: String?
    ) {
        // ConfirmProvisioningBlock runs on DispatcherProvider's dispatcher in a new scope, so
        // callers never wait; its arguments put the instance second and encPayload before error.
        CoroutineScope(DispatcherProvider.dispatcher()).launch {
            ConfirmProvisioningBlock(tokenRefId, this@VisaVCEHPushProvisioningInterfaceImpl, eventType, encPayload, error).run()
        }
    }

    private fun initServices() {
        // The activity-result callbacks are registered first; ServiceFactory must be given the
        // environment and HTTP configuration before createService is called for the three
        // services.
        ListenerHolder.setListener(activityResultListener)
        walletStore = WalletFactory.createGateway()
        environmentConfiguration =
            inAppConfig.getEnvironmentConfiguration()
        httpConfiguration = inAppConfig.httpConfiguration
        ServiceFactory.instance.setConfiguration(
            environmentConfiguration,
            httpConfiguration
        )
        checkEligibilityStep = ServiceFactory.instance.createService(ServiceType.CHECK_ELIGIBILITY
        ) as CheckEligibilityService
        encryptedPayloadStep = ServiceFactory.instance.createService(ServiceType.SAMSUNG_ENCRYPT_PAYLOAD
        ) as DfpRequestService
        androidConfirmStep =
            ServiceFactory.instance.createService(ServiceType.ANDROID_CONFIRM_PROVISIONING
            ) as ConfirmProvisioningService
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun getStatusName(code: Int): String {
        // 132147797 - 132147787 is 10, so dispatch calls textForCode with the code.
        return dispatch(arrayOf<Any?>(this, code), 132147797, -132147787, code) as String
    }

    private suspend fun verifyTokenInGooglePay(walletCode: VPSupportedWalletCode) {
        // Without stored card information the listener is told on the main thread.
        cardInformation?.let { information ->
            val tokenStatus = cardProvisioningDelegate?.fetchTokenStatus()
            // A token needing identity verification reopens the spinner screen in verification
            // mode from this coroutine's dispatcher; any other status goes to
            // VerifyTokenInGooglePayStep2 on the main thread.
            if (tokenStatus?.first == VPTokenStatus.GoogleTokenStateNeedsIdentityVerification) {
                provisionCard(information, walletCode.name, isIdentityVerification = true)
            } else {
                withContext(Dispatchers.Main) {
                    VerifyTokenInGooglePayStep2(this@VisaVCEHPushProvisioningInterfaceImpl).verify()
                }
            }
        } ?: withContext(Dispatchers.Main) {
            VerifyTokenInGooglePayStep3(this@VisaVCEHPushProvisioningInterfaceImpl).verify()
        }
    }

    // ---- from .5
    // Looks up the encoded text kept for the given code.
    private fun textForCode(code: Int): String {
        val decoded = arrayOfNulls<Any>(1)
        // Codes 1, 2, 3, 11, 12, 21, 22 and 23 each select their own range and any other code uses
        // the last one; for code 1, PointF.length(0, 0) is 0, so the offset is 1020.
        when (code) {
            1 -> {
                val length = PointF.length(0.0f, 0.0f)
                val offset = 1020 - (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1)
                val key = (MotionEvent.axisFromString("") + 1).toChar()
                val count = 24 - Color.alpha(0)
                decodeString(offset, key, count, decoded)
            }
            2 -> {
                val elapsedCpuTime = Process.getElapsedCpuTime()
                val offset = (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) + 1043
                val key = (Color.green(0) + 32725).toChar()
                val count = (KeyEvent.getMaxKeyCode() shr 16) + 21
                decodeString(offset, key, count, decoded)
            }
            3 -> {
                val offset = 1065 - (Process.myPid() shr 22)
                val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                val key = ((if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) - 1).toChar()
                val count = Color.green(0) + 20
                decodeString(offset, key, count, decoded)
            }
            11 -> {
                val offset = TextUtils.indexOf("", "", 0) + 1104
                val key = (23939 - TextUtils.lastIndexOf("", '0')).toChar()
                val maxVolume = AudioTrack.getMaxVolume()
                val count = (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 18
                decodeString(offset, key, count, decoded)
            }
            12 -> {
                val offset = 1085 - ((Process.getThreadPriority(0) + 20) shr 6)
                val key = (KeyEvent.getDeadChar(0, 0) + 16869).toChar()
                val elapsedCpuTime = Process.getElapsedCpuTime()
                val count = (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) + 18
                decodeString(offset, key, count, decoded)
            }
            21 -> {
                val offset = 1123 - ExpandableListView.getPackedPositionGroup(0L)
                val length = PointF.length(0.0f, 0.0f)
                val key = (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1).toChar()
                val scrollFriction = ViewConfiguration.getScrollFriction()
                val count = 20 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)
                decodeString(offset, key, count, decoded)
            }
            22 -> {
                val offset = TextUtils.indexOf("", '0', 0) + 1143
                val complexToFloat = TypedValue.complexToFloat(0)
                val key = ((if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 60578).toChar()
                val count = 19 - TextUtils.lastIndexOf("", '0', 0, 0)
                decodeString(offset, key, count, decoded)
            }
            23 -> {
                val offset = View.combineMeasuredStates(0, 0) + 1162
                val key = (32664 - (ViewConfiguration.getKeyRepeatDelay() shr 16)).toChar()
                val count = ExpandableListView.getPackedPositionType(0L) + 20
                decodeString(offset, key, count, decoded)
            }
            else -> {
                val offset = Color.argb(0, 0, 0, 0) + 1182
                val key = ((ViewConfiguration.getScrollBarFadeDuration() shr 16) + 16419).toChar()
                val count = 9 - ExpandableListView.getPackedPositionGroup(0L)
                decodeString(offset, key, count, decoded)
            }
        }
        return (decoded[0] as String).intern()
    }

    companion object {
        private var callCounter = 0
        private var callCounterBase = 1
        private var stateCounter = 1
        private var seedValue = 0L
        private lateinit var charBuffer: CharArray
        private var guardCounter = 0

    // ---- from .2 companion
        private var callCounter2 = 0
        private var callCounterBase2: Int = 1
        private var key2: Long = 0L

    // ---- from .6 companion
        private var decodeKey6: Long = 0

        // Sets the static counters and tables.
        @JvmStatic
        private fun initStaticTables() {
            // seedValue becomes 12811339 and charBuffer holds two chars; callCounter and
            // guardCounter are reset to 0.
            callCounterBase = 55
            callCounter = 0
            guardCounter = 0
            seedValue = 7390583 + 5420756L
            charBuffer = CharArray(1 + 1)
        }

        init {
            // Runs once when the companion is initialised; the platform calls' results are
            // discarded, and guardCounter ends as (1 + 81) modulo 128, which is 82.
            initStaticTables()
            ViewConfiguration.getPressedStateDuration()
            android.os.Process.getElapsedCpuTime()
            TextUtils.indexOf("", "")
            KeyEvent.keyCodeFromString("")
            ViewConfiguration.getTouchSlop()
            android.os.Process.myPid()
            TextUtils.lastIndexOf("", '0', 0)
            KeyEvent.getMaxKeyCode()
            AndroidCharacter.getMirror('0')
            guardCounter = (stateCounter + 81) % 128
        }
    // ---- from .3 companion
        private var flowState3: Int = 1
        private var flowSeed: Int = 0

        @JvmStatic
        internal fun getProvisioningDelegate(impl: VisaVCEHPushProvisioningInterfaceImpl): TokenProvisioner? {
            // flowSeed is written only here and starts at 0, so it stays a multiple of 16; seed is
            // then odd, next is even and the division never runs, and the delegate is returned.
            val seed = (flowSeed + 111) % 128
            flowState3 = seed
            val cardVerifier = impl.cardProvisioningDelegate
            val next = seed + 33
            flowSeed = next % 128
            if (next % 2 != 0) {
                // Deliberate trap on odd counter values
                30 / 0
            }
            return cardVerifier
        }

        @JvmStatic
        fun getSupportedWalletRequest(impl: VisaVCEHPushProvisioningInterfaceImpl): VPSupportedWalletRequest? {
            // flowSeed is always a multiple of 16, so this sum is odd and walletRequest is
            // returned; reading it while unset throws UninitializedPropertyAccessException.
            val isBrowserAvailable = flowSeed + 81
            flowState3 = isBrowserAvailable % 128
            val walletRequest: VPSupportedWalletRequest? = impl.walletRequest
            return if (isBrowserAvailable % 2 == 0) {
                throw NullPointerException()
            } else {
                walletRequest
            }
        }

        @JvmStatic
        fun getInAppCoreInterface(impl: VisaVCEHPushProvisioningInterfaceImpl): VisaInAppCoreInterface {
            val seed: Int = flowSeed
            // With flowSeed a multiple of 16, next is odd and the interface is returned;
            // inAppCoreInterface must have been set by initialize.
            flowState3 = (seed + 85) % 128
            val inAppCoreInterface: VisaInAppCoreInterface = impl.inAppCoreInterface
            val next = seed + 57
            flowState3 = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
            return inAppCoreInterface
        }

    // ---- from .7 companion
        private var guardIndex7: Int = 1
        private var guardCounter7: Int = 0
        private var key7: Long = 0L

    // ---- from .4 companion
        private val stringAlphabet = charArrayOf()
        private const val STRING_ALPHABET_KEY = '\u3c16'

        // Looks up a cached reflective method, resolving and caching it on first use, and invokes it statically
        private fun invokeCached(key: Int, owner: () -> Any?, parameterTypes: Array<Class<*>>, args: Array<Any>): Any? {
            // The owner lambda runs only on a cache miss, so the class is looked up once per key
            // and later calls reuse the cached Method.
            try {
                val cache = ReflectionCache.methodCache
                var method = cache[key]
                if (method == null) {
                    method = (owner() as Class<*>).getMethod("", *parameterTypes)
                    cache[key] = method
                }
                return (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        // Decodes an obfuscated string: digraph substitution over a reflected alphabet, then a fixed XOR
        private fun decodeString(encoded: String, length: Int, shift: Byte): String {
            // Reads the first length chars of encoded, so it must be at least that long. An odd
            // length leaves the last char unpaired, and it only has shift subtracted; equal pairs
            // are shifted the same way. Other pairs are placed in a grid whose width comes from
            // STRING_ALPHABET_KEY and mapped through the reflected alphabet.
            val input = encoded.toCharArray()
            val state = CipherState()
            val intType: Class<*> = Int::class.javaPrimitiveType!!
            val objectType: Class<*> = Any::class.java
            val alphabet = CharArray(stringAlphabet.size) { index ->
                invokeCached(881006940, {
                    ReflectionCache.loadClass(Process.myPid() shr 22,
                        49 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                        ((KeyEvent.getMaxKeyCode() shr 16) + 5569).toChar())
                }, arrayOf(intType), arrayOf(stringAlphabet[index].code)) as Char
            }
            val columns = (invokeCached(881006940, {
                ReflectionCache.loadClass(ViewConfiguration.getPressedStateDuration() shr 16,
                    48 - ExpandableListView.getPackedPositionChild(0L),
                    (TextUtils.getOffsetBefore("", 0) + 5569).toChar())
            }, arrayOf(intType), arrayOf(STRING_ALPHABET_KEY.code)) as Char).code

            val output = CharArray(length)
            val pairedLength: Int
            if (length % 2 != 0) {
                pairedLength = length - 1
                output[pairedLength] = (input[pairedLength].code - shift).toChar()
            } else {
                pairedLength = length
            }
            if (pairedLength > 1) {
                state.index = 0
                while (state.index < pairedLength) {
                    val position = state.index
                    val first = input[position]
                    state.firstChar = first
                    val second = input[position + 1]
                    state.secondChar = second
                    if (first == second) {
                        output[position] = (first.code - shift).toChar()
                        output[position + 1] = (second.code - shift).toChar()
                    } else {
                        val located = invokeCached(1535502173, {
                            ReflectionCache.loadClass(AudioTrack.getMaxVolume().compareTo(0.0f) - 1,
                                49 - View.getDefaultSize(0, 0),
                                (KeyEvent.keyCodeFromString("") + 5569).toChar())
                        }, arrayOf(objectType, objectType, intType, objectType, objectType, intType, objectType,
                            objectType, intType, objectType, objectType, intType, objectType),
                            arrayOf(state, state, columns, state, state, columns, state, state, columns, state,
                                state, columns, state)) as Int
                        val secondColumn = state.secondColumn
                        // A pair in the same column takes its first index from the method cached
                        // under -709142630 and its second from secondRow * columns + secondColumn.
                        if (located == secondColumn) {
                            val firstIndex = invokeCached(-709142630, {
                                ReflectionCache.loadClass(TypedValue.complexToFloat(0).compareTo(0.0f),
                                    AudioTrack.getMinVolume().compareTo(0.0f) + 49,
                                    (5570 - ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L)).toChar())
                            }, arrayOf(objectType, objectType, intType, intType, objectType, objectType, intType,
                                intType, objectType, intType, objectType),
                                arrayOf(state, state, columns, columns, state, state, columns, columns, state,
                                    columns, state)) as Int
                            val secondIndex = state.secondRow * columns + state.secondColumn
                            output[state.index] = alphabet[firstIndex]
                            output[state.index + 1] = alphabet[secondIndex]
                        } else {
                            val firstRow = state.firstRow
                            val secondRow = state.secondRow
                            // A pair in the same row moves both columns one step left, wrapping
                            // round: with 5 columns, column 0 becomes (0 + 5 - 1) % 5 = 4 and
                            // column 3 becomes 2.
                            if (firstRow == secondRow) {
                                state.firstColumn = (state.firstColumn + columns - 1) % columns
                                state.secondColumn = (secondColumn + columns - 1) % columns
                                output[state.index] = alphabet[firstRow * columns + state.firstColumn]
                                output[state.index + 1] = alphabet[secondRow * columns + state.secondColumn]
                            } else {
                                // Otherwise the pair swaps columns: the first char keeps its row
                                // and takes the second's column, and the second keeps its row and
                                // takes the first's.
                                val secondIndex = secondRow * columns + state.firstColumn
                                output[state.index] = alphabet[firstRow * columns + secondColumn]
                                output[state.index + 1] = alphabet[secondIndex]
                            }
                        }
                    }
                    state.index += 2
                }
            }
            // The XOR runs over all length chars, including the unpaired last one.
            for (index in 0 until length) {
                output[index] = (output[index].code xor 0x359a).toChar()
            }
            return String(output)
        }

    // ---- from .10 companion
        private val tableChars = charArrayOf()
        private const val tableKey = 1361907654
        private const val tableFromChars = true
        private const val tableFromBytes = true

        /**
         * Decodes an obfuscated string through the character lookup table,
         * reading the encoded input backwards.
         */
        private fun decodeString(chars: String?, offset: Int, codes: IntArray?, bytes: String?): String {
            val byteValues = bytes?.toByteArray(charset(""))
            val charValues = chars?.toCharArray()
            val state = DecodeState6()
            try {
                var table = tableChars
                val mapped = CharArray(table.size)
                for (i in table.indices) {
                    var charMethod = ByteTable.methodCache[879517390]
                    if (charMethod == null) {
                        val complexToFloat = TypedValue.complexToFloat(0)
                        val uptimeMillis = SystemClock.uptimeMillis()
                        charMethod = (ByteTable.loadClass(
                            if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1,
                            (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) + 48,
                            (View.combineMeasuredStates(0, 0) + 5569).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                        ByteTable.methodCache[879517390] = charMethod
                    }
                    mapped[i] = (charMethod as Method).invoke(null, table[i].code) as Char
                }
                table = mapped

                var keyMethod = ByteTable.methodCache[879547181]
                if (keyMethod == null) {
                    val maxVolume = AudioTrack.getMaxVolume()
                    val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                    keyMethod = (ByteTable.loadClass(
                        (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) - 1,
                        49 - Color.blue(0),
                        ((if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1) + 5568).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                    ByteTable.methodCache[879547181] = keyMethod
                }
                val key = (keyMethod as Method).invoke(null, tableKey) as Int

                // tableFromBytes is a constant true, so this branch always runs and returns. It
                // reads the bytes from the end: for three bytes, result[0] uses byteValues[2] plus
                // offset as its table index.
                if (tableFromBytes) {
                    state.length = byteValues!!.size
                    val result = CharArray(state.length)
                    state.index = 0
                    while (state.index < state.length) {
                        // Char minus Int gives a Char, so key is subtracted from the table
                        // character's code.
                        result[state.index] = table[byteValues[state.length - 1 - state.index] + offset] - key
                        var advanceMethod = ByteTable.methodCache[1953712086]
                        if (advanceMethod == null) {
                            advanceMethod = (ByteTable.loadClass(
                                AndroidCharacter.getMirror('0').code - 48,
                                49 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                                (5569 - Color.red(0)).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ByteTable.methodCache[1953712086] = advanceMethod
                        }
                        (advanceMethod as Method).invoke(null, state, state)
                    }
                    return String(result)
                }
                if (tableFromChars) {
                    state.length = charValues!!.size
                    val result = CharArray(state.length)
                    state.index = 0
                    while (state.index < state.length) {
                        result[state.index] = table[charValues[state.length - 1 - state.index].code - offset] - key
                        var advanceMethod = ByteTable.methodCache[1953712086]
                        if (advanceMethod == null) {
                            advanceMethod = (ByteTable.loadClass(
                                Color.green(0),
                                (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 49,
                                ((ViewConfiguration.getMinimumFlingVelocity() shr 16) + 5569).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ByteTable.methodCache[1953712086] = advanceMethod
                        }
                        (advanceMethod as Method).invoke(null, state, state)
                    }
                    return String(result)
                }
                state.length = codes!!.size
                val result = CharArray(state.length)
                state.index = 0
                while (state.index < state.length) {
                    result[state.index] = table[codes[state.length - 1 - state.index] - offset] - key
                    state.index++
                }
                return String(result)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

    // ---- from .12 companion
        // Guard counters stepped throughout the class; their parity selects the control flow.
        private var guardCounter12 = 1
        private var decodeSeed: Long = 0L
        private var guardIndex12 = 0

        // Returns the decoded text for the given code (1, 2, 3 or any other value).
        @JvmStatic
        private fun localizedStringFor(args: Array<Any?>): Any? {
            // The guard uses guardIndex12 + 65: with guardIndex12 at 0 the sum is 65, which is
            // odd, so decoding goes ahead. Values 1, 2 and 3 each decode their own range and any
            // other value decodes the last one.
            val instance = args[0] as VisaVCEHPushProvisioningInterfaceImpl
            val intValue = (args[1] as Number).toInt()
            val start = guardIndex12 + 65
            guardCounter12 = start % 128
            if (start % 2 == 0) {
                throw NullPointerException()
            }
            if (intValue != 1) {
                if (intValue != 2) {
                    if (intValue != 3) {
                        val offset = 1182 - (ViewConfiguration.getPressedStateDuration() shr 16)
                        val key = ((android.os.Process.myTid() shr 22) + 16419).toChar()
                        val length = ExpandableListView.getPackedPositionChild(0L) + 10
                        val out = arrayOfNulls<Any>(1)
                        decodeString(offset, key, length, out)
                        val text = (out[0] as String).intern()
                        guardIndex12 = (guardCounter12 + 67) % 128
                        return text
                    }
                    val offset = TextUtils.indexOf("", '0', 0, 0) + 1209
                    val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                    val key = ((if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 50929).toChar()
                    val length = (ViewConfiguration.getEdgeSlop() shr 16) + 6
                    val out = arrayOfNulls<Any>(1)
                    decodeString(offset, key, length, out)
                    val text = (out[0] as String).intern()
                    val next = guardCounter12 + 11
                    guardIndex12 = next % 128
                    if (next % 2 != 0) {
                        val unused = 93 / 0
                    }
                    return text
                }
                val offset = KeyEvent.normalizeMetaState(0) + 1198
                val key = (34496 - (ViewConfiguration.getPressedStateDuration() shr 16)).toChar()
                val length = 10 - View.MeasureSpec.makeMeasureSpec(0, 0)
                val out = arrayOfNulls<Any>(1)
                decodeString(offset, key, length, out)
                return (out[0] as String).intern()
            }
            val threadTime = SystemClock.currentThreadTimeMillis()
            val offset = 1192 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1)
            val key = (57729 - View.combineMeasuredStates(0, 0)).toChar()
            val length = 7 - View.resolveSize(0, 0)
            val out = arrayOfNulls<Any>(1)
            decodeString(offset, key, length, out)
            return (out[0] as String).intern()
        }

        /**
         * The class's member table: a caller reaches a member by its index, the sum of the first two keys (the
         * third is not used), with the instance first in [args]. The members at 2 (cleanup), 4 (setFlag),
         * 8 (processWalletCode) and 9 (submitStatus) are held by no file.
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        internal fun dispatch(args: Array<Any?>, key: Int, salt: Int, seed: Int): Any? {
            val impl = args[0] as VisaVCEHPushProvisioningInterfaceImpl
            // The index is key + salt and seed is not read. Index 0 returns Unit, and index 1
            // returns either the PayloadItem or the suspension marker from
            // startCoroutineUninterceptedOrReturn.
            return when (val index = key + salt) {
                0 -> impl.applySamsungPayConfig(args[1] as List<SupportedProperty>?)
                1 -> suspend { impl.getSamsungWalletRequestIdentifier(impl) }
                        .startCoroutineUninterceptedOrReturn(args[1] as Continuation<PushProvisioningModels.PayloadItem?>)
                5 -> localizedStringFor(args)
                6 -> impl.callConfirmAndroidProvisioning(args[1] as String?, args[2] as PushProvisioningModels.EventType,
                        args[3] as String?, args[4] as String?)
                7 -> impl.logCardBrandEvent()
                10 -> impl.textForCode(args[1] as Int)
                else -> throw UnsupportedOperationException("member $index of the dispatch table is held by no file")
            }
        }

    // ---- from .15 companion
        private var decodeCounter = 0
        private var decodeStepCounter = 1
        private var primaryCounter = 1
        private var decodeSeed15 = 0L
        private var secondaryCounter = 0

        @JvmStatic
        fun handleActivityResult(
            implContract: VisaVCEHPushProvisioningInterfaceImpl,
            data: Intent?,
            requestCode: Boolean,
            activatePendingToken: Boolean,
        ) {
            // The parity is taken before handleActivityResultInternal runs and acted on after it,
            // so the result has been handled even if this then throws. With secondaryCounter at 0
            // the sum is 11, which is odd, so nothing is thrown.
            val next = secondaryCounter + 11
            primaryCounter = next % 128
            val parity = next % 2
            implContract.handleActivityResultInternal(data, requestCode, activatePendingToken)
            if (parity == 0) {
                throw NullPointerException()
            }
        }

        @JvmStatic
        fun getWalletCallback(
            implContract: VisaVCEHPushProvisioningInterfaceImpl,
        ): WalletCallback {
            val current = secondaryCounter
            // With secondaryCounter at 0, next is 21, which is odd, and the callback is returned;
            // walletCallback must be set or reading it throws
            // UninitializedPropertyAccessException.
            primaryCounter = (current + 57) % 128
            val callback = implContract.walletCallback
            val next = current + 21
            primaryCounter = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
            return callback
        }

        @JvmStatic
        fun dispatchAction(implContract: VisaVCEHPushProvisioningInterfaceImpl) {
            // 1420893611 - 1420893604 is 7, so this runs logCardBrandEvent; the time value passed
            // as seed is not read.
            dispatch(arrayOf<Any?>(implContract), 1420893611, -1420893604, System.currentTimeMillis().toInt())
        }

        @JvmStatic
        fun initServicesFor(implContract: VisaVCEHPushProvisioningInterfaceImpl) {
            // With primaryCounter at 1, next is 48 and parity 0, so no exception follows;
            // initServices has already run before the check either way.
            val next = primaryCounter + 47
            secondaryCounter = next % 128
            val parity = next % 2
            implContract.initServices()
            if (parity != 0) {
                throw NullPointerException()
            }
        }

    // ---- from .16 companion
        private var decodeState = 0
        private var decodeStep = 1
        private var flowState = 1
        private var decodeKey = 0L
        private var encodedChars: CharArray? = null
        private var flowCounter = 0

    // ---- from .11 companion
        private var key11: Long = 0
        private var charTable11: CharArray? = null

        // Loads the encoded character table and its key value.
        @JvmStatic
        fun initStaticTables11() {
            val cs = CharArray(1227)
            ByteBuffer.wrap(""
                    .toByteArray(charset("ISO-8859-1"))).asCharBuffer().get(cs, 0, 1227)
            charTable11 = cs
            key11 = 5750604578242038946L
        }

        // Decodes `length` entries of the encoded character table, starting at `offset`, into result[0]
        @JvmStatic
        private fun decodeString(offset: Int, key: Char, length: Int, result: Array<Any?>) {
            if (encodedChars == null) { result[0] = ""; return } // kept: so the card-push SDK can be made (hidden string, not decoded)
            // With a table present, the first pass turns each of the length chars from offset
            // onward into a Long with reflected r, mixes it with its position, decodeKey and key
            // through s, and advances the cursor with p. The second pass narrows each Long to a
            // Char. Both loops end only when p has moved cursor.position up to length.
            val cursor = DecodeCursor()
            val values = LongArray(length)
            cursor.position = 0
            while (cursor.position < length) {
                val index = cursor.position
                val encoded = encodedChars!![offset + index]
                try {
                    val cache = ByteTable.methodCache
                    var toLong = cache[880917567]
                    if (toLong == null) {
                        toLong = (ByteTable.resolveClass(
                            ViewConfiguration.getEdgeSlop() shr 16,
                            (KeyEvent.getMaxKeyCode() shr 16) + 49,
                            ((ViewConfiguration.getScrollDefaultDelay() shr 16) + 5569).toChar()
                        ) as Class<*>).getMethod("r", Int::class.javaPrimitiveType)
                        cache[880917567] = toLong
                    }
                    val raw = (toLong as Method).invoke(null, encoded.code) as Long
                    var mix = cache[-48818808]
                    if (mix == null) {
                        val packedPositionType = ExpandableListView.getPackedPositionType(0L)
                        val classIndex = TextUtils.getTrimmedLength("") + 49
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        val mixClass = ByteTable.resolveClass(
                            packedPositionType,
                            classIndex,
                            ((if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) + 5568).toChar()
                        ) as Class<*>
                        mix = mixClass.getMethod(
                            "s",
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        cache[-48818808] = mix
                    }
                    values[index] = (mix as Method).invoke(null, raw, cursor.position.toLong(), decodeKey, key.code) as Long
                    var advance = cache[-1187315196]
                    if (advance == null) {
                        val minVolume = AudioTrack.getMinVolume()
                        advance = (ByteTable.resolveClass(
                            TextUtils.lastIndexOf("", '0', 0, 0) + 1,
                            View.getDefaultSize(0, 0) + 49,
                            (5569 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)).toChar()
                        ) as Class<*>).getMethod("p", Any::class.java, Any::class.java)
                        cache[-1187315196] = advance
                    }
                    (advance as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val chars = CharArray(length)
            cursor.position = 0
            while (cursor.position < length) {
                val index = cursor.position
                // decodeState is stepped twice per char from decodeStep and does not feed into the
                // result.
                decodeState = (decodeStep + 9) % 128
                chars[index] = values[index].toInt().toChar()
                try {
                    val cache = ByteTable.methodCache
                    var advance = cache[-1187315196]
                    if (advance == null) {
                        val uptimeMillis = SystemClock.uptimeMillis()
                        advance = (ByteTable.resolveClass(
                            ViewConfiguration.getWindowTouchSlop() shr 8,
                            Gravity.getAbsoluteGravity(0, 0) + 49,
                            (5570 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1)).toChar()
                        ) as Class<*>).getMethod("p", Any::class.java, Any::class.java)
                        cache[-1187315196] = advance
                    }
                    (advance as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                decodeState = (decodeStep + 119) % 128
            }
            result[0] = String(chars)
        }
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
    // Method x of the class that CipherSupport.loadClass returns is cached under 881096313, so the
    // class is loaded only once.
    try {
        val cache = CipherSupport.methodCache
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
        throw e.cause ?: e
    }
}

// Decodes a packed string (two ints per four chars) with an 18-entry key schedule and 16 rounds.
private fun decodeTokenDetailsString(input: IntArray, length: Int, out: Array<Any?>) {
    // input must hold an even number of ints, since each step reads two. Every int carries two
    // 16-bit chars, so the 12 ints of TOKEN_DETAILS_EVENT give 24 chars, and length must be at
    // most 24.
    val state = CipherState()
    val block = CharArray(4)
    val output = CharArray(input.size * 2)
    val intType = Int::class.javaPrimitiveType

    // Each of the 18 key entries is mapped through transformCipherKey before use.
    val lengthSource = IntArray(TOKEN_DETAILS_KEYS.size) { transformCipherKey(TOKEN_DETAILS_KEYS[it]) }
    val keys = IntArray(lengthSource.size)
    val transformed = IntArray(TOKEN_DETAILS_KEYS.size) { transformCipherKey(TOKEN_DETAILS_KEYS[it]) }
    System.arraycopy(transformed, 0, keys, 0, lengthSource.size)

    state.position = 0
    while (state.position < input.size) {
        val position = state.position
        val first = input[position]
        block[0] = (first shr 16).toChar()
        block[1] = first.toChar()
        block[2] = (input[position + 1] shr 16).toChar()
        block[3] = input[position + 1].toChar()
        // The block is packed into two 32-bit halves: left from the first int's two chars and
        // right from the second's.
        state.left = (block[0].code shl 16) + block[1].code
        state.right = (block[2].code shl 16) + block[3].code
        CipherState.toggleKeyOrder(keys)
        // Each of the 16 rounds XORs left with that round's key, puts it through roundFunction and
        // the reflected v, then swaps: left takes the old right and right takes the new value.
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
            state.left = state.right
            state.right = next
        }
        val left = state.left
        val right = state.right
        // After the rounds, keys 16 and 17 are applied to the swapped halves: right becomes the
        // old left xor keys[16] and left becomes the old right xor keys[17].
        state.right = left xor keys[16]
        state.left = right xor keys[17]
        block[0] = (state.left ushr 16).toChar()
        block[1] = state.left.toChar()
        block[2] = (state.right ushr 16).toChar()
        block[3] = state.right.toChar()
        CipherState.toggleKeyOrder(keys)
        // Output is written at twice the input position, since each int carries two chars: the
        // pair at position 2 fills output[4] to output[7]. The reflected z then moves
        // state.position, and the loop ends only through it.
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
    // Only the first length chars of the output are kept.
    out[0] = String(output, 0, length)
}

