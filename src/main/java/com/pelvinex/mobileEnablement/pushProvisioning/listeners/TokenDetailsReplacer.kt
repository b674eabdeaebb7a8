/*
 * Wraps a VPTokenDetailsListener so that every token-details result, success or failure, reaches
 * the wrapped listener as a success carrying the fixed tokenStatus, and logs what was replaced.
 * Both callbacks build a log line whose prefix comes from labelFor, then hand off to
 * deliverSuccess, which builds the new response. The companion holds the decoding routines:
 * decodeInts produces the default status through a sixteen-round block transform, and decodeChars
 * maps bytes, chars or ints through a char table to produce log labels. Reflected methods are
 * cached in ReflectionCache.methodCache under int keys so later calls reuse them, and all counters
 * live in the companion, shared by every instance.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.listeners

import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.mobileEnablement.pushProvisioning.ReflectionCache
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenDetailsListener
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenDetailsResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface
import com.pelvinex.mobileEnablement.pushProvisioning.logging.StringDecoder
import com.pelvinex.mobileEnablement.pushProvisioning.util.CipherState
import com.pelvinex.mobileEnablement.pushProvisioning.util.DecodeState6
import java.lang.reflect.Method

/**
 * tokenStatus defaults to the decoded string from decodeDefaultStatus, which works because the
 * companion's init has already filled keyTable when the class loaded. Both walletCode and
 * tokenStatus are public mutable fields, so Java callers can change them, and later deliveries
 * pick up the new values.
 */
