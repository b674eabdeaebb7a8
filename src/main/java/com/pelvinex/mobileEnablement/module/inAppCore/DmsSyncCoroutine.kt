/*
 * Runs a coroutine step that logs a message and, when a DMS client is available, asks it to sync
 * using the access token, prepare info, sync context and sync options read from the
 * InAppCoreInitializer session. If that request suspends, the step returns COROUTINE_SUSPENDED and
 * later resumes at label 1, where only a failure result is rethrown. The logged text and the error
 * text are rebuilt at runtime by decipher, which substitutes character pairs through a grid and
 * then masks each character. The grid cells, the grid width and the pair positions come from
 * methods loaded by reflection, whose names decodeBytes builds from the byte table. Counters, the
 * grid and the byte table live in the companion, so every instance shares them.
 */
package com.pelvinex.mobileEnablement.module.inAppCore

import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.decoder.cipher.CipherState
import com.pelvinex.mobileEnablement.dms.DmsClient
import com.pelvinex.mobileFoundation.dataProvider.Logger
import java.lang.reflect.Method
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import unnamed.ReflectionCache
import unnamed.ResultKt
import unnamed.SuspendLambda
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * DMS sync coroutine.
 */
internal class DmsSyncCoroutine(completion: Continuation<Any?>?) : SuspendLambda(2, completion),
    Function2<CoroutineScope, Continuation<in Unit>, Any?> {
    /**
     * Resume point of the step function: 0 on first entry, 1 after requestSync resumes, and any
     * other value reaches the branch that throws IllegalStateException.
     */
    private var label = 0
    /**
     * Builds a fresh instance bound to the given completion; the scope value is not stored, since
     * the body never reads it.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val coroutine = DmsSyncCoroutine(completion as Continuation<Any?>)
        // The % 128 keeps the shared counter in 0..127.
        branchState = (branchSeed + 83) % 128
        return coroutine
    }

    /**
     * Delegates to runCoroutine and returns its result, which is either Unit or
     * COROUTINE_SUSPENDED.
     */
    override fun invoke(p1: CoroutineScope, p2: Continuation<in Unit>): Any? {
        val i = branchSeed + 101
        branchState = i % 128
        val parity = i % 2
        val result = runCoroutine(p1, p2)
        if (parity == 0) {
            88 / 0
        }
        val i2 = branchState + 47
        branchSeed = i2 % 128
        if (i2 % 2 != 0) {
            60 / 0
        }
        return result
    }

    /**
     * Each call starts a new instance through create, so the first step always runs at label 0 and
     * never reuses this object's label.
     */
    fun runCoroutine(scope: CoroutineScope, completion: Continuation<in Unit>): Any? {
        branchState = (branchSeed + 83) % 128
        val result = (create(scope, completion) as DmsSyncCoroutine).invokeSuspend(Unit)
        val i = branchSeed + 73
        branchState = i % 128
        if (i % 2 == 0) {
            throw NullPointerException()
        }
        return result
    }

    /**
     * Step function of the state machine; the value passed in is Unit on the first call and the
     * sync's result when it resumes.
     */
    override fun invokeSuspend(value: Any): Any? {
        val i = branchSeed + 35
        branchState = i % 128
        if (i % 2 == 0) {
            COROUTINE_SUSPENDED
            throw NullPointerException()
        }
        val suspended = COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                // Rethrows if value is a failure result; on the first entry value is Unit, so
                // nothing is thrown.
                ResultKt.throwOnFailure(value)
                // Offset and length for decipher are derived from platform values at runtime, and
                // decipher writes the text into message[0].
                val messageOffset = ((ViewConfiguration.getWindowTouchSlop() shr 8) + 48).toByte()
                val messageLength = 55 - KeyEvent.getModifierMetaStateMask().toByte()
                val message = arrayOfNulls<Any>(1)
                decipher(messageOffset, "", messageLength, message)
                Logger.log((message[0] as String).intern())
                // With no DMS client, the sync is skipped and the step falls through to return
                // Unit.
                val dmsClient = InAppCoreInitializer.getDmsClient()
                if (dmsClient != null) {
                    // The session is fetched again for each value, and the !! throws
                    // NullPointerException if it is null, before any request is made.
                    val accessToken = InAppCoreInitializer.getSession()!!.getAccessToken()
                    val dmsPrepareInfo = InAppCoreInitializer.getSession()!!.getDmsPrepareInfo()
                    val session = InAppCoreInitializer.getSession()
                    if (session == null) {
                        branchState = (branchSeed + 67) % 128
                    }
                    val syncContext = session!!.getSyncContext()
                    val syncOptions = InAppCoreInitializer.getSession()!!.getSyncOptions()
                    // The label is set before the call, so that a suspended request resumes this
                    // object into case 1 rather than repeating case 0.
                    label = 1
                    // This coroutine is passed as the continuation; a COROUTINE_SUSPENDED result
                    // means requestSync will resume it later, and any other result means the sync
                    // finished synchronously.
                    if (DmsClient.ControllerHelpers.requestSync(
                            dmsClient,
                            accessToken,
                            dmsPrepareInfo,
                            syncContext,
                            syncOptions,
                            null,
                            false,
                            this,
                            16,
                            null
                        ) === suspended
                    ) {
                        return suspended
                    }
                }
            }

            // Resumption after the sync: a failed sync is rethrown here, and otherwise the step
            // ends with Unit.
            1 -> {
                ResultKt.throwOnFailure(value)
            }

            else -> {
                // This text is also rebuilt by decipher; reaching this branch means the label held
                // neither 0 nor 1.
                val errorOffset = (44 - (KeyEvent.getMaxKeyCode() shr 16)).toByte()
                val errorLength = TextUtils.getOffsetAfter("", 0) + 47
                val error = arrayOfNulls<Any>(1)
                decipher(errorOffset, "", errorLength, error)
                throw IllegalStateException((error[0] as String).intern())
            }
        }
        // Reached both when no client exists and when the sync completes without suspending or
        // after resuming.
        return Unit
    }

    /**
     * State shared by all instances; the counters change on every call, whichever instance makes
     * it.
     */
    companion object {

        /**
         * Table that decodeBytes sums over; initKeys assigns it before any decoding can run.
         */
        private var encodedBytes: ByteArray? = null
        private var byteKey = 0

        /**
         * Counters rewritten inside decipher, each kept in 0..127 by % 128.
         */
        private var paddingIndex = 0
        private var paddingOffset = 1

        /**
         * Counters rewritten by create, invoke, runCoroutine and invokeSuspend.
         */
        private var branchSeed = 0
        private var branchState = 1
        /**
         * Encoded grid; when it is non-null, each cell is mapped through a reflectively loaded
         * method before use, while the field itself stays unchanged.
         */
        private var cipherGrid: CharArray? = charArrayOf()
        /**
         * Encoded width of the grid, mapped through the same method as the cells.
         */
        private var encodedGridWidth: Char = '\u253e'

        /**
         * Runs once on class initialization, so encodedBytes is set before decipher or decodeBytes
         * can read it.
         */
        init {
            initKeys()
        }

        @JvmStatic
        fun initKeys() {
            encodedBytes = byteArrayOf()
            byteKey = 221
        }

        // Decodes a string by substituting character pairs through a grid whose cells are
        // resolved with reflectively loaded helpers, then masking every character.
        private fun decipher(offset: Byte, encoded: String?, length: Int, out: Array<Any?>) {
            // A null encoded string leaves input null, and the later !! then throws as soon as a
            // character is read.
            val input = encoded?.toCharArray()
            // Carries the pair index, the pair's characters and their rows and columns between
            // this loop and the reflective methods that receive it.
            val state = CipherState()
            var grid = cipherGrid
            val intType = Int::class.java
            if (grid != null) {
                val size = grid.size
                val decodedGrid = CharArray(size)
                paddingOffset = (paddingIndex + 21) % 128
                for (index in 0 until size) {
                    val cell = grid[index]
                    val decoded = try {
                        // The reflective method takes the cell's char code as an Int and returns a
                        // Char.
                        val args = arrayOf<Any?>(cell.code)
                        val methods = ReflectionCache.methods
                        // The Method is cached in ReflectionCache.methods under a fixed key, so
                        // the class is loaded and the name decoded only on the first miss; the
                        // width lookup shares this key.
                        var method = methods[1387035727]
                        if (method == null) {
                            // Class-loading arguments are computed from platform values, and the
                            // method name comes from decodeBytes.
                            val classIndex = 18 - TextUtils.indexOf("", '0', 0, 0)
                            val classKey = (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar()
                            val threadTime = SystemClock.currentThreadTimeMillis()
                            val type = ReflectionCache.loadClass(
                                classIndex,
                                classKey,
                                (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) + 904
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeBytes(0, 0, 0, name)
                            method = type.getMethod(name[0] as String, intType)
                            methods.put(1387035727, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (t: Throwable) {
                        // Unwraps the reflective invocation's wrapper, so callers see the invoked
                        // method's own exception.
                        throw t.cause ?: t
                    }
                    decodedGrid[index] = decoded
                }
                // Later lookups use the decoded copy, while cipherGrid keeps the encoded cells.
                grid = decodedGrid
            }
            val widthKey = encodedGridWidth
            // The width is the code of the Char returned for the encoded width.
            val width = try {
                val args = arrayOf<Any?>(widthKey.code)
                val methods = ReflectionCache.methods
                var method = methods[1387035727]
                if (method == null) {
                    val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                    val type = ReflectionCache.loadClass(
                        18 - (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1),
                        Color.argb(0, 0, 0, 0).toChar(),
                        905 - (ViewConfiguration.getEdgeSlop() shr 16)
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    decodeBytes(0, 0, 0, name)
                    method = type.getMethod(name[0] as String, intType)
                    methods.put(1387035727, method)
                }
                ((method as Method).invoke(null, *args) as Char).code
            } catch (t: Throwable) {
                throw t.cause ?: t
            }
            val output = CharArray(length)
            val evenLength: Int
            // An odd length leaves the last character without a partner, so it is only shifted by
            // offset; for example, length 5 gives evenLength 4, and output[4] is input[4] minus
            // offset.
            if (length % 2 != 0) {
                evenLength = length - 1
                output[evenLength] = (input!![evenLength].code - offset).toChar()
            } else {
                evenLength = length
            }
            // Pairs are handled two characters at a time, from state.index 0 up to evenLength.
            if (evenLength > 1) {
                state.index = 0
                while (true) {
                    var position = state.index
                    if (position >= evenLength) {
                        break
                    }
                    val first = input!![position]
                    state.firstChar = first
                    val second = input[position + 1]
                    state.secondChar = second
                    // A doubled character needs no grid lookup, and each copy is just shifted by
                    // offset.
                    if (first == second) {
                        output[position] = (first.code - offset).toChar()
                        position++
                        output[position] = (second.code - offset).toChar()
                    } else {
                        val methods = ReflectionCache.methods
                        // The row and column fields read below are never assigned in this method;
                        // they are read from state after the reflective calls that receive state,
                        // and this call's result is compared with secondColumn.
                        val columnMatch = try {
                            val args = arrayOf<Any?>(
                                state, state, width, state, state, width, state,
                                state, width, state, state, width, state
                            )
                            var method = methods[1741628534]
                            if (method == null) {
                                val threadTime = SystemClock.currentThreadTimeMillis()
                                val type = ReflectionCache.loadClass(
                                    18 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1),
                                    (36301 - Gravity.getAbsoluteGravity(0, 0)).toChar(),
                                    649 - ((android.os.Process.getThreadPriority(0) + 20) shr 6)
                                ) as Class<*>
                                val name = arrayOfNulls<Any>(1)
                                decodeBytes(0, 0, 2, name)
                                val objectType = Any::class.java
                                method = type.getMethod(
                                    name[0] as String,
                                    objectType, objectType, intType, objectType, objectType, intType, objectType,
                                    objectType, intType, objectType, objectType, intType, objectType
                                )
                                methods.put(1741628534, method)
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (t: Throwable) {
                            throw t.cause ?: t
                        }
                        val secondColumn = state.secondColumn
                        // Matching column: the first character comes from the position returned
                        // reflectively, and the second from row times width plus column, for
                        // example width 5, row 2, column 3 gives cell 13.
                        if (columnMatch == secondColumn) {
                            val firstPosition = try {
                                val args = arrayOf<Any?>(
                                    state, state, width, width, state, state,
                                    width, width, state, width, state
                                )
                                var method = methods[-1799701290]
                                if (method == null) {
                                    val classIndex = 18 - TextUtils.lastIndexOf("", '0')
                                    val classKey = (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar()
                                    val friction = ViewConfiguration.getScrollFriction()
                                    val type = ReflectionCache.loadClass(
                                        classIndex,
                                        classKey,
                                        540 - (if (friction > 0.0f) 1 else if (friction == 0.0f) 0 else -1)
                                    ) as Class<*>
                                    val name = arrayOfNulls<Any>(1)
                                    decodeBytes(0, 0, 1, name)
                                    val objectType = Any::class.java
                                    method = type.getMethod(
                                        name[0] as String,
                                        objectType, objectType, intType, intType, objectType, objectType,
                                        intType, intType, objectType, intType, objectType
                                    )
                                    methods.put(-1799701290, method)
                                }
                                (method as Method).invoke(null, *args) as Int
                            } catch (t: Throwable) {
                                throw t.cause ?: t
                            }
                            val secondPosition = state.secondRow * width + state.secondColumn
                            val index = state.index
                            output[index] = grid!![firstPosition]
                            output[index + 1] = grid[secondPosition]
                        } else {
                            val firstRow = state.firstRow
                            val secondRow = state.secondRow
                            // Same row: both columns move one cell left and wrap, so with width 5
                            // column 0 becomes (0 + 5 - 1) % 5 = 4.
                            if (firstRow == secondRow) {
                                state.firstColumn = (state.firstColumn + width - 1) % width
                                val firstColumn = state.firstColumn
                                state.secondColumn = (secondColumn + width - 1) % width
                                val shiftedSecondColumn = state.secondColumn
                                val index = state.index
                                output[index] = grid!![firstRow * width + firstColumn]
                                output[index + 1] = grid[secondRow * width + shiftedSecondColumn]
                            } else {
                                val secondPosition = secondRow * width + state.firstColumn
                                val index = state.index
                                output[index] = grid!![firstRow * width + secondColumn]
                                output[index + 1] = grid[secondPosition]
                            }
                        }
                    }
                    // Moves to the next pair, which also ends the loop once state.index reaches
                    // evenLength.
                    state.index += 2
                    paddingOffset = (paddingIndex + 81) % 128
                }
            }
            // The mask is applied to every character, including an odd trailing one, after all
            // pairs have been substituted.
            for (i in 0 until length) {
                paddingIndex = (paddingOffset + 99) % 128
                output[i] = (output[i].code xor 0x359a).toChar()
            }
            // The result is returned through out[0], as in decodeBytes.
            out[0] = String(output)
        }

        // Builds a string from a running sum over the encoded byte table.
        private fun decodeBytes(lengthSeed: Byte, start: Byte, value: Short, out: Array<Any?>) {
            // The array holds 1 - 3*lengthSeed bytes; for example, lengthSeed -2 gives 7 bytes,
            // with the last index at 6.
            val scaled = lengthSeed * 3
            // Running value: the first byte is value + 114, and each later byte adds the next
            // table entry to the previous one.
            var current = value + 114
            val source = encodedBytes
            var position = start * 2 + 4
            val bytes = ByteArray(1 - scaled)
            val last = 0 - scaled
            var index = -1
            // With no table, the start value and position are shifted, and any byte after the
            // first would then fail on source!!.
            if (source == null) {
                current = last + current
                position++
            }
            while (true) {
                index++
                bytes[index] = current.toByte()
                if (index == last) {
                    // ISO_8859_1 maps each byte to exactly one char, so the string has as many
                    // characters as there are bytes.
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                // Table bytes are signed, so a negative entry lowers the running value.
                current += source!![position]
                position++
            }
        }
    }
}
