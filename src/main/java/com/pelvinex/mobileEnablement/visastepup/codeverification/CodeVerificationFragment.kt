/*
 * Shows the code entry screen for the card owner and connects it to a StepUpOtpViewModel.
 * newInstance packs the contact, the OTP type and two strings into the arguments, and onCreate
 * hands that bundle to the view model and observes state that enables the card view and shows or
 * hides the progress bar. onViewCreated binds localized texts, button clicks and listeners on the
 * code field. Static helpers in the companion forward UI events to the view model. Bundle keys
 * come from a two-pass decode driven by methods that are resolved reflectively and cached in
 * ReflectionCache.
 */
package com.pelvinex.mobileEnablement.visastepup.codeverification

import android.content.res.Configuration
import android.os.Bundle
import android.transition.TransitionInflater
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProvider
import com.pelvinex.meplocale.impl.mepLocaleManager
import com.pelvinex.meplocale.impl.mepLocaleProvider
import com.pelvinex.meplocale.util.LocaleUtils
import com.pelvinex.mobileEnablement.displayCard.R
import com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.model.CardOwnerVerificationContact
import com.pelvinex.mobileEnablement.inAppUICore.nativeComponents.VDEPrimaryButton
import com.pelvinex.mobileEnablement.inAppUICore.nativeComponents.VDESecondaryButton
import com.pelvinex.mobileEnablement.inAppUICore.nativeComponents.VDETextView
import com.pelvinex.mobileEnablement.inAppUICore.nativeComponents.textField.VDEEditText
import com.pelvinex.mobileEnablement.visastepup.ReflectionCache
import com.pelvinex.mobileEnablement.visastepup.cipher.DecodeState
import com.pelvinex.mobileEnablement.visastepup.otp2.ActivityViewModelFactory
import com.pelvinex.mobileEnablement.visastepup.otp2.StepUpOtpViewModel
import java.lang.reflect.Method

class CodeVerificationFragment : KeyboardFragment() {

