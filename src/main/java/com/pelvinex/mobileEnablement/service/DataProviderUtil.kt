/*
 * Logs a message for each kind of network failure and decodes text from packed integer blocks with
 * a sixteen-round block routine. Several counters live in this object and are shared by every
 * caller: init sets them, and logNetworkError and decryptBlocks then update them through parity
 * steps. decryptBlocks builds its subkeys from cipherKeys, passing each one through a method found
 * by reflection and kept in ReflectionCache. It gets the names of those methods from decodeString,
 * which reads encodedBytes. init fills encodedBytes and cipherKeys before either helper can run.
 */
package com.pelvinex.mobileEnablement.service

import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.security.cipher.BlockCipher
import com.pelvinex.mobileFoundation.dataProvider.Logger
import com.pelvinex.mobileFoundation.dataProvider.NetworkError
import java.lang.reflect.Method
import unnamed.ReflectionCache

/**
 * A singleton, so every field below is process-wide, and concurrent callers see each other's
 * counter updates.
 */
object DataProviderUtil {

    /**
     * Offset table that decodeString walks to rebuild method names; initEncodedBytes sets it.
     */
    private var encodedBytes: ByteArray? = null
    /**
     * Only its low three bits are used, to seed the name of the block-advance method in
     * decryptBlocks.
     */
    private var encodedSeed: Int = 0
    /**
     * Raw subkeys; decryptBlocks never changes them and works on converted copies, reading indices
     * up to 17 once it processes a block.
     */
    private var cipherKeys: IntArray? = null
    /**
     * Each counter below is reassigned as (seed + constant) % 128, which keeps it in 0..127.
     */
    private var cipherCounter: Int = 0
    private var cipherSeed: Int = 0
    private var logCounter: Int = 0
    private var logSeed: Int = 0

    init {
        encodedSeed = 0
        initEncodedBytes()
        cipherCounter = 0
        cipherSeed = 1
        logCounter = 0
        logSeed = 1
        resetCipherKeys()
        // Trace: logSeed 1 gives step 38, so logCounter becomes 38, and 38 is even, so the throw
        // is skipped.
        val step = logSeed + 37
        logCounter = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
    }

    /**
     * Swaps in a new empty array rather than clearing the old one.
     */
    @JvmStatic
    fun resetCipherKeys() {
        cipherKeys = IntArray(0)
    }

    fun logNetworkError(tag: String, networkError: NetworkError) {
        // counter copies logCounter, which this method never writes, so every call starts from the
        // value init left, 38; step is then 105, logSeed becomes 105, and 105 is odd.
        var counter = logCounter
        val step = counter + 67
        logSeed = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        // Each known kind adds its own constant to counter and stores it mod 128 in logSeed before
        // logging; from 38, NoNetwork gives 59, Timeout 49 and Server 147, which stores 19. All
        // three are odd, so each takes its second branch.
        when (networkError) {
            is NetworkError.NoNetwork -> {
                counter += 21
                logSeed = counter % 128
                if (counter % 2 == 0) {
                    Logger.log("$tag: no network")
                    throw NullPointerException()
                } else {
                    Logger.log("$tag: no network")
                }
            }
            is NetworkError.Timeout -> {
                counter += 11
                logSeed = counter % 128
                if (counter % 2 == 0) {
                    Logger.log("$tag: network timeout")
                    70 / 0
                } else {
                    Logger.log(("$tag: network timeout"))
                }
            }
            is NetworkError.Server -> {
                counter += 109
                logSeed = counter % 128
                if (counter % 2 == 0) {
                    Logger.log("$tag: server error ${networkError.httpStatusCode} ${networkError.message}")
                    throw NullPointerException()
                } else {
                    Logger.log("$tag: server error ${networkError.httpStatusCode} ${networkError.message}")
                }
            }
            else -> {
                // For any other kind, the log text is produced by decryptBlocks into a one-slot
                // array and interned.
                val result = arrayOfNulls<Any>(1)
                decryptBlocks(intArrayOf(), 51 - Drawable.resolveOpacity(0, 0), result)
                Logger.log((result[0] as String).intern())
            }
        }
    }

