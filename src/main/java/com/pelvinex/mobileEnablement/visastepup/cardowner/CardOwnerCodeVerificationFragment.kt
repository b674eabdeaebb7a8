/*
 * Shows a screen where the card owner enters a code sent to a contact, and connects that screen to
 * an OtpViewModel. onCreate builds the view model, restores it from the fragment arguments and
 * observes its state LiveData. onCreateView stores the inflated layout in rootView, which the
 * observers and bindViewText read. onViewCreated sets the localized texts, button clicks, one-off
 * event streams and edit-text listeners. newInstance packs the contact and personal details into
 * the arguments under keys that decryptString produces at runtime.
 */
package com.pelvinex.mobileEnablement.visastepup.cardowner

import android.content.res.Configuration
import android.graphics.PointF
import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProvider
import com.pelvinex.meplocale.impl.getMepLocaleManager
import com.pelvinex.meplocale.impl.getMepLocaleProvider
import com.pelvinex.meplocale.util.LocaleUtils
import com.pelvinex.mobileEnablement.displayCard.R
import com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.model.CardOwnerVerificationContact
import com.pelvinex.mobileEnablement.inAppUICore.nativeComponents.VDEPrimaryButton
import com.pelvinex.mobileEnablement.inAppUICore.nativeComponents.VDESecondaryButton
import com.pelvinex.mobileEnablement.inAppUICore.nativeComponents.VDETextView
import com.pelvinex.mobileEnablement.inAppUICore.nativeComponents.textField.VDEEditText
import com.pelvinex.mobileEnablement.visastepup.ReflectionCache
import com.pelvinex.mobileEnablement.visastepup.contacts.ActivityViewModelFactory
import com.pelvinex.mobileEnablement.visastepup.contacts.OtpViewModel
import com.pelvinex.mobileEnablement.visastepup.decode.CipherState
import java.lang.reflect.Method
import unnamed.TransitionLoader

/**
 * Keyboard handling comes from KeyboardFragment through toggleKeyboard, which clearEditFocus
 * calls.
 */
class CardOwnerCodeVerificationFragment : KeyboardFragment() {

    /**
     * Set in onCreateView; the observers, listeners and bindViewText all look up their views
     * through it.
     */
    private lateinit var rootView: View

    /**
     * Created per fragment by ViewModelProvider, so it survives configuration changes while the
     * fragment instance lives.
     */
    private lateinit var viewModel: OtpViewModel


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Takes the first locale of the new configuration, maps it to a locale the SDK supports
        // and makes that the current one; a null first locale leaves the locale unchanged.
        val userLocale = newConfig.locales[0]
        userLocale?.let {
            getMepLocaleManager().setLocale(
                LocaleUtils.getFinalLocale(
                    getMepLocaleProvider().getSupportedLocalesForSdk(),
                    LocaleUtils.createLocaleString(userLocale)
                )
            )
        }

        // Runs even when no locale was set, so the texts are reloaded through the localized
        // context after every configuration change.
        bindViewText()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enterTransition = TransitionLoader.from(requireContext()).load(R.transition.vsu_slide_right)

        // The factory receives both the activity and its Application; restoreState then reads back
        // whatever newInstance stored in the arguments.
        activity?.let {
            val factory = ActivityViewModelFactory(requireActivity(), it.application)
            viewModel = ViewModelProvider(this, factory)[OtpViewModel::class.java]
            viewModel.restoreState(arguments)
        }

        // These observers use the fragment itself as lifecycle owner, so they stay registered
        // across view recreation and always reach the current rootView.
        viewModel.verifying.observe(this) { verifying ->
            rootView.findViewById<CardView>(R.id.vsuCodeVerificationEditText).isEnabled = verifying
        }

        // Writes the same CardView's enabled flag as the verifying observer, so whichever LiveData
        // emits last decides the state.
        viewModel.submitEnabled.observe(this) { enabled ->
            rootView.findViewById<CardView>(R.id.vsuCodeVerificationEditText).isEnabled = enabled
            if (enabled) {
                rootView.findViewById<CardView>(R.id.vsuCodeVerificationEditText).cardBackgroundColor
            } else {
                rootView.findViewById<CardView>(R.id.vsuCodeVerificationEditText).cardBackgroundColor
            }
        }

