/*
 * Room database with three entity tables at schema version 2, shared as a single lazily built
 * instance. getDatabase checks the volatile instance without locking, then builds it at most once
 * under lock through buildDatabase, which gets the database file name from decodeName and
 * registers MIGRATION_1_2. The migration produces three SQL statements with decodeStatement and
 * runs them in order. Both decoders look up their helper methods reflectively through
 * ReflectionLookup and cache each Method in ReflectionLookup.methodCache under a fixed integer
 * key, so each helper is resolved once and reused. The helper names come from decodeLookupName or
 * decodeMethodName, which read byte tables filled by init blocks.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.database

import android.content.Context
import android.graphics.Color
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.stringcipher.state.CipherCursor
import com.stringcipher.state.KeyedCipherCursor
import com.pelvinex.mobileEnablement.mepAnalytics.database.entity.ClientEntity
import com.pelvinex.mobileEnablement.mepAnalytics.database.entity.EventEntity
import com.pelvinex.mobileEnablement.mepAnalytics.database.entity.UserPropertyEntity
import unnamed.ReflectionLookup
import java.lang.reflect.Method

/**
 * A database at version 1 is upgraded by MIGRATION_1_2 when opened. Raising this version needs
 * another Migration registered in buildDatabase, or Room cannot open an existing file.
 */
@Database(entities = [EventEntity::class, ClientEntity::class, UserPropertyEntity::class], version = 2)
abstract class MepAnalyticsDatabase : RoomDatabase(), AnalyticsDatabase {

