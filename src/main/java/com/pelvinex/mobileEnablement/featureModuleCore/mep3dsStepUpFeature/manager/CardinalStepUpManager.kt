/*
 * Wraps the shared Cardinal 3DS SDK instance for a step-up flow. startSession configures it with
 * an environment, logging and challenge-screen styling, then initializes it with a JWT. Setup and
 * validation events go through initServiceListener to the CardinalCallback stored on the manager.
 * continueTransaction hands the challenge payload to cca_continue, maps the returned action code
 * onto the StepUpListener's success or error calls, and then cleans the SDK up. The companion's
 * decode builds a string literal one character at a time through methods looked up reflectively
 * and cached in ReflectionCache, and resolveEnvironment uses that literal to choose production or
 * staging.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.mep3dsStepUpFeature.manager

import android.app.Activity
import android.content.Context
import android.graphics.ImageFormat
import android.graphics.PointF
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import com.cardinalcommerce.cardinalmobilesdk.Cardinal
import com.cardinalcommerce.cardinalmobilesdk.enums.CardinalEnvironment
import com.cardinalcommerce.cardinalmobilesdk.models.CardinalActionCode
import com.cardinalcommerce.cardinalmobilesdk.models.CardinalConfigurationParameters
import com.cardinalcommerce.cardinalmobilesdk.models.ValidateResponse
import com.cardinalcommerce.cardinalmobilesdk.services.CardinalInitService
import com.cardinalcommerce.shared.models.enums.ButtonType
import com.cardinalcommerce.shared.userinterfaces.TextBoxCustomization
import com.cardinalcommerce.shared.userinterfaces.UiCustomization
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDErrorType
import com.pelvinex.mobileEnablement.visastepup.ReflectionCache
import com.pelvinex.mobileEnablement.visastepup.callback.CardinalCallback
import com.pelvinex.mobileEnablement.visastepup.callbacks.StepUpCallback2 as StepUpListener
import com.pelvinex.mobileEnablement.visastepup.ui.CustomizationFactory
import com.pelvinex.mobileEnablement.visastepup.decode.DecodeState2
import com.pelvinex.mobileFoundation.dataProvider.Logger
import java.lang.reflect.Method

/**
 * Handles the Cardinal SDK lifecycle for 3DS Step-up authentication.
 *
 * Manages the following Cardinal SDK operations:
 * 1. SDK configuration and initialization
 * 2. Transaction continuation
 * 3. UI customization of the challenge screens
 * 4. Response handling and status reporting
 */
class CardinalStepUpManager {

    // ============================================
    // Properties
    // ============================================

    private val cardinal: Cardinal = Cardinal.getInstance()
    /**
     * Set by initCardinal and read by initServiceListener. Until startSession runs it is null, so
     * the safe calls drop any event. A later startSession replaces it, so events then reach only
     * the newest callback.
     */
    private var callback: CardinalCallback? = null

    /**
     * 3DS initiation service; forwards the SDK events to the registered [CardinalCallback]
     */
    private val initServiceListener: CardinalInitService = object : CardinalInitService {

        override fun onSetupCompleted(consumerSessionId: String) {
            Logger.log("onSetupCompleted $consumerSessionId")
            // The consumer session id is passed through unchanged after being logged.
            callback?.onSetupCompleted(consumerSessionId)
        }

        override fun onValidated(validateResponse: ValidateResponse, jwtString: String?) {
            // The JWT itself is never logged; only whether it was null.
            Logger.log("onValidated jwtString ${if (jwtString == null) "null" else "<redacted>"}")
            Logger.log("onValidated validateResponse $validateResponse")
            // Every onValidated event is reported as onValidationError, whatever its action code.
            // The number and description are joined with no separator, so error number 1000 and
            // description "Timeout" become "1000Timeout".
            callback?.onValidationError("${validateResponse.errorNumber}${validateResponse.errorDescription}")
        }
    }

