package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.mobileEnablement.inAppCore.VICError
import com.pelvinex.mobileEnablement.inAppCore.VICInitResponse
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppConfigInterface
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterface
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterfaceFactory
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreListener
import com.pelvinex.mobileEnablement.pushProvisioning.ByteTable
import com.pelvinex.mobileEnablement.pushProvisioning.VPCardProvisioningResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceType
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType
import com.pelvinex.mobileEnablement.pushProvisioning.VPProvisionStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWallet
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VPTestScenario
import com.pelvinex.mobileEnablement.pushProvisioning.VPToken
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VPVerifyWalletListener
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningListener
import com.pelvinex.mobileEnablement.pushProvisioning.api.ConfirmProvisioningService
import com.pelvinex.mobileEnablement.pushProvisioning.callbacks.ProvisionCallbacks
import com.pelvinex.mobileEnablement.pushProvisioning.decoding.DecodeState6
import com.pelvinex.mobileEnablement.pushProvisioning.errors2.PushProvisioningErrorMapper
import com.pelvinex.mobileEnablement.pushProvisioning.status.MepAnalyticsReporter
import com.pelvinex.mobileEnablement.pushProvisioning.tokens.TokenDetail
import com.pelvinex.mobileEnablement.pushProvisioning.wallet.SpinnerResumeData
import com.pelvinex.mobileEnablement.pushProvisioning.repository.SupportedWalletSource
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels
import com.pelvinex.mobileFoundation.dataProvider.Logger
import com.pelvinex.mobileFoundation.dataProvider.NetworkError
import com.pelvinex.mobileFoundation.dataProvider.getStatusCode
import java.lang.reflect.Method
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Deprecated(
	message = "This is deprecated in favor of new impl with crash handling. New feature addition is this impl is strictly not advised.",
	replaceWith = ReplaceWith(
		"VisaPushProvisioningInterfaceImpl",
		"com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces.VisaPushProvisioningInterfaceImpl"
	)
)
class VisaVCEHPushProvisioningInterfaceImpl(
	override val listener: VisaPushProvisioningListener,
	private var testScenarios: VPTestScenario?
) : VisaPushProvisioningInterface  {

	private lateinit var walletRequest: VPSupportedWalletRequest

	private var userCardInformation: PushProvisioningModels.CardInformation? = null

	private lateinit var confirmProvisioningUseCase: ConfirmProvisioningService
	private lateinit var updateProvisioningStatusUseCase: PushProvisioningModels.SamsungPayInfo

	private var verifyWalletListener: VPVerifyWalletListener? = null

	private val walletRepository: SupportedWalletSource = WalletProvisioningFetcher()
	private var visaInAppCoreInterface: VisaInAppConfigInterface =
		VisaInAppCoreInterfaceFactory.getVisaInAppSdkConfigInterface()

	private var clientId = ""

	private var walletHandlers :HashMap<VPSupportedWalletCode, TokenDetail>  = HashMap()
	private var supportedWallets: List<VPSupportedWallet> = arrayListOf()

	private val activityResultListener =
		object : ProvisionCallbacks {
			private var decodeCounter = 0
			private var decodeCounterBase = 1
			private var flowCounter = 0
			private var flowState = 1
			private var decodeTable: CharArray? = charArrayOf()
			private var decodeKey = 1361907570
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
						length--
						decoded[index] = (table!![bytes[length - index] + offset].code - shift).toChar()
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
				Logger.log("${errorType.code}  ${errorType.description}")

				val vpError =
					PushProvisioningErrorMapper.fromNetworkError(
						type = errorType,
						data = networkError
					)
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
				val statusCode: Int?
				if (networkError != null) {
					flowState = (flowCounter + 65) % 128
					statusCode = getStatusCode(networkError)
				} else {
					statusCode = null
				}
				val statusText = statusCode.toString()
				val code = vpError.type.code
				val information = ProvisioningStore.getCardInformation()
				val cardBrandName: String
				if (information != null) {
					val cardBrand = information.cardBrand
					if (cardBrand != null) {
						val check = flowState + 93
						flowCounter = check % 128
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
				MepAnalyticsReporter.trackFullEvent(first, second,
					description,
					statusText,
					code,
					cardBrandName)
			}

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
				val information = ProvisioningStore.getCardInformation()
				val cardBrandName: String
				if (information != null) {
					val check = flowState + 51
					flowCounter = check % 128
					val cardBrand = information.cardBrand
					if (check % 2 != 0) {
						@Suppress("DIVISION_BY_ZERO")
						val unreachable = 74 / 0
					}
					cardBrandName = cardBrand?.name ?: ""
				} else {
					cardBrandName = ""
				}
				MepAnalyticsReporter.trackErrorEvent(first, second, cardBrandName)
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
				flowState = (flowCounter + 79) % 128
				val vpError =
					PushProvisioningErrorMapper.fromNetworkError(
						type = errorType,
						data = networkError
					)
				val firstOut = arrayOfNulls<Any>(1)
				decode(null, (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 127, null, "", firstOut)
				val first = (firstOut[0] as String).intern()
				val secondOut = arrayOfNulls<Any>(1)
				decode(null, (ViewConfiguration.getDoubleTapTimeout() shr 16) + 127, null, "", secondOut)
				val second = (secondOut[0] as String).intern()
				val description = vpError.type.description
				var statusCode: Int? = null
				if (networkError != null) {
					statusCode = getStatusCode(networkError)
					flowCounter = (flowState + 69) % 128
				}
				val statusText = statusCode.toString()
				val code = vpError.type.code
				val information = ProvisioningStore.getCardInformation()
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
				MepAnalyticsReporter.trackFullEvent(first, second,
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
				val vpError = PushProvisioningErrorMapper.fromNetworkError(
					type = errorType,
					data = networkError
				)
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
					statusCode = getStatusCode(networkError)
					flowState = (flowCounter + 107) % 128
				}
				MepAnalyticsReporter.trackFullEvent(first, second,
					description,
					statusCode.toString(),
					vpError.type.code)
			}

			override fun onSpinnerResumeCalled(callBackData: SpinnerResumeData) {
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
				if (resultCode != Activity.RESULT_OK) {
					if (resultCode != Activity.RESULT_CANCELED) {
						val eventOut = arrayOfNulls<Any>(1)
						decode(null, 126 - TextUtils.lastIndexOf("", '0'), null, "", eventOut)
						val eventMessage = (eventOut[0] as String).intern()
						reportEvent(
							eventCode = PushProvisioningModels.EventType.SDK_PUSH_GOOGLE_FAIL,
							message = eventMessage,
							encPayload = walletRequest.encPayload
						)
						val e = PushProvisioningErrorMapper.fromNetworkError(type = VPErrorType.UnknownErrorOccured)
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
						val information = ProvisioningStore.getCardInformation()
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
						MepAnalyticsReporter.trackFullEvent(first, second, description, third, code, cardBrandName)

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
						setWalletEnabled(activatePendingToken)
						return
					}
					handleCanceledResult(activatePendingToken)
					return
				}
				handleActivityResult(data, defaultCardSetup, activatePendingToken)
				flowState = (flowCounter + 11) % 128
			}
		}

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

	companion object {
		private var callCounter = 0
		private var callCounterBase: Int = 1
		private var key: Long = 0L
	}

}
