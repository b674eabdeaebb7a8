/*
 * Defines the AppInfo contract for session values, with defaults for package name, timestamp,
 * manufacturer, the enabled check and environment, plus private helpers that turn ciphered text
 * into a plain string. decodeText expands its input through KeyStreamState, then walks every char
 * from index 4 on. For each char it calls one reflectively loaded helper to produce the new char
 * and a second to advance the shared state. methodName builds those helper names from NAME_BYTES.
 * Found Method objects are stored in ReflectionCache.methods under fixed integer keys, so later
 * calls reuse them instead of looking them up again.
 */
package com.pelvinex.mobileEnablement.module.inAppCore.storage

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.strings.cipher.KeyStreamState
import com.pelvinex.mobileEnablement.service2.ClientRegistry
import java.lang.reflect.Method
import unnamed.ReflectionCache

internal interface AppInfo {

  fun clearSession()

  fun getPackageName(context: Context): String = context.packageName

  fun getClientId(): String?

  fun getMerchantId(): String?

  fun getTimestamp(): Long = ClientRegistry.getClient().getTimestamp()

  /** True when API key, client ID, merchant ID and user ID are all present. */
  fun getIsEnabled(): Boolean =
      !getApiKey().isNullOrEmpty() &&
          !getClientId().isNullOrEmpty() &&
          !getMerchantId().isNullOrEmpty() &&
          !getUserId().isNullOrEmpty()

  fun getApiKey(): String?

  fun getManufacturer(): String = Build.MANUFACTURER

  /** Defaults to a value decoded from the string cipher. */
  fun getEnvironment(): String = decodeText("", TextUtils.getOffsetAfter("", 0)).intern()

  fun getUserId(): String?

  fun reset()
}

/**
 * Used twice: XORed with a second constant as the expand seed, and passed unchanged as the third
 * argument of every per-char helper call.
 */
private const val CIPHER_SEED = 91036346616190332L

/** Table read when building reflective method names. */
private val NAME_BYTES = byteArrayOf()

/** Decodes a ciphered string, driving the cipher state through reflectively loaded helpers. */
private fun decodeText(text: String, offset: Int): String {
  val input = text.toCharArray()
  val state = KeyStreamState()
  val chars = KeyStreamState.expand(CIPHER_SEED xor 0x68ad9e8ed656ca98L, input, offset)
  // Indexes 0 to 3 of the expanded array are key material. Mixing reads chars[position % 4], which
  // for any position of 4 or more lands in 0..3, and the result string skips these four.
  state.position = 4
  while (state.position < chars.size) {
    val position = state.position
    // Gives the offset relative to the first output char, passed to the helper as its shift.
    state.offset = position - 4
    val mixed = (chars[position].code xor chars[position % 4].code).toLong()
    val shift = state.offset.toLong()
    val seed = CIPHER_SEED
    val methods = ReflectionCache.methods
    val decoded =
        try {
          var method = methods[248809907]
          if (method == null) {
            val type =
                ReflectionCache.loadClass(
                    18 - Gravity.getAbsoluteGravity(0, 0),
                    Color.blue(0).toChar(),
                    (ViewConfiguration.getKeyRepeatDelay() shr 16) + 521) as Class<*>
            val longType = Long::class.javaPrimitiveType
            // With length 0, methodName writes one byte (start * 4 + 109) and returns before
            // reading NAME_BYTES.
            method = type.getMethod(methodName(0, 0, 0), longType, longType, longType)
            methods[248809907] = method
          }
          (method as Method).invoke(null, mixed, shift, seed) as Char
        } catch (e: Throwable) {
          // Unwraps the reflective wrapper so the helper's own exception reaches the caller; falls
          // back to the caught throwable when there is no cause.
          throw e.cause ?: e
        }
    // Writing back in place is safe because indexes 0 to 3 are never overwritten, so the mixing
    // key stays fixed for the whole loop.
    chars[position] = decoded
    try {
      var method = methods[1685748596]
      if (method == null) {
        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
        val type =
            ReflectionCache.loadClass(
                fraction.compareTo(0.0f) + 20,
                KeyEvent.keyCodeFromString("").toChar(),
                1180 - View.resolveSize(0, 0)) as Class<*>
        method = type.getMethod(methodName(0, 1, 0), Any::class.java, Any::class.java)
        methods[1685748596] = method
      }
      (method as Method).invoke(null, state, state)
    } catch (e: Throwable) {
      throw e.cause ?: e
    }
  }
  return String(chars, 4, chars.size - 4)
}

/** Builds a reflective method name from [NAME_BYTES]. */
private fun methodName(length: Byte, start: Short, offset: Int): String {
  // The result holds size + 1 bytes. For length 1, start 0, offset 0: size is 3, the first byte is
  // 109, and the next three each subtract NAME_BYTES[4], [5] and [6] from the previous byte.
  val size = length * 3
  var current = start * 4 + 109
  var position = offset * 2 + 4
  val result = ByteArray(size + 1)
  var index = 0
  while (true) {
    result[index] = current.toByte()
    // The check comes before the increment, so exactly size + 1 bytes are written and NAME_BYTES
    // is read size times.
    if (index == size) return asciiString(result)
    index++
    current += -NAME_BYTES[position]
    position++
  }
}

/** Maps each byte to the char with the same low eight bits. */
private fun asciiString(bytes: ByteArray): String =
    String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
