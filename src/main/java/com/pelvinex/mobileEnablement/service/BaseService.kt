/*
 * Builds the default request headers and a data provider for services, using header names decoded
 * at runtime by two companion decoders. The constructor's init block decodes each name with either
 * decodeKeyed, which XOR-masks values from reflectively loaded helpers, or decodeTable, which
 * substitutes character pairs through a square table. It pairs those names with environmentConfig
 * values and adds the external app id and session id entries only when they are defined. The
 * companion's key and table fields must be set by initNameTable and initCipherKeys before any
 * constant is decoded. The counter pairs decodeCounter/decodeState and accessCounter/accessState
 * are static, so every instance and every getter or decode call updates the same values.
 */
package com.pelvinex.mobileEnablement.service

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.support.cipher.DecodeState4
import com.support.cipher.DecodeState5
import com.pelvinex.mobileEnablement.service.utils.encodeToUrlString
import com.pelvinex.mobileFoundation.dataProvider.DataProvider
import com.pelvinex.mobileFoundation.dataProvider.DataProviderFactory
import com.pelvinex.mobileFoundation.dataProvider.Endpoint
import com.pelvinex.mobileFoundation.dataProvider.Headers
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration
import unnamed.ReflectionCache
import java.lang.reflect.Method

/**
 * Base class for services, holding the data provider and the default request headers.
 */
