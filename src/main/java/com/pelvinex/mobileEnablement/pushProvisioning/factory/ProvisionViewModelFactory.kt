/*
 * Builds the push-provisioning view model and holds a string decoder for error text. create()
 * returns an EncryptedPayloadViewModel wired with freshly created send-request and status
 * services, the IO dispatcher and the identifiers given to the constructor; any other requested
 * class ends in an illegal-argument error whose message comes from decode. decode walks the input
 * one char at a time, calling four statically invoked methods that it looks up once and keeps in
 * ReflectionCache.methodCache. Those methods share a CharCipherState with the loop, and the loop
 * also rewrites the seed and key arrays. The companion's counters are shared by every factory
 * instance and are advanced by both decode and create.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.factory

import android.app.Application
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Process
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory
import com.pelvinex.mobileEnablement.pushProvisioning.ReflectionCache
import com.pelvinex.mobileEnablement.pushProvisioning.cipher.CharCipherState
import com.pelvinex.mobileEnablement.pushProvisioning.mctc.GetProvisionStatusService
import com.pelvinex.mobileEnablement.pushProvisioning.mctc.SendProvisionRequestService
import com.pelvinex.mobileEnablement.pushProvisioning.mctc.ServiceFactory
import com.pelvinex.mobileEnablement.pushProvisioning.api.ServiceType
import com.pelvinex.mobileEnablement.pushProvisioning.viewmodel.EncryptedPayloadViewModel
import java.lang.reflect.Method
import unnamed.CoroutineDispatchers
import unnamed.Errors

/**
 * Each view model this factory creates receives these five values unchanged, and the nullable
 * accessToken is forwarded as it is.
 */
