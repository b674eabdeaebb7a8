/*
 * Chooses the session data source: instant apps get a SessionStore, and all other apps get secure
 * storage wrapped in a SecureStorageAdapter. The storage name comes from decrypt, which runs a
 * 16-round transform over character pairs. Each half-round is a static method found through
 * reflection and kept in ReflectionCache. decodeName builds a method name from nameTable, which
 * the companion's init fills through initTables before any other member runs. All of this state
 * lives in the companion object, so every caller shares it.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.session.internal

import android.content.Context
import android.os.SystemClock
import android.text.AndroidCharacter
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.cipher.codec.CharCursor
import com.pelvinex.mobileFoundation.storage.StorageInterface
import com.pelvinex.mobileFoundation.storage.StorageProvider
import java.lang.reflect.Method
import unnamed.ReflectionCache

class SecureStorageFactory {

    companion object {
        /**
         * Source bytes for decodeName; it holds an empty array once initTables has run.
         */
        private var nameTable: ByteArray? = null
        private var nameSeed: Int = 0
        /**
         * Updated by decrypt to (cipherStep + 83 or 81) % 128; nothing shown here reads it.
         */
        private var cipherCounter: Int = 0
        private var cipherStep: Int = 1
        private var stateCounter: Int = 0
        private var stateStep: Int = 1
        /**
         * The mask and key chars are read on each round of decrypt, where each mask is XORed with
         * a long constant and cut down to a char.
         */
        private var secondMask: Char = '\ueb34'
        private var secondKey: Char = '\u0d12'
        private var firstMask: Char = '\u18dd'
        private var firstKey: Char = '\u2bdd'

        init {
            initTables()
        }

        /**
         * Runs from the companion init, so decodeName sees a non-null table on its first call.
         */
        fun initTables() {
            nameTable = byteArrayOf()
            nameSeed = 117
        }

        /**
         * Decodes an encoded string two characters at a time over 16 rounds,
         * each round delegating to a reflectively resolved method, and stores
         * the first [length] characters of the result in [result].
         */
        private fun decrypt(encoded: String, length: Int, result: Array<Any?>) {
            // Reads source two chars at a time, so encoded must have an even length or
            // source[position + 1] goes out of bounds.
            val source = encoded.toCharArray()
            val cursor = CharCursor()
            val output = CharArray(source.size)
            cursor.position = 0
            val block = CharArray(2)
            // Nothing in this loop moves cursor.position except the reflective step call below, so
            // the loop ends only if that call advances the cursor.
            while (cursor.position < source.size) {
                cipherCounter = (cipherStep + 83) % 128
                block[0] = source[cursor.position]
                block[1] = source[cursor.position + 1]
                // A running sum that starts at 58224 and drops by 40503 after each of the 16
                // rounds, so every round mixes in a different value.
                var sum = 58224
                val intType = Int::class.javaPrimitiveType
                for (round in 0 until 16) {
                    val right = block[1]
                    val left = block[0]
                    // The right half is updated from a mix of the left half, the sum, the left
                    // shifted by 4 and the masked firstMask, together with the left shifted right
                    // by 5 and firstKey.
                    val firstMix = (left.code + sum) xor
                            ((left.code shl 4) + (firstMask.code.toLong() xor 0x25578d406a66e79cL).toInt().toChar().code)
                    val firstShift = left.code ushr 5
                    val roundFirstKey = firstKey
                    val newRight = try {
                        val args = arrayOf<Any?>(right.code, firstMix, firstShift, roundFirstKey.code)
                        val cache = ReflectionCache.cache
                        // Both half-rounds share cache key -1090182191, so whichever branch
                        // resolves first is the method reused by the other.
                        var method = cache[-1090182191]
                        if (method == null) {
                            val complexToFloat = TypedValue.complexToFloat(0)
                            // complexToFloat(0) is 0.0, so classId is 17; the mirror of '0' is
                            // '0', so classKey is 48 + 62044; a positive elapsedRealtime makes the
                            // third argument 100.
                            val classId = 17 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1)
                            val classKey = (AndroidCharacter.getMirror('0').code + 62044).toChar()
                            val elapsedRealtime = SystemClock.elapsedRealtime()
                            method = (ReflectionCache.resolveClass(
                                classId, classKey,
                                101 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1)
                            ) as Class<*>)
                                .getMethod("", intType, intType, intType, intType)
                            cache[-1090182191] = method
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (thrown: Throwable) {
                        // Rethrows the cause of a failed reflective call, so callers see the
                        // method's own exception rather than the reflection wrapper.
                        throw thrown.cause ?: thrown
                    }
                    // The new right half is stored before the second mix, because that mix must
                    // use the updated value.
                    block[1] = newRight
                    val currentLeft = block[0]
                    val secondMix = (newRight.code + sum) xor
                            ((newRight.code shl 4) + (secondMask.code.toLong() xor 0x25578d406a66e79cL).toInt().toChar().code)
                    val secondShift = newRight.code ushr 5
                    val roundSecondKey = secondKey
                    val newLeft = try {
                        val args = arrayOf<Any?>(currentLeft.code, secondMix, secondShift, roundSecondKey.code)
                        val cache = ReflectionCache.cache
                        var method = cache[-1090182191]
                        if (method == null) {
                            val scrollFriction = ViewConfiguration.getScrollFriction()
                            method = (ReflectionCache.resolveClass(
                                18 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1),
                                ((ViewConfiguration.getMinimumFlingVelocity() shr 16) + 62092).toChar(),
                                100 - View.MeasureSpec.makeMeasureSpec(0, 0)
                            ) as Class<*>)
                                .getMethod("", intType, intType, intType, intType)
                            cache[-1090182191] = method
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (thrown: Throwable) {
                        throw thrown.cause ?: thrown
                    }
                    block[0] = newLeft
                    sum -= 40503
                }
                val position = cursor.position
                // Writes the transformed pair back at the same offset it was read from.
                output[position] = block[0]
                output[position + 1] = block[1]
                // Hands the cursor to a reflectively resolved step method.
                try {
                    val args = arrayOf<Any?>(cursor, cursor)
                    val cache = ReflectionCache.cache
                    var method = cache[-1759987462]
                    if (method == null) {
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        val cursorClass = ReflectionCache.resolveClass(
                            (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) + 19,
                            (KeyEvent.getModifierMetaStateMask().toByte() + 1).toChar(),
                            View.MeasureSpec.makeMeasureSpec(0, 0) + 1101
                        ) as Class<*>
                        val low: Byte = -1
                        val high = (low + 1).toByte()
                        val nameHolder = arrayOfNulls<Any>(1)
                        // With offset -1 and both seeds 0, decodeName writes a single byte and
                        // returns a one-character name.
                        decodeName(low.toInt(), high, high, nameHolder)
                        method = cursorClass.getMethod(nameHolder[0] as String, Any::class.java, Any::class.java)
                        cache[-1759987462] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (thrown: Throwable) {
                    throw thrown.cause ?: thrown
                }
                cipherCounter = (cipherStep + 81) % 128
            }
            // Keeps only the first length chars, so length must not exceed the size of encoded.
            result[0] = String(output, 0, length)
        }

        /** Builds a method name from [nameTable], one byte per character. */
        private fun decodeName(offset: Int, lengthSeed: Byte, valueSeed: Byte, result: Array<Any?>) {
            val table = nameTable
            // Starts at offset + 4, and index is raised before each write, so the first table byte
            // read is at offset + 6.
            var index = offset + 4
            // last is the final write position, so lengthSeed 0 gives a one-byte name and the
            // table is never read.
            val last = lengthSeed * 2
            var value = 78 - valueSeed * 3
            val bytes = ByteArray(last + 1)
            var position: Int
            // With a null table, the start value also takes in index.
            if (table == null) {
                position = 0
                value = index + value
            } else {
                position = 0
            }
            while (true) {
                index++
                bytes[position] = value.toByte()
                if (position == last) {
                    // Each byte maps to one char under ISO_8859_1, so byte values appear unchanged
                    // as characters.
                    result[0] = String(bytes, 0, bytes.size, Charsets.ISO_8859_1)
                    return
                }
                position++
                value += table!![index]
            }
        }

        fun createSecureStorage(context: Context): SessionDataSource {
            val first = stateStep + 45
            // Updates stateCounter with the same modulo-128 step used for cipherCounter.
            stateCounter = first % 128
            val instantApp: Boolean
            if (first % 2 != 0) {
                instantApp = InstantAppChecker.isInstantApp2(context)
                6 / 0
            } else {
                instantApp = InstantAppChecker.isInstantApp2(context)
            }
            if (instantApp) {
                // Instant apps skip the secure storage lookup and get a SessionStore instead.
                val store = SessionStore()
                val second = stateStep + 85
                stateCounter = second % 128
                if (second % 2 != 0) {
                    34 / 0
                }
                return store
            }
            val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
            // A packed child position has its top bit set, so the value is negative and length is
            // 20.
            val length = (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1) + 21
            val nameHolder = arrayOfNulls<Any>(1)
            decrypt("", length, nameHolder)
            val secureStorage: StorageInterface =
                StorageProvider.getSecureStorage(context, (nameHolder[0] as String).intern())
            // Wraps the StorageInterface so callers receive it as a SessionDataSource.
            return SecureStorageAdapter(secureStorage)
        }
    }
}
