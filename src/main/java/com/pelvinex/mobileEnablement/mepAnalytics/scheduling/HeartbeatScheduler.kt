/*
 * Runs a repeating health check on a background handler thread and fires a timeout callback after
 * too many consecutive failures. onOpen starts the thread and handler once and queues the first
 * check. Each check message launches a coroutine that runs the suspend check; then, under the
 * object's lock, it resets the failure count and reschedules, reschedules with a higher count, or
 * posts a flush message. The flush marks the scheduler stopped and invokes onTimeout, and a later
 * onOpen on a stopped scheduler sends an open message that resets the count and restarts checking.
 * The handler and the volatile counter, which also serves as a stopped flag, are the shared state;
 * log and thread-name texts are built at run time by the companion's decode helpers.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.scheduling

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.os.Process
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import com.text.cipher.CipherState
import com.text.cipher.KeyStreamState
import com.pelvinex.mobileFoundation.dataProvider.Logger

import java.lang.reflect.Method

import kotlin.math.sign

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import unnamed.ReflectionCache

/**
 * Messages are handled on the thread created below, and the suspend check runs on the IO
 * dispatcher. Until onOpen has run, handler is null, so every handler?. call in the class does
 * nothing.
 */
internal class HeartbeatScheduler(
    private val intervalMillis: Long,
    private val check: suspend () -> Boolean,
    private val onTimeout: () -> Unit,
) : Handler.Callback, AnalyticsCallback {
    /**
     * Created in onOpen from the started thread's looper and stays null before that.
     */
    private var handler: Handler? = null
    /**
     * Count of consecutive failed checks since the last pass or open, from 0 up to C_INTERVAL, or
     * C_END once a flush has stopped polling. Writes in the flush, open and poll paths happen
     * under synchronized(this), and volatile lets isStopped read it without the lock from onOpen
     * and onFlush.
     */
    @Volatile
    private var index: Int = 0

    /**
     * Background-priority thread whose looper backs the handler. It is started only in onOpen,
     * under synchronized(thread), so it is started at most once.
     */
    private val thread = HandlerThread(
        decode(
            (82 - KeyEvent.normalizeMetaState(0)).toByte(),
            ImageFormat.getBitsPerPixel(0) + 1828595259,
            compareToZero(CdmaCellLocation.convertQuartSecToDecDegrees(0)) - 8,
            Color.argb(0, 0, 0, 0).toShort(),
            (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 50203385,
        ).intern(),
        Process.THREAD_PRIORITY_BACKGROUND,
    )

    /**
     * Returns true for every message, including unknown codes, so the handler does no further
     * processing.
     */
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            MSG_CHECK -> {
                // Dropping queued checks first means a delayed check from an earlier poll and an
                // immediate one, such as from onClose, do not both launch a poll.
                handler?.removeMessages(MSG_CHECK)
                launchPoll()
            }
            MSG_FLUSH -> {
                // The counter is set to C_END under the same lock pollLoop uses, so a poll that
                // finishes later sees the stop, and its guard returns without rescheduling.
                synchronized(this) {
                    handler?.removeMessages(MSG_CHECK)
                    index = C_END
                }
                // Runs on the handler thread after the state change, so isStopped is already true
                // while onTimeout executes.
                onTimeout()
                Logger.log(
                    decode(
                        (2 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)).toByte(),
                        1828595302 - TextUtils.getOffsetAfter("", 0),
                        -7 - ViewConfiguration.getZoomControlsTimeout().sign,
                        (ViewConfiguration.getScrollBarFadeDuration() shr 16).toShort(),
                        50203498 - TextUtils.getOffsetAfter("", 0),
                    ).intern(),
                )
            }
            MSG_OPEN -> {
                Logger.log(
                    decode(
                        (((Process.getThreadPriority(0) + 20) shr 6) - 40).toByte(),
                        ExpandableListView.getPackedPositionType(0L) + 1828595302,
                        -8 - View.MeasureSpec.makeMeasureSpec(0, 0),
                        (ImageFormat.getBitsPerPixel(0) + 1).toShort(),
                        50203526 - ImageFormat.getBitsPerPixel(0),
                    ).intern(),
                )
                // Resetting to 0 clears C_END, so later polls count failures from zero again. Any
                // queued flush or check is removed before the single fresh check is sent.
                synchronized(this) { index = 0 }
                handler?.removeMessages(MSG_FLUSH)
                handler?.removeMessages(MSG_CHECK)
                handler?.sendEmptyMessage(MSG_CHECK)
            }
        }
        return true
    }

    /**
     * Locking on the thread object keeps two concurrent callers from both seeing State.NEW and
     * starting the thread twice, which would throw.
     */
    override fun onOpen() {
        synchronized(thread) {
            if (thread.state == Thread.State.NEW) {
                Logger.log(
                    decode(
                        (compareToZero(AudioTrack.getMinVolume()) - 79).toByte(),
                        1828595302 + TextUtils.getOffsetBefore("", 0),
                        compareToZero(TypedValue.complexToFloat(0)) - 8,
                        View.getDefaultSize(0, 0).toShort(),
                        (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 50203408,
                    ).intern(),
                )
                // The looper exists only after start, so the thread must start before the handler
                // is built on it.
                thread.start()
                Handler(thread.looper, this).also { handler = it }.sendEmptyMessage(MSG_CHECK)
            } else if (isThreadAlive() && isStopped()) {
                // Restarts polling after the scheduler gave up.
                handler?.sendEmptyMessage(MSG_OPEN)
            }
        }
    }

    /**
     * Only a running scheduler that has not stopped is flushed, so before onOpen or after a
     * timeout this does nothing.
     */
    override fun onFlush() {
        if (isThreadAlive() && !isStopped()) {
            Logger.log(
                decode(
                    (-90 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)).toByte(),
                    1828595302 - ((Process.getThreadPriority(0) + 20) shr 6),
                    MotionEvent.axisFromString("") - 7,
                    compareToZero(CdmaCellLocation.convertQuartSecToDecDegrees(0)).toShort(),
                    (ViewConfiguration.getWindowTouchSlop() shr 8) + 50203471,
                ).intern(),
            )
            // The flush is handled on the handler thread, so onTimeout is invoked there too.
            handler?.sendEmptyMessage(MSG_FLUSH)
        }
    }

    /**
     * Queues an immediate check without testing any state. Before onOpen, handler is null and
     * nothing is sent.
     */
    override fun onClose() {
        Logger.log(
            decode(
                (-125 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)).toByte(),
                1828595302 - TextUtils.indexOf("", "", 0, 0),
                View.MeasureSpec.makeMeasureSpec(0, 0) - 8,
                TextUtils.getTrimmedLength("").toShort(),
                50203437 - compareToZero(AudioTrack.getMaxVolume()),
            ).intern(),
        )
        // If the scheduler is stopped, the resulting poll still runs. pollLoop's guard only
        // catches a stop that happens during the check, so a pass sets the counter to 0 and a fail
        // moves it from C_END to 0, and polling resumes either way.
        handler?.sendEmptyMessage(MSG_CHECK)
    }

    private fun isThreadAlive() = thread.isAlive

    /**
     * Lock-free read of the volatile counter, so the answer can change right after a caller on
     * another thread gets it.
     */
    private fun isStopped() = index == C_END

    /**
     * Each poll gets a fresh scope on Dispatchers.IO, so a slow check does not block the handler
     * thread, and flush or open messages are still handled while it runs.
     */
    private fun launchPoll() {
        CoroutineScope(Dispatchers.IO).launch {
            pollLoop()
        }
    }

    private suspend fun pollLoop() {
        // Sampled before the check so the guard below can tell a stop made while check() was
        // suspended from one already in place.
        val stoppedBefore = isStopped()
        val passed = check()
        synchronized(this) {
            // A scheduler stopped while this poll ran stays stopped.
            if (!stoppedBefore && isStopped()) return
            // With C_INTERVAL 6, failures raise the counter to 1 through 5, and each reschedules
            // after intervalMillis. The sixth consecutive failure makes it 6, which is not below
            // 6, so a flush is posted. A single pass anywhere in between resets the count to 0.
            if (!passed) {
                index++
                if (index < C_INTERVAL) {
                    handler?.sendEmptyMessageDelayed(MSG_CHECK, intervalMillis)
                    Logger.log("" + index)
                    return
                }
                // No further check is scheduled here, and the counter stays at C_INTERVAL until
                // the flush message sets C_END.
                handler?.sendEmptyMessage(MSG_FLUSH)
                Logger.log(decodeText("", Color.rgb(0, 0, 0) + 16798593).intern())
            } else {
                // A pass clears the failure run and keeps polling at the fixed interval.
                index = 0
                handler?.sendEmptyMessageDelayed(MSG_CHECK, intervalMillis)
                Logger.log(decodeText("", 26574 - ViewConfiguration.getGlobalActionKeyTimeout().sign).intern())
            }
        }
    }

    companion object {
        /**
         * Message codes dispatched in handleMessage.
         */
        private const val MSG_CHECK = 1
        private const val MSG_FLUSH = 2
        private const val MSG_OPEN = 3
        /**
         * Counter value meaning stopped. Counting only moves upward from 0, so a failure run can
         * never reach it.
         */
        private const val C_END = -1
        /**
         * Number of consecutive failed checks that triggers a flush.
         */
        private const val C_INTERVAL = 6

        /**
         * Mask that decode XORs into table entries and into tableOffset and lengthMask before
         * using them.
         */
        private const val MASK = 0x26d26c012d5bb94aL
        private val TEXT_MASK = 0x960437982e975304uL.toLong()

        private val tableOffset = -799388595
        private val lengthMask = 760985933
        private val streamKey = -1101372595
        private val byteTable: ByteArray? = byteArrayOf()
        private val shortTable: ShortArray? = null
        private val nameTable: ByteArray? = byteArrayOf()

        private val textKey = -416573887242547427L
        private val logNameTable: ByteArray? = byteArrayOf()

        /**
         * Maps value to -1, 0 or 1. NaN fails both tests and yields -1.
         */
        private fun compareToZero(value: Float): Int = if (value > 0.0f) 1 else if (value == 0.0f) 0 else -1

        private fun compareToZero(value: Double): Int = if (value > 0.0) 1 else if (value == 0.0) 0 else -1

        // Rebuilds an encoded text from the tables above.
        private fun decode(key: Byte, seed: Int, lengthKey: Int, offset: Short, tableKey: Int): String {
            // The length comes from a reflectively resolved two-int method, and -1 means it must
            // be read from a table instead. Characters are then built one at a time: each is the
            // previous character plus the masked table entry, shifted by offset and XORed with
            // key, reading the table backwards.
            val state = CipherState()
            val builder = StringBuilder()
            try {
                // Resolved methods are cached in ReflectionCache.methods under a fixed integer
                // key, so class lookup and getMethod run only on the first call, and later calls
                // reuse the cached Method.
                var lengthMethod = ReflectionCache.methods[454612710]
                if (lengthMethod == null) {
                    lengthMethod = (ReflectionCache.resolveClass(
                        20 - Color.argb(0, 0, 0, 0),
                        (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar(),
                        Drawable.resolveOpacity(0, 0) + 760,
                    ) as Class<*>).getMethod(methodName(0, 0, -1), Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methods[454612710] = lengthMethod
                }
                var length = (lengthMethod as Method).invoke(null, lengthKey, lengthMask) as Int
                // Remembered because it also adds one to the start position computed below.
                val fromTable = length == -1
                if (fromTable) {
                    var table = byteTable
                    if (table != null) {
                        val decoded = ByteArray(table.size)
                        for (position in table.indices) {
                            var byteMethod = ReflectionCache.methods[1044920148]
                            if (byteMethod == null) {
                                byteMethod = (ReflectionCache.resolveClass(
                                    20 - Drawable.resolveOpacity(0, 0),
                                    (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar(),
                                    1101 - Color.argb(0, 0, 0, 0),
                                ) as Class<*>).getMethod(methodName(0, 2, -1), Int::class.javaPrimitiveType)
                                ReflectionCache.methods[1044920148] = byteMethod
                            }
                            decoded[position] = (byteMethod as Method).invoke(null, table[position].toInt()) as Byte
                        }
                        table = decoded
                    }
                    if (table != null) {
                        var indexMethod = ReflectionCache.methods[454612710]
                        if (indexMethod == null) {
                            indexMethod = (ReflectionCache.resolveClass(
                                ((Process.getThreadPriority(0) + 20) shr 6) + 20,
                                KeyEvent.getDeadChar(0, 0).toChar(),
                                KeyEvent.normalizeMetaState(0) + 760,
                            ) as Class<*>).getMethod(methodName(0, 0, -1), Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methods[454612710] = indexMethod
                        }
                        val tableIndex = (indexMethod as Method).invoke(null, tableKey, tableOffset) as Int
                        length = ((byteTable!![tableIndex].toLong() xor MASK).toInt().toByte() +
                            (lengthMask.toLong() xor MASK).toInt()).toByte().toInt()
                    } else {
                        // Used when no byte table is present: the length is read from shortTable
                        // at tableKey plus the unmasked tableOffset.
                        length = ((shortTable!![tableKey + (tableOffset.toLong() xor MASK).toInt()].toLong() xor MASK)
                            .toInt().toShort() + (lengthMask.toLong() xor MASK).toInt()).toShort().toInt()
                    }
                }
                // A length of zero or less skips all character building and returns an empty
                // result.
                if (length > 0) {
                    // The start index is set so that reading backwards with position-- consumes
                    // length - 1 entries.
                    state.position = tableKey + length - 2 + (tableOffset.toLong() xor MASK).toInt() +
                        (if (fromTable) 1 else 0)
                    var appendMethod = ReflectionCache.methods[-1452873307]
                    if (appendMethod == null) {
                        appendMethod = (ReflectionCache.resolveClass(
                            ExpandableListView.getPackedPositionChild(0L) + 19,
                            (ExpandableListView.getPackedPositionGroup(0L) + 46672).toChar(),
                            241 - TextUtils.getOffsetBefore("", 0),
                        ) as Class<*>).getMethod(
                            methodName(0, 1, -1),
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Any::class.java,
                        )
                        ReflectionCache.methods[-1452873307] = appendMethod
                    }
                    // The first character comes from the reflective call, which receives the
                    // state, seed, streamKey and builder and returns the builder. The loop below
                    // continues from state.current.
                    val target = (appendMethod as Method).invoke(null, state, seed, streamKey, builder)
                    (target as StringBuilder).append(state.current)
                    state.previous = state.current
                    var table = byteTable
                    if (table != null) {
                        val decoded = ByteArray(table.size)
                        for (position in table.indices) {
                            decoded[position] = (table[position].toLong() xor MASK).toInt().toByte()
                        }
                        table = decoded
                    }
                    // Picks the source for every later character: byte entries when a byte table
                    // exists, otherwise shortTable.
                    val useBytes = table != null
                    // Starts at 1 because the first character is already appended, so the loop
                    // adds length - 1 more.
                    state.counter = 1
                    while (state.counter < length) {
                        if (useBytes) {
                            // Reads the entry and then moves position down by one, so entries are
                            // consumed from high index to low.
                            val value = (byteTable!![state.position--].toLong() xor MASK).toInt().toByte()
                            state.current = (state.previous.code + ((value + offset).toByte().toInt() xor key.toInt())).toChar()
                        } else {
                            val value = (shortTable!![state.position--].toLong() xor MASK).toInt().toShort()
                            state.current = (state.previous.code + ((value + offset).toShort().toInt() xor key.toInt())).toChar()
                        }
                        builder.append(state.current)
                        state.previous = state.current
                        state.counter++
                    }
                }
                return builder.toString()
            } catch (e: Throwable) {
                // Reflection wraps errors thrown by invoked methods. Rethrowing the cause surfaces
                // the underlying exception instead of the wrapper, and a throwable without a cause
                // is rethrown unchanged.
                throw e.cause ?: e
            }
        }

        /**
         * Builds a name byte by byte: the first byte is start*2 + 97, and each later byte adds the
         * next nameTable entry to the running value. The length is 1 - count*3, and every caller
         * passes count 0, so the loop writes one byte and returns before reading the table.
         */
        private fun methodName(count: Int, start: Int, offset: Int): String {
            var value = start * 2 + 97
            val table = nameTable
            var position = offset + 4
            val size = 1 - count * 3
            val bytes = ByteArray(size)
            var written = 0
            if (table == null) {
                value = position + size
            }
            while (true) {
                val next = written + 1
                bytes[written] = value.toByte()
                if (next == size) {
                    // Masking with 0xff keeps byte values above 127 as char codes 128 to 255
                    // instead of negative numbers.
                    return String(CharArray(size) { (bytes[it].toInt() and 0xff).toChar() })
                }
                position++
                value += table!![position]
                written = next
            }
        }

        /**
         * Makes two passes over the input. The first turns each character, together with the key
         * state, into a long through a reflectively resolved mixer; the second truncates each
         * stored long back to a character.
         */
        private fun decodeText(text: String, key: Int): String {
            val chars = text.toCharArray()
            val state = KeyStreamState()
            state.key = key
            val length = chars.size
            val stream = LongArray(length)
            state.index = 0
            try {
                // Nothing in this function increments state.index, so the loop depends on the step
                // call to advance it.
                while (state.index < chars.size) {
                    val position = state.index
                    var mixer = ReflectionCache.methods[-845705578]
                    if (mixer == null) {
                        mixer = (ReflectionCache.resolveClass(
                            17 - TextUtils.getCapsMode("", 0, 0),
                            (-1 - Process.getGidForName("")).toChar(),
                            83 - (ViewConfiguration.getTapTimeout() shr 16),
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                        ReflectionCache.methods[-845705578] = mixer
                    }
                    val mixed = (mixer as Method).invoke(null, chars[position].code, state, state) as Long
                    // Stores the mixer output XORed with the combined key. Only its low 16 bits
                    // survive in the second pass.
                    stream[position] = mixed xor (textKey xor TEXT_MASK)
                    var step = ReflectionCache.methods[-599463701]
                    if (step == null) {
                        step = (ReflectionCache.resolveClass(
                            19 - ViewConfiguration.getZoomControlsTimeout().sign,
                            (Process.myTid() shr 22).toChar(),
                            TextUtils.indexOf("", "") + 521,
                        ) as Class<*>).getMethod(logMethodName(0, 0, 0), Any::class.java, Any::class.java)
                        ReflectionCache.methods[-599463701] = step
                    }
                    (step as Method).invoke(null, state, state)
                }
                val decoded = CharArray(length)
                // Resets the index and walks the same positions again, so the output has exactly
                // as many characters as the input.
                state.index = 0
                while (state.index < chars.size) {
                    val position = state.index
                    decoded[position] = stream[position].toInt().toChar()
                    var step = ReflectionCache.methods[-599463701]
                    if (step == null) {
                        step = (ReflectionCache.resolveClass(
                            ViewConfiguration.getZoomControlsTimeout().sign + 17,
                            (ViewConfiguration.getPressedStateDuration() shr 16).toChar(),
                            (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 521,
                        ) as Class<*>).getMethod(logMethodName(0, 0, 0), Any::class.java, Any::class.java)
                        ReflectionCache.methods[-599463701] = step
                    }
                    (step as Method).invoke(null, state, state)
                }
                return String(decoded)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        /**
         * Works like methodName but starts at start*2 + 71 and produces size*4 + 1 bytes. The only
         * caller passes size 0, which gives a single character without reading logNameTable.
         */
        private fun logMethodName(start: Int, step: Int, size: Int): String {
            var value = start * 2 + 71
            var position = 4 - step * 3
            val table = logNameTable
            val last = size * 4
            val bytes = ByteArray(last + 1)
            var written = 0
            if (table == null) {
                value += position
                position++
            }
            while (true) {
                bytes[written] = value.toByte()
                if (written == last) {
                    return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                }
                val next = table!![position]
                written++
                value = next + value
                position++
            }
        }
    }
}