        // The progress bar is visible exactly while resendEnabled is true and removed from layout
        // (GONE) otherwise.
        viewModel.resendEnabled.observe(this) { enabled ->
            if (enabled) rootView.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
            else rootView.findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.vsu_fragment_cardowner_code_verification, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Texts are bound before the listeners are attached, so the hint and labels are in place
        // when the user first sees the field.
        bindViewText()

        rootView.findViewById<VDESecondaryButton>(R.id.vsuSendAnotherCodeButton).setOnClickListener { v ->
            onResendClicked(v)
        }

        rootView.findViewById<VDEPrimaryButton>(R.id.vsuContinueButton).setOnClickListener { v ->
            onContinueClicked(v)
        }

        // The event streams use viewLifecycleOwner so each recreated view gets exactly one
        // observer and none outlive the view.
        viewModel.errorEvents.observe(viewLifecycleOwner) { message ->
            onErrorMessage(message)
        }

        viewModel.completionEvents.observe(viewLifecycleOwner) {
            onResendSucceeded(it)
        }

        // A reset event empties the code field; this also fires onTextChanged, which pushes the
        // empty text back into the view model.
        viewModel.codeResetEvents.observe(viewLifecycleOwner) {
            rootView.findViewById<VDEEditText>(R.id.vsuEnterCodeTextField).setText("")
        }


        val editText = rootView.findViewById<VDEEditText>(R.id.vsuEnterCodeTextField)
        // Focus changes go to validateCode with the new focus state.
        editText.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            onFocusChanged(view, hasFocus)
        }
        editText.setOnEditorActionListener { view, actionId, event ->
            onEditorAction(view, actionId, event)
        }

        // The text is copied into codeInput before refreshSubmitState runs, so the refresh always
        // sees the current input.
        editText.onTextChanged = {
            viewModel.codeInput.value = editText.text.toString()
            viewModel.refreshSubmitState()
        }

