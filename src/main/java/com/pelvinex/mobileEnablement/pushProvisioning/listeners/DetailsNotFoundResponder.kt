/*
 * Intercepts the outcome of a token details request and always reports the same "details not found
 * in Pay SDK" failure to the wrapped listener, whether the request actually succeeded or failed.
 * Both callbacks log what they replaced and then hand off to one shared failure path. The
 * companion object builds a TAG string once, at class initialization, by running a block transform
 * over an int array. That transform takes its key words from keyTable and runs its helper steps
 * through reflected methods cached in ReflectionCache.methodCache.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.listeners

import android.text.AndroidCharacter
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.mobileEnablement.pushProvisioning.ReflectionCache
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenDetailsListener
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenDetailsResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface
import com.pelvinex.mobileEnablement.pushProvisioning.decoding.CipherState
import com.pelvinex.mobileEnablement.pushProvisioning.errors2.PushProvisioningErrorMapper
import com.pelvinex.mobileEnablement.pushProvisioning.logging.StringDecoder
import java.lang.reflect.Method

/**
 * walletCode is read only when building the log lines; since it is a public mutable field, a
 * change after construction shows up in later log output.
 */
public class DetailsNotFoundResponder(delegate: VPTokenDetailsListener, @JvmField var walletCode: VPSupportedWalletCode) : TokenDetailsListenerWrapper(delegate) {
    /**
     * The incoming vpError is logged and then dropped, so the delegate never sees the original
     * code or description.
     */
    override fun getTokenDetailsFailure(sdkReference: VisaPushProvisioningInterface, vpError: VPError) {
        StringDecoder.printLine("${TAG} getTokenDetails:  replaced error  ${StringDecoder.getDecodedName(walletCode)} ${vpError.code} ${vpError.description}  with error  ${StringDecoder.getDecodedName(walletCode)} ${VPErrorType.TLCMDetailsNotFoundInPaySdk.code} ${VPErrorType.TLCMDetailsNotFoundInPaySdk.description}")
        notifyNotFound(sdkReference)
    }

    /**
     * The successful response is ignored entirely, and a success is turned into the same failure
     * as a real error.
     */
    override fun getTokenDetailsSuccess(sdkReference: VisaPushProvisioningInterface, vpTokenDetailsResponse: VPTokenDetailsResponse) {
        StringDecoder.printLine("${TAG} getTokenDetails:  replaced success  ${StringDecoder.getDecodedName(walletCode)}  with error  ${StringDecoder.getDecodedName(walletCode)} ${VPErrorType.TLCMDetailsNotFoundInPaySdk.code} ${VPErrorType.TLCMDetailsNotFoundInPaySdk.description}")
        notifyNotFound(sdkReference)
    }

    /**
     * Both callbacks end here, so the delegate receives exactly one getTokenDetailsFailure call
     * per callback, carrying an error built by the mapper with no extra cause.
     */
    private fun notifyNotFound(sdkReference: VisaPushProvisioningInterface) {
        delegate.getTokenDetailsFailure(sdkReference, PushProvisioningErrorMapper.INSTANCE.fromNetworkError(VPErrorType.TLCMDetailsNotFoundInPaySdk, null))
    }