    /**
     * Kotlin runs companion initializers and init blocks in the order they appear. The init block
     * therefore runs after methodNameBytes and methodNameSeed are set up, and before the counters,
     * instance and lock below it.
     */
    companion object {
        // Byte table used to build the names of reflectively looked-up methods
        private var methodNameBytes: ByteArray? = null
        private var methodNameSeed = 0

        /**
         * Fills methodNameBytes before decodeName can call decodeMethodName. Moving that field's
         * declaration below this block would make its own initializer run afterwards and put it
         * back to null.
         */
        init {
            initMethodNames()
        }

        /**
         * These counters are advanced with "% 128", so non-negative sums stay within 0..127. The
         * parity of a sum picks a branch in decodeName and buildDatabase.
         */
        private var branchCounterA = 0
        private var branchCounterB = 1
        private var buildCounterA = 0
        private var buildCounterB = 1
        /**
         * decodeName combines this with a second constant to undo the helper's output. The even
         * branch subtracts the sum and the odd branch XORs it with another constant.
         */
        private var cipherKey = -1860454015079157130L

        @Volatile
        private var instance: MepAnalyticsDatabase? = null

        /**
         * Private monitor that serialises the first build, so no two callers can each create a
         * Room database.
         */
        private val lock = Any()

        /**
         * Upgrades schema 1 to 2. It keeps its own tables, counters and decode flags, separate
         * from the companion's.
         */
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            // Byte table used to build the names of reflectively looked-up methods
            private var lookupNameBytes: ByteArray? = null
            private var lookupNameSeed = 0

            // Runs after lookupNameBytes and lookupNameSeed are initialised, so decodeLookupName
            // sees the table set by initLookupNames rather than null.
            init {
                initLookupNames()
            }

            private var statementCounterA = 0
            private var statementCounterB = 1
            private var migrateCounterA = 0
            private var migrateCounterB = 1
            // decodeStatement maps each character of this alphabet through a helper into a local
            // copy. Decoded characters are looked up in that copy, and this field is left
            // unchanged.
            private var alphabet: CharArray? = charArrayOf()
            private var alphabetShift = 1705809843
            // The flags pick the input decodeStatement reads. The byte path runs when
            // decodeFromBytes is true. The int-code path runs when decodeFromChars is false.
            // Otherwise the character path runs.
            private var decodeFromChars = true
            private var decodeFromBytes = true

            // Decodes an obfuscated string; the character mapping and the cursor steps go through reflectively resolved helpers
            private fun decodeStatement(
                chars: String?,
                codes: IntArray?,
                offset: Int,
                encoded: String?,
                out: Array<Any?>
            ) {
                // A null encoded string gives null bytes. The byte path then fails at "bytes!!",
                // so callers using that path must pass a non-null string.
                @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
                val bytes = if (encoded != null) (encoded as java.lang.String).getBytes("") else null
                val charCodes: CharArray?
                if (chars != null) {
                    statementCounterA = (statementCounterB + 61) % 128
                    charCodes = chars.toCharArray()
                } else {
                    charCodes = null
                }
                // The cursor carries index and count between this method and the reflective step
                // helper. That helper gets the same cursor as both of its arguments.
                val cursor = CipherCursor()
                var table = alphabet
                val intType = Int::class.javaPrimitiveType
                // Each alphabet character passes through the helper cached under -419499336, which
                // takes an Int and returns a Char. The mapped array replaces only the local table.
                if (table != null) {
                    val length = table.size
                    val mapped = CharArray(length)
                    for (index in 0 until length) {
                        statementCounterB = (statementCounterA + 39) % 128
                        val code = table[index]
                        val mappedChar: Char
                        try {
                            val args = arrayOf<Any?>(code.code)
                            val cache = ReflectionLookup.methodCache
                            var method = cache[-419499336]
                            // On a cache miss, the owner class comes from
                            // ReflectionLookup.resolveClass, using three arguments computed from
                            // platform calls. The method name comes from decodeLookupName with
                            // third = 3. The Method is then stored so later calls skip this
                            // lookup.
                            if (method == null) {
                                val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                                val owner = ReflectionLookup.resolveClass(
                                    26 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1),
                                    TextUtils.getOffsetBefore("", 0).toChar(),
                                    (KeyEvent.getMaxKeyCode() shr 16) + 278
                                ) as Class<*>
                                val name = arrayOfNulls<Any>(1)
                                decodeLookupName(0, 0, 3, name)
                                method = owner.getMethod(name[0] as String, intType)
                                cache[-419499336] = method
                            }
                            mappedChar = (method as Method).invoke(null, *args) as Char
                        } catch (error: Throwable) {
                            // Method.invoke wraps a helper's exception in
                            // InvocationTargetException. Rethrowing the cause lets callers see the
                            // helper's own exception, and the wrapper is thrown only when it has
                            // no cause.
                            throw error.cause ?: error
                        }
                        mapped[index] = mappedChar
                    }
                    table = mapped
                }
                val shift: Int
                try {
                    // The helper cached under -963444768 turns alphabetShift into the shift that
                    // is subtracted from every decoded character.
                    val args = arrayOf<Any?>(alphabetShift)
                    val cache = ReflectionLookup.methodCache
                    var method = cache[-963444768]
                    if (method == null) {
                        val owner = ReflectionLookup.resolveClass(
                            View.MeasureSpec.getSize(0) + 19,
                            KeyEvent.normalizeMetaState(0).toChar(),
                            View.resolveSizeAndState(0, 0, 0) + 866
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeLookupName(0, 0, 0, name)
                        method = owner.getMethod(name[0] as String, intType)
                        cache[-963444768] = method
                    }
                    shift = (method as Method).invoke(null, *args) as Int
                } catch (error: Throwable) {
                    throw error.cause ?: error
                }
                // Reads the bytes from the end. With count 3, index 0 reads bytes[2] and index 2
                // reads bytes[0]. Each signed byte plus offset indexes the table, so offset 127
                // maps bytes -128..127 to table positions -1..254.
                if (decodeFromBytes) {
                    statementCounterB = (statementCounterA + 87) % 128
                    cursor.count = bytes!!.size
                    val decoded = CharArray(cursor.count)
                    cursor.index = 0
                    // Nothing in this loop changes cursor.index. The loop ends only when the
                    // helper cached under 398924098 moves the index up to count.
                    while (true) {
                        val index = cursor.index
                        var last = cursor.count
                        if (index >= last) {
                            // The result goes into out[0], the only channel back to the caller.
                            out[0] = String(decoded)
                            return
                        }
                        last--
                        decoded[index] = (table!![bytes[last - index] + offset].code - shift).toChar()
                        try {
                            val args = arrayOf<Any?>(cursor, cursor)
                            val cache = ReflectionLookup.methodCache
                            var method = cache[398924098]
                            if (method == null) {
                                val owner = ReflectionLookup.resolveClass(
                                    (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 25,
                                    (TextUtils.lastIndexOf("", '0') + 17077).toChar(),
                                    (ViewConfiguration.getDoubleTapTimeout() shr 16) + 304
                                ) as Class<*>
                                val name = arrayOfNulls<Any>(1)
                                decodeLookupName(0, 0, 2, name)
                                method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                                cache[398924098] = method
                            }
                            (method as Method).invoke(null, *args)
                        } catch (error: Throwable) {
                            throw error.cause ?: error
                        }
                    }
                }
                // Unlike the other two paths, this one steps cursor.index locally and subtracts
                // offset from each code instead of adding it.
                if (!decodeFromChars) {
                    cursor.count = codes!!.size
                    val decoded = CharArray(cursor.count)
                    cursor.index = 0
                    while (true) {
                        var index = cursor.index
                        var last = cursor.count
                        if (index >= last) {
                            break
                        }
                        last--
                        decoded[index] = (table!![codes[last - index] - offset].code - shift).toChar()
                        index++
                        cursor.index = index
                    }
                    out[0] = String(decoded)
                    return
                }
                // The parity of turn sets the starting index. When it is odd, decoding starts at
                // 1, so decoded[0] keeps its default zero character.
                val turn = statementCounterB + 29
                statementCounterA = turn % 128
                cursor.count = charCodes!!.size
                val decoded = CharArray(cursor.count)
                cursor.index = if (turn % 2 != 0) 1 else 0
                while (true) {
                    val index = cursor.index
                    var last = cursor.count
                    if (index >= last) {
                        out[0] = String(decoded)
                        return
                    }
                    statementCounterB = (statementCounterA + 7) % 128
                    last--
                    decoded[index] = (table!![charCodes[last - index].code - offset].code - shift).toChar()
                    try {
                        val args = arrayOf<Any?>(cursor, cursor)
                        val cache = ReflectionLookup.methodCache
                        // This shares cache key 398924098 with the byte path. Whichever path
                        // misses first resolves the helper for both, even though the two paths
                        // compute the resolveClass arguments differently.
                        var method = cache[398924098]
                        if (method == null) {
                            val threadTime = SystemClock.currentThreadTimeMillis()
                            val nameLength = (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) + 24
                            val nameChar = (17076 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)).toChar()
                            val position = ExpandableListView.getPackedPositionForChild(0, 0)
                            val owner = ReflectionLookup.resolveClass(
                                nameLength,
                                nameChar,
                                303 - (if (position < 0L) -1 else if (position == 0L) 0 else 1)
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeLookupName(0, 0, 2, name)
                            method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            cache[398924098] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (error: Throwable) {
                        throw error.cause ?: error
                    }
                }
            }

            // Builds a name of second * 4 + 1 bytes. The first byte is 68 - third, plus the
            // starting position when the table is null. Each later byte adds the next table entry
            // to the running value. With second = 0 the result is one byte and the table is never
            // read.
            private fun decodeLookupName(first: Int, second: Int, third: Int, out: Array<Any?>) {
                val last = second * 4
                var value = 68 - third
                val table = lookupNameBytes
                var position = 4 - first * 4
                val result = ByteArray(last + 1)
                var index: Int
                if (table == null) {
                    index = 0
                    // The starting position is added before the increment, so later table reads
                    // begin one entry further along.
                    value = position++ + value
                } else {
                    index = 0
                }
                while (true) {
                    result[index] = value.toByte()
                    if (index == last) {
                        // Each byte becomes one character with a zero high byte
                        out[0] = String(CharArray(result.size) { (result[it].toInt() and 0xff).toChar() })
                        return
                    }
                    index++
                    val step = table!![position]
                    position++
                    value += step
                }
            }

            // Reassigns the table and seed. Calling it again resets the state that
            // decodeLookupName uses for every later name.
            fun initLookupNames() {
                lookupNameBytes = byteArrayOf()
                lookupNameSeed = 128
            }

            // Runs three statements in a fixed order, so later statements can rely on changes made
            // by earlier ones. If execSQL throws, the exception leaves migrate and the open fails.
            override fun migrate(database: SupportSQLiteDatabase) {
                migrateCounterB = (migrateCounterA + 17) % 128
                val first = arrayOfNulls<Any>(1)
                // Color.green(0) is 0, so this offset is 127. The other two offsets add the sign
                // of AudioTrack.getMinVolume() and the key-repeat timeout shifted right by 16.
                decodeStatement(null, null, 127 - Color.green(0), "", first)
                // intern() returns the canonical String instance for the decoded text before it
                // reaches execSQL.
                database.execSQL((first[0] as String).intern())
                val minVolume = AudioTrack.getMinVolume()
                val secondOffset = (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 127
                val second = arrayOfNulls<Any>(1)
                decodeStatement(null, null, secondOffset, "", second)
                database.execSQL((second[0] as String).intern())
                val third = arrayOfNulls<Any>(1)
                decodeStatement(null, null, (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 127, "", third)
                database.execSQL((third[0] as String).intern())
                // Both counter updates read migrateCounterA and write only migrateCounterB.
                migrateCounterB = (migrateCounterA + 15) % 128
            }
        }

        /**
         * Double-checked locking. The first read avoids the lock once an instance exists. The
         * second read inside the lock stops a thread that waited there from building a second
         * instance.
         */
        fun getDatabase(
            context: Context
        ): MepAnalyticsDatabase {
            return instance ?: synchronized(lock) {
                instance ?: run {
                    buildDatabase(context).also { instance = it }
                }
            }
        }

        private fun buildDatabase(
            context: Context
        ): MepAnalyticsDatabase {
            buildCounterA = (buildCounterB + 53) % 128
            // ExpandableListView.getPackedPositionType(0L) is the group type, 0, so the key passed
            // to decodeName is 26669.
            val key = ExpandableListView.getPackedPositionType(0L) + 26669
            val name = arrayOfNulls<Any>(1)
            decodeName("", key, name)
            // Room builds the database under the decoded file name and registers MIGRATION_1_2 so
            // that version-1 files can open.
            val database = Room.databaseBuilder(
                context,
                MepAnalyticsDatabase::class.java,
                (name[0] as String).intern()
            ).addMigrations(MIGRATION_1_2).build() as MepAnalyticsDatabase
            // The new counter value is computed from buildCounterA, which was updated at the start
            // of this method.
            val turn = buildCounterA + 103
            buildCounterB = turn % 128
            if (turn % 2 == 0) {
                63 / 0
            }
            return database
        }

        // Decodes an obfuscated string with a keyed cipher whose steps are resolved reflectively
        private fun decodeName(text: String?, key: Int, out: Array<Any?>) {
            // A null text leaves chars null, and "chars!!" below then throws, so callers must pass
            // a string.
            val chars: CharArray?
            if (text != null) {
                val turn = branchCounterA + 81
                branchCounterB = turn % 128
                if (turn % 2 == 0) {
                    chars = text.toCharArray()
                    38 / 0
                } else {
                    chars = text.toCharArray()
                }
            } else {
                chars = null
            }
            // The key is stored on the cursor, so the helpers receive it through their cursor
            // arguments rather than as a separate parameter.
            val cursor = KeyedCipherCursor()
            cursor.key = key
            val length = chars!!.size
            val values = LongArray(length)
            cursor.index = 0
            val intType = Int::class.javaPrimitiveType
            // Two passes. The first turns every input character into a Long in values. The second
            // turns each Long into a character. Both passes rely on the helper cached under
            // -599463701 to advance cursor.index.
            while (true) {
                val index = cursor.index
                if (index >= chars.size) {
                    // Reached once the first pass has covered every character. The index is reset
                    // so the second pass walks the same positions from 0.
                    val decoded = CharArray(length)
                    cursor.index = 0
                    while (true) {
                        val position = cursor.index
                        if (position >= chars.size) {
                            out[0] = String(decoded)
                            return
                        }
                        // toInt() keeps the low 32 bits and toChar() the low 16. A value of 65601
                        // (0x10041) therefore becomes character code 65.
                        decoded[position] = values[position].toInt().toChar()
                        try {
                            val args = arrayOf<Any?>(cursor, cursor)
                            val cache = ReflectionLookup.methodCache
                            var method = cache[-599463701]
                            if (method == null) {
                                val owner = ReflectionLookup.resolveClass(
                                    KeyEvent.normalizeMetaState(0) + 18,
                                    (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar(),
                                    521 - (ViewConfiguration.getEdgeSlop() shr 16)
                                ) as Class<*>
                                val name = arrayOfNulls<Any>(1)
                                decodeMethodName(0, 0, 0, name)
                                method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                                cache[-599463701] = method
                            }
                            (method as Method).invoke(null, *args)
                        } catch (error: Throwable) {
                            throw error.cause ?: error
                        }
                    }
                }
                // The branch is chosen again for each character from branchCounterA + 37. Both
                // branches call the same helpers and differ only in how the key-derived mask is
                // removed.
                val turn = branchCounterA + 37
                branchCounterB = turn % 128
                if (turn % 2 == 0) {
                    val value: Long
                    try {
                        // The helper takes the character code plus the cursor twice and returns a
                        // Long. It is resolved once under -845705578, and both branches use that
                        // key.
                        val args = arrayOf<Any?>(chars[index].code, cursor, cursor)
                        val cache = ReflectionLookup.methodCache
                        var method = cache[-845705578]
                        if (method == null) {
                            val nameLength = View.MeasureSpec.getSize(0) + 17
                            val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
                            method = (ReflectionLookup.resolveClass(
                                nameLength,
                                (1 - (if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1)).toChar(),
                                83 - (ViewConfiguration.getLongPressTimeout() shr 16)
                            ) as Class<*>).getMethod("", intType, Any::class.java, Any::class.java)
                            cache[-845705578] = method
                        }
                        value = (method as Method).invoke(null, *args) as Long
                    } catch (error: Throwable) {
                        throw error.cause ?: error
                    }
                    // Subtracts the key-derived sum. This is the even-branch inverse, and it must
                    // match how the helper output was combined.
                    values[index] = value - (cipherKey + -7636917941357292796L)
                    try {
                        val args = arrayOf<Any?>(cursor, cursor)
                        val cache = ReflectionLookup.methodCache
                        // Uses the same cache key as the second pass, so the step helper resolved
                        // here is reused there.
                        var method = cache[-599463701]
                        if (method == null) {
                            val owner = ReflectionLookup.resolveClass(
                                18 - View.combineMeasuredStates(0, 0),
                                View.MeasureSpec.makeMeasureSpec(0, 0).toChar(),
                                View.MeasureSpec.getMode(0) + 521
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeMethodName(0, 0, 0, name)
                            method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            cache[-599463701] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (error: Throwable) {
                        throw error.cause ?: error
                    }
                } else {
                    val value: Long
                    try {
                        val args = arrayOf<Any?>(chars[index].code, cursor, cursor)
                        val cache = ReflectionLookup.methodCache
                        var method = cache[-845705578]
                        if (method == null) {
                            val nameLength = View.resolveSizeAndState(0, 0, 0) + 17
                            val elapsed = SystemClock.elapsedRealtimeNanos()
                            method = (ReflectionLookup.resolveClass(
                                nameLength,
                                (1 - (if (elapsed < 0L) -1 else if (elapsed == 0L) 0 else 1)).toChar(),
                                (ViewConfiguration.getPressedStateDuration() shr 16) + 83
                            ) as Class<*>).getMethod("", intType, Any::class.java, Any::class.java)
                            cache[-845705578] = method
                        }
                        value = (method as Method).invoke(null, *args) as Long
                    } catch (error: Throwable) {
                        throw error.cause ?: error
                    }
                    // XORs with the key-derived mask, which undoes itself when applied twice. The
                    // odd branch relies on this.
                    values[index] = value xor (cipherKey xor 0x960437982e975304UL.toLong())
                    try {
                        val args = arrayOf<Any?>(cursor, cursor)
                        val cache = ReflectionLookup.methodCache
                        var method = cache[-599463701]
                        if (method == null) {
                            val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                            val owner = ReflectionLookup.resolveClass(
                                19 - (if (zoomTimeout < 0L) -1 else if (zoomTimeout == 0L) 0 else 1),
                                ExpandableListView.getPackedPositionGroup(0L).toChar(),
                                ExpandableListView.getPackedPositionType(0L) + 521
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeMethodName(0, 0, 0, name)
                            method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            cache[-599463701] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (error: Throwable) {
                        throw error.cause ?: error
                    }
                }
            }
        }

        /**
         * Builds a name of 1 - first * 4 bytes. The first byte is 71 - third * 4, or the starting
         * position minus that value when the table is null. Each later byte subtracts the next
         * table entry, and position moves forward before each read. With first = 0 it returns a
         * single byte without reading the table.
         */
        private fun decodeMethodName(first: Byte, second: Short, third: Byte, out: Array<Any?>) {
            val size = 1 - first * 4
            var position = 3 - second * 2
            var value = 71 - third * 4
            val table = methodNameBytes
            val result = ByteArray(size)
            var index: Int
            if (table == null) {
                value = position + -value
                index = 0
            } else {
                index = 0
            }
            while (true) {
                val next = index + 1
                result[index] = value.toByte()
                position++
                if (next == size) {
                    // Each byte becomes one character with a zero high byte
                    out[0] = String(CharArray(result.size) { (result[it].toInt() and 0xff).toChar() })
                    return
                }
                // The table is read at position, which was incremented just before. Starting from
                // 3 - second * 2, the first read is at index 4 when second is 0.
                value += -table!![position]
                index = next
            }
        }

        /**
         * Called from the companion init. It reassigns the table and seed, which every later
         * decodeMethodName call reads.
         */
        fun initMethodNames() {
            methodNameBytes = byteArrayOf()
            methodNameSeed = 174
        }
    }
}
