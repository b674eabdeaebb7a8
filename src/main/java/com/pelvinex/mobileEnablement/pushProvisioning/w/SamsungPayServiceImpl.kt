/*
 * Stores the service ID, issuer name and provider name for a Samsung Pay gateway in one map shared
 * by every instance, and builds Samsung Pay SDK objects from those values. Every map key, bundle
 * key and returned constant comes from one of two private decoders: decodeChars for character
 * shifts and decodeWords for pairs of 32-bit words. Each decoder resolves its helper methods
 * through reflection once and caches them in ByteTable.methodCache. The two counters callCounter
 * and sequenceIndex are advanced from each other on most calls, and their parity picks branches in
 * several members. Decoders read seed and keyTable, so the companion initializer must have run
 * first.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.w

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import com.samsung.android.sdk.samsungpay.v2.PartnerInfo
import com.samsung.android.sdk.samsungpay.v2.SamsungPay
import com.samsung.android.sdk.samsungpay.v2.SpaySdk
import com.samsung.android.sdk.samsungpay.v2.card.CardManager
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterfaceFactory
import com.pelvinex.mobileEnablement.pushProvisioning.ByteTable
import com.pelvinex.mobileEnablement.pushProvisioning.util.CipherState
import com.pelvinex.mobileEnablement.pushProvisioning.util.DecodeState2
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels.SamsungPayInfo

import java.lang.reflect.Method

/**
 * Gateway for push provisioning through the Samsung Pay SDK.
 */
public class SamsungPayServiceImpl : SamsungPayGateway {

