/*
 * Produces two string constants the first time the companion object is used, by running packed int
 * arrays through a 16-round Feistel-style block transform. initKeyTable fills an 18-entry key
 * table. decodeString converts each table entry through a reflected helper, splits each pair of
 * input ints into four 16-bit chars, runs the rounds with rk[0] to rk[15], applies rk[16] and
 * rk[17], and writes four chars per pass. Reflected methods are resolved once and kept in
 * DynamicLoader.methodCache under fixed integer keys. The init block calls initKeyTable before
 * either decodeString call, because decodeString reads keyTable.
 */
package com.pelvinex.mobileEnablement.pushProvisioning

import android.graphics.Color
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.mobileEnablement.pushProvisioning.util.CipherState
import java.lang.reflect.Method

class VPInitExtras {
    companion object {
        /**
         * Sets keyTable to 18 entries: 16 per-round keys plus the two that decodeString applies
         * after the rounds.
         */
        @JvmStatic
        fun initKeyTable() {
            keyTable = intArrayOf(
                1831377169, -695148889, -1686340252, 1147712308, -1209667925,
                -347138370, 681919271, 1586888965, -471381036, 1383242377,
                -781416481, -1659338000, 1013277783, 1180606512, 2034493384,
                178352248, -573381167, -867062368
            )
        }

        /**
         * Transforms keys two ints at a time and stores the first textLength chars of the output
         * as a String in out[0], a one-slot array used as the return channel. Each pass reads
         * keys[idx + 1], so keys needs an even size, and textLength must not exceed keys.size * 2.
         */
        @JvmStatic
        private fun decodeString(
            keys: IntArray,
            textLength: Int,
            out: Array<Any?>
        ) {
            var idx: Int
            val st = CipherState()
            val block = CharArray(4)
            // Two chars per input int, one for each 16-bit half, so 14 ints give room for 28
            // chars.
            val result = CharArray(keys.size * 2)
            // The primitive int class lets getMethod match helpers declared with an int parameter
            // rather than Integer.
            val intType = Int::class.javaPrimitiveType
            var codes = keyTable
            // Each table entry is passed through the reflected static method x, and the converted
            // array replaces codes for this call only; keyTable itself is not reassigned.
            if (codes != null) {
                val converted = IntArray(codes.size)
                for (i in codes.indices) {
                    val value: Int
                    try {
                        // Method resolved reflectively and cached by key
                        val cache = DynamicLoader.methodCache
                        // The Method is resolved once through DynamicLoader.loadClass and stored
                        // under this key, so later entries and later calls reuse it.
                        var method = cache.get(881096313)
                        if (method == null) {
                            method = (DynamicLoader.loadClass(
                                ViewConfiguration.getMinimumFlingVelocity() shr 16,
                                49 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                                (5569 - (ViewConfiguration.getEdgeSlop() shr 16)).toChar()
                            ) as Class<*>).getMethod("x", intType)
                            cache.put(881096313, method)
                        }
                        value = (method as Method).invoke(null, codes[i]) as Int
                    } catch (e: Throwable) {
                        // Method.invoke wraps exceptions thrown by the target in
                        // InvocationTargetException; rethrowing the cause surfaces the helper's
                        // own exception.
                        throw e.cause ?: e
                    }
                    converted[i] = value
                }
                codes = converted
            }
            // rk is a separate array, so writes to the round keys do not reach codes.
            val rk = codes!!.copyOf()
            var encoded = keyTable
            if (encoded != null) {
                indexA = (indexB + 89) % 128
                val converted = IntArray(encoded.size)
                for (i in encoded.indices) {
                    val value: Int
                    try {
                        val cache = DynamicLoader.methodCache
                        var method = cache.get(881096313)
                        if (method == null) {
                            val uptimeMillis = SystemClock.uptimeMillis()
                            val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            method = (DynamicLoader.loadClass(
                                (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) - 1,
                                49 - (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1),
                                (5569 - Color.blue(0)).toChar()
                            ) as Class<*>).getMethod("x", intType)
                            cache.put(881096313, method)
                        }
                        value = (method as Method).invoke(null, encoded[i]) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    converted[i] = value
                }
                encoded = converted
            }
            // Overwrites rk with the second conversion; both conversions come from keyTable, so
            // encoded has at least codes.size entries.
            System.arraycopy(encoded, 0, rk, 0, codes.size)
            st.index = 0
            // The body never assigns st.index itself; the loop advances only through the reflected
            // calls that receive st.
            while (st.index < keys.size) {
                idx = st.index
                indexB = (indexA + 25) % 128
                // Splits two ints into four 16-bit chars; for example keys[idx] = 0x00010002 gives
                // block[0] = 0x0001 and block[1] = 0x0002.
                block[0] = (keys[idx] shr 16).toChar()
                block[1] = keys[idx].toChar()
                block[2] = (keys[idx + 1] shr 16).toChar()
                block[3] = keys[idx + 1].toChar()
                // Rebuilds each half from its chars; with the example above, left becomes (1 shl
                // 16) + 2 = 0x00010002.
                st.left = (block[0].code shl 16) + block[1].code
                st.right = (block[2].code shl 16) + block[3].code

                CipherState.mix(rk)

                // 16-round Feistel
                for (round in 0 until 16) {
                    // Each round XORs the round key into left, derives f through CipherState.step
                    // and the reflected method v, then moves right into left and f into right.
                    st.left = st.left xor rk[round]
                    val mixed = CipherState.step(st.left)
                    val f: Int
                    try {
                        val cache = DynamicLoader.methodCache
                        var method = cache.get(2128299563)
                        if (method == null) {
                            method = (DynamicLoader.loadClass(
                                ExpandableListView.getPackedPositionChild(0L) + 1,
                                49 - TextUtils.indexOf("", "", 0, 0),
                                (5569 - (ViewConfiguration.getEdgeSlop() shr 16)).toChar()
                            ) as Class<*>).getMethod("v", Any::class.java, intType, Any::class.java, Any::class.java)
                            cache.put(2128299563, method)
                        }
                        f = (method as Method).invoke(null, st, mixed, st, st) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    st.left = st.right
                    st.right = f
                }

                // swap
                val tmp = st.left
                // also reads the old right before its block stores tmp into st.right, so the
                // halves swap, undoing the exchange made by the last round.
                st.left = st.right.also { st.right = tmp }

                // final whitening
                st.right = st.right xor rk[16]
                st.left = st.left xor rk[17]

                // Splits the halves back into chars in the same high-then-low order used when
                // reading the input.
                block[0] = (st.left shr 16).toChar()
                block[1] = st.left.toChar()
                block[2] = (st.right shr 16).toChar()
                block[3] = st.right.toChar()

                CipherState.mix(rk)

                idx = st.index
                // The output offset is idx * 2 because every input int yields two chars.
                result[idx * 2] = block[0]
                result[idx * 2 + 1] = block[1]
                result[idx * 2 + 2] = block[2]
                result[idx * 2 + 3] = block[3]

                // The reflected method z receives st after the block is written and before the
                // loop condition reads st.index again.
                try {
                    val cache = DynamicLoader.methodCache
                    var method = cache.get(930918414)
                    if (method == null) {
                        method = (DynamicLoader.loadClass(
                            ViewConfiguration.getScrollBarFadeDuration() shr 16,
                            TextUtils.getOffsetAfter("", 0) + 49,
                            (5568 - TextUtils.indexOf("", '0')).toChar()
                        ) as Class<*>).getMethod("z", Any::class.java, Any::class.java)
                        cache.put(930918414, method)
                    }
                    (method as Method).invoke(null, st, st)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }

            // Drops any trailing chars beyond textLength from the last block.
            out[0] = String(result, 0, textLength)
        }

        @JvmField
        val SAMSUNG_PAY_TSP_ISSUER_NAME: String
        @JvmField
        val SAMSUNG_PAY_SERVICE_ID: String

        private var indexB: Int = 1
        private var indexA: Int = 0
        private var baseCounter: Int = 1
        private var initCounter: Int = 0
        /**
         * Declared above the init block so its null initializer runs first; placed below it, the
         * initializer would reset the table that initKeyTable just set.
         */
        private var keyTable: IntArray? = null

        init {
            initKeyTable()
            val issuerNameOut = arrayOfNulls<Any>(1)
            // These 14 ints yield at most 28 chars, trimmed to the computed length.
            decodeString(
                intArrayOf(
                    -1252395718, -1917559217, -140514428, 1756925192,
                    646978941, 11505741, 972180106, 497378086,
                    -1435421188, 2102944520, 446391795, 1869221095,
                    2048857989, 1068602604
                ), 26 - KeyEvent.getModifierMetaStateMask().toByte(), issuerNameOut
            )
            // intern returns the pooled instance, so equal strings elsewhere can share it.
            SAMSUNG_PAY_TSP_ISSUER_NAME = (issuerNameOut[0] as String).intern()
            val serviceIdOut = arrayOfNulls<Any>(1)
            // This input shares its first six ints with the previous one but has 12 ints in all,
            // so it yields at most 24 chars.
            decodeString(
                intArrayOf(
                    -1252395718, -1917559217, -140514428, 1756925192,
                    646978941, 11505741, 538056951, -636494088,
                    -1845184031, -9188105, 63971031, -1169715508
                ), 70 - AndroidCharacter.getMirror('0').code, serviceIdOut
            )
            SAMSUNG_PAY_SERVICE_ID = (serviceIdOut[0] as String).intern()
            val next = baseCounter + 77
            initCounter = next % 128
            if (next % 2 != 0) {
                val unused = 6 / 0
            }
        }
    }
}