        // Clear focus after a delay
        clearFocusDelayed(editText)
    }

    private fun onResendClicked(view: View) {
        viewModel.requestCode()
    }

    private fun onContinueClicked(view: View) {
        viewModel.submitCode()
    }

    private fun onErrorMessage(message: String) {
        // Errors are shown on the code field through its onError callback instead of a separate
        // view.
        rootView.findViewById<VDEEditText>(R.id.vsuEnterCodeTextField).onError.invoke(message)
    }

    private fun onResendSucceeded(unit: Unit) {
        // No action needed.
    }

    private fun onFocusChanged(view: View, hasFocus: Boolean) {
        viewModel.validateCode(hasFocus)
    }

    private fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        viewModel.onKeyPressed(actionId)
        // Returning false leaves the event unconsumed, so the default editor action still runs
        // after the view model is told about the key.
        return false
    }


    /**
     * Each string is read through LocaleUtils.localeContext, so the texts follow the locale set by
     * the locale manager rather than only the activity's resources.
     */
    private fun bindViewText() {
        rootView.findViewById<VDETextView>(R.id.vsuCodeVerificationTitle).text =
            LocaleUtils.localeContext(requireActivity()).getString(R.string.vsu_enter_code)

        // The contact value is inserted into the localized description with String.format, so that
        // resource must contain a matching placeholder.
        rootView.findViewById<VDETextView>(R.id.vsuEnterCodeDescription).text = String.format(
            LocaleUtils.localeContext(requireActivity()).getString(R.string.vsu_enter_code_desc),
            viewModel.contact.contactValue
        )

        rootView.findViewById<VDEEditText>(R.id.vsuEnterCodeTextField).hint =
            LocaleUtils.localeContext(requireActivity()).getString(R.string.vsu_hint_code)
        rootView.findViewById<VDESecondaryButton>(R.id.vsuSendAnotherCodeButton).btnTextContent.apply {
            text = LocaleUtils.localeContext(requireActivity()).getText(R.string.vsu_send_another_code)
        }
        rootView.findViewById<VDEPrimaryButton>(R.id.vsuContinueButton).btnTextContent.apply {
            text = LocaleUtils.localeContext(requireActivity()).getText(R.string.vsu_continue)
        }
    }

    /**
     * Posting to the view's queue defers the call until after the current frame; a null view does
     * nothing, and the default delay is 500 ms.
     */
    private fun clearFocusDelayed(view: View?, delayMillis: Long = 500) {
        view?.let {
            it.postDelayed({
                clearEditFocus(it)
            }, delayMillis)
        }
    }

    private fun clearEditFocus(view: View) {
        view.clearFocus()
        if (view is EditText) {
            // Only EditText views get the keyboard call after losing focus.
            toggleKeyboard(view, true)
        }
    }

    companion object {
        /**
         * XORed with a second fixed constant in decryptString to form the mask applied to every
         * mixed value.
         */
        private val cipherSeed = 3382870284888074212L

        /**
         * Builds the fragment with its arguments; onCreate later hands these arguments to
         * restoreState.
         */
        fun newInstance(
            contact: CardOwnerVerificationContact,
            firstName: String,
            lastName: String,
            birthDate: String
        ): CardOwnerCodeVerificationFragment {
            val fragment = CardOwnerCodeVerificationFragment()
            val args = Bundle().apply {
                // Each key is produced into a one-element array that decryptString fills in as an
                // out-parameter.
                val contactKey = arrayOfNulls<Any>(1)
                // View.getDefaultSize(0, 0) sees an UNSPECIFIED spec and returns the size 0, so
                // the key passed here is 5849.
                decryptString("", View.getDefaultSize(0, 0) + 5849, contactKey)
                putParcelable((contactKey[0] as String).intern(), contact)
                val distance = PointF.length(0.0f, 0.0f)
                val firstKey = arrayOfNulls<Any>(1)
                // PointF.length(0, 0) is 0, so the ternary yields 0 and the key is 58661.
                decryptString("", (if (distance > 0.0f) 1 else if (distance == 0.0f) 0 else -1) + 58661, firstKey)
                putString((firstKey[0] as String).intern(), firstName)
                val threadTime = SystemClock.currentThreadTimeMillis()
                val lastKey = arrayOfNulls<Any>(1)
                // For any thread time of 0 or more the ternary yields 1, giving 31643.
                decryptString("", 31644 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1), lastKey)
                putString((lastKey[0] as String).intern(), lastName)
                val birthKey = arrayOfNulls<Any>(1)
                decryptString("", 28933 - KeyEvent.keyCodeFromString(""), birthKey)
                putString((birthKey[0] as String).intern(), birthDate)
            }
            // Arguments are attached before returning, so onCreate can read them.
            fragment.arguments = args
            return fragment
        }

        // Decodes an encoded argument key through reflected cipher steps; the result is written to out[0].
        private fun decryptString(encoded: String, key: Int, out: Array<Any?>) {
            // Mutable progress lives in CipherState (key and index), which both reflected calls
            // receive and update.
            val chars = encoded.toCharArray()
            val state = CipherState()
            state.key = key
            val length = chars.size
            val values = LongArray(length)
            state.index = 0
            // Nothing in this loop changes state.index itself; the loop moves forward only through
            // the second reflected call.
            while (state.index < chars.size) {
                val index = state.index
                val ch = chars[index]
                val cache = ReflectionCache.methods
                val mixed = try {
                    // Each method is looked up once and kept in ReflectionCache.methods under a
                    // fixed integer key, so later characters and later calls skip the class
                    // loading.
                    var method = cache[2032543816]
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            44 - (Process.myPid() shr 22),
                            (TextUtils.indexOf("", '0') + 1).toChar(),
                            View.combineMeasuredStates(0, 0)
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                        cache[2032543816] = method
                    }
                    (method as Method).invoke(null, ch.code, state, state) as Long
                } catch (t: Throwable) {
                    // Reflection wraps a thrown exception, so its cause is rethrown when there is
                    // one and the original throwable otherwise.
                    throw t.cause ?: t
                }
                // Each mixed value is masked with the combined XOR constant and stored in the slot
                // of the same index.
                values[index] = mixed xor (cipherSeed xor -0x42dc62ed177663deL)
                try {
                    // Shares the cache slot used in the second loop, so whichever loop loads this
                    // method first fills it for both.
                    var method = cache[-204100477]
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            KeyEvent.getDeadChar(0, 0) + 44,
                            ExpandableListView.getPackedPositionType(0L).toChar(),
                            ViewConfiguration.getWindowTouchSlop() shr 8
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        cache[-204100477] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
            }
            // The second pass turns the masked values into characters in the same order, producing
            // one output character per input character.
            val decoded = CharArray(length)
            state.index = 0
            while (state.index < chars.size) {
                val index = state.index
                // Only the low 16 bits of each long survive the Int and Char conversions.
                decoded[index] = values[index].toInt().toChar()
                try {
                    val cache = ReflectionCache.methods
                    var method = cache[-204100477]
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            TextUtils.getTrimmedLength("") + 44,
                            View.combineMeasuredStates(0, 0).toChar(),
                            (Process.getThreadPriority(0) + 20) shr 6
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        cache[-204100477] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
            }
            // The caller reads the decoded key from out[0] and casts it to String.
            out[0] = String(decoded)
        }
    }
}