    //region Public API
    // ============================================
    // Public API Methods
    // ============================================

    /**
     * Configures the Cardinal SDK and initializes a session.
     * @param activity The hosting Activity
     * @param environment Environment value used to select the Cardinal environment
     * @param token JWT used to initialize Cardinal
     * @param callback Receives the Cardinal SDK init events
     */
    fun startSession(activity: Activity, environment: String, token: String, callback: CardinalCallback) {
        // Configuration runs first so that the environment and UI customization are set on the
        // instance before init starts the session.
        configureCardinal(activity, environment)
        initCardinal(token, callback)
    }

    /**
     * Continues the Cardinal transaction and reports the outcome to [outer].
     * The SDK is cleaned up once a response has been handled.
     *
     * @param activity The presented hosting activity instance.
     * @param authJson First value passed to cca_continue
     * @param jwt Second value passed to cca_continue
     * @param outer Listener that receives the result of the transaction
     */
    fun continueTransaction(activity: Activity, authJson: String, jwt: String, outer: StepUpListener) {
        try {
            // inner is the same object as outer. The SDK lambda calls it, while the catch below
            // calls outer directly.
            val inner: StepUpListener = outer
            // The result is delivered through this lambda. Its context parameter is unused, and
            // only the action code and the JWT string decide which listener method is called.
            cardinal.cca_continue(authJson, jwt, activity) {
                    context: Context, validateResponse: ValidateResponse,
                    jwtAuthenticationInfo: String? ->
                when (validateResponse.actionCode) {
                    CardinalActionCode.SUCCESS -> {
                        // jwtAuthenticationInfo is nullable and is passed on as is, including
                        // null.
                        inner.onSuccess(jwtAuthenticationInfo)
                    }
                    CardinalActionCode.CANCEL -> {
                        inner.onError(VTDErrorType.UserCancelled)
                    }
                    // These three codes all map to SDKError with a detail string. For example, a
                    // FAILURE with error number 1000 gives "actionCode: FAILURE, errorNumber:
                    // 1000".
                    CardinalActionCode.NOACTION, CardinalActionCode.FAILURE, CardinalActionCode.ERROR  -> {
                        inner.onError(VTDErrorType.SDKError, "actionCode: ${validateResponse.actionCode.name}" +
                                ", errorNumber: ${validateResponse.errorNumber}")
                    }
                    CardinalActionCode.TIMEOUT -> {
                        inner.onError(VTDErrorType.SDKTimeout)
                    }
                    else -> {}
                }
                // Cleanup runs after every branch, including the empty else branch. For an action
                // code not listed above, the listener is never called but the SDK is still cleaned
                // up.
                cardinal.cleanup()
            }
        } catch (e: Exception) {
            // Covers exceptions thrown out of the cca_continue call. A null localized message is
            // reported as an empty string.
            outer.onError(VTDErrorType.SDKError, e.localizedMessage ?: "")
        }
    }
    //endregion

    //region Private Cardinal Initialization Methods
    // ============================================
    // Cardinal Initialization Methods
    // ============================================

    /**
     * Configure Cardinal SDK - environment, logging and UI customization
     */
    private fun configureCardinal(activity: Activity, environment: String) {
        val cardinalConfigurationParameters = CardinalConfigurationParameters()
        val env = resolveEnvironment(environment)
        // The environment comes from an exact string match in resolveEnvironment, so any value
        // that does not match selects STAGING.
        cardinalConfigurationParameters.setEnvironment(env)
        // SDK logging is switched on whichever environment is selected.
        cardinalConfigurationParameters.setEnableLogging(true)
        val uiCustomization: UiCustomization = getUiCustomization(activity)
        cardinalConfigurationParameters.setUICustomization(uiCustomization)
        // The activity is passed as the context for configure, so the configuration is tied to the
        // screen that started the session.
        cardinal.configure(activity, cardinalConfigurationParameters)
    }