    /**
     * Everything here is static, so the counters, tables and cache are shared by every instance of
     * the gateway.
     */
    companion object {

        /**
         * Only the decoders read or write these two counters; each assignment takes a remainder
         * modulo 128, so values stay in 0..127 when the operands are nonnegative.
         */
        private var auxCounterA: Int = 0
        private var auxCounterB: Int = 1
        /**
         * decodeWords dereferences this with !!, so it must be non-null by the time a word decode
         * runs; its transformed entries become the round key, and entries 16 and 17 are read.
         */
        private var keyTable: IntArray? = null
        /**
         * Passed with every shifted character to the reflective per-character step in decodeChars.
         */
        private var seed: Int = 0
        /**
         * callCounter and sequenceIndex are each recomputed from the other modulo 128 on most
         * public calls, and their parity picks branches.
         */
        private var callCounter: Int = 1

        /**
         * Backing store for the provisioning and provider properties; values are kept under
         * decoded, interned key strings.
         */
        private val cache = mutableMapOf<String, String>()

        private var sequenceIndex: Int = 0

        /**
         * initTables runs first so that seed and keyTable are set before any decode; the platform
         * calls after it discard their results; with callCounter at 1, sequenceIndex becomes (1 +
         * 47) % 128 = 48.
         */
        init {
            initTables()
            View.MeasureSpec.getMode(0)
            View.combineMeasuredStates(0, 0)
            Gravity.getAbsoluteGravity(0, 0)
            ExpandableListView.getPackedPositionChild(0L)
            TextUtils.getOffsetBefore("", 0)
            KeyEvent.getModifierMetaStateMask()
            ExpandableListView.getPackedPositionForGroup(0)
            sequenceIndex = (callCounter + 47) % 128
        }

        /**
         * JvmStatic makes this callable as a plain static method from Java as well as through the
         * companion.
         */
        @JvmStatic
        fun initTables() {
            seed = -1304127123
            keyTable = intArrayOf()
        }

        /** Decodes an obfuscated character sequence and stores the result in output[0]. */
        private fun decodeChars(offset: Int, length: Int, rotation: Int, reverse: Boolean, input: String?, output: Array<Any?>) {
            // A null input leaves chars null, and the loop below then fails with !! as soon as
            // length is above zero, so null input only works with length 0.
            val chars: CharArray? = if (input != null) {
                auxCounterB = (auxCounterA + 83) % 128
                input.toCharArray()
            } else {
                null
            }
            val state = DecodeState2()
            var result = CharArray(length)

            // The loop counter lives in state and is only moved on by the reflective call after
            // each character, so the loop ends only if that call advances state.index.
            state.index = 0
            while (state.index < length) {
                val index = state.index
                state.current = chars!![index]
                // Adds offset to the character code first; the shifted character is then passed to
                // the reflective step with seed, and its result replaces the entry.
                result[index] = (offset + state.current.code).toChar()
                val seedValue = seed
                val decoded = try {
                    // The reflective method is looked up only when the cache has no entry under
                    // this fixed key; later characters and later calls reuse the cached Method and
                    // skip loadClass.
                    var method = ByteTable.methodCache[-8972613]
                    if (method == null) {
                        val type = ByteTable.loadClass(
                            ViewConfiguration.getFadingEdgeLength() shr 16,
                            50 - ViewConfiguration.getZoomControlsTimeout().compareTo(0L),
                            (5569 - KeyEvent.keyCodeFromString("")).toChar()
                        ) as Class<*>
                        method = type.getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ByteTable.methodCache[-8972613] = method
                    }
                    (method as Method).invoke(null, result[index].code, seedValue) as Char
                } catch (error: Throwable) {
                    // Method.invoke wraps exceptions from the target in InvocationTargetException,
                    // so rethrowing the cause surfaces the callee's own exception; an exception
                    // without a cause is rethrown as is.
                    throw error.cause ?: error
                }
                result[index] = decoded
                // moves the state on to the next index
                try {
                    var method = ByteTable.methodCache[-98948353]
                    if (method == null) {
                        method = (ByteTable.loadClass(
                            TextUtils.getOffsetAfter("", 0),
                            (ViewConfiguration.getTouchSlop() shr 8) + 49,
                            (TextUtils.indexOf("", "", 0, 0) + 5569).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ByteTable.methodCache[-98948353] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (error: Throwable) {
                    throw error.cause ?: error
                }
            }

            // Rotates left by rotation places through a copy: the first rotation characters move
            // to the end, for example "abcde" with rotation 2 becomes "cdeab"; rotation above
            // length makes arraycopy throw.
            if (rotation > 0) {
                auxCounterB = (auxCounterA + 67) % 128
                state.shift = rotation
                val temp = CharArray(length)
                System.arraycopy(result, 0, temp, 0, length)
                System.arraycopy(temp, 0, result, length - state.shift, state.shift)
                System.arraycopy(temp, state.shift, result, 0, length - state.shift)
            }

            // auxCounterA is not changed inside the loop, so counter has the same parity on every
            // pass and one branch handles the whole array.
            if (reverse) {
                auxCounterA = (auxCounterB + 17) % 128
                val reversed = if (auxCounterA % 2 != 0) CharArray(length) else CharArray(length)
                state.index = 0
                while (state.index < length) {
                    val index = state.index
                    val counter = auxCounterA + 57
                    auxCounterB = counter % 128
                    if (counter % 2 == 0) {
                        reversed[index] = result[length ushr index]
                        try {
                            var method = ByteTable.methodCache[-98948353]
                            if (method == null) {
                                method = (ByteTable.loadClass(
                                    1 - SystemClock.elapsedRealtimeNanos().compareTo(0L),
                                    Drawable.resolveOpacity(0, 0) + 49,
                                    (5569 - View.combineMeasuredStates(0, 0)).toChar()
                                ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                                ByteTable.methodCache[-98948353] = method
                            }
                            (method as Method).invoke(null, state, state)
                        } catch (error: Throwable) {
                            throw error.cause ?: error
                        }
                    } else {
                        // This branch mirrors the array, so "abc" becomes "cba".
                        reversed[index] = result[length - index - 1]
                        try {
                            var method = ByteTable.methodCache[-98948353]
                            if (method == null) {
                                method = (ByteTable.loadClass(
                                    MotionEvent.axisFromString("") + 1,
                                    TextUtils.getOffsetAfter("", 0) + 49,
                                    (5570 - SystemClock.elapsedRealtimeNanos().compareTo(0L)).toChar()
                                ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                                ByteTable.methodCache[-98948353] = method
                            }
                            (method as Method).invoke(null, state, state)
                        } catch (error: Throwable) {
                            throw error.cause ?: error
                        }
                    }
                }
                // The reversed copy replaces result, so the rotation above is applied before the
                // reversal.
                result = reversed
            }

            // Results come back through the one-slot array, and callers cast output[0] to String.
            output[0] = String(result)
        }

        /** Decodes obfuscated words, two at a time, and stores the first [length] characters in output[0]. */
        private fun decodeWords(data: IntArray, length: Int, output: Array<Any?>) {
            // Runs pairs of words through 16 Feistel-style rounds keyed by the transformed
            // keyTable, and writes four 16-bit characters per pair.
            val block = CipherState()
            val chars = CharArray(4)
            val result = CharArray(data.size * 2)
            val intType = Int::class.javaPrimitiveType

            // This first pass sizes key to the table; the second pass below recomputes each entry
            // through the same cached method and copies it into key.
            var table = keyTable
            if (table != null) {
                val transformed = IntArray(table.size)
                var position = 0
                while (position < table.size) {
                    val value = table[position]
                    val mapped = try {
                        var method = ByteTable.methodCache[881096313]
                        if (method == null) {
                            method = (ByteTable.loadClass(
                                ViewConfiguration.getMaximumDrawingCacheSize() shr 24,
                                AudioTrack.getMinVolume().compareTo(0.0f) + 49,
                                (5570 - ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L)).toChar()
                            ) as Class<*>).getMethod("", intType)
                            ByteTable.methodCache[881096313] = method
                        }
                        (method as Method).invoke(null, value) as Int
                    } catch (error: Throwable) {
                        throw error.cause ?: error
                    }
                    transformed[position] = mapped
                    position++
                    auxCounterA = (auxCounterB + 113) % 128
                }
                table = transformed
            }
            // table is non-null here only when keyTable was non-null, because the transform above
            // is skipped for a null table.
            val key = IntArray(table!!.size)

            var source = keyTable
            if (source != null) {
                val transformed = IntArray(source.size)
                for (position in source.indices) {
                    val value = source[position]
                    val mapped = try {
                        var method = ByteTable.methodCache[881096313]
                        if (method == null) {
                            method = (ByteTable.loadClass(
                                -1 - TextUtils.indexOf("", '0'),
                                Drawable.resolveOpacity(0, 0) + 49,
                                (5569 - ExpandableListView.getPackedPositionType(0L)).toChar()
                            ) as Class<*>).getMethod("", intType)
                            ByteTable.methodCache[881096313] = method
                        }
                        (method as Method).invoke(null, value) as Int
                    } catch (error: Throwable) {
                        throw error.cause ?: error
                    }
                    transformed[position] = mapped
                }
                source = transformed
            }
            // Both passes map keyTable entry by entry, so source and key have the same length and
            // the whole key is filled.
            System.arraycopy(source, 0, key, 0, key.size)

            block.blockIndex = 0
            // Each pass reads data[index] and data[index + 1], so data needs an even size or the
            // last pass reads past its end.
            while (block.blockIndex < data.size) {
                auxCounterB = (auxCounterA + 77) % 128
                val index = block.blockIndex
                chars[0] = (data[index] shr 16).toChar()
                chars[1] = data[index].toChar()
                chars[2] = (data[index + 1] shr 16).toChar()
                chars[3] = data[index + 1].toChar()
                // The high and low 16-bit halves rejoin into the original word: with 0x00410042
                // the characters are 0x0041 and 0x0042, and left becomes 0x00410042 again.
                block.left = (chars[0].code shl 16) + chars[1].code
                block.right = (chars[2].code shl 16) + chars[3].code
                CipherState.expandKey(key)
                // Each round XORs left with key[round], mixes it, and takes the reflective result
                // as the new right half while the old right becomes left.
                for (round in 0 until 16) {
                    block.left = block.left xor key[round]
                    val mixed = CipherState.mix(block.left)
                    val next = try {
                        var method = ByteTable.methodCache[2128299563]
                        if (method == null) {
                            method = (ByteTable.loadClass(
                                TextUtils.indexOf("", ""),
                                ExpandableListView.getPackedPositionChild(0L) + 50,
                                ((ViewConfiguration.getTouchSlop() shr 8) + 5569).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, intType, Any::class.java, Any::class.java)
                            ByteTable.methodCache[2128299563] = method
                        }
                        (method as Method).invoke(null, block, mixed, block, block) as Int
                    } catch (error: Throwable) {
                        throw error.cause ?: error
                    }
                    block.left = block.right
                    block.right = next
                }
                // Undoes the last round's swap, then XORs with key[16] and key[17], so key needs
                // at least 18 entries.
                val left = block.left
                val right = block.right
                block.left = right
                block.right = left
                block.right = left xor key[16]
                block.left = right xor key[17]
                // ushr keeps the high half unsigned, so a negative word still splits into two
                // 16-bit characters.
                chars[0] = (block.left ushr 16).toChar()
                chars[1] = block.left.toChar()
                chars[2] = (block.right ushr 16).toChar()
                chars[3] = block.right.toChar()
                CipherState.expandKey(key)
                val position = block.blockIndex
                // The slot starts at position * 2, so as the block moves on by a pair of words
                // each pair fills its own four characters; the pair at word index 2 writes
                // result[4] to result[7].
                result[position * 2] = chars[0]
                result[position * 2 + 1] = chars[1]
                result[position * 2 + 2] = chars[2]
                result[position * 2 + 3] = chars[3]
                // moves the block on to the next pair of words
                try {
                    var method = ByteTable.methodCache[930918414]
                    if (method == null) {
                        method = (ByteTable.loadClass(
                            ViewConfiguration.getKeyRepeatTimeout() shr 16,
                            Color.green(0) + 49,
                            (SystemClock.uptimeMillis().compareTo(0L) + 5568).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ByteTable.methodCache[930918414] = method
                    }
                    (method as Method).invoke(null, block, block)
                } catch (error: Throwable) {
                    throw error.cause ?: error
                }
            }
            // length must not exceed data.size * 2, or the String constructor throws; empty data
            // gives an empty buffer, so only length 0 works there.
            output[0] = String(result, 0, length)
        }
    }

    /**
     * Builds a new SamsungPayInfo on every read from two cache lookups; a key that was never
     * stored, or was removed, gives null for that field.
     */
    override val provisioningData: SamsungPayInfo get() {
        val out = arrayOfNulls<Any>(1)
        decodeChars(
            Drawable.resolveOpacity(0, 0) + 261,
            TypedValue.complexToFraction(0, 0.0f, 0.0f).compareTo(0.0f) + 26,
            Gravity.getAbsoluteGravity(0, 0) + 8,
            false, "", out
        )
        // The key is derived here in the same way as in setProvisioningData, so this getter finds
        // what the setter stored.
        val temp = cache[(out[0] as String).intern()]
        val out1 = arrayOfNulls<Any>(1)
        decodeWords(intArrayOf(), 32 - ViewConfiguration.getZoomControlsTimeout().compareTo(0L), out1)
        val temp2 = cache[(out1[0] as String).intern()]
        val info = SamsungPayInfo(temp, temp2)
        // Moves callCounter on from sequenceIndex, which changes the parity used by the next
        // member that branches on it.
        callCounter = (sequenceIndex + 85) % 128
        return info
    }

    /**
     * Each field is stored under its decoded key, and a null field removes its entry, so the
     * getter returns null for it afterwards.
     */
    override fun setProvisioningData(value: SamsungPayInfo) {
        val counter = sequenceIndex + 77
        callCounter = counter % 128
        if (counter % 2 == 0) {
            value.samsungPayServiceId
            throw NullPointerException()
        }
        val serviceId = value.samsungPayServiceId
        if (serviceId != null) {
            val out = arrayOfNulls<Any>(1)
            decodeChars(
                Gravity.getAbsoluteGravity(0, 0) + 261,
                26 - Color.blue(0),
                SystemClock.uptimeMillis().compareTo(0L) + 7,
                false, "", out
            )
            // Interning makes the key string the canonical instance; map lookups still compare by
            // equals.
            cache[(out[0] as String).intern()] = serviceId
            sequenceIndex = (callCounter + 85) % 128
        } else {
            val out = arrayOfNulls<Any>(1)
            decodeChars(
                261 - (ViewConfiguration.getLongPressTimeout() shr 16),
                (ViewConfiguration.getTouchSlop() shr 8) + 26,
                (Process.myPid() shr 22) + 8,
                false, "", out
            )
            cache.remove((out[0] as String).intern())
        }

        // The parity of issuerCounter picks between two length expressions for the issuer key,
        // which has to match the key the getter decodes.
        val issuerName = value.samsungPayTspIssuerName
        if (issuerName != null) {
            val issuerCounter = callCounter + 103
            sequenceIndex = issuerCounter % 128
            val out = arrayOfNulls<Any>(1)
            if (issuerCounter % 2 != 0) {
                decodeWords(intArrayOf(), (ViewConfiguration.getEdgeSlop() ushr 44) + 36, out)
            } else {
                decodeWords(intArrayOf(), 31 - (ViewConfiguration.getEdgeSlop() shr 16), out)
            }
            cache[(out[0] as String).intern()] = issuerName
            sequenceIndex = (callCounter + 99) % 128
            // Returning here skips the removal below, which only runs when the issuer name is
            // null.
            return
        }
        val out = arrayOfNulls<Any>(1)
        decodeWords(intArrayOf(), 32 - SystemClock.uptimeMillis().compareTo(0L), out)
        cache.remove((out[0] as String).intern())
    }

    /**
     * getOrDefault gives "" when no provider name has been stored, so this getter never returns
     * null.
     */
    override val providerName: String get() {
        callCounter = (sequenceIndex + 17) % 128
        val out = arrayOfNulls<Any>(1)
        decodeChars(
            (ViewConfiguration.getDoubleTapTimeout() shr 16) + 261,
            Drawable.resolveOpacity(0, 0) + 22,
            1 - KeyEvent.getModifierMetaStateMask().toByte(),
            true, "", out
        )
        val temp2 = cache.getOrDefault((out[0] as String).intern(), "")
        sequenceIndex = (callCounter + 81) % 128
        return temp2
    }

    /**
     * Stores the name under the same decoded key that the providerName getter reads, replacing any
     * earlier value.
     */
    override fun setProviderName(value: String) {
        callCounter = (sequenceIndex + 7) % 128
        val out = arrayOfNulls<Any>(1)
        decodeChars(
            261 - PointF.length(0.0f, 0.0f).compareTo(0.0f),
            22 - Color.red(0),
            2 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
            true, "", out
        )
        cache[(out[0] as String).intern()] = value
        val counter = callCounter + 9
        sequenceIndex = counter % 128
        if (counter % 2 != 0) {
            throw NullPointerException()
        }
    }

    /**
     * Reads provisioningData twice, and each read does its own cache lookup; if the setter has not
     * run, the service ID and issuer name are null.
     */
    private fun getPartnerInfo(): PartnerInfo {
        val serviceId = provisioningData.samsungPayServiceId
        val bundle = Bundle()
        val out = arrayOfNulls<Any>(1)
        decodeWords(intArrayOf(), PointF.length(0.0f, 0.0f).compareTo(0.0f) + 18, out)
        // The bundle holds the APP2APP service type under one decoded key and the TSP issuer name
        // under another; PartnerInfo then receives the bundle together with the service ID.
        bundle.putString((out[0] as String).intern(), SpaySdk.ServiceType.APP2APP.toString())
        val out1 = arrayOfNulls<Any>(1)
        decodeChars(
            260 - TypedValue.complexToFraction(0, 0.0f, 0.0f).compareTo(0.0f),
            10 - View.MeasureSpec.makeMeasureSpec(0, 0),
            AudioTrack.getMinVolume().compareTo(0.0f) + 3,
            false, "", out1
        )
        bundle.putString((out1[0] as String).intern(), provisioningData.samsungPayTspIssuerName)
        val info = PartnerInfo(serviceId, bundle)
        sequenceIndex = (callCounter + 57) % 128
        return info
    }

    /**
     * A new PartnerInfo is built on every call, so changes to provisioning data reach only
     * managers created after the change.
     */
    override fun getCardManager(context: Context): CardManager {
        val temp_manager = CardManager(context, getPartnerInfo())
        val counter = callCounter + 45
        sequenceIndex = counter % 128

        if (counter % 2 != 0) {
            throw NullPointerException()
        }
        return temp_manager
    }

    /**
     * Like getCardManager, this builds the SDK object from a fresh PartnerInfo each time.
     */
    override fun getSamsungPay(context: Context): SamsungPay {
        val temp_payload = SamsungPay(context, getPartnerInfo())
        sequenceIndex = (callCounter + 93) % 128

        return temp_payload
    }

    /**
     * Kotlin == on strings compares contents, so interning the decoded value does not affect the
     * match.
     */
    override fun transformValue(string: String): String {
        val first = arrayOfNulls<Any>(1)
        decodeChars(
            230 - TextUtils.indexOf("", '0', 0),
            4 - (ViewConfiguration.getLongPressTimeout() shr 16),
            (ViewConfiguration.getJumpTapTimeout() shr 16) + 4,
            false, "", first
        )
        if (string == (first[0] as String).intern()) {
            val out = arrayOfNulls<Any>(1)
            // Both decodeWords calls with this two-word data differ only in how the length is
            // computed, so they can return different prefixes of the same decoded text.
            decodeWords(intArrayOf(-526955635, 2061915939), Process.getGidForName("") + 3, out)
            val result = (out[0] as String).intern()
            val counter = callCounter + 69
            sequenceIndex = counter % 128
            if (counter % 2 != 0) {
                throw NullPointerException()
            }
            return result
        }

        // Any input that matches neither decoded string takes the two-word result at 460.
        val second = arrayOfNulls<Any>(1)
        decodeWords(intArrayOf(), (ViewConfiguration.getDoubleTapTimeout() shr 16) + 11, second)
        if (string != (second[0] as String).intern()) {
            val out = arrayOfNulls<Any>(1)
            decodeWords(intArrayOf(-526955635, 2061915939), 2 - (ViewConfiguration.getKeyRepeatTimeout() shr 16), out)
            return (out[0] as String).intern()
        }

        // Input equal to the second decoded string is answered by one of two character decodes,
        // chosen by the parity of sequenceIndex + 17.
        val counter = sequenceIndex + 17
        callCounter = counter % 128
        if (counter % 2 == 0) {
            val out = arrayOfNulls<Any>(1)
            decodeChars(
                TextUtils.indexOf("", 'Q') + 29386,
                TextUtils.lastIndexOf("", ')') + 2,
                3 % MotionEvent.axisFromString(""),
                true, "", out
            )
            return (out[0] as String).intern()
        }
        val out = arrayOfNulls<Any>(1)
        decodeChars(
            TextUtils.indexOf("", '0') + 228,
            TextUtils.lastIndexOf("", '0') + 3,
            MotionEvent.axisFromString("") + 3,
            false, "", out
        )
        return (out[0] as String).intern()
    }

    override fun fetchValue(string: String): String {
        // The hash only narrows the choice: each branch then checks equality, because different
        // strings can share a hash, and a mismatch falls through to the fallback below.
        when (string.hashCode()) {
            64920780 -> {
                val out = arrayOfNulls<Any>(1)
                decodeWords(intArrayOf(), 5 - ExpandableListView.getPackedPositionForGroup(0).compareTo(0L), out)
                if (string == (out[0] as String).intern()) {
                    val result = arrayOfNulls<Any>(1)
                    decodeWords(intArrayOf(), 4 - TextUtils.lastIndexOf("", '0', 0), result)
                    return (result[0] as String).intern()
                }
                // Only this branch updates callCounter on a mismatch before control reaches the
                // fallback.
                callCounter = (sequenceIndex + 119) % 128
            }

            399611855 -> {
                val out = arrayOfNulls<Any>(1)
                decodeChars(
                    -16776988 - Color.rgb(0, 0, 0),
                    -16777209 - Color.rgb(0, 0, 0),
                    1 - MotionEvent.axisFromString(""),
                    true, "", out
                )
                if (string == (out[0] as String).intern()) {
                    val result = arrayOfNulls<Any>(1)
                    decodeChars(
                        232 - TextUtils.indexOf("", "", 0),
                        7 - (ViewConfiguration.getTapTimeout() shr 16),
                        6 - ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L),
                        false, "", result
                    )
                    return (result[0] as String).intern()
                }
            }

            1996005113 -> {
                val out = arrayOfNulls<Any>(1)
                decodeWords(intArrayOf(), AndroidCharacter.getMirror('0').code - 42, out)
                if (string == (out[0] as String).intern()) {
                    val result = arrayOfNulls<Any>(1)
                    decodeWords(intArrayOf(), SystemClock.elapsedRealtimeNanos().compareTo(0L) + 5, result)
                    val value = (result[0] as String).intern()
                    callCounter = (sequenceIndex + 65) % 128
                    return value
                }
            }
        }
        // Reached for any hash without a branch and for any equality check that fails.
        val fallback = arrayOfNulls<Any>(1)
        decodeWords(intArrayOf(), View.combineMeasuredStates(0, 0) + 5, fallback)
        return (fallback[0] as String).intern()
    }

    /**
     * The parity of callCounter + 57 picks which overload of getEnvironmentConfiguration supplies
     * the configuration whose appVersion is returned.
     */
    override val appVersion: String get() {
        val counter = callCounter + 57
        sequenceIndex = counter % 128
        return (if (counter % 2 != 0) {
            VisaInAppCoreInterfaceFactory.visaInAppSdkConfigInterface.getEnvironmentConfiguration(false)
        } else {
            VisaInAppCoreInterfaceFactory.visaInAppSdkConfigInterface.getEnvironmentConfiguration()
        }).appVersion
    }
}
