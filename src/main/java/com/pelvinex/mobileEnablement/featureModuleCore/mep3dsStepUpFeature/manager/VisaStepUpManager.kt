/*
 * Runs a card step-up authentication through a 3DS SDK singleton. beginAuthentication configures
 * the SDK with an environment picked from a tag and a themed UiCustomization, stores the caller's
 * StepUpCallback, and starts a session whose ValidationCallback relays setup and validation events
 * back through readCallback. continueChallenge passes a challenge to ThreeDsSdk.handleChallenge
 * and routes the ValidateResponse to handleResult, which maps the action code to a StepUpCallback2
 * status or error and then tears down the SDK's session, timer, registry handle and state.
 * Counters in the companion are shared by all instances, and most methods advance them modulo 128.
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
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VTDErrorType
import com.pelvinex.mobileEnablement.visastepup.ReflectionCache
import com.pelvinex.mobileEnablement.visastepup.callbacks.StepUpCallback
import com.pelvinex.mobileEnablement.visastepup.callbacks.StepUpCallback2
import com.pelvinex.mobileEnablement.visastepup.cipher.CipherState2
import com.pelvinex.mobileEnablement.visastepup.style.ThemeFactory
import com.pelvinex.mobileFoundation.dataProvider.Logger
import java.lang.reflect.Method
import unnamed.ActionCode
import unnamed.ButtonType
import unnamed.ChallengeRegistry
import unnamed.ChallengeSession
import unnamed.Environment
import unnamed.ExprUtil
import unnamed.MathUtil
import unnamed.TextBoxCustomization
import unnamed.ThreeDsConfig
import unnamed.ThreeDsSdk
import unnamed.UiCustomization
import unnamed.ValidateResponse
import unnamed.ValidationCallback

/**
 * Each instance holds one lateinit callback that the listener reads lazily, so a listener event
 * that arrives before registerListener has run fails on the uninitialized property.
 */
class VisaStepUpManager {

    /**
     * Captured at construction and used only by initSdk for configure; the session, challenge and
     * teardown calls go through ThreeDsSdk's static members instead.
     */
    private val sdkInstance = ThreeDsSdk.getInstance()
    private lateinit var callback: StepUpCallback

    private val validationListener: ValidationCallback =
        object : ValidationCallback {
            // Forwards the consumer session id unchanged after logging it.
            override fun onSetupCompleted(consumerSessionId: String) {
                Logger.log("onSetupCompleted $consumerSessionId")
                readCallback().onSetupCompleted(consumerSessionId)
            }

            override fun onValidated(validateResponse: ValidateResponse, jwtString: String?) {
                Logger.log("onValidated jwtString $jwtString")
                Logger.log("onValidated validateResponse $validateResponse")
                // errorNumber and errorDescription are joined with no separator, so errorNumber
                // 1001 with description "Timeout" reaches the callback as "1001Timeout"; jwtString
                // is only logged and never forwarded.
                readCallback().onValidated("${validateResponse.errorNumber}${validateResponse.errorDescription}")
            }
        }

