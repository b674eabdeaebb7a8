package com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import com.pelvinex.mobileEnablement.displayCard.R
import com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.model.CardOwnerVerificationContact
import com.pelvinex.mobileEnablement.visaInAppStepUp.VSUError
import com.pelvinex.mobileEnablement.visaInAppStepUp.VSUErrorType
import com.pelvinex.mobileEnablement.visaInAppStepUp.VSURequest
import com.pelvinex.mobileEnablement.visastepup.ReflectionCache
import com.pelvinex.mobileEnablement.visastepup.cipher.DecodeState
import com.pelvinex.mobileEnablement.visastepup.cipher.BlockCipher2
import com.pelvinex.mobileEnablement.visastepup.errors.ErrorMapper
import com.pelvinex.mobileEnablement.visastepup.events.AlertDialogFactory
import com.pelvinex.mobileEnablement.visastepup.events.AlertDialogFactory.AlertDialogListener
import com.pelvinex.mobileEnablement.visastepup.events.AlertDialogUseCase
import com.pelvinex.mobileEnablement.visastepup.events.DialogFontApplier
import com.pelvinex.mobileEnablement.visastepup.controller.StepUpResultHolder
import com.pelvinex.mobileEnablement.visastepup.codeverification.CodeVerificationFragment
import com.pelvinex.mobileEnablement.visastepup.codeverification.CardOwnerVerificationFragment
import com.pelvinex.mobileEnablement.visastepup.otp2.StepUpViewModel
import com.pelvinex.mobileEnablement.visastepup.otp2.AppViewModelFactory
import java.lang.reflect.Method
import java.util.Objects

internal class StepUpActivity : VSUBaseActivity() {