internal class TokenDetailsReplacer(
    listener: VPTokenDetailsListener,
    @JvmField var walletCode: VPSupportedWalletCode,
    @JvmField var tokenStatus: String = decodeDefaultStatus()
) : TokenDetailsListenerWrapper(listener) {
    /**
     * The delegate never sees the failure. The error's code and description are only logged before
     * the success is substituted.
     */
    override fun getTokenDetailsFailure(visaPushProvisioning: VisaPushProvisioningInterface, error: VPError) {
        counter = (rotation + 63) % 128
        // The wallet name is logged twice, once for the discarded error and once for the
        // substituted success, so the log shows both sides of the replacement.
        StringDecoder.printLine(labelFor(tokenStatus) + " getTokenDetails:  replaced error  ${StringDecoder.getDecodedName(walletCode)} ${error.code} ${error.description}  with success  ${StringDecoder.getDecodedName(walletCode)} Token Status $tokenStatus")
        deliverSuccess(visaPushProvisioning)
        val i = counter + 7
        rotation = i % 128
        if (i % 2 != 0) {
            return
        }
        throw NullPointerException()
    }

    /**
     * The real response is not forwarded. Only its tokenStatus is logged, and a new response
     * carrying this instance's tokenStatus goes out instead.
     */
    override fun getTokenDetailsSuccess(
        visaPushProvisioning: VisaPushProvisioningInterface,
        response: VPTokenDetailsResponse
    ) {
        counter = (rotation + 47) % 128
        StringDecoder.printLine(labelFor(tokenStatus) + " getTokenDetails:  replaced success  ${StringDecoder.getDecodedName(walletCode)} Token Status ${response.tokenStatus}  with success  ${StringDecoder.getDecodedName(walletCode)} Token Status $tokenStatus")
        deliverSuccess(visaPushProvisioning)
        val i = rotation + 67
        counter = i % 128
        if (i % 2 == 0) {
            return
        }
        throw NullPointerException()
    }

    /**
     * A fresh VPTokenDetailsResponse is built on each call from the current tokenStatus field, so
     * a value set after construction is what the wrapped listener receives.
     */
    private fun deliverSuccess(visaPushProvisioning: VisaPushProvisioningInterface) {
        delegate.getTokenDetailsSuccess(visaPushProvisioning, VPTokenDetailsResponse(tokenStatus))
        val i = rotation + 79
        counter = i % 128
        if (i % 2 != 0) {
            throw ArithmeticException("/ by zero")
        }
    }

    /**
     * These fields are plain static vars with no synchronization, so concurrent callbacks on
     * different instances read and write the same counters.
     */
    companion object {
        private var keyStep = 0
        private var keyRound = 1
        /**
         * initKeyTable sets this table. decodeInts maps each entry through a reflected int-to-int
         * method, twice, to build its round keys.
         */
        private var keyTable: IntArray? = null
        private var rotation = 1
        private var counter = 0

        private var charStep = 0
        private var charRound = 1
        private var labelCounter = 0
        private var labelRotation = 1
        /**
         * decodeChars maps each entry of this table through a reflected int-to-char method before
         * using it for lookups.
         */
        private var charTable: CharArray? = charArrayOf()
        /**
         * decodeChars passes this through a reflected int-to-int method, and the result is
         * subtracted from every table char it looks up.
         */
        private var charKey = 1361907489
        /**
         * charMode and byteMode choose the decodeChars branch. Both are private and never
         * reassigned in this class, so byteMode being true always sends decodeChars down its byte
         * path.
         */
        private var charMode = true
        private var byteMode = true

        init {
            // This must run before any decodeInts call, which includes the constructor default for
            // tokenStatus, because decodeInts reads keyTable.
            initKeyTable()
            val i = rotation + 9
            counter = i % 128
            if (i % 2 != 0) {
                throw NullPointerException()
            }
        }

        @JvmStatic
        fun initKeyTable() {
            // With an empty table, both mapping loops in decodeInts run zero times.
            keyTable = intArrayOf()
        }

        private fun decodeDefaultStatus(): String {
            val encoded = intArrayOf()
            // TextUtils.getOffsetBefore returns 0 at offset 0, so the requested length is 6.
            val length = 6 - TextUtils.getOffsetBefore("", 0)
            val out = arrayOfNulls<Any>(1)
            decodeInts(encoded, length, out)
            // decodeInts reports its result through out[0]. Interning lets equal status strings
            // share one instance.
            return (out[0] as String).intern()
        }

        // Decodes pairs of packed ints block by block with the round keys and stores the first `length` chars in out[0]
        private fun decodeInts(encoded: IntArray, length: Int, out: Array<Any?>) {
            // state carries index, left and right across iterations and is handed to the reflected
            // helpers, which may update it.
            val state = DecodeState6()
            val block = CharArray(4)
            // Each int holds two 16-bit chars, so an array of n ints yields 2n chars and each pair
            // of ints yields one four-char block.
            val decoded = CharArray(encoded.size * 2)
            var firstKeys = keyTable
            val intType = Int::class.javaPrimitiveType
            if (firstKeys != null) {
                val size = firstKeys.size
                val mapped = IntArray(size)
                keyRound = (keyStep + 111) % 128
                for (index in 0 until size) {
                    val key = firstKeys[index]
                    // The cached Method is invoked statically on each key. Failures are rethrown
                    // as their cause when one exists, so callers see the underlying exception
                    // rather than the reflection wrapper.
                    val value = try {
                        val args = arrayOf<Any?>(key)
                        val cache = ReflectionCache.methodCache
                        var method = cache.get(881096313)
                        // On a cache miss, the class comes from ReflectionCache.loadClass and the
                        // method is looked up with one int parameter, then stored so later entries
                        // skip the lookup.
                        if (method == null) {
                            val cpuTime = android.os.Process.getElapsedCpuTime()
                            method = (ReflectionCache.loadClass(
                                1 - (if (cpuTime < 0L) -1 else if (cpuTime == 0L) 0 else 1),
                                49 - View.combineMeasuredStates(0, 0),
                                (5569 - View.resolveSize(0, 0)).toChar()
                            ) as Class<*>).getMethod("", intType)
                            cache.put(881096313, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    mapped[index] = value
                }
                firstKeys = mapped
            }
            val size = firstKeys!!.size
            val roundKeys = IntArray(size)
            // The second pass uses the same cache key and method as the first, and this mapped
            // copy is the one whose contents become roundKeys.
            var secondKeys = keyTable
            if (secondKeys != null) {
                keyRound = (keyStep + 77) % 128
                val count = secondKeys.size
                val mapped = IntArray(count)
                for (index in 0 until count) {
                    val key = secondKeys[index]
                    val value = try {
                        val args = arrayOf<Any?>(key)
                        val cache = ReflectionCache.methodCache
                        var method = cache.get(881096313)
                        if (method == null) {
                            val fadeShift = ViewConfiguration.getScrollBarFadeDuration() shr 16
                            val base = View.MeasureSpec.getSize(0) + 49
                            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            method = (ReflectionCache.loadClass(
                                fadeShift,
                                base,
                                ((if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 5569).toChar()
                            ) as Class<*>).getMethod("", intType)
                            cache.put(881096313, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    mapped[index] = value
                }
                secondKeys = mapped
            }
            // roundKeys takes the first size entries of the second mapped table. Both tables come
            // from keyTable, so their lengths match.
            System.arraycopy(secondKeys, 0, roundKeys, 0, size)
            state.index = 0
            // The body never advances state.index itself. The loop ends only when state.index
            // reaches encoded.size, after the reflected call at the end of each block receives
            // state. encoded needs an even length, or reading position + 1 overruns it.
            while (state.index < encoded.size) {
                var position = state.index
                keyStep = (keyRound + 75) % 128
                val first = encoded[position]
                // Each int is split into high and low 16-bit chars and then recombined. For
                // example, first = 0x00410042 gives chars 0x41 and 0x42, and left becomes
                // 0x00410042 again.
                val leftHigh = (first shr 16).toChar()
                block[0] = leftHigh
                val leftLow = first.toChar()
                block[1] = leftLow
                val rightHigh = (encoded[position + 1] shr 16).toChar()
                block[2] = rightHigh
                position++
                val rightLow = encoded[position].toChar()
                block[3] = rightLow
                state.left = (leftHigh.code shl 16) + leftLow.code
                state.right = (rightHigh.code shl 16) + rightLow.code
                // The round keys are reordered before the rounds and again after the block, so
                // each block sees the keys in a consistent arrangement.
                DecodeState6.reorderKeys(roundKeys)
                // Each of the 16 rounds XORs left with a round key and mixes it through
                // roundFunction. A reflected four-argument method then turns that into the new
                // right half, while the old right half becomes left.
                for (round in 0 until 16) {
                    state.left = state.left xor roundKeys[round]
                    val mixed = DecodeState6.roundFunction(state.left)
                    val value = try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = state
                        args[2] = state
                        args[1] = mixed
                        args[0] = state
                        val cache = ReflectionCache.methodCache
                        var method = cache.get(2128299563)
                        if (method == null) {
                            method = (ReflectionCache.loadClass(
                                ViewConfiguration.getKeyRepeatTimeout() shr 16,
                                (ViewConfiguration.getJumpTapTimeout() shr 16) + 49,
                                (TextUtils.indexOf("", '0') + 5570).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, intType, Any::class.java, Any::class.java)
                            cache.put(2128299563, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    state.left = state.right
                    state.right = value
                }
                // The final swap is undone and both halves are XORed with roundKeys[16] and
                // roundKeys[17], so roundKeys needs at least 18 entries.
                val left = state.left
                val swapped = state.right
                state.left = swapped
                state.right = left
                val right = left xor roundKeys[16]
                state.right = right
                val newLeft = swapped xor roundKeys[17]
                state.left = newLeft
                block[0] = (newLeft ushr 16).toChar()
                block[1] = newLeft.toChar()
                block[2] = (right ushr 16).toChar()
                block[3] = right.toChar()
                DecodeState6.reorderKeys(roundKeys)
                // state.index counts ints, so chars are written at twice that offset. A block read
                // from ints 2 and 3 lands at chars 4 through 7.
                val offset = state.index
                decoded[offset * 2] = block[0]
                decoded[offset * 2 + 1] = block[1]
                decoded[offset * 2 + 2] = block[2]
                decoded[offset * 2 + 3] = block[3]
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = state
                    args[0] = state
                    val cache = ReflectionCache.methodCache
                    var method = cache.get(930918414)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            -1 - TextUtils.indexOf("", '0'),
                            49 - View.resolveSize(0, 0),
                            (Color.rgb(0, 0, 0) + 16782785).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        cache.put(930918414, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Only the first length chars are kept, so length must not exceed twice encoded.size.
            out[0] = String(decoded, 0, length)
        }

        // Prefix for the log lines, chosen by whether the status matches the decoded value
        private fun statusLabel(status: String): String {
            labelCounter = (labelRotation + 113) % 128
            val nanos = SystemClock.elapsedRealtimeNanos()
            // The offset is the sign of the clock reading plus 126. A positive reading gives 127.
            val offset = (if (nanos < 0L) -1 else if (nanos == 0L) 0 else 1) + 126
            val out = arrayOfNulls<Any>(1)
            decodeChars(null, offset, null, "", out)
            // The prefix depends on whether status equals one decoded string. A match returns a
            // second decoded string, and anything else returns a third.
            if (status == (out[0] as String).intern()) {
                labelCounter = (labelRotation + 5) % 128
                val minVolume = AudioTrack.getMinVolume()
                // AudioTrack.getMinVolume returns 0.0f, so the sign term is 0 and the offset is
                // 127.
                val matchOffset = (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 127
                val matchOut = arrayOfNulls<Any>(1)
                decodeChars(null, matchOffset, null, "", matchOut)
                return (matchOut[0] as String).intern()
            }
            val millis = SystemClock.elapsedRealtime()
            // This uses the same sign-plus-126 derivation as above, so a positive uptime gives an
            // offset of 127.
            val otherOffset = (if (millis < 0L) -1 else if (millis == 0L) 0 else 1) + 126
            val otherOut = arrayOfNulls<Any>(1)
            decodeChars(null, otherOffset, null, "", otherOut)
            val label = (otherOut[0] as String).intern()
            val i = labelCounter + 45
            labelRotation = i % 128
            if (i % 2 == 0) {
                throw NullPointerException()
            }
            return label
        }

        /**
         * This is the entry point used by both callbacks for the log prefix. It updates the shared
         * label counters around its statusLabel call.
         */
        private fun labelFor(status: String): String {
            val i = labelRotation + 27
            labelCounter = i % 128
            if (i % 2 != 0) {
                statusLabel(status)
                throw NullPointerException()
            }
            val label = statusLabel(status)
            val next = labelCounter + 77
            labelRotation = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
            return label
        }

        // Decodes chars, ints or ISO-8859-1 bytes through the char table and stores the result in out[0]
        private fun decodeChars(text: String?, offset: Int, codes: IntArray?, raw: String?, out: Array<Any?>) {
            // ISO-8859-1 turns each char below 256 into one byte, and Kotlin bytes are signed.
            // Char 0xE9 becomes byte -23, which with offset 127 indexes table[104].
            val bytes = raw?.toByteArray(Charsets.ISO_8859_1)
            val chars: CharArray?
            if (text != null) {
                charStep = (charRound + 99) % 128
                chars = text.toCharArray()
            } else {
                chars = null
            }
            val state = CipherState()
            var table = charTable
            val intType = Int::class.javaPrimitiveType
            // The char table is rebuilt on every call by mapping each entry through a reflected
            // int-to-char method.
            if (table != null) {
                charRound = (charStep + 79) % 128
                val size = table.size
                val mapped = CharArray(size)
                for (index in 0 until size) {
                    charStep = (charRound + 13) % 128
                    val entry = table[index]
                    val value = try {
                        val args = arrayOf<Any?>(entry.code)
                        val cache = ReflectionCache.methodCache
                        var method = cache.get(879517390)
                        if (method == null) {
                            method = (ReflectionCache.loadClass(
                                View.resolveSize(0, 0),
                                ExpandableListView.getPackedPositionGroup(0L) + 49,
                                (5569 - View.MeasureSpec.getSize(0)).toChar()
                            ) as Class<*>).getMethod("", intType)
                            cache.put(879517390, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    mapped[index] = value
                }
                table = mapped
            }
            val key = charKey
            // keyValue is recomputed from charKey on every call and subtracted from each looked-up
            // table char.
            val keyValue = try {
                val args = arrayOf<Any?>(key)
                val cache = ReflectionCache.methodCache
                var method = cache.get(879547181)
                if (method == null) {
                    method = (ReflectionCache.loadClass(
                        View.MeasureSpec.getMode(0),
                        TextUtils.indexOf("", "") + 49,
                        (MotionEvent.axisFromString("") + 5570).toChar()
                    ) as Class<*>).getMethod("", intType)
                    cache.put(879547181, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            if (!byteMode) {
                if (charMode) {
                    state.length = chars!!.size
                    val result = CharArray(state.length)
                    state.index = 0
                    while (true) {
                        val position = state.index
                        var end = state.length
                        if (position >= end) {
                            out[0] = String(result)
                            return
                        }
                        val i = charRound + 103
                        charStep = i % 128
                        if (i % 2 != 0) {
                            result[position] = (table!![chars[end - position].code + offset].code / keyValue).toChar()
                            try {
                                val args = arrayOfNulls<Any>(2)
                                args[1] = state
                                args[0] = state
                                val cache = ReflectionCache.methodCache
                                var method = cache.get(1953712086)
                                if (method == null) {
                                    method = (ReflectionCache.loadClass(
                                        -1 - TextUtils.indexOf("", '0', 0),
                                        48 - ExpandableListView.getPackedPositionChild(0L),
                                        (ImageFormat.getBitsPerPixel(0) + 5570).toChar()
                                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                                    cache.put(1953712086, method)
                                }
                                (method as Method).invoke(null, *args)
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                        } else {
                            // The text is read from its end. With three chars, position 0 reads
                            // chars[2] after end is decremented.
                            end--
                            result[position] = (table!![chars[end - position].code - offset].code - keyValue).toChar()
                            try {
                                val args = arrayOfNulls<Any>(2)
                                args[1] = state
                                args[0] = state
                                val cache = ReflectionCache.methodCache
                                var method = cache.get(1953712086)
                                if (method == null) {
                                    method = (ReflectionCache.loadClass(
                                        View.getDefaultSize(0, 0),
                                        (ViewConfiguration.getScrollDefaultDelay() shr 16) + 49,
                                        (5569 - ((android.os.Process.getThreadPriority(0) + 20) shr 6)).toChar()
                                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                                    cache.put(1953712086, method)
                                }
                                (method as Method).invoke(null, *args)
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                        }
                    }
                }
                // The codes path also reads back to front, subtracting offset before the table
                // lookup. For codes of length 3, result[0] comes from codes[2].
                state.length = codes!!.size
                val result = CharArray(state.length)
                state.index = 0
                while (true) {
                    var position = state.index
                    var end = state.length
                    if (position >= end) {
                        break
                    }
                    charRound = (charStep + 45) % 128
                    end--
                    result[position] = (table!![codes[end - position] - offset].code - keyValue).toChar()
                    // Only this path advances state.index itself. The other paths rely on the
                    // reflected call that receives state.
                    position++
                    state.index = position
                }
                out[0] = String(result)
                return
            }
            val i = charStep + 85
            charRound = i % 128
            val result: CharArray
            // The parity of charStep + 85 decides whether the byte loop starts at index 0 or 1.
            if (i % 2 == 0) {
                state.length = bytes!!.size
                result = CharArray(state.length)
                state.index = 1
            } else {
                state.length = bytes!!.size
                result = CharArray(state.length)
                state.index = 0
            }
            while (true) {
                val position = state.index
                var end = state.length
                if (position >= end) {
                    out[0] = String(result)
                    return
                }
                end--
                result[position] = (table!![bytes[end - position] + offset].code - keyValue).toChar()
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = state
                    args[0] = state
                    val cache = ReflectionCache.methodCache
                    var method = cache.get(1953712086)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            ViewConfiguration.getScrollBarSize() shr 8,
                            (ViewConfiguration.getTouchSlop() shr 8) + 49,
                            ((ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 5569).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        cache.put(1953712086, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
        }
    }
}
