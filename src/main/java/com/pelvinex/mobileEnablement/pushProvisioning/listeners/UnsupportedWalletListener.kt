/*
 * Wraps another token-details listener and converts every success or failure it receives into a
 * TLCMUnsupportedWallet failure for the delegate, logging what was replaced. The companion sets a
 * 64-bit key in its init block before the log tag is decoded. decode asks KeyStreamState to
 * prepare a character buffer from the key, the input and an offset. It then rewrites each
 * character from index 4 onward, in place, with a reflectively loaded helper fed the character
 * mixed with a seed character, its relative index and the key. A second helper is called with the
 * decode state after each character.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.listeners

import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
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
import com.pelvinex.mobileEnablement.pushProvisioning.errors2.PushProvisioningErrorMapper
import com.pelvinex.mobileEnablement.pushProvisioning.logging.StringDecoder
import com.pelvinex.mobileEnablement.pushProvisioning.util.KeyStreamState
import java.lang.reflect.Method

class UnsupportedWalletListener(listener: VPTokenDetailsListener, @JvmField var walletCode: VPSupportedWalletCode) : TokenDetailsListenerWrapper(listener) {

    override fun getTokenDetailsFailure(visaInterface: VisaPushProvisioningInterface, error: VPError) {
        StringDecoder.printLine("$tag getTokenDetails:  replaced error  ${StringDecoder.getDecodedName(walletCode)} ${error.code} ${error.description}  with error  ${StringDecoder.getDecodedName(walletCode)} ${VPErrorType.TLCMUnsupportedWallet.code} ${VPErrorType.TLCMUnsupportedWallet.description}")
        failUnsupportedWallet(visaInterface)
    }

    /**
     * The response is never inspected; success is reported to the delegate as the same
     * unsupported-wallet failure used for errors.
     */
    override fun getTokenDetailsSuccess(visaInterface: VisaPushProvisioningInterface, response: VPTokenDetailsResponse) {
        StringDecoder.printLine("$tag getTokenDetails:  replaced success  ${StringDecoder.getDecodedName(walletCode)}  with error  ${StringDecoder.getDecodedName(walletCode)} ${VPErrorType.TLCMUnsupportedWallet.code} ${VPErrorType.TLCMUnsupportedWallet.description}")

        failUnsupportedWallet(visaInterface)
    }

    private fun failUnsupportedWallet(visaInterface: VisaPushProvisioningInterface) {
        delegate.getTokenDetailsFailure(visaInterface, PushProvisioningErrorMapper.INSTANCE.fromNetworkError(VPErrorType.TLCMUnsupportedWallet, null))
    }

    companion object {
        /**
         * The key stays zero until initCipherKey runs, which the init block below does during
         * companion setup.
         */
        private var cipherKey = 0L

        init {
            // This init block must stay above tag, because companion initializers run in textual
            // order and decode reads cipherKey.
            initCipherKey()
        }

        private val tag = decode("", ExpandableListView.getPackedPositionGroup(0L)).intern()

        @JvmStatic
        fun initCipherKey() {
            // Calling this again restores the same key. @JvmStatic makes it a static method for
            // Java callers.
            cipherKey = -6002235729302147980L
        }

        /**
         * Decodes an obfuscated string with a key stream; the first four characters of the
         * prepared buffer act as the seed and are not part of the result.
         */
        private fun decode(input: String, offset: Int): String {
            val chars = input.toCharArray()
            val state = KeyStreamState()
            val buffer = KeyStreamState.prepareBuffer(cipherKey xor 0x45cb7489945add98L, chars, offset)
            val longType = Long::class.javaPrimitiveType
            // The first four characters form the seed, so rewriting starts at index 4.
            state.index = 4
            // decode never advances state.index inside the loop. The only call that receives state
            // is the second helper below, so progress through the buffer depends on that call.
            while (state.index < buffer.size) {
                val position = state.index
                val relativeIndex = position - 4
                state.relativeIndex = relativeIndex
                // position % 4 cycles through the seed characters: position 6 mixes with
                // buffer[2], and position 8 mixes with buffer[0]. Seeds are never overwritten, so
                // a rewritten character does not affect later ones.
                val mixed = (buffer[position].code xor buffer[position % 4].code).toLong()
                val relativePosition = relativeIndex.toLong()
                val key = cipherKey
                val cache = ReflectionCache.methodCache
                buffer[position] = try {
                    var method = cache[-1827509860]
                    if (method == null) {
                        val quartSecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        method = (ReflectionCache.loadClass(
                            ViewConfiguration.getLongPressTimeout() shr 16,
                            49 - (if (quartSecDegrees > 0.0) 1 else if (quartSecDegrees == 0.0) 0 else -1),
                            (5570 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)).toChar()
                        ) as Class<*>).getMethod("", longType, longType, longType)
                        // Cached under this id, the method is loaded only on first use and reused
                        // for every later character and call.
                        cache[-1827509860] = method
                    }
                    (method as Method).invoke(null, mixed, relativePosition, key) as Char
                } catch (e: Throwable) {
                    // The helper's own exception is rethrown in place of the reflective wrapper,
                    // or the throwable itself when it has no cause.
                    throw e.cause ?: e
                }
                try {
                    var method = cache[1171991813]
                    if (method == null) {
                        method = (ReflectionCache.loadClass(View.getDefaultSize(0, 0), 49 - View.MeasureSpec.getMode(0), (TextUtils.indexOf("", '0', 0) + 5570).toChar()) as Class<*>)
                            .getMethod("", Any::class.java, Any::class.java)
                        cache[1171991813] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The four seed characters are dropped: a 10-character buffer yields a 6-character
            // string.
            return String(buffer, 4, buffer.size - 4)
        }
    }
}