    /**
     * Decodes encoded (two 16-bit chars per int, one block per pair of ints) and stores the first
     * textLength chars in result[0].
     */
    private fun decryptBlocks(
        encoded: IntArray,
        textLength: Int,
        result: Array<Any?>
    ) {
        val algo = BlockCipher()
        val blockChars = CharArray(4)
        val outChars = CharArray(encoded.size * 2)

        var keys = cipherKeys

        // The primitive int class is needed so that getMethod matches methods declared with an int
        // parameter, not Integer.
        val intClass = Int::class.javaPrimitiveType

        // First conversion pass; later code uses only the size of its result, as keyLength.
        if (keys != null) {
            val keyCount = keys.size
            val converted = IntArray(keyCount)
            cipherCounter = (cipherSeed + 15) % 128
            var idx = 0
            while (idx < keyCount) {
                val source = keys[idx]
                val value = try {
                    val cache = ReflectionCache.cache
                    // Both passes share this cache key, so the class lookup and name decoding
                    // happen once and later entries reuse the stored Method.
                    var method = cache[1335554724]
                    if (method == null) {
                        val target = ReflectionCache.loadClass(
                            18 - Gravity.getAbsoluteGravity(0, 0),
                            (11491 - TextUtils.indexOf("", '0', 0, 0)).toChar(),
                            204 - ((android.os.Process.getThreadPriority(0) + 20) shr 6)
                        ) as Class<*>
                        // The decoding arguments come from the current size of encodedBytes, so
                        // replacing that table changes which name is built.
                        val nameSeed = encodedBytes!!.size.toByte()
                        val nameShift = (nameSeed - 4).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeString(nameSeed, nameShift.toShort(), (nameShift - 1).toByte(), name)
                        method = target.getMethod(name[0] as String, intClass)
                        cache.put(1335554724, method)
                    }
                    (method as Method).invoke(null, source) as Int
                } catch (error: Throwable) {
                    // Method.invoke wraps failures in InvocationTargetException; rethrowing the
                    // cause lets callers see the invoked method's own exception.
                    throw error.cause ?: error
                }
                converted[idx] = value
                idx++
                cipherCounter = (cipherSeed + 113) % 128
            }
            keys = converted
        }

        // keyLength comes from the first pass, while the values copied into key come from the
        // second pass below.
        val keyLength = keys!!.size
        val key = IntArray(keyLength)
        var freshKeys = cipherKeys
        if (freshKeys != null) {
            val keyCount = freshKeys.size
            val converted = IntArray(keyCount)
            for (idx in 0 until keyCount) {
                val source = freshKeys[idx]
                val value = try {
                    val cache = ReflectionCache.cache
                    var method = cache[1335554724]
                    if (method == null) {
                        val target = ReflectionCache.loadClass(
                            KeyEvent.getModifierMetaStateMask().toByte() + 19,
                            (11492 - View.combineMeasuredStates(0, 0)).toChar(),
                            204 - (android.os.Process.myPid() shr 22)
                        ) as Class<*>
                        val nameSeed = encodedBytes!!.size.toByte()
                        val nameShift = (nameSeed - 4).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeString(nameSeed, nameShift.toShort(), (nameShift - 1).toByte(), name)
                        method = target.getMethod(name[0] as String, intClass)
                        cache.put(1335554724, method)
                    }
                    (method as Method).invoke(null, source) as Int
                } catch (error: Throwable) {
                    throw error.cause ?: error
                }
                converted[idx] = value
            }
            freshKeys = converted
        }
        // key is a private copy, so reverseKeys can rearrange it in place without touching
        // cipherKeys.
        System.arraycopy(freshKeys, 0, key, 0, keyLength)

        algo.index = 0
        // Each iteration consumes two ints; the index moves forward through the reflective call at
        // the end of the loop body, not here.
        while (algo.index < encoded.size) {
            val i = algo.index
            // Splitting into high and low chars and rejoining them gives left = encoded[i] and
            // right = encoded[i + 1], with no bits lost.
            blockChars[0] = (encoded[i] shr 16).toChar()
            blockChars[1] = encoded[i].toChar()
            blockChars[2] = (encoded[i + 1] shr 16).toChar()
            blockChars[3] = encoded[i + 1].toChar()

            algo.left = (blockChars[0].code shl 16) + blockChars[1].code
            algo.right = (blockChars[2].code shl 16) + blockChars[3].code

            // reverseKeys runs once before the rounds and once after them, so every block starts
            // from the same key order.
            BlockCipher.reverseKeys(key)

            var round = 0
            var temp: Int
            // cipherSeed stays 1 after init, so step is 12, which is even, and every round takes
            // the path that starts below the if block.
            while (round < 16) {
                val step = cipherSeed + 11
                cipherCounter = step % 128
                if (step % 2 != 0) {
                    algo.left = algo.left xor key[round]
                    val funVal = BlockCipher.roundFunction(algo.left)
                    temp = try {
                        val cache = ReflectionCache.cache
                        var method = cache[351930785]
                        if (method == null) {
                            val axis = MotionEvent.axisFromString("") + 20
                            val threadTime = SystemClock.currentThreadTimeMillis()
                            val target = ReflectionCache.loadClass(
                                axis,
                                (1 - threadTime.compareTo(-1L)).toChar(),
                                View.resolveSize(0, 0) + 1043
                            ) as Class<*>
                            val nameSeed: Byte = 0
                            val nameShift: Byte = nameSeed
                            val name = arrayOfNulls<Any>(1)
                            decodeString(nameSeed, nameShift.toShort(), (nameShift - 1).toByte(), name)
                            method = target.getMethod(
                                name[0] as String,
                                Any::class.java, intClass, Any::class.java, Any::class.java
                            )
                            cache.put(351930785, method)
                        }
                        (method as Method).invoke(null, algo, funVal, algo, algo) as Int
                    } catch (error: Throwable) {
                        throw error.cause ?: error
                    }
                    algo.left = algo.right
                    algo.right = temp
                    round += 61
                    continue
                }
                // One round: left is mixed with the round's subkey, roundFunction runs on it, and
                // the reflective method's int result becomes the new right while the old right
                // becomes left.
                algo.left = algo.left xor key[round]
                val funVal = BlockCipher.roundFunction(algo.left)
                temp = try {
                    val cache = ReflectionCache.cache
                    var method = cache[351930785]
                    if (method == null) {
                        val target = ReflectionCache.loadClass(
                            19 - View.MeasureSpec.getSize(0),
                            (ViewConfiguration.getScrollBarSize() shr 8).toChar(),
                            1043 - TextUtils.getOffsetBefore("", 0)
                        ) as Class<*>
                        val nameSeed: Byte = 0
                        val nameShift: Byte = nameSeed
                        val name = arrayOfNulls<Any>(1)
                        decodeString(nameSeed, nameShift.toShort(), (nameShift - 1).toByte(), name)
                        method = target.getMethod(
                            name[0] as String,
                            Any::class.java, intClass, Any::class.java, Any::class.java
                        )
                        cache.put(351930785, method)
                    }
                    (method as Method).invoke(null, algo, funVal, algo, algo) as Int
                } catch (error: Throwable) {
                    throw error.cause ?: error
                }
                algo.left = algo.right
                algo.right = temp
                round++
            }

            // Undoes the last round's swap, then mixes in subkeys 16 and 17, the two past the
            // sixteen rounds.
            temp = algo.left
            algo.left = algo.right
            algo.right = temp
            algo.right = algo.right xor key[16]
            algo.left = algo.left xor key[17]

            // ushr keeps the sign bit from spreading, so each half is exactly 16 bits.
            blockChars[0] = (algo.left ushr 16).toChar()
            blockChars[1] = algo.left.toChar()
            blockChars[2] = (algo.right ushr 16).toChar()
            blockChars[3] = algo.right.toChar()

            BlockCipher.reverseKeys(key)

            // Ints i and i + 1 fill chars 2i through 2i + 3, matching the two chars each int
            // carried.
            outChars[algo.index * 2] = blockChars[0]
            outChars[(algo.index * 2) + 1] = blockChars[1]
            outChars[(algo.index * 2) + 2] = blockChars[2]
            outChars[(algo.index * 2) + 3] = blockChars[3]

            // Advances the block index through a reflectively resolved method.
            try {
                val cache = ReflectionCache.cache
                var method = cache[96984594]
                if (method == null) {
                    val uptime = SystemClock.elapsedRealtime()
                    val target = ReflectionCache.loadClass(
                        uptime.compareTo(0L) + 19,
                        View.MeasureSpec.getSize(0).toChar(),
                        1071 - AndroidCharacter.getMirror('0').code
                    ) as Class<*>
                    // With encodedSeed 11, 11 and 7 is 3, so nameShift is 0 and the decode offset
                    // is -1.
                    val nameSeed = (encodedSeed and 7).toByte()
                    val nameShift = (nameSeed - 3).toByte()
                    val name = arrayOfNulls<Any>(1)
                    decodeString(nameSeed, nameShift.toShort(), (nameShift - 1).toByte(), name)
                    method = target.getMethod(name[0] as String, Any::class.java, Any::class.java)
                    cache.put(96984594, method)
                }
                (method as Method).invoke(null, algo, algo)
            } catch (error: Throwable) {
                throw error.cause ?: error
            }
        }

        // textLength must not exceed outChars.size, or the String constructor throws.
        result[0] = String(outChars, 0, textLength)
    }

    @JvmStatic
    fun initEncodedBytes() {
        // Sets the table and the seed together, since decryptBlocks derives name arguments from
        // both.
        encodedBytes = byteArrayOf()
        encodedSeed = 11
    }

    // Builds a method name from the offsets stored in encodedBytes.
    @JvmStatic
    private fun decodeString(base: Byte, length: Short, offset: Byte, result: Array<Any?>) {
        // value starts at 111 - base and builds a running sum: each output byte is the current
        // value, then the next table entry is added to it, reading from offset + 5 onward; for
        // example, offset -1 reads index 4 first. size is length * 3 + 1 bytes.
        var position = offset + 4
        val source = encodedBytes
        val size = length * 3 + 1
        var value = 111 - base
        val decoded = ByteArray(size)
        var i = 0
        // With no table, the start value is shifted by position instead; a size of 1 returns
        // before any table read.
        if (source == null) {
            value += position
        }
        while (true) {
            position++
            decoded[i] = value.toByte()
            if (++i == size) {
                // Each byte becomes one char with a zero high byte.
                result[0] = String(CharArray(size) { (decoded[it].toInt() and 0xff).toChar() })
                return
            }
            value += source!![position]
        }
    }
}
