/*
 * ThreatMetrixProfiler supplies device-profiling results as a TokenSource: onEvent hands the
 * config to its TmxProfilingClient, and fetchState profiles under a freshly generated session ID,
 * then maps the returned handle result to a ProfilingResult. Session IDs are 128 random bytes,
 * Base64 encoded and passed through sanitize, which strips characters matching a pattern decoded
 * at runtime and caps the length at 100. The companion holds key characters and byte data set once
 * in its init block, plus a routine that transforms character pairs over 16 rounds. That routine
 * calls a round function and a cursor-advance method, both found by reflection and cached in
 * ReflectionCache.
 */
package com.pelvinex.profiling.tmx

import android.util.Base64
import com.guard.cipher.CharCursor
import com.lexisnexisrisk.threatmetrix.rl.TMXProfilingHandle
import com.lexisnexisrisk.threatmetrix.rl.TMXStatusCode
import com.pelvinex.profiling.config.ProfilingConfig
import com.pelvinex.profiling.config.ProfilingResult
import com.pelvinex.profiling.config.ProfilingStatus
import com.pelvinex.profiling.config.ResultCode
import java.lang.reflect.Method
import java.security.SecureRandom
import unnamed.ReflectionCache

/**
 * ThreatMetrixProfiler implements [TokenSource] to provide device profiling using ThreatMetrix.
 */
class ThreatMetrixProfiler : TokenSource {

    /**
     * Internal and exposed as a plain field, so code in the same module can replace the client;
     * each profiler instance has its own client.
     */
    @JvmField
    internal var store = TmxProfilingClient()

    /**
     * Initializes the profiler with the given [ProfilingConfig].
     *
     * @param config The configuration object containing parameters for ThreatMetrix profiling.
     */
    override fun onEvent(config: ProfilingConfig) {
        store.init(config)
    }

    /**
     * Fetches Device profiling information (e.g., sessionID, token) from ThreatMetrix.
     *
     * @return [ProfilingResult] containing session ID and status.
     */
    override suspend fun fetchState(): ProfilingResult {
        // The ID made here goes to the client; if the result comes back without a sessionID,
        // buildResult makes a second, different ID.
        return buildResult(store.profile(generateSessionId()))
    }

    /**
     * Converts the TMX profiling result into a [ProfilingResult] object.
     */
    private fun buildResult(result: TMXProfilingHandle.Result) = ProfilingResult(
        resultValue = result.sessionID ?: generateSessionId(),
        profilingStatus = when (result.status) {
            TMXStatusCode.TMX_OK -> ProfilingStatus(ResultCode.Success)
            // Both timeout codes map to Timeout with the status description; every other status,
            // including null, falls to Failure.
            TMXStatusCode.TMX_NetworkTimeout_Error,
            TMXStatusCode.TMX_ProfileTimeout_Error -> ProfilingStatus(ResultCode.Timeout, result.status?.desc)
            else -> ProfilingStatus(ResultCode.Failure, result.status?.desc)
        }
    )

    /**
     * Removes the characters matched by the decoded pattern and limits the result to 100 characters.
     */
    fun sanitize(value: String): String {
        // A one-element array acts as the output slot, because decodeString returns nothing.
        val patternOut = arrayOfNulls<Any>(1)
        decodeString("", 12, patternOut)
        // The pattern is decoded again on every call rather than kept.
        var sanitized = Regex((patternOut[0] as String).intern()).replace(value, "")
        // 128 bytes give at least 172 Base64 characters, so the ID is exactly 100 long unless the
        // pattern strips more than 72 of them.
        if (sanitized.length > 100) {
            sanitized = sanitized.substring(0, 100)
        }
        return sanitized
    }

    /**
     * Generates a unique session ID using a secure random generator.
     */
    fun generateSessionId(): String {
        val secureRandom = SecureRandom()
        val inputBytes = ByteArray(128)
        secureRandom.nextBytes(inputBytes)
        // Flag 0 is Base64.DEFAULT, which pads and wraps lines; the output is ASCII, so decoding
        // it as UTF-8 is exact.
        return sanitize(Base64.encode(inputBytes, 0).toString(Charsets.UTF_8))
    }