@Suppress("DEPRECATION")
open class BaseService(
    environmentConfig: EnvironmentConfiguration,
    httpConfig: HttpConfiguration
) {

    /**
     * Environment information used to build the service headers.
     */
    val environmentConfig: EnvironmentConfiguration = environmentConfig
        get() {
            // Reads the shared static counter before the backing field, so every read of this
            // property also moves accessState, which the other getters depend on.
            val counter = accessCounter
            val config = field
            // Keeps accessState in 0..127; for example, a counter of 100 gives (100 + 59) % 128 =
            // 31.
            accessState = (counter + 59) % 128
            return config
        }

    /**
     * Data provider created from the HTTP configuration.
     */
    val dataProvider: DataProvider = DataProviderFactory.getDataProvider(httpConfig)
        get() {
            // The property is created once per instance by DataProviderFactory, and this getter
            // only returns it. With accessState 1, i is 106, accessCounter becomes 106, and the
            // even sum lets the field be returned.
            val i = accessState + 105
            accessCounter = i % 128
            if (i % 2 != 0) {
                throw ArithmeticException("/ by zero")
            }
            return field
        }

    /**
     * Web service request default headers.
     */
    val defaultHeaders: Headers
        get() {
            // Two parity checks guard this getter, one before the field read and one after it.
            // With accessState 1, i is 108, next becomes 108 + 85 = 193, accessState becomes 193 %
            // 128 = 65, and the odd value returns the headers.
            val i = accessState + 107
            var next = i % 128
            accessCounter = next
            if (i % 2 != 0) {
                throw NullPointerException()
            }
            // The backing field is assigned only at the end of the constructor's init block, after
            // both header sets have been built.
            val headers = field
            next += 85
            accessState = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
            return headers
        }

    /**
     * Headers needed for VMPRS web service
     */
    val defaultVmprsHeaders: Headers
        get() {
            // With accessState 1, i is 115 + 1 = 116, which is even, so the VMPRS headers built in
            // the init block are returned.
            val i = accessState + 115
            accessCounter = i % 128
            if (i % 2 != 0) {
                throw NullPointerException()
            }
            return field
        }

    /**
     * All decoding keys, tables and counters live here, so they are shared by every BaseService
     * instance and every subclass.
     */
    companion object {

        /**
         * Byte steps that buildMethodName adds one after another to produce reflective method
         * names; set by initNameTable.
         */
        private var nameBytes: ByteArray? = null
        /**
         * Read by decodeTable, whose low two bits give the base and offset passed to
         * buildMethodName.
         */
        private var nameSeed = 0
        /**
         * Combined with a fixed constant to form the XOR mask that decodeKeyed applies to every
         * value.
         */
        private var longKey = 0L
        /**
         * Passed through a reflective helper to get the side length of the square table used by
         * decodeTable.
         */
        private var tableSeed = '\u0000'
        /**
         * Source table for decodeTable; it is copied and transformed on every call, and this field
         * itself is never replaced.
         */
        private var cipherTable: CharArray? = null
        /**
         * decodeCounter and decodeState form one counter pair, each decoder writing one from the
         * other modulo 128.
         */
        private var decodeCounter = 0
        private var decodeState = 1
        /**
         * accessCounter and accessState are updated the same way by the property getters and
         * urlEncode.
         */
        private var accessCounter = 0
        private var accessState = 1

        /**
         * Companion initializers run in source order, so this block has to come before the
         * constants below, whose decoding reads nameBytes, longKey, tableSeed and cipherTable.
         */
        init {
            initNameTable()
            initCipherKeys()
        }

        /**
         * Each constant is decoded once, at class initialization, and interned so that equal
         * strings share one instance. Its key is a literal adjusted by the result of a platform
         * call.
         */
        @JvmField
        val VMPRS_KEY_VERSION: String = decodeKeyed("", 35796 - ImageFormat.getBitsPerPixel(0)).intern()

        @JvmField
        val VMPRS_KEY_DEVICE_OS: String = run {
            // The fraction's sign is reduced to -1, 0 or 1, so the shift can move only one step
            // away from 84.
            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            decodeTable(
                (84 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1)).toByte(),
                "",
                11 - Color.argb(0, 0, 0, 0)
            ).intern()
        }

        @JvmField
        val VMPRS_KEY_APP_ID: String = decodeKeyed("", TextUtils.indexOf("", "", 0) + 10289).intern()

        @JvmField
        val KEY_ACCEPT_LANGUAGE: String = decodeTable(
            (TextUtils.indexOf("", "") + 118).toByte(),
            "",
            ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L) + 14
        ).intern()

        @JvmField
        val KEY_AUTH_BASIC: String =
            decodeKeyed("", 54751 - ExpandableListView.getPackedPositionForGroup(0).compareTo(0L)).intern()

        @JvmField
        val KEY_AUTH_BEARER: String = decodeTable(
            (81 - KeyEvent.keyCodeFromString("")).toByte(),
            "",
            AndroidCharacter.getMirror('0').code - 42
        ).intern()

        @JvmField
        val KEY_AUTHORIZATION_HEADER: String = decodeKeyed("", Color.alpha(0) + 8117).intern()

        @JvmField
        val KEY_DFP_SESSION_ID: String = decodeKeyed("", Color.blue(0) + 55933).intern()

        /**
         * Shifting right by 8 keeps only the higher bits of the slop value, and that result
         * adjusts the shift byte.
         */
        @JvmField
        val KEY_CORRELATION_ID: String = decodeTable(
            (49 - (ViewConfiguration.getWindowTouchSlop() shr 8)).toByte(),
            "",
            ExpandableListView.getPackedPositionForGroup(0).compareTo(0L) + 16
        ).intern()

        @JvmField
        val KEY_ACCESS_TOKEN: String = decodeKeyed("", 63616 - TextUtils.lastIndexOf("", '0', 0)).intern()

        @JvmField
        val VALUE_ANDROID: String = decodeTable(
            (70 - (android.os.Process.myPid() shr 22)).toByte(),
            "",
            ExpandableListView.getPackedPositionType(0L) + 7
        ).intern()

        @JvmField
        val KEY_CHANNEL: String = run {
            // The shift comes from a signed comparison, and the length comes from the sign of the
            // minimum volume added to 6.
            val shift = (68 - ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L)).toByte()
            val minVolume = AudioTrack.getMinVolume()
            decodeTable(
                shift,
                "",
                (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 6
            ).intern()
        }

        @JvmField
        val KEY_APP_VERSION: String = decodeTable(
            (32 - (KeyEvent.getMaxKeyCode() shr 16)).toByte(),
            "",
            16 - Drawable.resolveOpacity(0, 0)
        ).intern()

        @JvmField
        val KEY_APP_ID: String = decodeTable(
            (103 - (ViewConfiguration.getPressedStateDuration() shr 16)).toByte(),
            "",
            SystemClock.currentThreadTimeMillis().compareTo(-1L) + 4
        ).intern()

        /**
         * Runs after every constant above has been decoded, and so leaves the access counter pair
         * in a state derived from the work done during class setup.
         */
        init {
            accessState = (accessCounter + 125) % 128
        }

        /**
         * Sets the XOR key, the character table and the table seed read by both decoders; calling
         * it again resets them to the same values.
         */
        @JvmStatic
        fun initCipherKeys() {
            longKey = 5577088210637066988L
            cipherTable = charArrayOf()
            tableSeed = '\u253d'
        }

        /**
         * Sets the byte steps and the seed that buildMethodName and decodeTable read when they
         * build method names.
         */
        @JvmStatic
        fun initNameTable() {
            nameBytes = byteArrayOf()
            nameSeed = 85
        }

        /**
         * Decodes a string whose characters are XOR-masked with a key stream produced by reflective helpers.
         */
        private fun decodeKeyed(s: String, key: Int): String {
            // Works in two passes over the input. The first pass turns each character into a
            // masked long with the help of reflective calls, and the second pass narrows each long
            // to a char.
            decodeCounter = (decodeState + 61) % 128
            val chars = s.toCharArray()
            val state = DecodeState5()
            state.key = key
            val length = chars.size
            val values = LongArray(length)
            state.index = 0
            // The loop never increments the index itself, so it moves forward only because the
            // reflective call below changes state.index.
            while (state.index < chars.size) {
                val index = state.index
                val ch = chars[index]
                // The helper Method is found once, stored in ReflectionCache.methods under a fixed
                // id and reused after that. The class is loaded from numeric arguments through
                // ReflectionCache.loadClass.
                val value = try {
                    val args = arrayOf<Any?>(ch.code, state, state)
                    val cache = ReflectionCache.methods
                    var method = cache[-845705578]
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            TextUtils.lastIndexOf("", '0', 0, 0) + 18,
                            TextUtils.getOffsetAfter("", 0).toChar(),
                            82 - TextUtils.indexOf("", '0', 0, 0)
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                        cache[-845705578] = method
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (t: Throwable) {
                    // Reflection wraps exceptions thrown by the helper, so the cause is rethrown
                    // to let callers see the helper's own exception.
                    throw t.cause ?: t
                }
                // The mask depends on longKey, so decoding gives consistent results only after
                // initCipherKeys has run.
                values[index] = value xor (longKey xor 0x960437982e975304uL.toLong())
                // This call receives the shared state twice and is what moves state.index forward
                // for the first loop.
                try {
                    val args = arrayOf<Any?>(state, state)
                    val cache = ReflectionCache.methods
                    var method = cache[-599463701]
                    if (method == null) {
                        val cls = ReflectionCache.loadClass(
                            18 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                            Color.red(0).toChar(),
                            521 - (ViewConfiguration.getTouchSlop() shr 8)
                        ) as Class<*>
                        // The method name is built from nameBytes with base 45 and count 0, and
                        // the result is cached under the same id used in the second pass.
                        method = cls.getMethod(buildMethodName(45, 0, 0), Any::class.java, Any::class.java)
                        cache[-599463701] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
            }
            val result = CharArray(length)
            // The index is reset so the second pass starts again at the first value; it also
            // relies on the reflective call to advance.
            state.index = 0
            while (state.index < chars.size) {
                val index = state.index
                val step = decodeState + 25
                decodeCounter = step % 128
                // Only the low 16 bits of each masked long are kept as the character.
                result[index] = values[index].toInt().toChar()
                try {
                    val args = arrayOf<Any?>(state, state)
                    val cache = ReflectionCache.methods
                    var method = cache[-599463701]
                    if (method == null) {
                        // When the cached Method is missing, the step's parity decides which
                        // loadClass arguments are used. After the first lookup, the cached Method
                        // is always used.
                        val cls = if (step % 2 != 0) {
                            ReflectionCache.loadClass(
                                17 - KeyEvent.getModifierMetaStateMask().toByte(),
                                KeyEvent.normalizeMetaState(0).toChar(),
                                521 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                            )
                        } else {
                            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            ReflectionCache.loadClass(
                                (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 18,
                                (-1 - TextUtils.indexOf("", '0', 0, 0)).toChar(),
                                521 - (android.os.Process.myTid() shr 22)
                            )
                        } as Class<*>
                        method = cls.getMethod(buildMethodName(45, 0, 0), Any::class.java, Any::class.java)
                        cache[-599463701] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
                if (step % 2 != 0) {
                    throw NullPointerException()
                }
            }
            val decoded = String(result)
            val end = decodeState + 99
            decodeCounter = end % 128
            if (end % 2 != 0) {
                throw NullPointerException()
            }
            return decoded
        }

        /**
         * Decodes a string by substituting character pairs through a square character table.
         */
        private fun decodeTable(shift: Byte, s: String, length: Int): String {
            // Moves the counter pair forward in the opposite direction from decodeKeyed, writing
            // decodeState from decodeCounter.
            val start = decodeCounter + 109
            decodeState = start % 128
            if (start % 2 == 0) {
                throw NullPointerException()
            }
            val chars = s.toCharArray()
            val state = DecodeState4()
            // Works on a local reference, so the transformed copy made below never changes
            // cipherTable itself.
            var table = cipherTable
            val intType = Int::class.javaPrimitiveType
            // Every table character is mapped through a reflective char helper into a new array of
            // the same size, and that array becomes the substitution table for this call only.
            if (table != null) {
                decodeCounter = (decodeState + 27) % 128
                val size = table.size
                val transformed = CharArray(size)
                var position = 0
                while (position < size) {
                    val step = decodeState + 79
                    decodeCounter = step % 128
                    val ch = table[position]
                    val charValue = try {
                        val args = arrayOf<Any?>(ch.code)
                        val cache = ReflectionCache.methods
                        var method = cache[1387035727]
                        if (method == null) {
                            val cls = if (step % 2 != 0) {
                                ReflectionCache.loadClass(
                                    19 - View.combineMeasuredStates(0, 0),
                                    (KeyEvent.getModifierMetaStateMask().toByte() + 1).toChar(),
                                    Color.argb(0, 0, 0, 0) + 905
                                )
                            } else {
                                ReflectionCache.loadClass(
                                    19 - TextUtils.indexOf("", "", 0, 0),
                                    (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar(),
                                    Color.rgb(0, 0, 0) + 16778121
                                )
                            } as Class<*>
                            method = cls.getMethod(buildMethodName(2, 0, 0), intType)
                            cache[1387035727] = method
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                    transformed[position] = charValue
                    // An odd step stays on the same position
                    if (step % 2 == 0) {
                        position++
                    }
                }
                table = transformed
            }
            // The seed is the side length of the square table, so a row and column (r, c) map to
            // the index r * seed + c throughout the rest of this method.
            val seed = try {
                val args = arrayOf<Any?>(tableSeed.code)
                val cache = ReflectionCache.methods
                var method = cache[1387035727]
                if (method == null) {
                    val cls = ReflectionCache.loadClass(
                        19 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                        (SystemClock.currentThreadTimeMillis().compareTo(-1L) - 1).toChar(),
                        ExpandableListView.getPackedPositionGroup(0L) + 905
                    ) as Class<*>
                    method = cls.getMethod(buildMethodName(2, 0, 0), intType)
                    cache[1387035727] = method
                }
                ((method as Method).invoke(null, *args) as Char).code
            } catch (t: Throwable) {
                throw t.cause ?: t
            }
            // The caller's length decides the output size, and s must have at least that many
            // characters, since chars is indexed up to length - 1.
            val result = CharArray(length)
            val limit: Int
            // An odd length leaves one character without a pair, so it is decoded alone by
            // subtracting the shift. For length 7, limit becomes 6, result[6] is chars[6] - shift,
            // and the pairs are (0,1), (2,3) and (4,5).
            if (length % 2 != 0) {
                limit = length - 1
                result[limit] = (chars[limit].code - shift).toChar()
            } else {
                limit = length
            }
            if (limit > 1) {
                var next = 0
                while (true) {
                    // The current index is stored in state before each pair so that the reflective
                    // helpers can read it along with the pair characters.
                    state.index = next
                    var index = state.index
                    if (index >= limit) {
                        break
                    }
                    val first = chars[index]
                    state.firstChar = first
                    val second = chars[index + 1]
                    state.secondChar = second
                    // A pair made of two equal characters does not use the table, because the
                    // substitution needs two different cells.
                    if (first == second) {
                        val step = decodeState + 87
                        decodeCounter = step % 128
                        if (step % 2 != 0) {
                            result[index] = (first.code ushr shift.toInt()).toChar()
                            result[index % 1] = (second.code * shift).toChar()
                        } else {
                            result[index] = (first.code - shift).toChar()
                            index++
                            result[index] = (second.code - shift).toChar()
                        }
                    } else {
                        // This helper gets the shared state and the seed, and returns a column
                        // that is compared with state.secondColumn. The branches below then read
                        // the row and column fields held in state.
                        val column = try {
                            val args = arrayOf<Any?>(
                                state, state, seed, state, state, seed, state, state, seed, state, state, seed, state
                            )
                            val cache = ReflectionCache.methods
                            var method = cache[1741628534]
                            if (method == null) {
                                val length2 = PointF.length(0.0f, 0.0f)
                                val cls = ReflectionCache.loadClass(
                                    TextUtils.indexOf("", "") + 17,
                                    (36301 - TextUtils.getCapsMode("", 0, 0)).toChar(),
                                    649 - (if (length2 > 0.0f) 1 else if (length2 == 0.0f) 0 else -1)
                                ) as Class<*>
                                val name = buildMethodName(0, 0, 0)
                                val types = arrayOf<Class<*>?>(
                                    Any::class.java, Any::class.java, intType,
                                    Any::class.java, Any::class.java, intType,
                                    Any::class.java, Any::class.java, intType,
                                    Any::class.java, Any::class.java, intType,
                                    Any::class.java
                                )
                                method = cls.getMethod(name, *types)
                                cache[1741628534] = method
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (t: Throwable) {
                            throw t.cause ?: t
                        }
                        val secondColumn = state.secondColumn
                        // When both characters fall in the same column, a second helper gives the
                        // first table index, while the second index is computed directly.
                        if (column == secondColumn) {
                            val firstPosition = try {
                                val args = arrayOf<Any?>(
                                    state, state, seed, seed, state, state, seed, seed, state, seed, state
                                )
                                val cache = ReflectionCache.methods
                                var method = cache[-1799701290]
                                if (method == null) {
                                    val complex = TypedValue.complexToFloat(0)
                                    val cls = ReflectionCache.loadClass(
                                        (if (complex > 0.0f) 1 else if (complex == 0.0f) 0 else -1) + 19,
                                        Color.blue(0).toChar(),
                                        TextUtils.getOffsetBefore("", 0) + 539
                                    ) as Class<*>
                                    // The low two bits of nameSeed give the name base, and the
                                    // offset is one less than that base.
                                    val base = (nameSeed and 3).toByte()
                                    val offset = (base - 1).toByte()
                                    val name = buildMethodName(base.toShort(), offset, offset.toShort())
                                    val types = arrayOf<Class<*>?>(
                                        Any::class.java, Any::class.java, intType, intType,
                                        Any::class.java, Any::class.java, intType, intType,
                                        Any::class.java, intType, Any::class.java
                                    )
                                    method = cls.getMethod(name, *types)
                                    cache[-1799701290] = method
                                }
                                (method as Method).invoke(null, *args) as Int
                            } catch (t: Throwable) {
                                throw t.cause ?: t
                            }
                            // For example, with seed 5, secondRow 2 and secondColumn 3, the index
                            // is 2 * 5 + 3 = 13.
                            val secondPosition = state.secondRow * seed + state.secondColumn
                            val at = state.index
                            result[at] = table!![firstPosition]
                            result[at + 1] = table[secondPosition]
                        } else {
                            val firstRow = state.firstRow
                            val secondRow = state.secondRow
                            // Both characters in the same row: each column moves one step left and
                            // wraps around. With seed 5, column 0 becomes (0 + 5 - 1) % 5 = 4 and
                            // column 3 becomes 2.
                            if (firstRow == secondRow) {
                                // The shifted columns are written back into state, so anything
                                // that reads state later sees the moved columns.
                                val firstColumn = (state.firstColumn + seed - 1) % seed
                                state.firstColumn = firstColumn
                                val shiftedSecondColumn = (secondColumn + seed - 1) % seed
                                state.secondColumn = shiftedSecondColumn
                                val at = state.index
                                result[at] = table!![firstRow * seed + firstColumn]
                                result[at + 1] = table[secondRow * seed + shiftedSecondColumn]
                            } else {
                                // Different row and column: each character keeps its own row and
                                // takes the other's column. With seed 5, (1,2) and (3,4) read
                                // table indexes 1*5+4 = 9 and 3*5+2 = 17.
                                val secondPosition = secondRow * seed + state.firstColumn
                                val at = state.index
                                result[at] = table!![firstRow * seed + secondColumn]
                                result[at + 1] = table[secondPosition]
                            }
                        }
                    }
                    // Moves on from state.index rather than from a local value, so any change a
                    // helper made to the index carries over to the next pair.
                    next = state.index + 2
                }
            }
            // Every output character, the odd one at the end included, is XORed with the same
            // 16-bit constant after the substitution.
            for (position in 0 until length) {
                result[position] = (result[position].code xor 0x359a).toChar()
            }
            val decoded = String(result)
            // Updates decodeState once more so the next decode call starts from a different
            // counter value.
            val end = decodeCounter + 25
            decodeState = end % 128
            if (end % 2 == 0) {
                throw ArithmeticException("/ by zero")
            }
            return decoded
        }

        /**
         * Builds a reflective method name from the name byte table.
         */
        private fun buildMethodName(base: Short, offset: Byte, count: Short): String {
            // Starts from 116 - base and adds one nameBytes step for each further byte. With count
            // 0 the array holds one byte and the loop returns right after writing it, so nameBytes
            // is not read.
            val bytes = nameBytes
            var value = 116 - base
            val doubled = count * 2
            var position = offset * 4 + 4
            val out = ByteArray(1 - doubled)
            val last = 0 - doubled
            var index = 0
            // When no byte table is present, the first value comes from the end index and the
            // position instead of from base.
            if (bytes == null) {
                value = last + position
                position++
            }
            while (true) {
                out[index] = value.toByte()
                if (index == last) {
                    // The bytes are read as ISO-8859-1, so each byte becomes exactly one
                    // character.
                    return String(out, Charsets.ISO_8859_1)
                }
                index++
                value += bytes!![position]
                position++
            }
        }

    }

    /**
     * Joins the map's entries in the map's own iteration order, each written as its URL-encoded
     * key followed by its URL-encoded value. An empty map gives an empty string.
     */
    fun urlEncode(map: Map<String, String>): String {
        val res = StringBuilder()
        val iterator = map.entries.iterator()
        accessState = (accessCounter + 13) % 128
        while (iterator.hasNext()) {
            val i = accessState + 97
            accessCounter = i % 128
            val (key, value) = iterator.next()
            val length = res.length
            if (i % 2 != 0) {
                throw ArithmeticException("/ by zero")
            }
            // The separator is added only once the builder already holds text, so it is never
            // written before the first entry.
            val hasPrevious = if (length <= 0) {
                false
            } else {
                accessCounter = (accessState + 1) % 128
                true
            }
            if (hasPrevious) {
                val step = accessState + 7
                accessCounter = step % 128
                // The step's parity only chooses how the decode key is computed; the decoded
                // separator is interned before it is appended.
                val separator = if (step % 2 != 0) {
                    decodeKeyed("", TextUtils.getOffsetBefore("", 0) * 55291)
                } else {
                    decodeKeyed("", TextUtils.getOffsetBefore("", 0) + 55291)
                }
                res.append(separator.intern())
            }
            res.append(key.encodeToUrlString() + "" + value.encodeToUrlString())
        }
        return res.toString()
    }


    /**
     * Decoded header names are built here next to environmentConfig's channel, appVersion and
     * correlationId. That is why environmentConfig has to be fully populated before the service is
     * constructed.
     */
    init {
        val headers = Headers.headersOf(
            decodeKeyed("", SystemClock.elapsedRealtimeNanos().compareTo(0L) + 21390).intern(),
            decodeTable(
                ((ViewConfiguration.getEdgeSlop() shr 16) + 52).toByte(),
                "",
                View.MeasureSpec.getMode(0) + 16
            ).intern(),
            run {
                val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                decodeTable(
                    (69 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)).toByte(),
                    "",
                    5 - ImageFormat.getBitsPerPixel(0)
                ).intern()
            },
            environmentConfig.channel,
            decodeTable(
                (AndroidCharacter.getMirror('0').code - 16).toByte(),
                "",
                16 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)
            ).intern(),
            environmentConfig.appVersion,
            decodeTable(
                (49 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)).toByte(),
                "",
                View.combineMeasuredStates(0, 0) + 16
            ).intern(),
            environmentConfig.correlationId
        )
        // The VMPRS set holds its own decoded names and appVersion, but no channel or correlation
        // id.
        val vmprsHeaders = Headers.headersOf(
            decodeKeyed("", (ViewConfiguration.getDoubleTapTimeout() shr 16) + 16811).intern(),
            decodeTable(
                ((ViewConfiguration.getLongPressTimeout() shr 16) + 52).toByte(),
                "",
                (android.os.Process.myTid() shr 22) + 16
            ).intern(),
            decodeTable(
                (84 - KeyEvent.keyCodeFromString("")).toByte(),
                "",
                11 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)
            ).intern(),
            decodeTable(
                ((ViewConfiguration.getTouchSlop() shr 8) + 70).toByte(),
                "",
                7 - (ViewConfiguration.getWindowTouchSlop() shr 8)
            ).intern(),
            decodeKeyed("", SystemClock.elapsedRealtime().compareTo(0L) + 35796).intern(),
            environmentConfig.appVersion
        )
        // Builders are taken from the base sets so that optional entries can be added before the
        // final sets are fixed.
        val builder = headers.newBuilder()
        val vmprsBuilder = vmprsHeaders.newBuilder()
        // The external app id is added to both header sets only when it is defined, each under its
        // own decoded name.
        if (!environmentConfig.isExternalAppIdNotDefined) {
            builder.add(
                decodeTable(
                    (103 - (ViewConfiguration.getEdgeSlop() shr 16)).toByte(),
                    "",
                    5 - TextUtils.indexOf("", "")
                ).intern(),
                environmentConfig.externalAppId
            )
            vmprsBuilder.add(decodeKeyed("", Color.red(0) + 10289).intern(), environmentConfig.externalAppId)
        }
        // The session id goes into both sets, and the not-null assertion relies on
        // isDfpSessionIdNotDefined being false only when dfpSessionId is non-null.
        if (!environmentConfig.isDfpSessionIdNotDefined) {
            builder.add(
                decodeKeyed("", TextUtils.getCapsMode("", 0, 0) + 55933).intern(),
                environmentConfig.dfpSessionId!!
            )
            vmprsBuilder.add(
                decodeKeyed("", ExpandableListView.getPackedPositionChild(0L) + 55934).intern(),
                environmentConfig.dfpSessionId!!
            )
        }
        // These assignments set the backing fields that the defaultHeaders and defaultVmprsHeaders
        // getters return; the sets are not rebuilt after construction.
        defaultHeaders = builder.build()
        defaultVmprsHeaders = vmprsBuilder.build()
    }


}

/** The endpoint of a service path: the base URL, then the context path when there is one, then the path. */
fun buildEndpoint(baseUrl: String, contextPath: String?, path: String): Endpoint = Endpoint(baseUrl + (contextPath ?: "") + path)
