/*
 * Handles the callbacks of a DMS sync contract for an analytics session: each handler writes a log
 * line and then acts on DeviceSessionManager. Sync and update failures send the same dispatch call
 * with a false flag, and a token failure clears the manager's token. A sync request launches a
 * SessionSyncTask on the IO dispatcher, and session updates and completed syncs push the store's
 * timestamp to the manager. The companion builds the log text in decode, whose helpers are found
 * by reflection once and then kept in ReflectionCache.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.session

import android.graphics.Color
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.cipher.strings.CharPairState
import com.pelvinex.mobileEnablement.dms.DmsCallback
import com.pelvinex.mobileEnablement.dms.DmsSyncContract
import com.pelvinex.mobileEnablement.dms.SessionErrorState
import com.pelvinex.mobileEnablement.mepAnalytics.session.instantapp.SessionDataSource
import com.pelvinex.mobileFoundation.dataProvider.Logger
import java.lang.reflect.Method
import unnamed.CoroutineDispatchers
import unnamed.CoroutineLauncher
import unnamed.CoroutineScopeFactory
import unnamed.MathUtil
import unnamed.ReflectionCache

/**
 * store supplies the session timestamp and signature, and callback is optional and is notified
 * only after a completed sync.
 */
public class SessionEventLogger(private val store: SessionDataSource,
                                 private val callback: SessionCallback?): DmsCallback {
    /**
     * Both numeric arguments to decode, a byte shift and the output length, are computed from
     * platform calls on each invocation.
     */
    public override fun onSyncFailed(contract: DmsSyncContract, errorState: SessionErrorState) {
        Logger.log(
            decode((KeyEvent.getDeadChar(0, 0) + 11).toByte(), "",
                ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 37).intern()
        )
        // The same dispatch is sent by onUpdateFailed and onSyncCompleted, and its last argument
        // is the current time in milliseconds truncated to Int, so it wraps and can be negative.
        com.pelvinex.mobileEnablement.mepAnalytics.session.DeviceSessionManager.dispatch(
            arrayOf<Any>(false), 664634819, -664634819, System.currentTimeMillis().toInt())
    }

    public override fun onUpdateFailed(contract: DmsSyncContract, errorState: SessionErrorState) {
        Logger.log(
            decode((50 - (ViewConfiguration.getScrollDefaultDelay() shr 16)).toByte(), "",
                39 - KeyEvent.normalizeMetaState(0)).intern()
        )
        com.pelvinex.mobileEnablement.mepAnalytics.session.DeviceSessionManager.dispatch(
            arrayOf<Any>(false), 664634819, -664634819, System.currentTimeMillis().toInt())
    }

    public override fun onTokenFailed(contract: DmsSyncContract, errorState: SessionErrorState) {
        val scrollFriction = ViewConfiguration.getScrollFriction()
        Logger.log(
            decode(((if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 63).toByte(), "",
                (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 35).intern()
        )
        // This is the only handler that clears state instead of dispatching, and it nulls the
        // token on the manager's own contract, not on the contract passed in.
        com.pelvinex.mobileEnablement.mepAnalytics.session.DeviceSessionManager.dmsContract.setToken(null)
    }

    public override fun onSyncRequested(contract: DmsSyncContract) {
        val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
        Logger.log(
            decode((TextUtils.lastIndexOf("", '0') + 102).toByte(), "",
                (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) + 30).intern()
        )
        // The task runs in a new scope over the IO dispatcher, so this callback returns before the
        // SessionSyncTask finishes, and the task gets the store and the contract that asked for
        // the sync.
        CoroutineLauncher.launchDefault(
            CoroutineScopeFactory.create(CoroutineDispatchers.io), null, null, com.pelvinex.mobileEnablement.mepAnalytics.session.SessionSyncTask(store, contract, null), 3)
    }

    public override fun onSessionUpdated(contract: DmsSyncContract) {
        Logger.log(
            decode((TextUtils.getTrimmedLength("") + 29).toByte(), "",
                38 - KeyEvent.normalizeMetaState(0)).intern()
        )
        // The timestamp is read from the store at call time and is not cached here.
        com.pelvinex.mobileEnablement.mepAnalytics.session.DeviceSessionManager.updateSession(store.getSessionTimestamp())
    }

    public override fun onSyncCompleted(contract: DmsSyncContract) {
        // This log line takes the store's signature through MathUtil rather than through decode.
        MathUtil.logWithValue(
            "",
            store.getSessionSignature(), Logger)
        com.pelvinex.mobileEnablement.mepAnalytics.session.DeviceSessionManager.updateSession(store.getSessionTimestamp())
        com.pelvinex.mobileEnablement.mepAnalytics.session.DeviceSessionManager.dispatch(
            arrayOf<Any>(false), 664634819, -664634819, System.currentTimeMillis().toInt())
        // The listener is notified only after the session update and the dispatch have both
        // returned, so it runs after the manager has the new timestamp.
        callback?.notifyListener()
    }

    /**
     * Each key names one slot in ReflectionCache.methods, one per reflected helper, so each Method
     * is looked up once and then reused.
     */
    private companion object {
        private const val TRANSFORM_KEY = 1387035727
        private const val COLUMN_KEY = 1741628534
        private const val INDEX_KEY = -1799701290

        /**
         * alphabet is the source of decode's lookup table, with each char passed through transform
         * first.
         */
        private val alphabet = charArrayOf()

        /**
         * After transform, this char's code is the row width of decode's table.
         */
        private val keyChar = '\u253d'

        /**
         * methodName subtracts these bytes, and decode also passes one of them as a seed.
         */
        private val keyTable = byteArrayOf()

        /**
         * Decodes an obfuscated message: character pairs are substituted through the
         * transformed alphabet, then every character is XOR-masked.
         */
        private fun decode(shift: Byte, encoded: String, length: Int): String {
            // The input is read two chars at a time, table holds the transformed alphabet, and
            // key.code is the table's row width, so a cell sits at row times key.code plus column.
            val input = encoded.toCharArray()
            val state = CharPairState()
            val table = CharArray(alphabet.size) { transform(alphabet[it]) }
            val key = transform(keyChar)
            val intType = Int::class.javaPrimitiveType
            val objectType = Any::class.java
            val output = CharArray(length)
            val pairEnd: Int
            // An odd length leaves the last char without a partner, so it is only shifted back;
            // e.g. length 5 gives pairEnd 4, pairs at 0 and 2, and char 4 alone.
            if (length % 2 != 0) {
                pairEnd = length - 1
                output[pairEnd] = input[pairEnd] - shift.toInt()
            } else {
                pairEnd = length
            }
            if (pairEnd > 1) {
                state.index = 0
                while (state.index < pairEnd) {
                    val position = state.index
                    val first = input[position]
                    state.firstChar = first
                    val second = input[position + 1]
                    state.secondChar = second
                    // A pair of equal chars skips the table and each char is only shifted back.
                    if (first == second) {
                        output[position] = first - shift.toInt()
                        output[position + 1] = second - shift.toInt()
                    } else {
                        // This function never sets the row and column fields of state that it
                        // reads later, so this reflected call, which gets the shared state and
                        // key.code, is what fills them for the current pair.
                        val column = rethrowingCause {
                            // On first use the class and method are resolved and stored under
                            // COLUMN_KEY, and later pairs go straight to invoke.
                            var method = ReflectionCache.methods[COLUMN_KEY]
                            if (method == null) {
                                val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                                val type = ReflectionCache.loadClass(16 - TextUtils.indexOf("", '0', 0),
                                    (36301 - Color.argb(0, 0, 0, 0)).toChar(),
                                    (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 649) as Class<*>
                                method = type.getMethod(methodName(0, 0, keyTable[2]),
                                    objectType, objectType, intType, objectType, objectType, intType,
                                    objectType, objectType, intType, objectType, objectType, intType, objectType)
                                ReflectionCache.methods[COLUMN_KEY] = method
                            }
                            (method as Method).invoke(null, state, state, key.code, state, state, key.code,
                                state, state, key.code, state, state, key.code, state) as Int
                        }
                        val secondColumn = state.secondColumn
                        // In the same-column case a second reflected helper gives the first index,
                        // while the partner's index is computed directly; e.g. key.code 5,
                        // secondRow 2 and secondColumn 3 give 13.
                        if (column == secondColumn) {
                            val index = rethrowingCause {
                                var method = ReflectionCache.methods[INDEX_KEY]
                                if (method == null) {
                                    val type = ReflectionCache.loadClass(19 - Color.red(0),
                                        TextUtils.getOffsetAfter("", 0).toChar(),
                                        View.resolveSize(0, 0) + 539) as Class<*>
                                    method = type.getMethod(methodName(0, 0, 1),
                                        objectType, objectType, intType, intType, objectType, objectType,
                                        intType, intType, objectType, intType, objectType)
                                    ReflectionCache.methods[INDEX_KEY] = method
                                }
                                (method as Method).invoke(null, state, state, key.code, key.code, state, state,
                                    key.code, key.code, state, key.code, state) as Int
                            }
                            val secondIndex = state.secondRow * key.code + state.secondColumn
                            output[state.index] = table[index]
                            output[state.index + 1] = table[secondIndex]
                        } else {
                            val firstRow = state.firstRow
                            val secondRow = state.secondRow
                            if (firstRow == secondRow) {
                                // Both characters share a row: move each one along it
                                val firstColumn = MathUtil.wrap(state.firstColumn, key, 1, key)
                                // The wrapped columns are written back into state before the
                                // lookup, so state holds the moved positions for this pair.
                                state.firstColumn = firstColumn
                                val shiftedColumn = MathUtil.wrap(secondColumn, key, 1, key)
                                state.secondColumn = shiftedColumn
                                output[state.index] = table[firstRow * key.code + firstColumn]
                                output[state.index + 1] = table[secondRow * key.code + shiftedColumn]
                            } else {
                                // Different rows and columns: swap the columns
                                output[state.index] = table[firstRow * key.code + secondColumn]
                                // state.firstColumn is untouched on this branch, so the two chars
                                // swap columns and keep their rows.
                                output[state.index + 1] = table[secondRow * key.code + state.firstColumn]
                            }
                        }
                    }
                    // The loop steps by two from zero and pairEnd is even, so it stops exactly at
                    // pairEnd.
                    state.index += 2
                }
            }
            // The XOR mask runs over every output char, the unpaired last one included, after all
            // substitution is done.
            for (i in 0 until length) {
                output[i] = (output[i].code xor 0x359a).toChar()
            }
            return String(output)
        }

        /**
         * transform calls a static method that takes one int, loaded through ReflectionCache, and
         * casts its result to Char, and the Method is stored under TRANSFORM_KEY after the first
         * lookup.
         */
        private fun transform(value: Char): Char = rethrowingCause {
            var method = ReflectionCache.methods[TRANSFORM_KEY]
            if (method == null) {
                val type = ReflectionCache.loadClass((android.os.Process.myPid() shr 22) + 19,
                    Color.alpha(0).toChar(),
                    905 - TextUtils.getCapsMode("", 0, 0)) as Class<*>
                method = type.getMethod(methodName(0, 0, 0), Int::class.javaPrimitiveType)
                ReflectionCache.methods[TRANSFORM_KEY] = method
            }
            (method as Method).invoke(null, value.code) as Char
        }

        /** Builds the name of a reflectively resolved method from the key table. */
        private fun methodName(offset: Byte, start: Short, seed: Byte): String {
            val table = keyTable
            // The first byte is seed plus 114, and each further byte is the previous value minus
            // the next keyTable entry, read from index 4 minus four times start.
            var index = 4 - start * 4
            val last = 0 - offset * 2
            // The size is one more than the number of loop steps, leaving room for the seed byte
            // plus one byte per step. Every call here passes offset 0, so last is 0, the loop
            // never runs and the name has one char.
            val bytes = ByteArray(1 - offset * 2)
            var value = seed + 114
            var position = 0
            bytes[0] = value.toByte()
            while (position != last) {
                value = -table[index++] + value
                position++
                bytes[position] = value.toByte()
            }
            // Each byte becomes a char with a zero high byte
            return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
        }

        /** Rethrows the cause of a failed reflective call when there is one. */
        private inline fun <T> rethrowingCause(block: () -> T): T = try {
            // Method.invoke wraps exceptions from the target in InvocationTargetException, so
            // rethrowing the cause brings out the target's own exception, and a throwable without
            // a cause is rethrown as it is.
            block()
        } catch (thrown: Throwable) {
            throw thrown.cause ?: thrown
        }
    }
}
