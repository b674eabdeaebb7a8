/*
 * Holds a Gson-mapped provider key entry (function, kind and a Jwk) and, in its companion, builds
 * three interned String constants when the class loads. The companion init first sets keySeed and
 * encodedBytes, then the long, int and char keys, and only then calls decryptString once per
 * constant. decryptString steps a CharDecodeState through the input chars and calls four static
 * methods found through ReflectionCache; decodeBytes builds each method name from encodedBytes.
 * The keys and the byte table are mutable companion state read during decoding, so the init order
 * must stay as it is.
 */
package com.pelvinex.mobileEnablement.dms.model

import android.graphics.Color
import android.os.Process
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.decoder.runtime.CharDecodeState
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.lang.reflect.Method
import unnamed.ReflectionCache

/**
 * Represents a service provider keys data class.
 */

public data class ServiceProviderKeys(

    @SerializedName("key_fun")
    val keyFun: String? = null,

    @SerializedName("kid_knd")
    val kidKnd: String? = null,

    val jwk: Jwk? = null,

    ) : Serializable {
    companion object {
        // Bit pattern 0xf6195d3d56d2d65e
        private const val KEY_MASK = -0x09e6a2c2a92d29a2L

        /**
         * decodeBytes reads step values from this array, and the second method lookup takes its
         * decodeBytes arguments from the array's size.
         */
        private var encodedBytes: ByteArray? = null
        /**
         * This is set to 145 by initEncodedBytes. Its low three bits give the fourth lookup's
         * length byte: 145 and 7 = 1, so that lookup's offset byte is 0.
         */
        private var keySeed = 0
        private var charKey = '\u0000'
        private var intKey = 0
        private var longKey = 0L

        @JvmField
        val KEY_KIND_REFID: String

        @JvmField
        val KEY_FUNC_KEY_AUTHENTICITY: String

        @JvmField
        val KEY_FUNC_KEY_AGREEMENT: String

        init {
            keySeed = 0
            initEncodedBytes()
            // initKeys must run before any decryptString call, because every output char xors in
            // longKey, intKey and charKey.
            initKeys()
            // decryptString either sets decoded[0] or throws, so the String cast only runs on a
            // filled slot.
            KEY_KIND_REFID = run {
                val decoded = arrayOfNulls<Any>(1)
                decryptString(
                    -1557158291 - Color.green(0x0),
                    "\u0000\u0000\u0000\u0000",
                    "",
                    (
                            6347 - TextUtils.lastIndexOf("", '0')
                            ).toChar(),
                    "",
                    decoded
                )
                (decoded[0] as String).intern()
            }
            KEY_FUNC_KEY_AUTHENTICITY = run {
                val decoded = arrayOfNulls<Any>(1)
                decryptString(
                    ViewConfiguration.getFadingEdgeLength().shr(16),
                    "\u0000\u0000\u0000\u0000",
                    "",
                    ViewConfiguration.getScrollBarSize().shr(8).toChar(),
                    "",
                    decoded
                )
                (decoded[0] as String).intern()
            }
            KEY_FUNC_KEY_AGREEMENT = run {
                val decoded = arrayOfNulls<Any>(1)
                decryptString(
                    1352331125 + ViewConfiguration.getWindowTouchSlop().shr(8),
                    "\u0000\u0000\u0000\u0000",
                    "",
                    (
                            34944 + ViewConfiguration.getWindowTouchSlop().shr(8)
                            ).toChar(),
                    "",
                    decoded
                )
                (decoded[0] as String).intern()
            }
        }

        /**
         * Sets the three keys that are masked with KEY_MASK and mixed into every decoded char.
         */
        private fun initKeys() {
            longKey = -713436547930466722L
            intKey = -1602946117
            charKey = '\ud65e'
        }

        /**
         * Decodes an obfuscated string constant into out[0], using reflectively loaded helper methods.
         */
        private fun decryptString(
            shift: Int, keyText: String, initText: String,
            mask: Char, data: String, out: Array<Any?>
        ) {
            // These are the keys into ReflectionCache.methodCache. Each Method is resolved on
            // first use and reused for later chars and later calls.
            val reflectedMethod = -2065531874
            val reflectedMethod2 = -1680580453
            val reflectedMethod3 = 217123298
            val reflectedMethod4 = 1973154483

            val func = data.toCharArray()
            val initChars = initText.toCharArray()
            val keyChars = keyText.toCharArray()

            val state = CharDecodeState()

            // keys and seed are overwritten for each char, so they are working arrays separate
            // from the inputs.
            val keys = CharArray(initChars.size)
            val seed = CharArray(keyChars.size)
            System.arraycopy(initChars, 0, keys, 0, initChars.size)
            System.arraycopy(keyChars, 0, seed, 0, keyChars.size)
            // Only keys[0] is mixed with mask and only seed[2] is offset by shift. Because keys is
            // also read at state.index % 4, initText needs at least four chars and keyText at
            // least three.
            keys[0] = (keys[0].code xor mask.code).toChar()
            seed[2] = (seed[2].code + shift).toChar()

            val output = CharArray(func.size)

            state.index = 0

            // Runs one pass per data char. state.index is both the loop counter and the position
            // written in output.
            while (state.index < func.size) {
                var first = 0
                var second = 0
                var charValue = ' '
                try {
                    val objArr = arrayOf<Any?>(state)
                    var firstMethod = ReflectionCache.methodCache[reflectedMethod4]
                    if (firstMethod == null) {
                        val firstClass = ReflectionCache.loadClass(
                            19 + TextUtils.indexOf("", "", 0),
                            (KeyEvent.keyCodeFromString("") + 36053).toChar(),
                            705 + Process.getGidForName("")
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeBytes(0, 0, 0, name)
                        firstMethod = firstClass.getMethod(name[0] as String, Any::class.java)
                        ReflectionCache.methodCache[reflectedMethod4] = firstMethod
                    }
                    // The first call maps state to an index into seed, which is read below as
                    // seed[first].
                    first = (firstMethod as Method).invoke(null, *objArr) as Int

                    val objArr2 = arrayOf<Any?>(state)
                    var reflectedMethod2Instance = ReflectionCache.methodCache[reflectedMethod2]
                    if (reflectedMethod2Instance == null) {
                        val complexToFloat = TypedValue.complexToFloat(0)
                        val secondClass = ReflectionCache.loadClass(
                            20 + ViewConfiguration.getScrollBarSize().shr(8),
                            ((if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 39331).toChar(),
                            944 - ViewConfiguration.getMaximumFlingVelocity().shr(16)
                        ) as Class<*>
                        // The name arguments here come from the size of encodedBytes, so this
                        // lookup depends on initEncodedBytes having run.
                        val lengthByte = encodedBytes!!.size.toByte()
                        val offsetByte = (lengthByte - 4).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeBytes(lengthByte, offsetByte, offsetByte.toShort(), name)
                        reflectedMethod2Instance = secondClass.getMethod(name[0] as String, Any::class.java)
                        ReflectionCache.methodCache[reflectedMethod2] = reflectedMethod2Instance
                    }
                    // The second call gives the slot in keys and seed that this pass reads and
                    // then overwrites.
                    second = (reflectedMethod2Instance as Method).invoke(null, *objArr2) as Int

                    // The third call receives state, the keys char at state.index % 4 scaled by
                    // 32718, and the seed char at first. Its return value is discarded.
                    val objArr3 = arrayOf<Any?>(
                        state,
                        keys[state.index % 4].code * 32718,
                        seed[first].code
                    )
                    var reflectedMethod3Instance = ReflectionCache.methodCache[reflectedMethod3]
                    if (reflectedMethod3Instance == null) {
                        val complexToFloat = TypedValue.complexToFloat(0)
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        val thirdClass = ReflectionCache.loadClass(
                            (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 20,
                            ViewConfiguration.getTapTimeout().shr(16).toChar(),
                            1102 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1)
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeBytes(3, 0, 0, name)
                        reflectedMethod3Instance = thirdClass.getMethod(
                            name[0] as String,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache[reflectedMethod3] = reflectedMethod3Instance
                    }
                    (reflectedMethod3Instance as Method).invoke(null, *objArr3)

                    val objArr4 = arrayOf<Any?>(
                        keys[second].code * 32718,
                        seed[first].code
                    )
                    var reflectedMethodInstance = ReflectionCache.methodCache[reflectedMethod]
                    if (reflectedMethodInstance == null) {
                        val fourthClass = ReflectionCache.loadClass(
                            View.combineMeasuredStates(0, 0) + 18,
                            (ViewConfiguration.getKeyRepeatTimeout().shr(16) + 11492).toChar(),
                            ViewConfiguration.getPressedStateDuration().shr(16) + 204
                        ) as Class<*>
                        // Since keySeed is 145, lengthByte is 1 and offsetByte is 0.
                        val lengthByte = (keySeed and 7).toByte()
                        val offsetByte = (lengthByte - 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeBytes(lengthByte, offsetByte, offsetByte.toShort(), name)
                        reflectedMethodInstance = fourthClass.getMethod(
                            name[0] as String,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache[reflectedMethod] = reflectedMethodInstance
                    }
                    // The fourth call combines the keys char at second with the seed char at
                    // first, and its Char result is fed back into seed.
                    charValue = (reflectedMethodInstance as Method).invoke(null, *objArr4) as Char
                } catch (e: Throwable) {
                    // Rethrow the underlying failure of a reflective call
                    throw e.cause ?: e
                }

                // Writing back into slot second makes each later char depend on the chars decoded
                // before it.
                seed[second] = charValue
                keys[second] = state.result
                val current = state.index
                // The int and char terms are cut to 32 and 16 bits before widening, and the final
                // toInt().toChar() keeps only the low 16 bits of the whole xor.
                output[current] = (state.result.code.toLong() xor
                        func[current].code.toLong() xor
                        (longKey xor KEY_MASK) xor
                        (intKey.toLong() xor KEY_MASK).toInt().toLong() xor
                        (charKey.code.toLong() xor KEY_MASK).toInt().toChar().code.toLong()
                        ).toInt().toChar()
                // The index moves on only after output[current] is written. A throw above ends the
                // loop with out left unset.
                state.index = current + 1
            }
            out[0] = String(output)
        }

        /**
         * Builds a reflective method name from encodedBytes into d[0].
         */
        @JvmStatic
        private fun decodeBytes(one: Byte, two: Byte, three: Short, d: Array<Any?>) {
            // The result has two*3+1 chars. For example, two = 0 gives a single char taken from
            // nextIdx alone, without reading nextRow.
            val last = two * 3
            // Each later char reads the next entry of nextRow, starting at offset 4 - 2*three.
            var index = 4 - three * 2
            // The first char is 73 - one, and each later char adds the next table entry to the
            // previous value.
            var nextIdx = 73 - one
            val nextRow = encodedBytes
            val array = ByteArray(last + 1)
            var i = -1

            // If there is no table, index and nextIdx are recomputed from last. Any char after the
            // first then reaches the !! read below.
            if (nextRow == null) {
                nextIdx = last + index
                index++
            }

            while (true) {
                i++
                array[i] = nextIdx.toByte()
                if (i == last) {
                    // Each byte becomes one char with a zero high byte
                    d[0] = String(CharArray(array.size) { (array[it].toInt() and 0xff).toChar() })
                    return
                }
                // encodedBytes holds differences between consecutive chars, not the chars
                // themselves.
                val step = nextRow!![index]
                index++
                nextIdx += step
            }
        }

        /**
         * This runs first in init, because both decryptString and decodeBytes read encodedBytes
         * and keySeed.
         */
        private fun initEncodedBytes() {
            encodedBytes = ByteArray(0)
            keySeed = 145
        }
    }

    /**
     * Compares keyFun, kidKnd and jwk in order; jwk uses Jwk's own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ServiceProviderKeys) return false
        if (keyFun != other.keyFun) return false
        if (kidKnd != other.kidKnd) return false
        if (jwk != other.jwk) return false

        return true
    }

    /**
     * Combines the same three properties with a multiplier of 31, counting null as 0, so objects
     * that are equal have equal hashes.
     */
    override fun hashCode(): Int {
        var result = keyFun?.hashCode() ?: 0
        result = 31 * result + (kidKnd?.hashCode() ?: 0)
        return 31 * result + (jwk?.hashCode() ?: 0)
    }

    /**
     * Appends the three values with no separators, and a null value prints as "null".
     */
    override fun toString(): String = StringBuilder("").append(keyFun).append("").append(kidKnd).append("").append(jwk).append("").toString()


}