    companion object {

        /**
         * Keys into ReflectionCache.methodCache. The resolved mix and step methods are stored
         * under them after their first lookup.
         */
        private const val MIX_METHOD_KEY = 2032543816
        private const val STEP_METHOD_KEY = -204100477

        fun newInstance(
            contact: CardOwnerVerificationContact,
            otpType: String,
            pAuthCode: String,
            vServiceId: String,
        ): CodeVerificationFragment {
            val frag = CodeVerificationFragment()
            // Keys are decoded at call time and interned. The same bundle is later passed to the
            // view model's onRetry in onCreate.
            frag.arguments = Bundle().apply {
                putParcelable(decode("", 5849).intern(), contact)
                putString(decode("", 58661).intern(), otpType)
                putString(decode("", 31643).intern(), pAuthCode)
                putString(decode("", 28933).intern(), vServiceId)
            }
            return frag
        }

        // Decodes a bundle key through the reflectively resolved cipher steps.
        private fun decode(encoded: String, seed: Int): String {
            val chars = encoded.toCharArray()
            val state = DecodeState()
            state.seed = seed
            // First pass: each character code is mixed with the shared state and then XORed with
            // decodeKey XORed with a fixed constant, giving one long per character.
            val values = LongArray(chars.size)
            state.index = 0
            // state.index is the loop counter, but only advance changes it. The loop ends only
            // once the reflectively invoked step moves the index to chars.size or beyond. An empty
            // input returns an empty string without calling mixChar or advance.
            while (state.index < chars.size) {
                val position = state.index
                values[position] = mixChar(chars[position].code, state) xor
                    (decodeKey xor 0xbd239d12e8899c22uL.toLong())
                advance(state)
            }
            val decoded = CharArray(chars.size)
            // Second pass resets the index and converts each long to an Int and then to a char,
            // keeping only its low 16 bits.
            state.index = 0
            while (state.index < chars.size) {
                val position = state.index
                decoded[position] = values[position].toInt().toChar()
                advance(state)
            }
            return String(decoded)
        }

        private fun mixChar(code: Int, state: DecodeState): Long {
            try {
                // The Method is looked up once, by the class from ReflectionCache.resolveClass and
                // the parameter types (int, Object, Object), and then reused from the cache. It is
                // invoked as static with the state in both object slots, and its result must be a
                // boxed Long.
                val method = ReflectionCache.methodCache[MIX_METHOD_KEY] as Method?
                    ?: (ReflectionCache.resolveClass(44, '\u0000', 0) as Class<*>)
                        .getMethod("", Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                        .also { ReflectionCache.methodCache[MIX_METHOD_KEY] = it }
                return method.invoke(null, code, state, state) as Long
            } catch (e: Throwable) {
                // Rethrows the cause when there is one, so an exception thrown inside the invoked
                // method surfaces as itself rather than wrapped in an InvocationTargetException.
                throw e.cause ?: e
            }
        }

        private fun advance(state: DecodeState) {
            try {
                // Same lookup-and-cache scheme as mixChar, under its own key and with two Object
                // parameters. The return value is ignored, so the call acts only through the
                // state.
                val method = ReflectionCache.methodCache[STEP_METHOD_KEY] as Method?
                    ?: (ReflectionCache.resolveClass(44, '\u0000', 0) as Class<*>)
                        .getMethod("", Any::class.java, Any::class.java)
                        .also { ReflectionCache.methodCache[STEP_METHOD_KEY] = it }
                method.invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        // Nothing to do for this event.
        @JvmStatic
        fun acknowledge(unused: Unit) {
        }

        /**
         * Clears focus from any view. For an EditText it also calls the keyboard toggle inherited
         * from KeyboardFragment with true.
         */
        private fun clearFocusIfEditText(v: View, frag: CodeVerificationFragment) {
            v.clearFocus()
            if (v is EditText) {
                frag.toggleKeyboard(v, true)
            }
        }

        /**
         * Asks the view model to request an OTP. onViewCreated wires this to the send-another-code
         * button.
         */
        @JvmStatic
        fun submitCode(frag: CodeVerificationFragment, unused: View) {
            frag.viewModel.requestOtp()
        }

        /**
         * Asks the view model to verify the OTP. onViewCreated wires this to the continue button.
         */
        @JvmStatic
        fun dispatchResend(frag: CodeVerificationFragment, unused: View) {
            frag.viewModel.verifyOtp()
        }

        /**
         * Passes the IME action id to onResultCode and returns false, so the event is not consumed
         * and the default editor action still runs.
         */
        private fun handleEditorAction(frag: CodeVerificationFragment, v: TextView, action: Int, keyEvent: KeyEvent?): Boolean {
            frag.viewModel.onResultCode(action)
            return false
        }

        /**
         * Focus changes on the code field become loading-state updates through setFocusEnabled:
         * gaining focus sets loading true and losing it sets loading false.
         */
        @JvmStatic
        fun dispatchFocusChange(frag: CodeVerificationFragment, target: View, focused: Boolean) {
            setFocusEnabled(frag, target, focused)
        }

        @JvmStatic
        fun clearViewFocus(target: View, frag: CodeVerificationFragment) {
            clearFocusIfEditText(target, frag)
        }

        /**
         * Combined with a second constant in decode's first pass. Changing either value changes
         * every decoded key.
         */
        private val decodeKey: Long
            get() = 3382870284888074212L

        @JvmStatic
        private fun setFocusEnabled(frag: CodeVerificationFragment, v: View, enabled: Boolean) {
            frag.viewModel.setLoading(enabled)
        }

        /**
         * Sends a string to the code field's onError callback. onViewCreated feeds it each value
         * of the OTP code LiveData, including null.
         */
        @JvmStatic
        fun showError(frag: CodeVerificationFragment, errorMessage: String?) {
            frag.rootView.requireViewById<VDEEditText>(R.id.vsuEnterCodeTextField).onError.invoke(errorMessage)
        }
    }

    /**
     * Both are lateinit. viewModel is set in onCreate only when an activity is attached, and
     * rootView is set in onCreateView. Reading either one earlier throws.
     */
    private lateinit var viewModel: StepUpOtpViewModel
    private lateinit var rootView: View

    /**
     * Does nothing for a null view. Otherwise it clears focus after the delay, 500 ms by default,
     * through the view's message queue.
     */
    private fun clearFocusDelayed(v: View?, delayMillis: Long = 500L) {
        v?.postDelayed({ clearViewFocus(v, this) }, delayMillis)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enterTransition = TransitionInflater.from(requireContext()).inflateTransition(R.transition.vsu_slide_right)
        activity?.let {
            // The factory receives the hosting activity and its application, and the provider
            // scopes the view model to this fragment.
            val factory = ActivityViewModelFactory(requireActivity(), it.application)
            viewModel = ViewModelProvider(this, factory).get(StepUpOtpViewModel::class.java)
            // Hands over the arguments built by newInstance, or null if none were set.
            viewModel.onRetry(arguments)
        }

        // These observers use the fragment's lifecycle rather than the view's, yet they read
        // rootView. LiveData delivers only once the fragment is started, which is after
        // onCreateView has set it.
        viewModel.getVerifyingLiveData().observe(this, FunctionObserver<Boolean> { enabled ->
            rootView.requireViewById<CardView>(R.id.vsuCodeVerificationEditText).isEnabled = enabled
        })

        viewModel.getSubmitLiveData().observe(this, FunctionObserver<Boolean> { enabled ->
            val card = rootView.requireViewById<CardView>(R.id.vsuCodeVerificationEditText)
            card.isEnabled = enabled
            if (enabled) card.cardBackgroundColor else card.cardBackgroundColor
        })

        // True shows the progress bar. False sets it to GONE, so it takes no layout space.
        viewModel.getErrorLiveData().observe(this, FunctionObserver<Boolean> { show ->
            val progress = rootView.requireViewById<ProgressBar>(R.id.progress_bar)
            if (show) {
                progress.visibility = View.VISIBLE
            } else {
                progress.visibility = View.GONE
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = inflater.inflate(R.layout.vsu_fragment_cardowner_code_verification, container, false)
        return rootView
    }

    /**
     * Reads every string from the context returned by LocaleUtils.localeContext. The description
     * fills its format string with the contact value from the view model. It only sets texts and a
     * hint, so it can run again on each configuration change.
     */
    private fun bindTexts() {
        val context = LocaleUtils.localeContext(requireActivity())
        rootView.requireViewById<VDETextView>(R.id.vsuCodeVerificationTitle).text =
            context.getString(R.string.vsu_enter_code)

        rootView.requireViewById<VDETextView>(R.id.vsuEnterCodeDescription).text =
            String.format(
                context.getString(R.string.vsu_enter_code_desc),
                viewModel.getCardOwnerContact().contactValue
            )

        rootView.requireViewById<VDEEditText>(R.id.vsuEnterCodeTextField).hint =
            context.getString(R.string.vsu_hint_code)

        rootView.requireViewById<VDESecondaryButton>(R.id.vsuSendAnotherCodeButton).btnTextContent.text =
            context.getText(R.string.vsu_send_another_code)

        rootView.requireViewById<VDEPrimaryButton>(R.id.vsuContinueButton).btnTextContent.text =
            context.getText(R.string.vsu_continue)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindTexts()

        rootView.requireViewById<VDESecondaryButton>(R.id.vsuSendAnotherCodeButton)
            .setOnClickListener { submitCode(this, it) }

        rootView.requireViewById<VDEPrimaryButton>(R.id.vsuContinueButton)
            .setOnClickListener { dispatchResend(this, it) }

        // Each OTP code value is passed to showError, which forwards it to the field's error
        // callback.
        viewModel.getOtpCodeLiveData().observe(viewLifecycleOwner, FunctionObserver<String> { showError(this, it) })
        // OTP-sent events are observed, but acknowledge ignores them.
        viewModel.getOtpSentEvent().observe(viewLifecycleOwner, FunctionObserver<Unit>(::acknowledge))

        // A clear event empties the code field.
        viewModel.getClearEvent().observe(
            viewLifecycleOwner,
            FunctionObserver<Unit> { rootView.requireViewById<VDEEditText>(R.id.vsuEnterCodeTextField).text = "" }
        )

        val editText = rootView.requireViewById<VDEEditText>(R.id.vsuEnterCodeTextField)

        // Focus changes and editor actions on the code field go to the companion helpers, which
        // pass them on to the view model.
        editText.onFocusChangeListener = View.OnFocusChangeListener { v, focused -> dispatchFocusChange(this, v, focused) }

        editText.setOnEditorActionListener { v, actionId, event ->
            handleEditorAction(this, v, actionId, event)
        }

        // Each edit copies the field's text into the input LiveData before refreshValidity is
        // called, so the input already holds the latest text during that call.
        editText.onTextChanged = {
            viewModel.getOtpInputLiveData().value = editText.text.toString()
            viewModel.refreshValidity()
        }

        // Clears the field's focus half a second after setup. If the field is an EditText, this
        // also toggles the keyboard.
        clearFocusDelayed(editText)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only the first locale of the new configuration is used. It is converted to a string and
        // matched against the SDK's supported locales, and the result becomes the manager's
        // locale.
        val locale = newConfig.locales.get(0)
        if (locale != null) {
                        val locales = mepLocaleProvider.supportedLocalesForSdk
            mepLocaleManager.locale = LocaleUtils.getFinalLocale(
                locales,
                LocaleUtils.createLocaleString(locale)
            )
        }
        // Texts are rebound even when the configuration has no locale.
        bindTexts()
    }
}
