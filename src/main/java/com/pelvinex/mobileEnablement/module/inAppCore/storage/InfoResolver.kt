/*
 * Resolves a partner ID string and stores every answer it finds through
 * InAppCoreManager.setPartnerId, so later calls can return it at once. fetchOtherInfo returns the
 * manager's ID, else a non-empty otherInfo entry under a key produced by decode, else the result
 * of device profiling for the resolved environment. decode drives a CounterState through four
 * reflectively loaded helpers per char. Their Method objects are kept in ReflectionCache.methods
 * under fixed keys. methodName builds the helper names from NAME_BYTES.
 */
package com.pelvinex.mobileEnablement.module.inAppCore.storage

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.strings.cipher.CounterState
import com.pelvinex.mobileEnablement.module.inAppCore.InAppCoreManager
import com.pelvinex.mobileEnablement.module.inAppCore.environment.EnvironmentHolder
import com.pelvinex.mobileEnablement.module.inAppCore.environment.Environments
import com.pelvinex.profiling.config.ProfilingConfig
import com.pelvinex.profiling.config.ProfilingRunner
import java.lang.reflect.Method
import unnamed.ReflectionCache

/**
 * Resolves the Partner ID, profiling the device for the configured environment when needed.
 */
internal class InfoResolver {

  companion object {

    /**
     * These four constants are folded together into every output char of decode. CIPHER_MASK is
     * XORed into each of the other three first.
     */
    private const val CIPHER_KEY = -161207772335118083L

    private const val CIPHER_SEED = 1456658014

    private const val CIPHER_CHAR = '\ud65e'

    /**
     * Converting the unsigned literal to Long keeps the same 64 bits, so it can be XORed with the
     * signed constants.
     */
    private val CIPHER_MASK = 0xf6195d3d56d2d65eUL.toLong()

    /** Table read when building reflective method names. */
    private val NAME_BYTES = byteArrayOf()

    /**
     * @param context = the instantiating Activity's Context, passed through from
     *   [InAppCoreManager].
     */
    suspend fun fetchOtherInfo(context: Context): String {
      // Resolution order:
      //   1. a partner id already known to the manager
      //   2. an entry in the config's `otherInfo`
      //   3. otherwise — device profiling for the configured environment
      val cachedPartnerId = InAppCoreManager.getPartnerId()
      // An empty cached ID counts as missing, so resolution goes on to the config.
      if (cachedPartnerId.isNotEmpty()) return cachedPartnerId

      val key =
          decode(
                  TextUtils.indexOf("", "", 0, 0),
                  "",
                  "",
                  (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar(),
                  "")
              .intern()
      val config = InAppCoreManager.getConfig()
      val otherInfo = config.otherInfo
      if (otherInfo != null && otherInfo.containsKey(key)) {
        // An entry whose text is empty falls through to profiling instead of being stored.
        if (otherInfo[key].toString().isNotEmpty()) {
          InAppCoreManager.setPartnerId(otherInfo[key].toString())
          return otherInfo[key].toString()
        }
      }

      val result =
          ProfilingRunner()
              .runProfiling(buildProfilingConfig(Environments.resolveEnvironment(config.environment), context))
      // The profiling result is stored even when empty. Since an empty ID fails the check at the
      // top, the next call profiles again.
      InAppCoreManager.setPartnerId(result.resultValue)
      return result.resultValue
    }

    /**
     * Maps the environment's timeout, server URL and id into ProfilingConfig, after the context.
     */
    private fun buildProfilingConfig(env: EnvironmentHolder, context: Context) =
        ProfilingConfig(context, env.networkTimeout, env.serverUrl, env.id)

    /** Decodes a ciphered string, driving the cipher state through reflectively loaded helpers. */
    private fun decode(shift: Int, keyText: String, seedText: String, seedMask: Char, data: String): String {
      val input = data.toCharArray()
      val seed = seedText.toCharArray()
      val key = keyText.toCharArray()
      val state = CounterState()
      val seedChars = seed.copyOf()
      val keyChars = key.copyOf()
      // Needs a seed text of at least four chars, since seedChars[position % 4] is read below, and
      // a key text of at least three chars for the next line. Shorter inputs throw
      // IndexOutOfBoundsException.
      seedChars[0] = (seedChars[0].code xor seedMask.code).toChar()
      keyChars[2] = (keyChars[2].code + shift.toChar().code).toChar()
      val output = CharArray(input.size)
      // state.position is the loop index; it is advanced explicitly at the end of each pass.
      state.position = 0
      while (state.position < input.size) {
        val methods = ReflectionCache.methods
        // firstIndex picks which key char feeds this step.
        val firstIndex =
            try {
              var method = methods[1973154483]
              if (method == null) {
                val length = PointF.length(0.0f, 0.0f)
                val type =
                    ReflectionCache.loadClass(
                        19 - (ViewConfiguration.getTapTimeout() shr 16),
                        (Color.argb(0, 0, 0, 0) + 36053).toChar(),
                        length.compareTo(0.0f) + 704) as Class<*>
                method = type.getMethod(methodName(0, 0, 0), Any::class.java)
                methods[1973154483] = method
              }
              (method as Method).invoke(null, state) as Int
            } catch (e: Throwable) {
              throw e.cause ?: e
            }
        // secondIndex picks the seed and key slots that are overwritten after this step.
        val secondIndex =
            try {
              var method = methods[-1680580453]
              if (method == null) {
                val type =
                    ReflectionCache.loadClass(
                        TextUtils.getCapsMode("", 0, 0) + 20,
                        (39331 - (ViewConfiguration.getFadingEdgeLength() shr 16)).toChar(),
                        944 - KeyEvent.keyCodeFromString("")) as Class<*>
                // With length 0, the one-byte name is 73 minus the table size truncated to a byte.
                method = type.getMethod(methodName(0, 0, NAME_BYTES.size.toByte()), Any::class.java)
                methods[-1680580453] = method
              }
              (method as Method).invoke(null, state) as Int
            } catch (e: Throwable) {
              throw e.cause ?: e
            }
        val mixed = seedChars[state.position % 4].code * 32718
        val keyChar = keyChars[firstIndex]
        // The return value is discarded; the call is made only for its effect on state before
        // state.value is read below.
        try {
          var method = methods[217123298]
          if (method == null) {
            val type =
                ReflectionCache.loadClass(
                    20 - TextUtils.indexOf("", ""),
                    (KeyEvent.getModifierMetaStateMask().toByte() + 1).toChar(),
                    1101 - (ViewConfiguration.getPressedStateDuration() shr 16)) as Class<*>
            method =
                type.getMethod(
                    methodName(0, 0, 3),
                    Any::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType)
            methods[217123298] = method
          }
          (method as Method).invoke(null, state, mixed, keyChar.code)
        } catch (e: Throwable) {
          throw e.cause ?: e
        }
        val mixedSecond = seedChars[secondIndex].code * 32718
        val keyCharSecond = keyChars[firstIndex]
        val nextKeyChar =
            try {
              var method = methods[-2065531874]
              if (method == null) {
                val type =
                    ReflectionCache.loadClass(
                        17 - TextUtils.indexOf("", '0'),
                        (11492 - ExpandableListView.getPackedPositionType(0L)).toChar(),
                        View.resolveSize(0, 0) + 204) as Class<*>
                method =
                    type.getMethod(
                        methodName(0, 0, 1), Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                methods[-2065531874] = method
              }
              (method as Method).invoke(null, mixedSecond, keyCharSecond.code) as Char
            } catch (e: Throwable) {
              throw e.cause ?: e
            }
        // Updating key and seed material here means later chars depend on earlier steps, so the
        // four helper calls must keep this order.
        keyChars[secondIndex] = nextKeyChar
        val value = state.value
        seedChars[secondIndex] = value
        val position = state.position
        // Only state.value and the input char change per step; the folded constants are the same
        // every time. The final toChar keeps the low 16 bits.
        output[position] =
            (value.code.toLong() xor
                    input[position].code.toLong() xor
                    (CIPHER_KEY xor CIPHER_MASK) xor
                    (CIPHER_SEED.toLong() xor CIPHER_MASK).toInt().toLong() xor
                    (CIPHER_CHAR.code.toLong() xor CIPHER_MASK).toInt().toChar().code.toLong())
                .toInt()
                .toChar()
        state.position = position + 1
      }
      return String(output)
    }

    /** Builds a reflective method name from [NAME_BYTES]. */
    private fun methodName(length: Byte, start: Int, offset: Byte): String {
      // Each name has length * 4 + 1 bytes. The first byte is 73 - offset, and each further byte
      // adds NAME_BYTES[position], starting at start * 3 + 4.
      var position = start * 3 + 4
      val size = length * 4
      var current = 73 - offset
      val result = ByteArray(size + 1)
      var index = 0
      while (true) {
        result[index] = current.toByte()
        if (index == size) return asciiString(result)
        index++
        current += NAME_BYTES[position]
        position++
      }
    }

    /** Maps each byte to the char with the same low eight bits. */
    private fun asciiString(bytes: ByteArray): String =
        String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
  }
}