    /**
     * These fields are static, so every VisaStepUpManager and the decoder read and write the same
     * values, and updates from separate instances interleave.
     */
    companion object {
        // Obfuscation state counters; some parities deliberately throw.
        private var decodeIndex = 0
        private var decodeStep = 1
        private var decodeKey = -1920727231
        private var flowState = 0
        private var flowCounter = 1

        /**
         * args[0] must be a VisaStepUpManager and args[1] a Context, or the casts throw
         * ClassCastException. The manager is only cast. Verify, next and continue get primary
         * styling, while cancel and resend get secondary styling, with a separate ThemeFactory
         * call for each button.
         */
        private fun buildUiCustomization(args: Array<Any?>): Any {
            args[0] as VisaStepUpManager
            val context = args[1] as Context
            val verifyButtonCustomization = ThemeFactory.createPrimaryButton(context)
            val nextButtonCustomization = ThemeFactory.createPrimaryButton(context)
            val continueButtonCustomization = ThemeFactory.createPrimaryButton(context)
            val cancelButtonCustomization = ThemeFactory.createSecondaryButton(context)
            val resendButtonCustomization = ThemeFactory.createSecondaryButton(context)

            val uiCustomization = UiCustomization().apply {
                setButtonCustomization(verifyButtonCustomization, ButtonType.VERIFY)
                setButtonCustomization(nextButtonCustomization, ButtonType.NEXT)
                setButtonCustomization(continueButtonCustomization, ButtonType.CONTINUE)
                setButtonCustomization(cancelButtonCustomization, ButtonType.CANCEL)
                setButtonCustomization(resendButtonCustomization, ButtonType.RESEND)
                setLabelCustomization(ThemeFactory.createLabel())
                setTextBoxCustomization(
                    ThemeFactory.createTextBox(
                        arrayOf<Any?>(),
                        560217121,
                        -560217121,
                        System.currentTimeMillis().toInt(),
                    ) as TextBoxCustomization,
                )
            }
            val exit = flowState + 75
            flowCounter = exit % 128
            if (exit % 2 == 0) {
                throw ArithmeticException("/ by zero")
            }
            return uiCustomization
        }

        @JvmStatic
        fun dispatch(args: Array<Any?>, token: Int, inverseToken: Int, hash: Int): Any {
            return buildUiCustomization(args)
        }

        /**
         * Receives the result of ThreeDsSdk.handleChallenge. SUCCESS reports outputString via
         * onStatus. FAILURE, ERROR and NOACTION report SDKError with the action name and error
         * number. TIMEOUT and CANCEL report their own error types without a message. A null or
         * unlisted action code reports nothing. Teardown then runs whichever branch was taken.
         */
        @JvmStatic
        fun handleResult(
            callback: StepUpCallback2,
            manager: VisaStepUpManager,
            context: Context?,
            inputString: ValidateResponse,
            outputString: String?,
        ) {
            val entry = flowCounter + 49
            flowState = entry % 128
            val actionCode = inputString.actionCode
            if (entry % 2 != 0) {
                throw ArithmeticException("/ by zero")
            }
            if (actionCode != null) {
                flowCounter = (flowState + 101) % 128
            }
            when (actionCode) {
                ActionCode.SUCCESS -> {
                    // outputString must be non-null here; if it is null, !! throws before any
                    // teardown below has run.
                    callback.onStatus(outputString!!)
                }

                ActionCode.FAILURE -> {
                    // Produces a message such as "actionCode: FAILURE, errorNumber: 42", which is
                    // the same format the ERROR and NOACTION branches use.
                    callback.onError(
                        type = VTDErrorType.SDKError,
                        message = "actionCode: ${inputString.actionCode.name}, errorNumber: ${inputString.errorNumber}",
                    )
                }

                ActionCode.ERROR -> {
                    callback.onError(
                        type = VTDErrorType.SDKError,
                        message = "actionCode: ${inputString.actionCode.name}, errorNumber: ${inputString.errorNumber}",
                    )
                }

                ActionCode.TIMEOUT -> {
                    // Timeouts carry only the error type, with no message text.
                    callback.onError(type = VTDErrorType.SDKTimeout)
                }

                ActionCode.CANCEL -> {
                    callback.onError(type = VTDErrorType.UserCancelled)
                    flowCounter = (flowState + 95) % 128
                }

                ActionCode.NOACTION -> {
                    callback.onError(
                        type = VTDErrorType.SDKError,
                        message = "actionCode: ${inputString.actionCode.name}, errorNumber: ${inputString.errorNumber}",
                    )
                }

                else -> {}
            }

            // Tear down the SDK's challenge session and registry.
            val session = ThreeDsSdk.challengeSession!!
            // The session was read with !! just above, so teardown requires
            // ThreeDsSdk.challengeSession to be set. A null session throws before anything is
            // cleared.
            val sessionStep = ChallengeSession.flowStep + 3
            ChallengeSession.flowIndex = sessionStep % 128
            if (sessionStep % 2 != 0) {
                throw NullPointerException()
            }
            // sharedReference lives on ChallengeSession itself, while uiReference and
            // hostReference belong to the current session object. Each one is cleared only if it
            // is non-null.
            val sharedReference = ChallengeSession.sharedReference
            if (sharedReference != null) {
                sharedReference.clear()
                val step = ChallengeSession.flowStep
                ChallengeSession.flowIndex = ExprUtil.mixMod(step and 0x41, (step or 0x41).inv(), 1, 128)
            }
            val uiReference = session.uiReference
            if (uiReference != null) {
                val next = ChallengeSession.flowIndex + 0x1d
                ChallengeSession.flowStep = next % 128
                uiReference.clear()
                if (next % 2 == 0) {
                    throw NullPointerException()
                }
                ChallengeSession.flowStep = (ChallengeSession.flowIndex + 0x61) % 128
            }
            val hostReference = session.hostReference
            if (hostReference != null) {
                val step = ChallengeSession.flowStep
                ChallengeSession.flowIndex = ExprUtil.mixMod(step xor 0x25, ((step and 0x25) shl 1).inv(), 1, 128)
                hostReference.clear()
                ChallengeSession.flowStep = (ChallengeSession.flowIndex + 25) % 128
            }
            // Pending state is dropped unconditionally, even when no references were present.
            ChallengeSession.pendingState = null
            val challengeTimer = ChallengeSession.challengeTimer
            if (challengeTimer != null) {
                ChallengeSession.flowStep = (ChallengeSession.flowIndex + 0x19) % 128
                // The timer is cancelled before its field is nulled, so a running timer is stopped
                // and not just unreferenced.
                challengeTimer.cancel()
                val step = ChallengeSession.flowStep
                ChallengeSession.flowIndex = ExprUtil.mixMod(step xor 0x5f, ((step and 0x5f) shl 1).inv(), 1, 128)
            }
            ChallengeSession.challengeTimer = null
            // prepare runs before activeHandle is read, and the handle is only cleaned up when one
            // exists.
            ChallengeRegistry.prepare()
            val registryIndex = (ChallengeRegistry.flowStep + 0x45) % 128
            ChallengeRegistry.flowIndex = registryIndex
            val activeHandle = ChallengeRegistry.activeHandle
            if (activeHandle != null) {
                ChallengeRegistry.flowStep = (registryIndex + 0x67) % 128
                activeHandle.cleanup()
                val step = ChallengeRegistry.flowStep
                ChallengeRegistry.flowIndex = MathUtil.mixMod(step xor 0x4c, (step and 0x4c) shl 1, 1, 128)
            }
            // Handle and owner are both cleared whether or not a handle was present.
            ChallengeRegistry.activeHandle = null
            ChallengeRegistry.activeOwner = null
            ChallengeRegistry.flowStep = (ChallengeRegistry.flowIndex + 0x79) % 128
            val finalStep = ChallengeSession.flowStep + 0x61
            ChallengeSession.flowIndex = finalStep % 128
            if (finalStep % 2 != 0) {
                throw NullPointerException()
            }
            // SDK-level state goes last. A later handleResult will fail at the !! read unless the
            // SDK sets challengeSession again.
            ThreeDsSdk.currentState = null
            ThreeDsSdk.challengeSession = null
        }

        // Decodes an obfuscated string into out[0]: shifts each char by offset, maps it through a
        // reflectively loaded transform, then optionally rotates and reverses the result.
        private fun decode(
            reverse: Boolean,
            shift: Int,
            length: Int,
            source: String?,
            offset: Int,
            out: Array<Any?>,
        ) {
            // These fixed keys index ReflectionCache.methodCache, so each reflective Method is
            // looked up once and reused on later calls.
            val transformKey: Any = -1281295439
            val advanceKey: Any = 1790059886
            val chars = source?.toCharArray()
            val state = CipherState2()
            var result = CharArray(length)
            state.index = 0
            // The loop never increments state.index itself. Termination depends on the
            // reflectively invoked advance method moving state.index forward.
            while (state.index < length) {
                val position = state.index
                decodeStep = (decodeIndex + 75) % 128
                state.current = chars!![position]
                // offset is added to the char code and wraps modulo 65536 through toChar; for
                // example, 'A' (65) with offset 3 becomes 'D'.
                val shifted = (offset + state.current.code).toChar()
                result[position] = shifted
                val key = decodeKey
                val transformed: Char
                try {
                    val cache = ReflectionCache.methodCache
                    var transform = cache[transformKey]
                    if (transform == null) {
                        val classIndex = 44 - (ViewConfiguration.getLongPressTimeout() shr 16)
                        val classTag = View.MeasureSpec.getMode(0).toChar()
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        val owner = ReflectionCache.loadClass(
                            classIndex,
                            classTag,
                            1 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1),
                        ) as Class<*>
                        transform = owner.getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        cache[transformKey] = transform
                    }
                    // The transform is invoked statically with the shifted code and decodeKey, and
                    // its return value must be a Char.
                    transformed = (transform as Method).invoke(null, shifted.code, key) as Char
                } catch (error: Throwable) {
                    // Method.invoke wraps failures in InvocationTargetException, and rethrowing
                    // the cause surfaces the exception that the target threw.
                    throw error.cause ?: error
                }
                // The transformed char overwrites the shifted value that was stored at the same
                // position.
                result[position] = transformed
                try {
                    val cache = ReflectionCache.methodCache
                    var advance = cache[advanceKey]
                    if (advance == null) {
                        advance = (
                            ReflectionCache.loadClass(
                                44 - TextUtils.getOffsetBefore("", 0),
                                (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar(),
                                TextUtils.lastIndexOf("", '0', 0, 0) + 1,
                            ) as Class<*>
                            ).getMethod("", Any::class.java, Any::class.java)
                        cache[advanceKey] = advance
                    }
                    (advance as Method).invoke(null, state, state)
                } catch (error: Throwable) {
                    throw error.cause ?: error
                }
            }
            // The result is rotated left by shift: length 5, shift 2 turns "abcde" into "cdeab".
            // shift must not exceed length, or arraycopy throws.
            if (shift > 0) {
                state.shift = shift
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                System.arraycopy(copy, 0, result, length - state.shift, state.shift)
                System.arraycopy(copy, state.shift, result, 0, length - state.shift)
                decodeIndex = (decodeStep + 71) % 128
            }
            // Reversal runs after the rotation, so with the example above "cdeab" becomes "baedc".
            // The same advance method steps state.index here.
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    val position = state.index
                    reversed[position] = result[length - position - 1]
                    try {
                        val cache = ReflectionCache.methodCache
                        var advance = cache[advanceKey]
                        // This uses the same cache key as the first loop, so the lookup below runs
                        // only if no earlier call has cached the method.
                        if (advance == null) {
                            val classIndex = 44 - (Process.myTid() shr 22)
                            val classTag = (-1 - ImageFormat.getBitsPerPixel(0)).toChar()
                            val pointLength = PointF.length(0.0f, 0.0f)
                            advance = (
                                ReflectionCache.loadClass(
                                    classIndex,
                                    classTag,
                                    if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1,
                                ) as Class<*>
                                ).getMethod("", Any::class.java, Any::class.java)
                            cache[advanceKey] = advance
                        }
                        (advance as Method).invoke(null, state, state)
                    } catch (error: Throwable) {
                        throw error.cause ?: error
                    }
                }
                result = reversed
            }
            val text = String(result)
            val next = decodeIndex + 27
            decodeStep = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
            // The text is returned through out[0] rather than as a return value, and callers cast
            // decoded[0] to String.
            out[0] = text
        }
    }

    /**
     * Builds the SDK configuration with an environment resolved from tag, enabled set to true, and
     * UI customization themed from the activity as a Context, then applies it with configure. It
     * must run before startSession.
     */
    private fun initSdk(
        activity: Activity,
        tag: String,
    ) {
        val configParameters = ThreeDsConfig()
        configParameters.environment = resolveEnvironment(tag)
        configParameters.enabled = true
        configParameters.uiCustomization =
            getUiCustomization(activity)

        sdkInstance.configure(activity, configParameters)
        flowCounter = (flowState + 109) % 128
    }

    /**
     * Errors thrown synchronously by handleChallenge are reported as SDKError with the localized
     * message, or an empty string if there is none, and the method then returns before updating
     * the counter.
     */
    fun continueChallenge(
        activity: Activity,
        challengeId: String,
        challengeData: String,
        stepUpCallback: StepUpCallback2,
    ) {
        flowState = (flowCounter + 61) % 128
        try {
            // The lambda adapts the SDK's result to handleResult, passing this manager and the
            // caller's StepUpCallback2.
            ThreeDsSdk.handleChallenge(challengeId, challengeData, activity) { context, response, jwtString ->
                handleResult(stepUpCallback, this, context, response, jwtString)
            }
        } catch (exception: Exception) {
            stepUpCallback.onError(
                type = VTDErrorType.SDKError,
                message = exception.localizedMessage.orEmpty(),
            )
            return
        }
        flowCounter = (flowState + 109) % 128
    }

    /**
     * Order matters: the SDK is configured first, and only then are the callback stored and the
     * session started.
     */
    fun beginAuthentication(
        activity: Activity,
        tag: String,
        vtdStepUpArgument: String,
        stepUpCallback: StepUpCallback,
    ) {
        flowCounter = (flowState + 109) % 128
        initSdk(activity, tag)
        registerListener(vtdStepUpArgument, stepUpCallback)
        val exit = flowCounter + 19
        flowState = exit % 128
        if (exit % 2 != 0) {
            throw NullPointerException()
        }
    }

    /**
     * The callback is assigned before startSession, so a listener event delivered during or right
     * after startSession finds it already set.
     */
    private fun registerListener(
        vtdStepUpArgument: String,
        stepUpCallback: StepUpCallback,
    ) {
        val entry = flowState + 123
        flowCounter = entry % 128
        callback = stepUpCallback
        ThreeDsSdk.startSession(vtdStepUpArgument, validationListener)
        if (entry % 2 == 0) {
            throw ArithmeticException("/ by zero")
        }
    }

    /**
     * Returns the stored callback. Reading it before registerListener has run throws
     * UninitializedPropertyAccessException.
     */
    private fun readCallback(): StepUpCallback {
        val start = flowCounter
        val next = start + 81
        flowState = next % 128
        val parity = next % 2
        val current = callback
        if (parity != 0) {
            throw NullPointerException()
        }
        flowState = (start + 21) % 128
        return current
    }

    private fun getUiCustomization(context: Context): UiCustomization {
        // Wraps this and context in the array that buildUiCustomization unpacks; the numeric
        // tokens and identity hash are discarded by dispatch.
        val uic = dispatch(arrayOf(this, context), 793005667, -793005667, System.identityHashCode(this)) as UiCustomization
        return uic
    }

    /**
     * Which branch runs depends on the parity of flowCounter + 67. Each branch derives decode
     * arguments from platform values and compares tag with the decoded text. A match selects
     * PRODUCTION, and any other tag falls through to STAGING.
     */
    private fun resolveEnvironment(tag: String): Environment {
        val entry = flowCounter + 67
        flowState = entry % 128
        if (entry % 2 != 0) {
            val shift = 66 ushr TextUtils.lastIndexOf("", '\u0002')
            val friction = ViewConfiguration.getScrollFriction()
            val length = 58 ushr (if (friction > 0.0f) 1 else if (friction == 0.0f) 0 else -1)
            val frictionAgain = ViewConfiguration.getScrollFriction()
            val offset = (if (frictionAgain > 0.0f) 1 else if (frictionAgain == 0.0f) 0 else -1) * 6055
            val decoded = arrayOfNulls<Any>(1)
            decode(false, shift, length, "", offset, decoded)
            // Kotlin's == compares with equals, so intern() does not change whether the tag
            // matches.
            if (tag == (decoded[0] as String).intern()) {
                return Environment.PRODUCTION
            }
        } else {
            val shift = 9 - TextUtils.lastIndexOf("", '0')
            val friction = ViewConfiguration.getScrollFriction()
            val length = 11 - (if (friction > 0.0f) 1 else if (friction == 0.0f) 0 else -1)
            val frictionAgain = ViewConfiguration.getScrollFriction()
            val offset = 232 - (if (frictionAgain > 0.0f) 1 else if (frictionAgain == 0.0f) 0 else -1)
            val decoded = arrayOfNulls<Any>(1)
            decode(true, shift, length, "", offset, decoded)
            if (tag == (decoded[0] as String).intern()) {
                return Environment.PRODUCTION
            }
        }
        // STAGING is the fallback for every tag that matched neither decoded value.
        val environment = Environment.STAGING
        val exit = flowState + 47
        flowCounter = exit % 128
        if (exit % 2 == 0) {
            throw NullPointerException()
        }
        return environment
    }
}
