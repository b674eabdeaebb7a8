/*
 * Implements Profiler on top of ThreatMetrixClient. configure initializes the client and must come
 * before runProfiling. runProfiling generates a random session id, awaits the profile and maps the
 * library status to a ProfilingOutcome. Session ids are Base64 of random bytes, stripped of
 * matches of a pattern produced by decode and capped at 100 characters. The companion holds
 * decode, which works on two-character blocks through round and advance methods fetched by
 * reflection and cached in ReflectionCache.
 */
package com.pelvinex.fraud.profiling

import android.graphics.ImageFormat
import android.text.TextUtils
import android.util.Base64
import android.view.View
import android.view.ViewConfiguration

import com.lexisnexisrisk.threatmetrix.rl.TMXProfilingHandle
import com.lexisnexisrisk.threatmetrix.rl.TMXStatusCode

import com.protect.strings.DecodeState
import com.pelvinex.sdk.fraud.OutcomeType
import com.pelvinex.sdk.fraud.ProfileResult
import com.pelvinex.sdk.fraud.ProfilingConfig
import com.pelvinex.sdk.fraud.ProfilingOutcome

import java.lang.reflect.Method
import java.security.SecureRandom

import unnamed.ReflectionCache

class ThreatMetrixProfiler : Profiler {

  /**
   * Public and a plain field so another client can be put in place before configure is called.
   */
  @JvmField
  var profiler: ThreatMetrixClient = ThreatMetrixClient()

  override fun configure(config: ProfilingConfig) {
    profiler.initialize(config)
  }

  override suspend fun runProfiling(): ProfilingOutcome {
    val sessionId = generateSessionId()
    val result = profiler.profileSession(sessionId)
    return buildOutcome(result)
  }

  private fun buildOutcome(result: TMXProfilingHandle.Result): ProfilingOutcome {
    // Prefers the id the library reports. A null id gets a fresh random one, which then differs
    // from the id sent in runProfiling.
    val sessionId = result.sessionID ?: generateSessionId()
    // TMX_OK maps to Success, the two timeout codes map to Timeout, and every other status maps to
    // Failure carrying the status description.
    val profileResult =
      when (result.status) {
        TMXStatusCode.TMX_OK -> {
          ProfileResult(outcome = OutcomeType.Success)
        }
        TMXStatusCode.TMX_ProfileTimeout_Error,
        TMXStatusCode.TMX_NetworkTimeout_Error -> {
          ProfileResult(outcome = OutcomeType.Timeout, message = result.status?.desc)
        }
        else -> {
          ProfileResult(outcome = OutcomeType.Failure, message = result.status?.desc)
        }
      }
    return ProfilingOutcome(sessionId = sessionId, profileResult = profileResult)
  }

  fun generateSessionId(): String {
    val random = SecureRandom()
    // 128 bytes give 172 Base64 characters, since 128 is rounded up to 43 groups of 3 and each
    // group yields 4 characters. Base64.DEFAULT also inserts line breaks, and sanitize later cuts
    // the result down to 100 characters.
    val bytes = ByteArray(128)
    random.nextBytes(bytes)
    val sessionId = Base64.encodeToString(bytes, Base64.DEFAULT)
    return sanitize(sessionId)
  }

  fun sanitize(value: String): String {
    // The pattern comes from decode at run time; its matches are removed from the value.
    val replaceText = decode("", (ViewConfiguration.getFadingEdgeLength() shr 16) + 12).intern()
    val sanitizedString: String = value.replace(replaceText.toRegex(), "")
    // Caps the result at 100 characters; shorter strings are returned unchanged.
    if (sanitizedString.length > 100) {
      return sanitizedString.subSequence(0, 100).toString()
    }

    return sanitizedString
  }

