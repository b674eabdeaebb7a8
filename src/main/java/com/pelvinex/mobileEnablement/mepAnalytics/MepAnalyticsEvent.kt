/*
 * Builds one analytics event as a flat key/value map in which three fixed keys, each produced at
 * runtime by decodeString, hold the name, category and label, and the caller's parameters are
 * merged over them. decodeString runs CharDecoder over the input and then goes through each
 * character after a four-character header. It XORs each character with a header character and
 * passes the result, with its offset and a seed, to a method found by reflection. A second method
 * found by reflection then moves the decoder on. Both Method objects are looked up once and kept
 * in ReflectionCache, and methodName builds their names byte by byte.
 */
package com.pelvinex.mobileEnablement.mepAnalytics

import android.telephony.cdma.CdmaCellLocation
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.decoding.strings.CharDecoder
import com.pelvinex.mobileEnablement.mepAnalytics.utils.Utils
import unnamed.ReflectionCache
import java.lang.reflect.Method
import kotlin.math.sign

/**
 * Analytics event value object.
 * @property name analytics revent name
 * @property category analytics revent category
 * @property label analytics revent label
 * @property parameters analytics revent parameters
 */
class MepAnalyticsEvent(
    override val name: String,
    override val category: String? = null,
    override val label: String? = null,
    override val parameters: Map<String, Any> = mutableMapOf()
) : AnalyticsEvent {

    /**
     * @return analytics event key/value data
     */
    override fun build(): Map<String, Any> {
        // In data + parameters the right-hand map wins, so a parameter whose key equals one of the
        // fixed keys replaces that entry.
        val data = hashMapOf<String, Any?>().apply {
            with(Utils) {
                // Each key is interned, so repeated builds share one String instance per distinct
                // key text.
                putIfNotNull(decodeString("", (ViewConfiguration.getKeyRepeatDelay() shr 16) + 1).intern(), name)
                putIfNotNull(decodeString("", 1 - KeyEvent.getDeadChar(0, 0)).intern(), category)
                putIfNotNull(
                    decodeString("", -ExpandableListView.getPackedPositionForChild(0, 0).sign).intern(),
                    label
                )
            }
        }

        // putIfNotNull leaves out null values
        @Suppress("UNCHECKED_CAST")
        return (data + parameters) as Map<String, Any>
    }

    private companion object {
        /** Seed mixed into every decoding round. */
        private const val DECODING_KEY = -568391959555962153L
        /**
         * These are the keys under which the two Method objects found by reflection are stored in
         * ReflectionCache.cache, so each lookup runs only on a cache miss.
         */
        private const val TRANSFORM_METHOD_KEY = 248809907
        private const val ADVANCE_METHOD_KEY = 1685748596

        /** Table from which reflective method names are built. */
        private val nameTable = byteArrayOf()

        /** Decodes an obfuscated string literal, skipping its four-character header. */
        private fun decodeString(encoded: String, length: Int): String {
            val chars = encoded.toCharArray()
            val decoder = CharDecoder()
            // CharDecoder.decode gets the seed XOR-ed with a second constant, while the raw
            // DECODING_KEY is what the transform method later receives.
            val decoded = CharDecoder.decode(DECODING_KEY xor 0x68ad9e8ed656ca98L, chars, length)
            // Positions 0 to 3 are the header, so decoding starts at 4 and offset counts from 0
            // there; for example, position 6 gives offset 2.
            decoder.position = 4
            while (decoder.position < decoded.size) {
                val position = decoder.position
                decoder.offset = position - 4
                // The header slot is chosen by position % 4, so positions 4, 5, 6, 7 and 8 use
                // slots 0, 1, 2, 3 and 0.
                val mixed = (decoded[position].code xor decoded[position % 4].code).toLong()
                val offset = decoder.offset.toLong()
                try {
                    val cache = ReflectionCache.cache
                    var transform = cache[TRANSFORM_METHOD_KEY]
                    if (transform == null) {
                        val owner = ReflectionCache.loadClass(
                            18 - (ViewConfiguration.getTouchSlop() shr 8),
                            (ViewConfiguration.getPressedStateDuration() shr 16).toChar(),
                            521 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
                        ) as Class<*>
                        val longType = Long::class.javaPrimitiveType
                        transform = owner.getMethod(methodName(0, 0, 0), longType, longType, longType)
                        cache[TRANSFORM_METHOD_KEY] = transform
                    }
                    // invoke is called with a null receiver and its result is cast to Char, so the
                    // looked-up method must be static and return a char.
                    decoded[position] = (transform as Method).invoke(null, mixed, offset, DECODING_KEY) as Char

                    // Nothing else in this loop changes decoder.position, so the loop ends only if
                    // the advance method moves it forward.
                    var advance = cache[ADVANCE_METHOD_KEY]
                    if (advance == null) {
                        val first = 20 - (ViewConfiguration.getScrollBarSize() shr 8)
                        val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val owner = ReflectionCache.loadClass(
                            first,
                            packedPosition.sign.toChar(),
                            1180 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)
                        ) as Class<*>
                        advance = owner.getMethod(methodName(1, 0, 0), Any::class.java, Any::class.java)
                        cache[ADVANCE_METHOD_KEY] = advance
                    }
                    (advance as Method).invoke(null, decoder, decoder)
                } catch (e: Throwable) {
                    // Reflective calls wrap exceptions thrown by the target, so the underlying
                    // cause is rethrown when present, otherwise the caught Throwable itself.
                    throw e.cause ?: e
                }
            }
            // This drops the header, so a decoded array of size 10 yields the six characters at
            // indices 4 to 9.
            return String(decoded, 4, decoded.size - 4)
        }

        /** Builds the name of a reflectively called method. */
        private fun methodName(base: Byte, skip: Int, extra: Byte): String {
            val table = nameTable
            var tableIndex = 3 - skip * 2
            val lengthOffset = extra * 3
            var value = base * 4 + 109
            // The result holds 1 - 3*extra bytes; with extra 0, as in both calls, it has one byte,
            // last is 0, and the loop returns after storing base*4 + 109.
            val result = ByteArray(1 - lengthOffset)
            val last = 0 - lengthOffset
            var index = 0
            while (true) {
                tableIndex++
                result[index] = value.toByte()
                if (index == last) {
                    // Masking with 0xFF keeps bytes above 127 as chars 128 to 255 instead of
                    // negative codes.
                    return String(CharArray(result.size) { (result[it].toInt() and 0xFF).toChar() })
                }
                index++
                value += table[tableIndex]
            }
        }
    }
}