    companion object {
        private var encryptedData: ByteArray? = null

        private var dataKey = 0

        private var key0 = '\u0000'

        private var key1 = '\u0000'

        private var key2 = '\u0000'

        private var key3 = '\u0000'

        /**
         * Both initialisers run once, on first use of the companion, before decodeString or
         * buildKey can read these fields.
         */
        init {
            initData()
            initCharTables()
        }

        @JvmStatic
        fun initData() {
            encryptedData = byteArrayOf()
            dataKey = 237
        }

        @JvmStatic
        fun initCharTables() {
            key0 = '\uc534'
            key1 = '\ue935'
            key2 = '\u0f48'
            key3 = '\u5d35'
        }

        /**
         * Decrypts [encoded] two characters at a time in 16 rounds and stores the first [len]
         * characters of the result in out[0].
         */
        @JvmStatic
        private fun decodeString(enc: String, len: Int, out: Array<Any?>) {
            // The input is read two characters per block, so its length must be even or the read
            // of position + 1 goes out of bounds.
            val inChars: CharArray = enc.toCharArray()
            val charCursor = CharCursor()
            val result = CharArray(inChars.size)
            charCursor.position = 0
            val block = CharArray(2)
            while (charCursor.position < inChars.size) {
                block[0] = inChars[charCursor.position]
                block[1] = inChars[charCursor.position + 1]
                // The sum starts at 58224 and falls by 40503 per round, e.g. 17721 after the first
                // round.
                var sum = 58224
                try {
                    for (round in 0 until 16) {
                        val first = block[0].code
                        // Each half-round rewrites one character from the other: block[1] first
                        // with key2 and key3, then block[0] from the new block[1] with key0 and
                        // key1; the long mask keeps only 16 bits after toChar.
                        block[1] = invokeRound(
                            block[1].code,
                            (first + sum) xor ((first shl 4) + (key2.code.toLong() xor 0x25578d406a66e79cL).toInt().toChar().code),
                            first ushr 5,
                            key3.code
                        )
                        val second = block[1].code
                        block[0] = invokeRound(
                            block[0].code,
                            (second + sum) xor ((second shl 4) + (key0.code.toLong() xor 0x25578d406a66e79cL).toInt().toChar().code),
                            second ushr 5,
                            key1.code
                        )
                        sum -= 40503
                    }
                    result[charCursor.position] = block[0]
                    result[charCursor.position + 1] = block[1]

                    // Moves the cursor on to the next block
                    var advance = ReflectionCache.cache.get(-1759987462)
                    if (advance == null) {
                        val advanceClass = ReflectionCache.loadClass(20, 0.toChar(), 1101) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        buildKey(0, 0, -1, nameOut)
                        advance = advanceClass.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(-1759987462, advance)
                    }
                    (advance as Method).invoke(null, charCursor, charCursor)
                } catch (e10: Throwable) {
                    // Reflective calls wrap failures, so the underlying cause is rethrown when
                    // present.
                    throw e10.cause ?: e10
                }
            }

            // Only the first len characters are kept.
            out[0] = String(result, 0, len)
        }

        /**
         * Runs one half-round of the cipher through the reflectively loaded round function.
         */
        @JvmStatic
        private fun invokeRound(value: Int, mixed: Int, shifted: Int, key: Int): Char {
            // The round Method is resolved on the first call and reused from the cache afterwards;
            // it is invoked statically with a null receiver.
            var round = ReflectionCache.cache.get(-1090182191)
            if (round == null) {
                val intType = Int::class.javaPrimitiveType
                round = (ReflectionCache.loadClass(17, 62092.toChar(), 100) as Class<*>)
                    .getMethod("", intType, intType, intType, intType)
                ReflectionCache.cache.put(-1090182191, round)
            }
            return (round as Method).invoke(null, value, mixed, shifted, key) as Char
        }

        /**
         * Builds a name from the running sum of [encryptedData] and stores it in out[0].
         */
        @JvmStatic
        private fun buildKey(offset: Byte, caseVal: Int, seed: Int, out: Array<Any?>) {
            // The output has caseVal * 4 + 1 bytes; the first is offset * 4 + 78 and each next
            // adds encryptedData at an index starting from seed + 5.
            var index = seed + 4
            val last = caseVal * 4
            var value = offset * 4 + 78
            val encrypted = encryptedData
            val result = ByteArray(last + 1)
            // With no data, the start value is shifted by last.
            if (encrypted == null) {
                value += last
            }
            var resultIndex = 0
            while (true) {
                result[resultIndex] = value.toByte()
                index++
                if (resultIndex == last) {
                    // ISO_8859_1 turns each byte into exactly one character.
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                value += encrypted!![index]
                resultIndex++
            }
        }
    }
}