    companion object {
        /**
         * Supplies the key count and the key words that decode reads, so it must be set before
         * decode runs.
         */
        private var keyTable: IntArray? = null
        private val TAG: String

        /**
         * Companion property initializers and init blocks run in textual order, so resetKeyTable
         * runs before decode reads keyTable; reversing these steps would decode with whatever
         * keyTable held before.
         */
        init {
            resetKeyTable()
            val ints = intArrayOf()
            val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
            // compareTo returns -1, 0 or 1, so the requested length is 69, 68 or 67; the result is
            // interned before being kept as TAG.
            TAG = decode(ints, 68 - globalActionKeyTimeout.compareTo(0L)).intern()
        }

        @JvmStatic
        fun resetKeyTable() {
            keyTable = intArrayOf()
        }

        // Block-decodes the obfuscated tag with the key table through reflectively loaded helpers.
        private fun decode(ints: IntArray, length: Int): String {
            try {
                val cipherState = CipherState()
                val chars = CharArray(4)
                val chars2 = CharArray(ints.size * 2)
                val intType = Int::class.javaPrimitiveType
                // First pass: each key word is converted through a reflected single-int method
                // cached under 881096313, so the lookup happens only once. Only the size of the
                // converted array is used afterwards.
                var keys = keyTable
                if (keys != null) {
                    val converted = IntArray(keys.size)
                    for (n in keys.indices) {
                        val cache = ReflectionCache.methodCache
                        var convert = cache[881096313]
                        if (convert == null) {
                            convert = (ReflectionCache.loadClass(android.os.Process.myTid() shr 22, (KeyEvent.getMaxKeyCode() shr 16) + 49, (5569 - View.MeasureSpec.getSize(0)).toChar()) as Class<*>)
                                .getMethod("", intType)
                            cache[881096313] = convert
                        }
                        converted[n] = (convert as Method).invoke(null, keys[n]) as Int
                    }
                    keys = converted
                }
                val keyCount = keys!!.size
                val keyData2 = IntArray(keyCount)
                // Second pass: the keys are converted again, and the result is copied into
                // keyData2. The shuffle and the rounds then work on keyData2 rather than on
                // keyTable's own array.
                var source = keyTable
                if (source != null) {
                    val converted = IntArray(source.size)
                    for (n in source.indices) {
                        val cache = ReflectionCache.methodCache
                        var convert = cache[881096313]
                        if (convert == null) {
                            convert = (ReflectionCache.loadClass(View.getDefaultSize(0, 0), 49 - (ViewConfiguration.getScrollBarSize() shr 8), (5569 - (android.os.Process.myPid() shr 22)).toChar()) as Class<*>)
                                .getMethod("", intType)
                            cache[881096313] = convert
                        }
                        converted[n] = (convert as Method).invoke(null, source[n]) as Int
                    }
                    source = converted
                }
                System.arraycopy(source, 0, keyData2, 0, keyCount)

                cipherState.position = 0
                // Each iteration reads ints[position] and ints[position + 1] as one block. Nothing
                // in this loop changes position except the reflected call at the end.
                while (cipherState.position < ints.size) {
                    val position = cipherState.position
                    val first = ints[position]
                    // Each int is split into its high and low 16 bits and then joined back
                    // together. For example, 0x12345678 gives the chars 0x1234 and 0x5678, and
                    // left becomes 0x12345678 again.
                    chars[0] = (first shr 16).toChar()
                    chars[1] = first.toChar()
                    chars[2] = (ints[position + 1] shr 16).toChar()
                    chars[3] = ints[position + 1].toChar()

                    cipherState.left = (chars[0].code shl 16) + chars[1].code
                    cipherState.right = (chars[2].code shl 16) + chars[3].code

                    // shuffleKeys is applied to keyData2 both before and after every block.
                    CipherState.shuffleKeys(keyData2)

                    // Sixteen rounds use keyData2[0] through keyData2[15]. In each round, left is
                    // XORed with a key and scrambled, then passed with the state to the reflected
                    // round method cached under 2128299563. Finally the old right half becomes
                    // left, and the method's result becomes right.
                    for (n in 0..15) {
                        cipherState.left = cipherState.left xor keyData2[n]
                        val scrambled = CipherState.scramble(cipherState.left)
                        val cache = ReflectionCache.methodCache
                        var round = cache[2128299563]
                        if (round == null) {
                            val first6 = 48 - AndroidCharacter.getMirror('0').code
                            val second7 = 49 - (ViewConfiguration.getTouchSlop() shr 8)
                            val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                            round = (ReflectionCache.loadClass(first6, second7, (5570 - globalActionKeyTimeout.compareTo(0L)).toChar()) as Class<*>)
                                .getMethod("", Any::class.java, intType, Any::class.java, Any::class.java)
                            cache[2128299563] = round
                        }
                        val result = (round as Method).invoke(null, cipherState, scrambled, cipherState, cipherState) as Int
                        cipherState.left = cipherState.right
                        cipherState.right = result
                    }
                    // After the rounds, the halves are swapped back and XORed with keyData2[16]
                    // and keyData2[17], so keyData2 needs at least 18 entries.
                    val left = cipherState.left
                    cipherState.left = cipherState.right
                    cipherState.right = left
                    cipherState.right = left xor keyData2[16]
                    cipherState.left = cipherState.left xor keyData2[17]

                    chars[0] = (cipherState.left ushr 16).toChar()
                    chars[1] = cipherState.left.toChar()
                    chars[2] = (cipherState.right ushr 16).toChar()
                    chars[3] = cipherState.right.toChar()

                    CipherState.shuffleKeys(keyData2)

                    // The block that starts at input index p is written to chars2 from index 2p
                    // onward, which matches the two chars produced per input int.
                    val offset = cipherState.position * 2
                    chars2[offset] = chars[0]
                    chars2[offset + 1] = chars[1]
                    chars2[offset + 2] = chars[2]
                    chars2[offset + 3] = chars[3]

                    val cache = ReflectionCache.methodCache
                    // This reflected method is cached under 930918414 and receives the state
                    // twice. It is the only step that moves cipherState.position, so the loop ends
                    // only through it.
                    var advance = cache[930918414]
                    if (advance == null) {
                        val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        advance = (ReflectionCache.loadClass(if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1, 49 - ExpandableListView.getPackedPositionGroup(0L), (View.resolveSizeAndState(0, 0, 0) + 5569).toChar()) as Class<*>)
                            .getMethod("", Any::class.java, Any::class.java)
                        cache[930918414] = advance
                    }
                    (advance as Method).invoke(null, cipherState, cipherState)
                }
                // Only the first length chars of chars2 are returned; chars2 has room for
                // ints.size * 2 chars.
                return String(chars2, 0, length)
            } catch (e: Throwable) {
                // Reflection wraps a failure in an InvocationTargetException, so the underlying
                // cause is rethrown when there is one; otherwise the original throwable is
                // rethrown.
                throw e.cause ?: e
            }
        }
    }
}