  companion object {
    private const val KEY_MASK = 0x25578d406a66e79cL
    private const val FIRST_MIX_KEY = '\u0f48'
    private const val FIRST_ROUND_KEY = '\u5d35'
    private const val SECOND_MIX_KEY = '\uc534'
    private const val SECOND_ROUND_KEY = '\ue935'
    private const val ROUND_METHOD_KEY = -1090182191
    private const val ADVANCE_METHOD_KEY = -1759987462

    private val methodNameTable = byteArrayOf()

    // Decodes an obfuscated string with a 16-round Feistel cipher whose round
    // function and position update are looked up by reflection.
    private fun decode(encoded: String, length: Int): String {
      // Characters are handled in pairs, so encoded must have an even length, or chars[position +
      // 1] goes out of bounds.
      val chars = encoded.toCharArray()
      val state = DecodeState()
      val decoded = CharArray(chars.size)
      state.position = 0
      val pair = CharArray(2)
      val intType = Int::class.java
      while (state.position < chars.size) {
        pair[0] = chars[state.position]
        pair[1] = chars[state.position + 1]
        // Starts every block at 58224 and drops by 40503 after each of the 16 rounds.
        var sum = 58224
        for (round in 0 until 16) {
          val left = pair[0].code
          val mixedLeft = (left + sum) xor ((left shl 4) + ((FIRST_MIX_KEY.code.toLong() xor KEY_MASK).toInt() and 0xffff))
          try {
            // The method is looked up by reflection only on first use; later rounds and calls
            // reuse the cached Method.
            var roundMethod = ReflectionCache.methods[ROUND_METHOD_KEY]
            if (roundMethod == null) {
              roundMethod = (ReflectionCache.loadClass(
                TextUtils.getTrimmedLength("") + 17,
                (TextUtils.getCapsMode("", 0, 0) + 62092).toChar(),
                android.os.Process.getGidForName("") + 101
              ) as Class<*>).getMethod("", intType, intType, intType, intType)
              ReflectionCache.methods[ROUND_METHOD_KEY] = roundMethod
            }
            // The reflected call returns a boxed Char that replaces the right half, computed from
            // the mixed left value.
            pair[1] = (roundMethod as Method).invoke(null, pair[1].code, mixedLeft, left ushr 5, FIRST_ROUND_KEY.code) as Char
          } catch (e: Throwable) {
            // Reflection wraps failures in InvocationTargetException, so the underlying cause is
            // rethrown when present.
            throw e.cause ?: e
          }

          val right = pair[1].code
          val mixedRight = (right + sum) xor ((right shl 4) + ((SECOND_MIX_KEY.code.toLong() xor KEY_MASK).toInt() and 0xffff))
          try {
            var roundMethod = ReflectionCache.methods[ROUND_METHOD_KEY]
            if (roundMethod == null) {
              roundMethod = (ReflectionCache.loadClass(
                18 - java.lang.Long.signum(ViewConfiguration.getZoomControlsTimeout()),
                (62091 - ImageFormat.getBitsPerPixel(0)).toChar(),
                (ViewConfiguration.getPressedStateDuration() shr 16) + 100
              ) as Class<*>).getMethod("", intType, intType, intType, intType)
              ReflectionCache.methods[ROUND_METHOD_KEY] = roundMethod
            }
            // Second half-round: the left half is replaced using the new right half, with the
            // second key.
            pair[0] = (roundMethod as Method).invoke(null, pair[0].code, mixedRight, right ushr 5, SECOND_ROUND_KEY.code) as Char
          } catch (e: Throwable) {
            throw e.cause ?: e
          }
          sum -= 40503
        }
        decoded[state.position] = pair[0]
        decoded[state.position + 1] = pair[1]
        // The same DecodeState is passed as both arguments; the while loop ends only if this call
        // moves state.position forward.
        try {
          var advanceMethod = ReflectionCache.methods[ADVANCE_METHOD_KEY]
          if (advanceMethod == null) {
            val owner = ReflectionCache.loadClass(
              View.MeasureSpec.makeMeasureSpec(0, 0) + 20,
              (-1 - TextUtils.lastIndexOf("", '0', 0)).toChar(),
              1101 - View.getDefaultSize(0, 0)
            ) as Class<*>
            advanceMethod = owner.getMethod(decodeMethodName(0, 0, -1), Any::class.java, Any::class.java)
            ReflectionCache.methods[ADVANCE_METHOD_KEY] = advanceMethod
          }
          (advanceMethod as Method).invoke(null, state, state)
        } catch (e: Throwable) {
          throw e.cause ?: e
        }
      }
      // Keeps only the first length characters, so length must not exceed the encoded size.
      return String(decoded, 0, length)
    }

    // Builds a method name from the byte table; each byte is taken as an unsigned char.
    private fun decodeMethodName(seed: Byte, length: Int, start: Int): String {
      // Table reads begin at start + 5, because index is incremented before each read.
      var index = start + 4
      val count = length * 4
      var value = seed * 4 + 78
      val table = methodNameTable
      val bytes = ByteArray(count + 1)
      var position = 0
      // The loop writes count + 1 bytes: each step writes the current value and then adds the next
      // table byte. With length 0, as called above, count is 0, so it returns after writing one
      // byte and never reads the table.
      while (true) {
        bytes[position] = value.toByte()
        index++
        if (position == count) {
          return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
        }
        value += table[index]
        position++
      }
    }
  }
}
