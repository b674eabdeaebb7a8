/*
 * Checks, through methods looked up by reflection, whether the device is rooted or whether a
 * hooking framework is present, and returns each answer as a plain value. Each reflective call
 * first looks for its Method in ReflectionCache.methodCache under a fixed integer key. Only on a
 * miss does it load the class, build the method name with decodeA or decodeG, and store the
 * Method, so later calls skip the lookup. The decoders and decryptLoop read the arrays and key set
 * by the init block. Failures from either check are logged and turned into a returned value
 * instead of being thrown.
 */
package com.pelvinex.mobileEnablement.module.inAppCore.initialization

import android.content.Context
import com.guard.core.IndexCounter
import com.guard.core.device.check.RootCheck
import com.pelvinex.mobileFoundation.dataProvider.Logger
import java.lang.reflect.Method
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import unnamed.ReflectionCache

object RootDetector {

    // Encoded data read by the string decoders
    private var encodedBytesD: ByteArray? = null
    private var initCountD = 0
    private var encodedBytesA: ByteArray? = null
    private var initCountA = 0

    // Character table and key read by decryptLoop
    private var charTable = CharArray(0)
    private var keyLong = 0L

    /**
     * Runs once, on first access to the object, so the decoders see these arrays and the key
     * before any check calls them.
     */
    init {
        initEncodedD()
        initEncodedA()
        initCharTable()
    }

    fun initEncodedD() {
        encodedBytesD = byteArrayOf()
        initCountD = 120
    }

    fun initEncodedA() {
        encodedBytesA = byteArrayOf()
        initCountA = 169
    }

    fun initCharTable() {
        charTable = charArrayOf()
        keyLong = -4263898279508383191L
    }

    // Decodes a string from encodedBytesA by summing successive byte deltas
    private fun decodeA(timeShift: Short, i: Short, charMap: Int, out: Array<Any?>) {
        // Builds a string of 1 - 4*timeShift bytes. The first byte is 101 - 3*i, and each later
        // byte adds the next signed byte of encodedBytesA, read from index 4 - 2*charMap onward.
        // With all arguments zero, as both checks pass them, the result has one byte and the loop
        // returns before reading the array.
        var value = 101 - i * 3
        val charLen = timeShift * 4
        val bytes = encodedBytesA
        var pos = 3 - charMap * 2
        val result = ByteArray(1 - charLen)
        val totalLen = 0 - charLen
        var index = 0
        if (bytes == null) {
            value = totalLen + value
        }
        while (true) {
            pos++
            result[index] = value.toByte()
            // An index equal to totalLen means the last slot, at size minus one, has just been
            // filled.
            if (index == totalLen) {
                // ISO_8859_1 maps each byte to exactly one char, so the string length equals the
                // byte count.
                out[0] = String(result, Charsets.ISO_8859_1)
                return
            }
            val delta = bytes!![pos]
            index++
            value += delta
        }
    }

    // Decodes a string from encodedBytesD by summing successive byte deltas
    private fun decodeG(theta: Short, width: Int, height: Int, out: Array<Any?>) {
        val bytes = encodedBytesD
        val widthQuad = width * 4
        // Uses the same delta scheme over encodedBytesD: the size is 1 - 4*width, the first byte
        // is 118 - 2*height, and reads start at index 4 - 4*theta. For example, passing -1 for all
        // three gives 5 bytes, a start of 120 and reads from index 8.
        var value = 118 - height * 2
        var pos = 4 - theta * 4
        val result = ByteArray(1 - widthQuad)
        val last = 0 - widthQuad
        var index = 0
        if (bytes == null) {
            value = pos + last
            pos++
        }
        while (true) {
            result[index] = value.toByte()
            val next = index + 1
            if (index == last) {
                out[0] = String(result, Charsets.ISO_8859_1)
                return
            }
            val delta = bytes!![pos]
            pos++
            value += delta
            index = next
        }
    }

    // Reflectively invokes the step method with the counter as both arguments
    private fun advanceCounter(counter: IndexCounter) {
        // decryptLoop depends on this call to move counter.index forward, and both of its loops
        // end only when the index reaches seed.
        val cache = ReflectionCache.methodCache
        var method = cache[682908666]
        if (method == null) {
            val klass = ReflectionCache.loadClass(18, Char(0), 484) as Class<*>
            // On the first call, the method name is derived from the first byte of encodedBytesD,
            // passed as all three decodeG arguments.
            val first = (encodedBytesD!![0] - 1).toByte()
            val names = arrayOfNulls<Any>(1)
            decodeG(first.toShort(), first.toInt(), first.toInt(), names)
            method = klass.getMethod(names[0] as String, Any::class.java, Any::class.java)
            cache[682908666] = method
        }
        (method as Method).invoke(null, counter, counter)
    }

