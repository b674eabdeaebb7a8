/*
 * Turns verification lifecycle events from a VerificationController into session state changes on
 * DeviceSessionManager, and logs a message for each event. onStart and onComplete start a session
 * stamped with the data source's timestamp; onStartDetail, onProgress and onComplete mark the
 * session inactive; onCompleteDetail detaches the callback from the manager's controller; onStop
 * hands off to SessionStartCoroutine on a background dispatcher. Most log text is built at call
 * time by decryptString, which rebuilds a string from pairs of input characters using a square
 * character table, with helper methods found by reflection and cached in ReflectionCache. The
 * counters and tables live in the companion object, so every instance shares them.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.session

import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.cipher.state.DecodeState4
import com.pelvinex.mobileEnablement.dms.DmsError
import com.pelvinex.mobileEnablement.dms.VerificationController
import com.pelvinex.mobileEnablement.dms.VerificationListener
import com.pelvinex.mobileEnablement.mepAnalytics.session.internal.SessionDataSource
import com.pelvinex.mobileFoundation.dataProvider.Logger
import java.lang.reflect.Method
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.DispatcherProvider
import unnamed.ReflectionCache

/**
 * Listener for one verification run; the data source supplies the session timestamp and token, and
 * the optional callback is told when the run completes.
 */