    /**
     * Returns PRODUCTION when the value matches the decoded literal, STAGING otherwise
     */
    private fun resolveEnvironment(environment: String): CardinalEnvironment {
        // A one-slot array is used because decode returns nothing and instead writes its result
        // into index 0.
        val decoded = arrayOfNulls<Any>(1)
        // The arguments follow decode's order: reverse, shift, length, data, offset and the output
        // array. Reverse is true, so the result is rotated and then reversed.
        decode(
            true,
            9 - TextUtils.lastIndexOf("", '0'),
            11 - Math.signum(ViewConfiguration.getScrollFriction()).toInt(),
            "",
            232 - Math.signum(ViewConfiguration.getScrollFriction()).toInt(),
            decoded
        )
        // The comparison is exact and case-sensitive, so a value that differs only in case falls
        // through to STAGING.
        if (environment == (decoded[0] as String).intern()) {
            return CardinalEnvironment.PRODUCTION
        }
        return CardinalEnvironment.STAGING
    }

    /**
     * Initialize Cardinal SDK with JWT Token
     */
    private fun initCardinal(token: String, callback: CardinalCallback) {
        // The callback is stored before init is called, so events raised during or after init find
        // it in place.
        this.callback = callback
        cardinal.init(token, initServiceListener)
    }
    //endregion

    //region UI Customization
    // ============================================
    // UI Customization
    // ============================================

    /**
     * Build UI customization for Cardinal SDK - look and feel of the 3DS challenge screens
     */
    private fun getUiCustomization(context: Context): UiCustomization {
        // VERIFY, NEXT and CONTINUE each get their own primary-style instance, built fresh on
        // every call, rather than sharing one object.
        val primaryButtonCustomization = CustomizationFactory.primaryButtonCustomization(context)
        val nextButtonCustomization = CustomizationFactory.primaryButtonCustomization(context)
        val continueButtonCustomization = CustomizationFactory.primaryButtonCustomization(context)
        // CANCEL and RESEND use the default button style, which sets them apart from the three
        // primary actions.
        val cancelButtonCustomization = CustomizationFactory.defaultButtonCustomization(context)
        val resendButtonCustomization = CustomizationFactory.defaultButtonCustomization(context)

        val uiCustomization = UiCustomization()
        uiCustomization.setButtonCustomization(primaryButtonCustomization, ButtonType.VERIFY)
        uiCustomization.setButtonCustomization(nextButtonCustomization, ButtonType.NEXT)
        uiCustomization.setButtonCustomization(
            continueButtonCustomization,
            ButtonType.CONTINUE
        )
        uiCustomization.setButtonCustomization(cancelButtonCustomization, ButtonType.CANCEL)
        uiCustomization.setButtonCustomization(
            resendButtonCustomization,
            ButtonType.RESEND
        )
        uiCustomization.setLabelCustomization(CustomizationFactory.labelCustomization())
        // The cast is to a nullable type, so a null result reaches setTextBoxCustomization as
        // null, while a non-null result of another type throws ClassCastException here.
        val textBoxCustomization = CustomizationFactory.buildTextBoxCustomization(
            arrayOf<Any?>(), 560217121, -560217121, System.currentTimeMillis().toInt()
        ) as TextBoxCustomization?
        uiCustomization.setTextBoxCustomization(textBoxCustomization)
        return uiCustomization
    }
    //endregion

