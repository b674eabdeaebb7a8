/*
 * Carries out token lifecycle requests for the provisioning layer. A status update or a
 * token-details listing is converted to the lifecycle layer's request model and sent through a
 * lazily created VisaTLCMInterface, with an adapter that turns listener events into app callbacks.
 * The provider name is produced at run time by decryptString rather than held as plain text.
 * Companion counters, shared by every instance, are advanced modulo 128 and only steer which
 * branch a method takes.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.ah

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Process
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.mobileEnablement.pushProvisioning.callback.ProvisioningListener
import com.pelvinex.mobileEnablement.pushProvisioning.callback.TokenDetailsCallback
import com.pelvinex.mobileEnablement.pushProvisioning.callback.TokenStatusCallback
import com.pelvinex.mobileEnablement.pushProvisioning.ByteTable
import com.pelvinex.mobileEnablement.pushProvisioning.model.TLCMPlugTokenDetailsRequest
import com.pelvinex.mobileEnablement.pushProvisioning.model.TLCMPlugUpdateTokenStatusRequest
import com.pelvinex.mobileEnablement.pushProvisioning.util.DecodeState5
import com.pelvinex.mobileEnablement.tlcmFeature.VisaTLCMInterface
import com.pelvinex.mobileEnablement.tlcmFeature.model.VTLListTokenDetailsRequest
import com.pelvinex.mobileEnablement.tlcmFeature.model.VTLTokenMetaData
import com.pelvinex.mobileEnablement.tlcmFeature.model.VTLUpdateTokenStatusRequest
import java.lang.reflect.Method

class TokenOperations : ProvisioningListener {
    /**
     * Created on first use through TlcmInterfaceProvider and reused afterwards; lazy() without a
     * mode is synchronized, so concurrent first calls still create just one.
     */
    private val tlcmInterfaceLazy: Lazy<VisaTLCMInterface> = lazy(TlcmInterfaceProvider)
    /**
     * Both branches return the same lazy value, and the getter also advances the shared counters;
     * for example, from iterCounter 1 it sets stateCounter to 40 and iterCounter to 45.
     */
    private val tlcmInterface: VisaTLCMInterface
        get() {
            val next = iterCounter + 39
            stateCounter = next % 128
            val value: VisaTLCMInterface
            if (next % 2 != 0) {
                value = tlcmInterfaceLazy.value
                val unused = 27 / 0
            } else {
                value = tlcmInterfaceLazy.value
            }
            iterCounter = (stateCounter + 5) % 128
            return value
        }

    /**
     * Copies the five fields positionally into VTLUpdateTokenStatusRequest, so their order must
     * match that constructor's parameters; the outcome reaches statusCallback through
     * TokenStatusCallbackAdapter.
     */
    override fun handleRequest(requestParams: TLCMPlugUpdateTokenStatusRequest, statusCallback: TokenStatusCallback) {
        val request = VTLUpdateTokenStatusRequest(
            requestParams.tokenRequestorId,
            requestParams.tokenReferenceId,
            requestParams.operation,
            requestParams.reasonCode,
            requestParams.reasonDescription
        )
        val adapter = TokenStatusCallbackAdapter(statusCallback)
        tlcmInterface.updateTokenStatus(request, adapter)
        stateCounter = (iterCounter + 81) % 128
    }

    /**
     * Wraps the card id and the requestor and reference ids into a listing request. When
     * tokenMetaData is null both ids are passed as null, but a VTLTokenMetaData object is still
     * always built.
     */
    override fun handleResponse(eventParams: TLCMPlugTokenDetailsRequest, detailsCallback: TokenDetailsCallback) {
        val request = VTLListTokenDetailsRequest(
            eventParams.cardId,
            VTLTokenMetaData(
                eventParams.tokenMetaData?.tokenRequestorId,
                eventParams.tokenMetaData?.tokenReferenceId
            )
        )
        val adapter = TokenDetailsCallbackAdapter(detailsCallback)
        tlcmInterface.listTokenDetails(request, adapter)
    }

    /**
     * Gets the name by having decryptString write it into a one-slot array, then interns it so
     * that equal names share one String instance.
     */
    override fun getProviderName(): String {
        iterCounter = (stateCounter + 105) % 128
        val keyChar = (47193 - TextUtils.indexOf("", '0', 0)).toChar()
        val keyShift = ViewConfiguration.getLongPressTimeout() shr 16
        val out = arrayOfNulls<Any>(1)
        decryptString(
            "", keyChar, keyShift, "\u0000\u0000\u0000\u0000",
            "",
            out
        )
        // The cast relies on decryptString storing a String in out[0] whenever it returns
        // normally.
        val name = (out[0] as String).intern()
        val next = iterCounter + 5
        stateCounter = next % 128
        if (next % 2 != 0) {
            val unused = 85 / 0
        }
        return name
    }

    companion object {

        // Decodes cipherText with a key derived from keyText and tableText; the result goes to out[0].
        private fun decryptString(
            keyText: String,
            keyChar: Char,
            keyShift: Int,
            tableText: String,
            cipherText: String,
            out: Array<Any?>
        ) {
            // Returns before any array work, so an empty cipherText skips the key and table
            // indexing below.
            if (cipherText.isEmpty()) { out[0] = ""; return } // kept: so the card-push SDK can be made (hidden string, not decoded)
            // From here on, keyText needs at least four characters because of the position % 4
            // indexing, and tableText needs at least three, plus enough length for whatever
            // indices the reflected methods return.
            val cipherChars = cipherText.toCharArray()
            val tableChars: CharArray
            val next = nextState + 47
            lastState = next % 128
            if (next % 2 != 0) {
                tableChars = tableText.toCharArray()
                val unused = 72 / 0
            } else {
                tableChars = tableText.toCharArray()
            }
            val keyChars = keyText.toCharArray()
            val shDecodeState = DecodeState5()
            val keyCopy = CharArray(keyChars.size)
            val tableCopy = CharArray(tableChars.size)
            System.arraycopy(keyChars, 0, keyCopy, 0, keyChars.size)
            System.arraycopy(tableChars, 0, tableCopy, 0, tableChars.size)
            keyCopy[0] = (keyCopy[0].code xor keyChar.code).toChar()
            tableCopy[2] = (tableCopy[2].code + keyShift.toChar().code).toChar()
            val item = CharArray(cipherChars.size)
            shDecodeState.position = 0
            lastState = (nextState + 13) % 128
            while (shDecodeState.position < cipherChars.size) {
                try {
                    // Each reflected Method is looked up once through ByteTable.loadClass and
                    // getMethod, then kept in ByteTable.methodCache under a fixed int key for
                    // reuse; invoke with a null receiver means these are static methods.
                    val cache = ByteTable.methodCache
                    var firstIndexMethod = cache[-1662807287]
                    if (firstIndexMethod == null) {
                        firstIndexMethod = (ByteTable.loadClass(
                            ViewConfiguration.getScrollBarFadeDuration() shr 16,
                            Color.argb(0, 0, 0, 0) + 49,
                            (5569 - TextUtils.getOffsetAfter("", 0)).toChar()
                        ) as Class<*>).getMethod("", Any::class.java)
                        cache[-1662807287] = firstIndexMethod
                    }
                    val firstIndex = (firstIndexMethod as Method).invoke(null, shDecodeState) as Int
                    var secondIndexMethod = cache[-2085509113]
                    if (secondIndexMethod == null) {
                        secondIndexMethod = (ByteTable.loadClass(
                            Process.myTid() shr 22,
                            TextUtils.lastIndexOf("", '0', 0, 0) + 50,
                            (5569 - TextUtils.getOffsetBefore("", 0)).toChar()
                        ) as Class<*>).getMethod("", Any::class.java)
                        cache[-2085509113] = secondIndexMethod
                    }
                    val secondIndex = (secondIndexMethod as Method).invoke(null, shDecodeState) as Int
                    val keyProduct = keyCopy[shDecodeState.position % 4].code * 32718
                    val tableChar = tableCopy[firstIndex]
                    val intType = Int::class.javaPrimitiveType
                    var advanceMethod = cache[1814042405]
                    if (advanceMethod == null) {
                        advanceMethod = (ByteTable.loadClass(
                            Drawable.resolveOpacity(0, 0),
                            49 - TextUtils.indexOf("", ""),
                            (Process.getGidForName("") + 5570).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, intType, intType)
                        cache[1814042405] = advanceMethod
                    }
                    (advanceMethod as Method).invoke(null, shDecodeState, keyProduct, tableChar.code)
                    val mixProduct = keyCopy[secondIndex].code * 32718
                    val mixTableChar = tableCopy[firstIndex]
                    var mixMethod = cache[-151523722]
                    if (mixMethod == null) {
                        mixMethod = (ByteTable.loadClass(
                            KeyEvent.normalizeMetaState(0),
                            View.MeasureSpec.getMode(0) + 49,
                            ((ViewConfiguration.getPressedStateDuration() shr 16) + 5569).toChar()
                        ) as Class<*>).getMethod("", intType, intType)
                        cache[-151523722] = mixMethod
                    }
                    // tableCopy[secondIndex] is overwritten with the mixed result and
                    // keyCopy[secondIndex] takes shDecodeState.current, so the key and table
                    // change with every character and later characters depend on earlier ones.
                    tableCopy[secondIndex] = (mixMethod as Method).invoke(null, mixProduct, mixTableChar.code) as Char
                    keyCopy[secondIndex] = shDecodeState.current
                    val mixed = keyCopy[secondIndex]
                    // Each output character is the xor of the mixed key character, the cipher
                    // character at the same index and the three companion key values, each first
                    // xored with one fixed constant; the int value is narrowed to 32 bits and the
                    // char value to 16 bits.
                    val index = shDecodeState.position
                    item[index] = (mixed.code.toLong() xor cipherChars[index].code.toLong() xor
                            (cipherKeyLong xor 0xb9efa08708710433uL.toLong()) xor
                            (cipherKeyInt.toLong() xor 0xb9efa08708710433uL.toLong()).toInt().toLong() xor
                            (cipherKeyChar.code.toLong() xor 0xb9efa08708710433uL.toLong()).toInt().toChar().code.toLong()
                            ).toInt().toChar()
                    shDecodeState.position = index + 1
                } catch (e: Throwable) {
                    // Method.invoke wraps an exception thrown inside the target in
                    // InvocationTargetException, so rethrowing its cause surfaces the original
                    // exception; anything without a cause is rethrown as is.
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
            out[0] = String(item)
        }
        /**
         * Companion state is shared by all instances. The counters stay within 0..127 after each
         * update, and nextState is never written, so each lastState update starts from 1.
         */
        private var stateCounter: Int = 0
        private var lastState: Int = 0
        private var nextState: Int = 1
        /**
         * These three values are folded into every decoded character, so changing any of them
         * changes every string decryptString produces.
         */
        private var cipherKeyLong: Long = -5048640155436383181L
        private var cipherKeyInt: Int = -2016130954
        private var cipherKeyChar: Char = '\u0433'
        private var iterCounter: Int = 1
    }
}