    // Decodes a string of the given length from charTable, starting at offsetB, keyed by charMap
    private fun decryptLoop(seed: Int, offsetB: Int, charMap: Char, out: Array<Any?>) {
        // In the first pass, each char of charTable from offsetB to offsetB + seed - 1 goes
        // through two reflective calls into a Long, mixed with its position, keyLong and charMap.
        // In the second pass, each Long becomes one char.
        try {
            val counter = IndexCounter()
            // A seed of zero skips both loops and yields an empty string.
            val indx = LongArray(seed)
            counter.index = 0
            while (counter.index < seed) {
                val pos = counter.index
                // offsetB + seed must not exceed charTable's size, or indexing throws.
                val encoded = charTable[offsetB + pos]
                val cache = ReflectionCache.methodCache
                var charMethod = cache[342937994]
                if (charMethod == null) {
                    charMethod = (ReflectionCache.loadClass(16, Char(0), 151) as Class<*>)
                        .getMethod("", Int::class.java)
                    cache[342937994] = charMethod
                }
                val charValue = (charMethod as Method).invoke(null, encoded.code) as Long
                val step = counter.index.toLong()
                var mixMethod = cache[331344343]
                if (mixMethod == null) {
                    mixMethod = (ReflectionCache.loadClass(17, Char(35624), 117) as Class<*>)
                        .getMethod("", Long::class.java, Long::class.java, Long::class.java, Int::class.java)
                    cache[331344343] = mixMethod
                }
                indx[pos] = (mixMethod as Method).invoke(null, charValue, step, keyLong, charMap.code) as Long
                advanceCounter(counter)
            }

            val out1 = CharArray(seed)
            counter.index = 0
            while (counter.index < seed) {
                val i = counter.index
                // toInt().toChar() keeps only the low 16 bits of each Long.
                out1[i] = indx[i].toInt().toChar()
                advanceCounter(counter)
            }
            out[0] = String(out1)
        } catch (e: Throwable) {
            // Reflection wraps a target's exception in InvocationTargetException, so this rethrows
            // the cause to surface the real error.
            throw e.cause ?: e
        }
    }

    /**
     * Suspends until the continuation is resumed, either with success from ResultCallback once the
     * check reports, or with failure from the catch below when lookup or invocation throws.
     */
    suspend fun checkDeviceRooted(context: Context): Result<Boolean> = suspendCoroutine { continuation ->
        try {
            val callback = ResultCallback(continuation)
            try {
                // Look up and invoke the root check method reflectively
                val cache = ReflectionCache.methodCache
                var method = cache[-1542218335]
                if (method == null) {
                    val klass = ReflectionCache.loadClass(19, Char(11108), 259) as Class<*>
                    val names = arrayOfNulls<Any>(1)
                    decodeA(0, 0, 0, names)
                    method = klass.getMethod(
                        names[0] as String,
                        Context::class.java,
                        Int::class.java,
                        RootCheck.Callback::class.java
                    )
                    cache[-1542218335] = method
                }
                (method as Method).invoke(null, context, 999, callback)
            } catch (e: Throwable) {
                // Unwraps the reflective wrapper so the outer catch logs and returns the
                // underlying error.
                throw e.cause ?: e
            }
        } catch (e: Throwable) {
            // Log the failure and hand it back as a failed result
            Logger.log("RootDetector.checkDeviceRooted exception $e")
            // The continuation is resumed here only when the lookup or the call itself threw.
            continuation.resume(Result.failure(e))
        }
    }

    // Checks whether a hooking framework has been detected on the device
    fun isHookDetected(context: Context): Boolean {
        // The reflective call returns an Int, and any nonzero value counts as a detected hook.
        val result = try {
            try {
                // Look up and invoke the hook detection method reflectively
                val cache = ReflectionCache.methodCache
                var method = cache[1508838487]
                if (method == null) {
                    val klass = ReflectionCache.loadClass(19, Char(0), 222) as Class<*>
                    val names = arrayOfNulls<Any>(1)
                    decodeA(0, 0, 0, names)
                    method = klass.getMethod(names[0] as String, Context::class.java)
                    cache[1508838487] = method
                }
                (method as Method).invoke(null, context) as Int
            } catch (e: Throwable) {
                // Passes the target's own exception, not the reflection wrapper, to the logging
                // catch.
                throw e.cause ?: e
            }
        } catch (e: Throwable) {
            Logger.log("RootDetector.isHookDetected exception $e")
            return true // a failed check counts as a detected hook
        }
        return result != 0
    }

}