    //region Companion
    // ============================================
    // Companion and Statics
    // ============================================
    companion object {

        /**
         * DECODE_KEY is the second int passed to the transform method for every character. The
         * other two constants are keys into ReflectionCache.methodCache.
         */
        private const val DECODE_KEY = -1920727231
        private const val TRANSFORM_METHOD_KEY = -1281295439
        private const val ADVANCE_METHOD_KEY = 1790059886

        /**
         * Decodes an encoded string literal and stores it in [out] at index 0.
         * Each character is shifted by [offset] and passed through a reflectively loaded method;
         * the result is then rotated by [shift] and, if [reverse] is set, reversed.
         */
        private fun decode(reverse: Boolean, shift: Int, length: Int, data: String, offset: Int, out: Array<Any?>) {
            val source = data.toCharArray()
            // DecodeState2 carries the loop index, the current character and the shift, and it is
            // also handed to the reflectively invoked advance method.
            val state = DecodeState2()
            var result = CharArray(length)
            state.index = 0
            // The loop body never changes state.index itself. It depends on the advance method,
            // which receives state, to move the index forward.
            while (state.index < length) {
                val position = state.index
                state.currentChar = source[position]
                // For example, offset 5 added to 'a' (code 97) gives code 102, which is then
                // passed to the transform method.
                val shifted = (offset + state.currentChar.code).toChar()
                result[position] = shifted
                val cache = ReflectionCache.methodCache
                val decoded = try {
                    // The first miss loads the owner class and method and caches them under this
                    // key, and later characters and later calls reuse the cached Method.
                    var transform = cache[TRANSFORM_METHOD_KEY]
                    if (transform == null) {
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        val owner = ReflectionCache.loadClass(
                            44 - (ViewConfiguration.getLongPressTimeout() shr 16),
                            View.MeasureSpec.getMode(0).toChar(),
                            1 - java.lang.Long.signum(elapsedRealtime)
                        ) as Class<*>
                        transform = owner.getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        cache.put(TRANSFORM_METHOD_KEY, transform)
                    }
                    (transform as Method).invoke(null, shifted.code, DECODE_KEY) as Char
                } catch (e: Throwable) {
                    // Reflection wraps the called method's exception, so its cause is rethrown
                    // when present; anything without a cause is rethrown as is.
                    throw e.cause ?: e
                }
                result[position] = decoded
                try {
                    var advance = cache[ADVANCE_METHOD_KEY]
                    if (advance == null) {
                        advance = (ReflectionCache.loadClass(
                            44 - TextUtils.getOffsetBefore("", 0),
                            (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar(),
                            TextUtils.lastIndexOf("", '0', 0, 0) + 1
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        cache.put(ADVANCE_METHOD_KEY, advance)
                    }
                    (advance as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // This is a left rotation by shift. With length 5, shift 2 and "abcde", copy[0..2)
            // goes to result[3..5) and copy[2..5) goes to result[0..3), giving "cdeab". Shift is
            // only valid up to length.
            if (shift > 0) {
                state.shift = shift
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                System.arraycopy(copy, 0, result, length - state.shift, state.shift)
                System.arraycopy(copy, state.shift, result, 0, length - state.shift)
            }
            // Reversal happens after rotation, so "cdeab" becomes "baedc".
            if (reverse) {
                val reversed = CharArray(length)
                // The index is reset so that the same advance method steps through the reversed
                // copy. Each step writes the mirrored position before advancing.
                state.index = 0
                while (state.index < length) {
                    val position = state.index
                    reversed[position] = result[length - position - 1]
                    try {
                        val cache = ReflectionCache.methodCache
                        // This uses the same cache key as the first loop, so the Method is
                        // normally already cached and the lookup below is skipped.
                        var advance = cache[ADVANCE_METHOD_KEY]
                        if (advance == null) {
                            val pointLength = PointF.length(0.0f, 0.0f)
                            advance = (ReflectionCache.loadClass(
                                44 - (Process.myTid() shr 22),
                                (-1 - ImageFormat.getBitsPerPixel(0)).toChar(),
                                Math.signum(pointLength).toInt()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            cache.put(ADVANCE_METHOD_KEY, advance)
                        }
                        (advance as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                result = reversed
            }
            // The result is always stored at out[0], and callers read it from there and cast it to
            // String.
            out[0] = String(result)
        }
    }
    //endregion

}