    private lateinit var viewModel: StepUpViewModel
    private lateinit var vsuRequest: VSURequest
    private lateinit var alertDialog: AlertDialog
    private val alertDialogBuilder: AlertDialogFactory = AlertDialogFactory()
    companion object {

        private const val STRING_MASK = 3704426565536771871L
        private const val CHAR_TRANSFORM_METHOD = 2032543816
        private const val CHAR_ADVANCE_METHOD = -204100477
        private const val KEY_TRANSFORM_METHOD = -2017662199
        private const val ROUND_METHOD = 458819226
        private const val BLOCK_ADVANCE_METHOD = 884266366
        private val blockKeys = intArrayOf()

        private val TAG: String = decodeString("", 17669).intern()
        @JvmField
        val KEY_VSU_REQUEST: String = decodeString("", 17903).intern()

        fun createIntent(context: Context, request: VSURequest): Intent = Bundle().run {
            Intent(context, StepUpActivity::class.java).apply {
                putParcelable(decodeBlocks(intArrayOf(), 11).intern(), request)
                putExtras(this@run)
            }
        }

        /**
         * Looks up a method on the class resolved by [ReflectionCache], caching it under [cacheKey],
         * and invokes it statically. Failures are rethrown as their underlying cause when present.
         */
        private fun invokeCached(cacheKey: Int, args: Array<out Any?>, vararg parameterTypes: Class<*>): Any? {
            try {
                val cache = ReflectionCache.methods
                var method = cache[cacheKey]
                if (method == null) {
                    method = (ReflectionCache.loadClass(44, '\u0000', 0) as Class<*>).getMethod("", *parameterTypes)
                    cache[cacheKey] = method
                }
                return (method as Method).invoke(null, *args)
            } catch (thrown: Throwable) {
                throw thrown.cause ?: thrown
            }
        }

        /** Decodes an obfuscated string character by character. */
        private fun decodeString(encoded: String, seed: Int): String {
            val chars = encoded.toCharArray()
            val state = DecodeState()
            state.seed = seed
            val values = LongArray(chars.size)
            state.index = 0
            while (state.index < chars.size) {
                val position = state.index
                val value = invokeCached(
                    CHAR_TRANSFORM_METHOD,
                    arrayOf(chars[position].code, state, state),
                    Int::class.java, Any::class.java, Any::class.java
                ) as Long
                values[position] = value xor (STRING_MASK xor 0xbd239d12e8899c22uL.toLong())
                invokeCached(CHAR_ADVANCE_METHOD, arrayOf(state, state), Any::class.java, Any::class.java)
            }
            val decoded = CharArray(chars.size)
            state.index = 0
            while (state.index < chars.size) {
                val position = state.index
                decoded[position] = values[position].toInt().toChar()
                invokeCached(CHAR_ADVANCE_METHOD, arrayOf(state, state), Any::class.java, Any::class.java)
            }
            return String(decoded)
        }

        /** Decodes an obfuscated string stored as pairs of ints through a 16-round block cipher. */
        private fun decodeBlocks(encoded: IntArray, length: Int): String {
            val state = BlockCipher2()
            val block = CharArray(4)
            val output = CharArray(encoded.size * 2)
            // The first transformed copy only determines how many round keys are used
            val sizingKeys = IntArray(blockKeys.size) {
                invokeCached(KEY_TRANSFORM_METHOD, arrayOf(blockKeys[it]), Int::class.java) as Int
            }
            val roundKeys = IntArray(sizingKeys.size)
            val transformedKeys = IntArray(blockKeys.size) {
                invokeCached(KEY_TRANSFORM_METHOD, arrayOf(blockKeys[it]), Int::class.java) as Int
            }
            System.arraycopy(transformedKeys, 0, roundKeys, 0, sizingKeys.size)
            state.position = 0
            while (state.position < encoded.size) {
                val position = state.position
                block[0] = (encoded[position] shr 16).toChar()
                block[1] = encoded[position].toChar()
                block[2] = (encoded[position + 1] shr 16).toChar()
                block[3] = encoded[position + 1].toChar()
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                BlockCipher2.reverseKeys(roundKeys)
                var round = 0
                while (round < 16) {
                    state.left = state.left xor roundKeys[round]
                    val mixed = BlockCipher2.roundFunction(state.left)
                    val result = invokeCached(
                        ROUND_METHOD,
                        arrayOf(state, mixed, state, state),
                        Any::class.java, Int::class.java, Any::class.java, Any::class.java
                    ) as Int
                    state.left = state.right
                    state.right = result
                    round++
                }
                val lastLeft = state.left
                state.left = state.right
                state.right = lastLeft xor roundKeys[16]
                state.left = state.left xor roundKeys[17]
                block[0] = (state.left ushr 16).toChar()
                block[1] = state.left.toChar()
                block[2] = (state.right ushr 16).toChar()
                block[3] = state.right.toChar()
                BlockCipher2.reverseKeys(roundKeys)
                val at = state.position
                output[at * 2] = block[0]
                output[at * 2 + 1] = block[1]
                output[at * 2 + 2] = block[2]
                output[at * 2 + 3] = block[3]
                invokeCached(BLOCK_ADVANCE_METHOD, arrayOf(state, state), Any::class.java, Any::class.java)
            }
            return String(output, 0, length)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(0, 0)
        setContentView(R.layout.vsu_activity_base)
        val extras = intent.extras
        if (extras == null) {
            finish()
            return
        }
        vsuRequest = intent.getParcelableExtra(KEY_VSU_REQUEST) ?: run {
            finish()
            return
        }
        if (savedInstanceState == null) {
            addFragment(
                CardOwnerVerificationFragment.newInstance(vsuRequest),
                addToBackStack = true,
                resourceId = R.id.fragment_container
            )
        }

        viewModel = ViewModelProvider(
            this,
            AppViewModelFactory(Objects.requireNonNull(this.application))
        ).get(StepUpViewModel::class.java)

        with(viewModel) {
            verificationContactEvent.observe(
                this@StepUpActivity,
                ::onContactSelected
            )
            alertErrorEvent.observe(
                this@StepUpActivity,
                ::onAlertError
            )
            navigationEvent.observe(
                this@StepUpActivity,
                ::onNavigate
            )
            dismissEvent.observe(
                this@StepUpActivity,
                ::onFinish
            )
            backPressedEvent.observe(
                this@StepUpActivity,
                ::onBack
            )
        }
    }
    private fun onAlertError(error: StepUpViewModel.AlertEvents.AlertErrorType) {
        generateAlertDialog(
            alertDialogUseCase = error.alertDialogUseCase,
            vsuError = error.error
        )
    }

    private fun onContactSelected(contact: CardOwnerVerificationContact) {
        addFragment(
            CodeVerificationFragment.newInstance(
                contact = contact,
                otpType = vsuRequest.signedNonce,
                pAuthCode = vsuRequest.eventType,
                vServiceId = vsuRequest.encPayload
            ), addToBackStack = true,
            resourceId = R.id.fragment_container
        )
    }

    /**
     * Shows an alert dialog for the given use case and error, reporting a negative button click
     * to the step-up callback before retrying.
     */
    private fun generateAlertDialog(alertDialogUseCase: AlertDialogUseCase, vsuError: VSUError) {
        val callback = object: AlertDialogListener{
            override fun onNegativeButtonClicked(error: VSUError) {
                StepUpResultHolder.getCallback()?.onStepUpFailure(error)
                viewModel.retry()
            }

            override fun onPositiveButtonClicked(error: VSUError) {
                // Nothing to do on a positive click
            }
        }
        alertDialog = alertDialogBuilder.createDialog(
            alertDialogUseCase,
            this@StepUpActivity,
            null,
            callback,
            vsuError
        ).apply {
            show()
        }
        DialogFontApplier.applyGlobalFont(alertDialog)
    }

    private fun onNavigate(unit: Unit) {

        supportFragmentManager.popBackStack()
        viewModel.backStackPoppedEvent.value = unit
    }
    private fun onFinish(unit: Unit) {
        finish()
    }
    private fun onBack(unit: Unit) {
        onBackPressed()
    }
    override fun onBackPressed() {
        val currentFragment = supportFragmentManager
            .findFragmentById(R.id.fragment_container)
        if(currentFragment is CardOwnerVerificationFragment)
            StepUpResultHolder.getCallback()?.onStepUpFailure(ErrorMapper.INSTANCE.errorFor(VSUErrorType.UserCancelled, null))
        super.onBackPressed()
    }
}
