/*
 * Turns wallet codes into strings, each decoded by decodeString from stored input and an offset
 * computed from platform calls, then interned. decodeString expands the input with
 * CharDecoder.decodeChars keyed from cipherSeed. It then decrypts each char after a four-char
 * header through one reflectively looked-up method and moves the decoder state with another,
 * caching both in ReflectionCache.methodCache. cipherSeed must be set before any decoding, which
 * the object initializer ensures by calling initSeed.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.util

import android.graphics.Color
import android.os.Process
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.mobileEnablement.pushProvisioning.ReflectionCache
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.cipher.CharDecoder
import java.lang.reflect.Method

object ConfigStrings {

    // Control-flow counters
    private var decodeCounter: Int = 0
    private var decodeParity: Int = 1
    private var lookupParity: Int = 0
    /**
     * cipherSeed is used twice: XORed with a constant to key decodeChars, and passed unchanged to
     * the decrypt method.
     */
    private var cipherSeed: Long = 0L
    private var lookupCounter: Int = 1

    /**
     * The initializer runs on first access to the object, so the seed is set and lookupCounter
     * becomes 89 before any lookupName call.
     */
    init {
        initSeed()
        lookupCounter = (lookupParity + 89) % 128
    }

    @JvmStatic
    fun initSeed() {
        cipherSeed = -4380842461330108733L
    }

    /**
     * With lookupCounter at 89, step is 212, which is even, so no exception is thrown and
     * lookupParity becomes 84; lookupName never changes lookupCounter.
     */
    fun lookupName(type: VPSupportedWalletCode?): String {
        val step = lookupCounter + 123
        lookupParity = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }

        if (type != null) {
            when (type) {
                VPSupportedWalletCode.GooglePayPushProvision -> {
                    // The offset is 1 whenever the pid is below 2^22.
                    val offset = (Process.myPid() shr 22) + 1
                    return decodeString("", offset).intern()
                }
                VPSupportedWalletCode.SamsungPayPushProvision -> {
                    // Packed position 0L is a group position, whose type is 0, so the offset is 1.
                    val offset = ExpandableListView.getPackedPositionType(0L) + 1
                    return decodeString("", offset).intern()
                }
                else -> {
                    val offset = (ViewConfiguration.getTapTimeout() shr 16) + 1
                    val rv = decodeString("", offset).intern()
                    // With lookupCounter at 89, next is 126, which is even, so the decoded value
                    // is returned.
                    val next = lookupCounter + 37
                    lookupParity = next % 128
                    if (next % 2 != 0) {
                        throw NullPointerException()
                    }
                    return rv
                }
            }
        }
        // A null type decodes with the sign of the scroll friction as the offset.
        val scrollFriction = ViewConfiguration.getScrollFriction()
        val offset = if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1
        return decodeString("", offset).intern()
    }

    /**
     * The same parity check as in lookupName: with lookupCounter at 89, step is 126, so the
     * message is printed once and the method returns normally.
     */
    fun printMessage(message: String) {
        val step = lookupCounter + 37
        lookupParity = step % 128
        if (step % 2 != 0) {
            println(message)
            throw NullPointerException()
        }

        println(message)
    }

    // Decodes an obfuscated string through cipher steps resolved by reflection
    private fun decodeString(data: String, offset: Int): String {
        val advanceKey = 1171991813
        val decryptKey = -1827509860
        // decodeCounter is private and nothing in this object assigns it after its initializer, so
        // step is 121, which is odd, and the check passes.
        val step = decodeCounter + 121
        decodeParity = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }

        val input = data.toCharArray()
        val state = CharDecoder()
        // The first four chars of the decoded array act as a header: they key the XOR below and
        // are dropped from the result, so the array needs at least four chars or the final String
        // call throws.
        val chars = CharDecoder.decodeChars(cipherSeed xor 0x45cb7489945add98L, input, offset)
        state.position = 4
        while (true) {
            val position = state.position
            if (position >= chars.size) {
                break
            }
            // index is the zero-based payload position, stored on the state for the advance method
            // to use.
            val index = position - 4
            state.index = index
            val mixed = (chars[position].code xor chars[position % 4].code).toLong()
            val seed = cipherSeed
            try {
                val cache = ReflectionCache.methodCache
                var decryptMethod = cache[decryptKey]
                if (decryptMethod == null) {
                    val classIndex = -1 - TextUtils.indexOf("", '0', 0, 0)
                    val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                    val type = ReflectionCache.resolveClass(
                        classIndex,
                        (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1) + 48,
                        (Color.alpha(0) + 5569).toChar()
                    ) as Class<*>
                    decryptMethod = type.getMethod(
                        "",
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType
                    )
                    cache[decryptKey] = decryptMethod
                }
                // The decrypted char replaces the mixed one in place, from mixed, index and seed.
                chars[position] = (decryptMethod as Method).invoke(null, mixed, index.toLong(), seed) as Char

                var advanceMethod = cache[advanceKey]
                if (advanceMethod == null) {
                    advanceMethod = (ReflectionCache.resolveClass(
                        ViewConfiguration.getKeyRepeatDelay() shr 16,
                        49 - TextUtils.getOffsetBefore("", 0),
                        (5569 - KeyEvent.normalizeMetaState(0)).toChar()
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    cache[advanceKey] = advanceMethod
                }
                (advanceMethod as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                // Rethrow the underlying cause of reflective failures
                val cause = e.cause
                // Unwraps the InvocationTargetException that Method.invoke puts around the
                // target's exception.
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            decodeParity = (decodeCounter + 39) % 128
        }

        return String(chars, 4, chars.size - 4)
    }
}