internal class DeviceSessionHandler(
    private var sessionProvider: SessionDataSource,
    private var sessionCallback: SessionCallback?
) : VerificationListener {

    /**
     * Logs a decoded message, then starts a session through DeviceSessionManager with the data
     * source's timestamp.
     */
    override fun onStart(verificationController: VerificationController) {
        // The counters are always reduced modulo 128, so they stay in 0..127; with callParity at
        // its initial 1 this gives (1 + 71) % 128 = 72, and the step after the session starts
        // gives (72 + 107) % 128 = 51.
        callCounter = (callParity + 71) % 128
        val output = arrayOfNulls<Any>(1)
        // getTrimmedLength("") is 0, so the shift is 29, and the count is 38 when
        // normalizeMetaState(0) yields 0.
        decryptString(
            (TextUtils.getTrimmedLength("") + 29).toByte(), "",
            38 - KeyEvent.normalizeMetaState(0), output
        )
        // decryptString has no return value; it places the string in output[0] as its final step,
        // so the cast reads that slot.
        Logger.log((output[0] as String).intern())
        DeviceSessionManager.startSession(sessionProvider.getCryptoTimestamp())
        callParity = (callCounter + 107) % 128
    }

    override fun onStartDetail(
        verificationController: VerificationController,
        verificationDetail: DmsError
    ) {
        // getThreadPriority returns a value from -20 to 19, so adding 20 gives 0..39 and shifting
        // right by 6 always gives 0, which makes the count passed below 37.
        callCounter = (callParity + 57) % 128
        val output = arrayOfNulls<Any>(1)
        decryptString(
            (KeyEvent.getDeadChar(0, 0) + 11).toByte(), "",
            ((Process.getThreadPriority(0) + 20) shr 6) + 37, output
        )
        Logger.log((output[0] as String).intern())
        // Only the active flag changes here; no session is started.
        DeviceSessionManager.setActive(false)
        callParity = (callCounter + 7) % 128
    }

    /**
     * Starts a session and then clears the active flag, in that order, before notifying the
     * callback if one is set.
     */
    override fun onComplete(verificationController: VerificationController) {
        callCounter = (callParity + 27) % 128
        // Only whether the token exists is logged; the token value itself never reaches the log.
        Logger.log(if (sessionProvider.getCryptoToken() == null) "null" else "<redacted>")
        DeviceSessionManager.startSession(sessionProvider.getCryptoTimestamp())
        DeviceSessionManager.setActive(false)
        // Copying the mutable property into a local lets the null check smart-cast and keeps the
        // value fixed for the rest of the method.
        val callback = sessionCallback
        if (callback != null) {
            val step = callCounter + 3
            callParity = step % 128
            // The branch depends on whether callCounter + 3 is even; the listener is notified on
            // both paths.
            if (step % 2 == 0) {
                callback.notifyListener()
                throw NullPointerException()
            }
            callback.notifyListener()
            return
        }
        // Reached only when no callback is set.
        callCounter = (callParity + 115) % 128
    }

    /**
     * Logs a decoded message and clears the active flag.
     */
    override fun onProgress(
        verificationController: VerificationController,
        stateInfo: DmsError
    ) {
        callParity = (callCounter + 31) % 128
        val output = arrayOfNulls<Any>(1)
        // For any scroll delay below 65536 ms, shifting right by 16 gives 0, so the shift argument
        // is 50.
        decryptString(
            (50 - (ViewConfiguration.getScrollDefaultDelay() shr 16)).toByte(), "",
            39 - KeyEvent.normalizeMetaState(0), output
        )
        Logger.log((output[0] as String).intern())
        DeviceSessionManager.setActive(false)
        callCounter = (callParity + 85) % 128
    }

    override fun onCompleteDetail(
        verificationController: VerificationController,
        stateInfo: DmsError
    ) {
        // The parity of callParity + 45 picks which of the two messages is logged; both branches
        // then detach the callback in the same way.
        val step = callParity + 45
        callCounter = step % 128
        if (step % 2 != 0) {
            val scrollFriction = ViewConfiguration.getScrollFriction()
            val output = arrayOfNulls<Any>(1)
            // The sign of the scroll friction (1, 0 or -1) times 60 is the shift, so a positive
            // friction gives 60. Int shr uses only the low five bits of its count, so a negative
            // difference still means a shift of 0..31.
            decryptString(
                ((if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) * 60).toByte(), "",
                33 shr (ViewConfiguration.getMinimumFlingVelocity() - 91), output
            )
            Logger.log((output[0] as String).intern())
            //Remove callback as complete the underlying task
            val controller = DeviceSessionManager.getVerificationController()
            // Once the callback is cleared on the registered controller, the method returns and
            // the counter steps below are skipped.
            if (controller != null) {
                controller.setCallback(null)
                return
            }
        } else {
            val scrollFriction = ViewConfiguration.getScrollFriction()
            val output = arrayOfNulls<Any>(1)
            // Here the sign of the friction is added to 63, so a positive friction gives a shift
            // of 64.
            decryptString(
                ((if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 63).toByte(), "",
                (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 35, output
            )
            Logger.log((output[0] as String).intern())
            //Remove callback as complete the underlying task
            val controller = DeviceSessionManager.getVerificationController()
            if (controller != null) {
                controller.setCallback(null)
                return
            }
        }
        // Reached only when DeviceSessionManager has no controller; both parity outcomes end in a
        // NullPointerException.
        var next = callCounter
        val parity = next + 35
        callParity = parity % 128
        if (parity % 2 == 0) {
            throw NullPointerException()
        }
        next += 29
        callParity = next % 128
        // No controller is registered to detach the callback from.
        throw NullPointerException()
    }

    /**
     * Logs a decoded message and starts the session work asynchronously.
     */
    override fun onStop(verificationController: VerificationController) {
        val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
        val output = arrayOfNulls<Any>(1)
        // lastIndexOf on an empty string finds nothing, and the sign (-1, 0 or 1) of the packed
        // child position is added to 30 to form the count.
        decryptString(
            (TextUtils.lastIndexOf("", '0') + 102).toByte(), "",
            (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) + 30, output
        )
        Logger.log((output[0] as String).intern())
        // A new CoroutineScope is built for each call and the returned Job is not kept, so nothing
        // here waits for or cancels the coroutine. launch returns at once, so the counter update
        // below can run before the coroutine starts.
        CoroutineScope(DispatcherProvider.dispatcher()).launch(
            block = SessionStartCoroutine(sessionProvider, verificationController, null) as suspend CoroutineScope.() -> Unit
        )
        callCounter = (callParity + 17) % 128
    }

    companion object {
        /**
         * Byte table read by decodeBytes as a sequence of deltas.
         */
        private var encodedBytes: ByteArray? = null
        private var encodedOffset: Int = 0
        /**
         * decodeCounter and decodeParity are stepped modulo 128 inside decryptString, and their
         * parity chooses branches in its loop.
         */
        private var decodeCounter: Int = 0
        private var decodeParity: Int = 0
        /**
         * Stepped by the listener methods; their parity chooses branches in onComplete and
         * onCompleteDetail.
         */
        private var callCounter: Int = 0
        private var callParity: Int = 0
        /**
         * Square character table used by decryptString; each entry passes through the reflected
         * mapping method before use.
         */
        private var encodedChars: CharArray? = null
        /**
         * Also passed through the mapping method; the code of the result is the side length of the
         * table.
         */
        private var decodeKey: Char = '\u0000'

        // Decodes an obfuscated string by substituting character pairs through a square table.
        private fun decryptString(shift: Byte, input: String?, count: Int, output: Array<Any?>) {
            // A null input gives a null array here, and only the character-reading steps below
            // need it.
            val inputChars = input?.toCharArray()
            val state = DecodeState4()
            var decoded = encodedChars
            val intType = Int::class.javaPrimitiveType
            // Builds a mapped copy of the table one entry at a time. An empty table makes the loop
            // run zero times and leaves decoded empty.
            if (decoded != null) {
                val size = decoded.size
                val chars = CharArray(size)
                decodeParity = (decodeCounter + 99) % 128
                var i = 0
                while (i < size) {
                    val step = decodeCounter + 115
                    decodeParity = step % 128
                    if (step % 2 == 0) {
                        val source = decoded[i]
                        val mapped = try {
                            val args = arrayOf<Any?>(source.code)
                            val cache = ReflectionCache.cache
                            // The method is looked up once by class and name, then stored under
                            // this fixed key, so later calls skip loading the class and calling
                            // getMethod.
                            var method = cache[1387035727]
                            if (method == null) {
                                val type = ReflectionCache.loadClass(
                                    19 - (ViewConfiguration.getLongPressTimeout() shr 16),
                                    (KeyEvent.getMaxKeyCode() shr 16).toChar(),
                                    (ViewConfiguration.getLongPressTimeout() shr 16) + 905
                                ) as Class<*>
                                val zero: Byte = 0
                                val name = arrayOfNulls<Any>(1)
                                decodeBytes(zero, zero.toShort(), zero, name)
                                method = type.getMethod(name[0] as String, intType)
                                cache[1387035727] = method
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (error: Throwable) {
                            // Method.invoke wraps exceptions from the target in
                            // InvocationTargetException; rethrowing the cause gives the caller the
                            // original exception.
                            throw error.cause ?: error
                        }
                        chars[i] = mapped
                        i %= 0
                        continue
                    }
                    val source = decoded[i]
                    val mapped = try {
                        val args = arrayOf<Any?>(source.code)
                        val cache = ReflectionCache.cache
                        var method = cache[1387035727]
                        if (method == null) {
                            val minVolume = AudioTrack.getMinVolume()
                            val type = ReflectionCache.loadClass(
                                (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 19,
                                (TextUtils.lastIndexOf("", '0') + 1).toChar(),
                                (ViewConfiguration.getDoubleTapTimeout() shr 16) + 905
                            ) as Class<*>
                            val zero: Byte = 0
                            val name = arrayOfNulls<Any>(1)
                            decodeBytes(zero, zero.toShort(), zero, name)
                            method = type.getMethod(name[0] as String, intType)
                            cache[1387035727] = method
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (error: Throwable) {
                        throw error.cause ?: error
                    }
                    chars[i] = mapped
                    i++
                }
                // Steps the decode counter once after the whole table has been mapped.
                decodeCounter = (decodeParity + 73) % 128
                decoded = chars
            }
            // The key goes through the same cached method; the code of the result is base, so a
            // table position is row * base + column.
            val decodedKey = try {
                val args = arrayOf<Any?>(decodeKey.code)
                val cache = ReflectionCache.cache
                var method = cache[1387035727]
                if (method == null) {
                    val type = ReflectionCache.loadClass(
                        (Process.myPid() shr 22) + 19,
                        Color.alpha(0).toChar(),
                        905 - TextUtils.getCapsMode("", 0, 0)
                    ) as Class<*>
                    val zero: Byte = 0
                    val name = arrayOfNulls<Any>(1)
                    decodeBytes(zero, zero.toShort(), zero, name)
                    method = type.getMethod(name[0] as String, intType)
                    cache[1387035727] = method
                }
                (method as Method).invoke(null, *args) as Char
            } catch (error: Throwable) {
                throw error.cause ?: error
            }
            val base = decodedKey.code
            val newChars = CharArray(count)
            val length: Int
            // An odd count leaves one character without a partner; it is only shifted down. For
            // example, with count 5, length becomes 4 and newChars[4] = input[4] - shift.
            if (count % 2 != 0) {
                length = count - 1
                newChars[length] = (inputChars!![length].code - shift).toChar()
            } else {
                length = count
            }
            // Characters are handled two at a time from state.index, which advances by 2 at the
            // end of each pass until it reaches length.
            if (length > 1) {
                state.index = 0
                while (true) {
                    val localState = state.index
                    if (localState >= length) {
                        break
                    }
                    val charA = inputChars!![localState]
                    state.firstChar = charA
                    val charB = inputChars[localState + 1]
                    state.secondChar = charB
                    // A pair of identical characters skips the table: each is shifted down by
                    // shift, so with shift 29 two characters of code 100 both become 71.
                    if (charA == charB) {
                        newChars[localState] = (charA.code - shift).toChar()
                        newChars[localState + 1] = (charB.code - shift).toChar()
                        decodeCounter = (decodeParity + 109) % 128
                    } else {
                        val cache = ReflectionCache.cache
                        // The reflected method gets the shared state object and base and returns
                        // an int that is compared with state.secondColumn; the row and column
                        // fields used below are read from state after this call.
                        val offset = try {
                            val args = arrayOf<Any?>(
                                state, state, base, state, state, base, state,
                                state, base, state, state, base, state
                            )
                            var method = cache[1741628534]
                            if (method == null) {
                                val quartSec = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                                val type = ReflectionCache.loadClass(
                                    16 - TextUtils.indexOf("", '0', 0),
                                    (36301 - Color.argb(0, 0, 0, 0)).toChar(),
                                    (if (quartSec > 0.0) 1 else if (quartSec == 0.0) 0 else -1) + 649
                                ) as Class<*>
                                val zero: Byte = 0
                                val name = arrayOfNulls<Any>(1)
                                decodeBytes(zero, zero.toShort(), encodedBytes!![2], name)
                                val parameterTypes = arrayOf<Class<*>?>(
                                    Any::class.java, Any::class.java, intType,
                                    Any::class.java, Any::class.java, intType,
                                    Any::class.java, Any::class.java, intType,
                                    Any::class.java, Any::class.java, intType,
                                    Any::class.java
                                )
                                method = type.getMethod(name[0] as String, *parameterTypes)
                                cache[1741628534] = method
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (error: Throwable) {
                            throw error.cause ?: error
                        }
                        val rowLen = state.secondColumn
                        // When the result matches the second column, another reflected method
                        // gives the table index of the first output character, and the second
                        // comes from secondRow * base + secondColumn; with base 5, row 2 and
                        // column 3 that index is 13.
                        if (offset == rowLen) {
                            val c2 = try {
                                val args = arrayOf<Any?>(
                                    state, state, base, base, state, state,
                                    base, base, state, base, state
                                )
                                var method = cache[-1799701290]
                                if (method == null) {
                                    val type = ReflectionCache.loadClass(
                                        19 - Color.red(0),
                                        TextUtils.getOffsetAfter("", 0).toChar(),
                                        View.resolveSize(0, 0) + 539
                                    ) as Class<*>
                                    val zero: Byte = 0
                                    val name = arrayOfNulls<Any>(1)
                                    decodeBytes(zero, zero.toShort(), (zero + 1).toByte(), name)
                                    val parameterTypes = arrayOf<Class<*>?>(
                                        Any::class.java, Any::class.java, intType, intType,
                                        Any::class.java, Any::class.java, intType, intType,
                                        Any::class.java, intType, Any::class.java
                                    )
                                    method = type.getMethod(name[0] as String, *parameterTypes)
                                    cache[-1799701290] = method
                                }
                                (method as Method).invoke(null, *args) as Int
                            } catch (error: Throwable) {
                                throw error.cause ?: error
                            }
                            val newIndex1 = state.secondRow * base + state.secondColumn
                            val orig = state.index
                            newChars[orig] = decoded!![c2]
                            newChars[orig + 1] = decoded[newIndex1]
                        } else {
                            val firstRow = state.firstRow
                            val secondRow = state.secondRow
                            // For two characters in the same row, each column moves one step left
                            // and wraps. Adding base before subtracting 1 keeps the value
                            // non-negative, so with base 5, column 0 becomes 4 and column 3
                            // becomes 2.
                            if (firstRow == secondRow) {
                                decodeParity = (decodeCounter + 79) % 128
                                val firstColumn = (state.firstColumn + base - 1) % base
                                state.firstColumn = firstColumn
                                val secondColumn = (rowLen + base - 1) % base
                                state.secondColumn = secondColumn
                                val orig = state.index
                                newChars[orig] = decoded!![firstRow * base + firstColumn]
                                newChars[orig + 1] = decoded[secondRow * base + secondColumn]
                            } else {
                                // For different rows, the two columns are swapped. With base 5,
                                // rows 1 and 3 and columns 2 and 4, the indices are 1*5+4 = 9 and
                                // 3*5+2 = 17.
                                val newIndex2 = secondRow * base + state.firstColumn
                                val orig = state.index
                                newChars[orig] = decoded!![firstRow * base + rowLen]
                                newChars[orig + 1] = decoded[newIndex2]
                            }
                        }
                    }
                    state.index += 2
                }
            }
            // The XOR with a fixed constant is applied to all count characters, including any
            // unpaired last one.
            for (index in 0 until count) {
                newChars[index] = (newChars[index].code xor 13722).toChar()
            }
            // The result goes back through output[0] instead of a return value.
            output[0] = String(newChars)
        }

        // Decodes a reflected method name from the encoded byte table.
        private fun decodeBytes(count: Byte, start: Short, step: Byte, output: Array<Any?>) {
            // Each output byte is the previous value minus the next delta read from source,
            // starting from step + 114. The array has 1 - 2*count slots.
            val source = encodedBytes
            var pos = 4 - start * 4
            val doubled = count * 2
            var limit = step + 114
            val dest = ByteArray(1 - doubled)
            val lastIndex = 0 - doubled
            var index = -1
            // With no table, pos moves on by one and the starting value becomes lastIndex - pos.
            if (source == null) {
                var nextPos = pos
                nextPos++
                limit = -pos + lastIndex
                pos = nextPos
                index = -1
            }
            // With count 0, the array has one slot and lastIndex is 0, so the first pass stores
            // the starting value and returns before reading source; every call shown passes count
            // 0.
            while (true) {
                index++
                dest[index] = limit.toByte()
                if (index == lastIndex) {
                    // Masking with 0xff turns each signed byte into a char in 0..255.
                    output[0] = String(CharArray(dest.size) { (dest[it].toInt() and 0xff).toChar() })
                    return
                }
                val delta = source!![pos]
                pos++
                limit = -delta + limit
            }
        }

        @JvmStatic
        fun initEncodedBytes() {
            encodedBytes = byteArrayOf()
            encodedOffset = 110
        }

        /**
         * Runs once when the companion is first used, before any listener method, and seeds each
         * parity with 1 and each counter with 0. encodedChars is set to an empty array, not null,
         * so decryptString always enters the table-mapping step.
         */
        init {
            initEncodedBytes()
            decodeCounter = 0
            decodeParity = 1
            callCounter = 0
            callParity = 1
            encodedChars = charArrayOf()
            decodeKey = '\u253d'
        }
    }
}