class ProvisionViewModelFactory(
    private val application: Application,
    private val appId: String,
    private val userId: String,
    private val accessToken: String?,
    private val sessionId: String
) :
    AndroidViewModelFactory(application) {

    companion object {
        // Control-flow counters
        private var decodeCounter: Int = 0
        /**
         * decode reads decodeParity and writes both counters on every call, so the outcome of its
         * entry check depends on earlier calls.
         */
        private var decodeParity: Int = 1
        private var createCounter: Int = 0
        private var createParity: Int = 1

        /**
         * These masks are private and this companion never writes them, so the XOR terms built
         * from them in the loop are identical for every character and every call.
         */
        private var intMask: Int = 141624371
        private var longMask: Long = -5048640155436383181L
        private var charMask: Char = '\u2021'

        // Decodes an obfuscated string through cipher steps resolved by reflection
        private fun decode(seedText: String, seedMask: Char, keyShift: Int, keyText: String, data: String): String {
            // These are the keys for the four cached Method objects in the shared
            // ReflectionCache.methodCache; each key has to stay distinct from any other key stored
            // in that map.
            val combineKey = -151523722
            val mixKey = 1814042405
            val secondIndexKey = -2085509113
            val firstIndexKey = -1662807287
            // Example: with decodeParity 1, step becomes 86 and is stored in decodeCounter, then
            // 169, giving a new parity of 41; 169 is odd, so decoding goes on, while an even value
            // throws NullPointerException before any work is done.
            var step = (decodeParity + 85) % 128
            decodeCounter = step
            step += 83
            decodeParity = step % 128
            if (step % 2 == 0) {
                data.toCharArray()
                throw NullPointerException()
            }
            val input = data.toCharArray()
            val keySource = keyText.toCharArray()
            val seedSource = seedText.toCharArray()
            val state = CharCipherState()
            val seedLength = seedSource.size
            val seed = CharArray(seedLength)
            val keyLength = keySource.size
            val key = CharArray(keyLength)
            // The loop overwrites seed and key entries, so it works on these copies.
            System.arraycopy(seedSource, 0, seed, 0, seedLength)
            System.arraycopy(keySource, 0, key, 0, keyLength)
            // The seed needs at least four chars, because the loop reads seed[index % 4], and the
            // key needs at least three for this line.
            seed[0] = (seed[0].code xor seedMask.code).toChar()
            // The sum is truncated to 16 bits by toChar.
            key[2] = (key[2].code + keyShift.toChar().code).toChar()
            val inputLength = input.size
            val output = CharArray(inputLength)
            state.index = 0
            // The loop advances state.index only at the end of each iteration, so the methods
            // called within it see the current position.
            while (state.index < inputLength) {
                decodeCounter = (decodeParity + 81) % 128
                try {
                    val cache = ReflectionCache.methodCache
                    var firstIndexMethod = cache[firstIndexKey]
                    if (firstIndexMethod == null) {
                        // On a cache miss the class comes from ReflectionCache.resolveClass, the
                        // method is found by getMethod, and the result is stored so later
                        // iterations skip the lookup.
                        firstIndexMethod = (ReflectionCache.resolveClass(
                            TextUtils.getOffsetAfter("", 0),
                            Color.rgb(0, 0, 0) + 16777265,
                            (5569 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)).toChar()
                        ) as Class<*>).getMethod("", Any::class.java)
                        cache[firstIndexKey] = firstIndexMethod
                    }
                    // firstIndex is used to index key, so it has to fall within the key's bounds.
                    val firstIndex = (firstIndexMethod as Method).invoke(null, state) as Int

                    var secondIndexMethod = cache[secondIndexKey]
                    if (secondIndexMethod == null) {
                        val repeatShift = ViewConfiguration.getKeyRepeatDelay() shr 16
                        val complexToFloat = TypedValue.complexToFloat(0)
                        secondIndexMethod = (ReflectionCache.resolveClass(
                            repeatShift,
                            (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 49,
                            (Drawable.resolveOpacity(0, 0) + 5569).toChar()
                        ) as Class<*>).getMethod("", Any::class.java)
                        cache[secondIndexKey] = secondIndexMethod
                    }
                    val secondIndex = (secondIndexMethod as Method).invoke(null, state) as Int

                    // index % 4 cycles through the first four seed chars as the input advances.
                    val scaledSeed = seed[state.index % 4].code * 32718
                    val keyChar = key[firstIndex]
                    var mixMethod = cache[mixKey]
                    if (mixMethod == null) {
                        mixMethod = (ReflectionCache.resolveClass(
                            ViewConfiguration.getMaximumDrawingCacheSize() shr 24,
                            48 - Process.getGidForName(""),
                            ((ViewConfiguration.getFadingEdgeLength() shr 16) + 5569).toChar()
                        ) as Class<*>).getMethod(
                            "",
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        cache[mixKey] = mixMethod
                    }
                    (mixMethod as Method).invoke(null, state, scaledSeed, keyChar.code)

                    val scaledSecond = seed[secondIndex].code * 32718
                    val secondKeyChar = key[firstIndex]
                    var combineMethod = cache[combineKey]
                    if (combineMethod == null) {
                        combineMethod = (ReflectionCache.resolveClass(
                            View.combineMeasuredStates(0, 0),
                            49 - TextUtils.getCapsMode("", 0, 0),
                            (5569 - (ViewConfiguration.getJumpTapTimeout() shr 16)).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        cache[combineKey] = combineMethod
                    }
                    // Writing the combined value back into key means later characters are
                    // processed with a key that changes as the input advances.
                    key[secondIndex] = (combineMethod as Method).invoke(null, scaledSecond, secondKeyChar.code) as Char

                    val resultChar = state.result
                    // state.result, set by the methods called above, is fed back into seed at
                    // secondIndex.
                    seed[secondIndex] = resultChar
                    val position = state.index
                    // Only the low 16 bits survive the final toChar, so the output char is the
                    // result char XOR the input char XOR constant terms from the three masks.
                    val mixed = (resultChar.code xor input[position].code).toLong() xor
                            (longMask xor 0xb9efa08708710433UL.toLong())
                    val intPart = (intMask.toLong() xor 0xb9efa08708710433UL.toLong()).toInt()
                    val charPart = (charMask.code.toLong() xor 0xb9efa08708710433UL.toLong()).toInt().toChar()
                    output[position] = (intPart.toLong() xor mixed xor charPart.code.toLong()).toInt().toChar()
                    state.index = position + 1
                } catch (e: Throwable) {
                    // Rethrow the underlying cause of reflective failures
                    val cause = e.cause
                    // Method.invoke wraps an exception thrown by the target in
                    // InvocationTargetException, so the cause is unwrapped to surface the target's
                    // own exception, and any throwable without a cause is rethrown unchanged.
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
            // The output is always the same length as the input.
            return String(output)
        }
    }

    /**
     * Because the receiver is modelClass, requesting a supertype such as ViewModel itself also
     * matches and returns an EncryptedPayloadViewModel.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        createParity = (createCounter + 7) % 128
        if (modelClass.isAssignableFrom(EncryptedPayloadViewModel::class.java)) {
            // Every call builds new service instances, and each cast throws ClassCastException if
            // ServiceFactory returns another type.
            val viewModel = EncryptedPayloadViewModel(
                application,
                ServiceFactory.createService(ServiceType.SEND_PROVISION_REQUEST) as SendProvisionRequestService,
                ServiceFactory.createService(ServiceType.GET_PROVISION_STATUS) as GetProvisionStatusService,
                CoroutineDispatchers.io,
                appId,
                userId,
                accessToken,
                sessionId
            )
            createParity = (createCounter + 117) % 128
            // The cast to T is unchecked, which is sound only because the branch condition
            // guarantees assignability.
            return viewModel as T
        } else {
            // This branch has to compile as the T-returning end of create, so
            // Errors.throwIllegalArgument must return Nothing and the branch never returns
            // normally.
            val seedMask = TextUtils.indexOf("", "").toChar()
            val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
            // keyShift is the sign of the packed position (-1, 0 or 1) minus 1434923066.
            val keyShift = (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) - 1434923066
            Errors.throwIllegalArgument(
                decode("", seedMask, keyShift, "\u0000\u0000\u0000\u0000", "").intern()
            )
        }
    }
}
