/*
 * Trims and rewrites the keys and values of analytics parameter maps, using comparison and
 * replacement strings produced at run time by decodeString. decodeMapValues passes each key
 * through normalizeKey and picks each value from one of three branches. normalizeKey replaces one
 * decoded substring with another, applies ensureLetterPrefix and cuts the result to 40 characters.
 * decodeString walks a buffer from DecodeState3.prepare one character at a time, calling two
 * methods that are looked up by reflection and kept in ReflectionCache.cache. The names of those
 * methods come from decodeMemberName, which reads keyBytes, so descrambleKeys has to run first,
 * and the init block calls it.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.utils

import android.graphics.drawable.Drawable
import android.os.Process
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.cipher.state.DecodeState3
import java.lang.reflect.Method
import unnamed.ReflectionCache

internal object AnalyticsStringDecoder {
   /**
    * Filled by descrambleKeys and read by decodeString and decodeMemberName when building
    * reflective method names.
    */
   private var keyBytes: ByteArray? = null
   private var keySeed = 0

   /**
    * Kotlin runs object initializers in source order, so this block runs before the counters and
    * decodeKey below are assigned; descrambleKeys touches only keyBytes and keySeed.
    */
   init {
      descrambleKeys()
   }

   private var decodePrimaryCounter = 0
   private var decodeSecondaryCounter = 1
   private var primaryCounter = 0
   private var secondaryCounter = 1
   /**
    * Passed unchanged to the per-character decode method, and XORed with a fixed constant before
    * it goes to DecodeState3.prepare.
    */
   private var decodeKey = -3680871908127415264L

   @JvmStatic
   fun decodeMap(params: Map<String, Any>): Map<String, Any> {
      val output = mutableMapOf<String, Any>()

      for (entry in params.entries) {
         output[entry.key.take(24)] = entry.value.toString().take(36)
         secondaryCounter = (primaryCounter + 89) % 128
      }
      val check = primaryCounter + 57
      secondaryCounter = check % 128
      if (check % 2 == 0) {
         throw NullPointerException()
      }
      return output
   }

   @JvmStatic
   fun decodeMapValues(params: Map<String, Any>): Map<String, Any> {
      val output = mutableMapOf<String, Any>()

      for (entry in params.entries) {
         val decodedKey = normalizeKey(entry.key)
         val decodedValue: String
         // When the raw key equals one particular decoded string, the value is normalized with the
         // same rules as a key.
         if (entry.key ==
            run {
               val keyOut = arrayOfNulls<Any>(1)
               decodeString("", Process.myTid() shr 22, keyOut)
               (keyOut[0] as String).intern()
            }
         ) {
            val check = primaryCounter + 5
            secondaryCounter = check % 128
            if (check % 2 == 0) {
               normalizeKey(entry.value.toString())
               throw NullPointerException()
            }
            decodedValue = normalizeKey(entry.value.toString())
            secondaryCounter = (primaryCounter + 7) % 128
         } else if (entry.value.toString().length != 0 &&
            entry.value != run {
               val emptyOut = arrayOfNulls<Any>(1)
               decodeString("", ExpandableListView.getPackedPositionGroup(0L), emptyOut)
               (emptyOut[0] as String).intern()
            }
         ) {
            decodedValue = entry.value.toString().take(100)
            primaryCounter = (secondaryCounter + 39) % 128
         } else {
            // Empty values, and values equal to that decoded string, are replaced by a decoded
            // fallback string.
            val fallbackOut = arrayOfNulls<Any>(1)
            decodeString("", Drawable.resolveOpacity(0, 0), fallbackOut)
            decodedValue = (fallbackOut[0] as String).intern()
         }
         output[decodedKey] = decodedValue
      }
      return output
   }

   @JvmStatic
   fun normalizeKey(key: String): String {
      primaryCounter = (secondaryCounter + 59) % 128
      val oldOut = arrayOfNulls<Any>(1)
      decodeString("", Gravity.getAbsoluteGravity(0, 0), oldOut)
      val oldValue = (oldOut[0] as String).intern()
      val newOut = arrayOfNulls<Any>(1)
      decodeString("", Process.myPid() shr 22, newOut)
      // Every occurrence of the first decoded string is replaced, then the prefix is applied, and
      // only then is the text cut. Any added prefix therefore counts toward the 40 characters, so
      // a 45-character key ends as its first 40.
      val result = key.replace(oldValue, (newOut[0] as String).intern())
         .ensureLetterPrefix()
         .take(40)
      primaryCounter = (secondaryCounter + 77) % 128
      return result
   }

   /**
    * The decoded prefix is checked before the first character; this[0] is reached only when that
    * check fails, and it needs a non-empty receiver.
    */
   private fun String.ensureLetterPrefix(): String {
      val prefixOut = arrayOfNulls<Any>(1)
      decodeString("", View.resolveSizeAndState(0, 0, 0), prefixOut)
      if (startsWith((prefixOut[0] as String).intern())) {
         secondaryCounter = (primaryCounter + 115) % 128
         return "" + this
      }
      if (!Character.isLetter(this[0])) {
         primaryCounter = (secondaryCounter + 113) % 128
         return "" + this
      }
      return this
   }

   /**
    * Returns its result through out[0]. The first four buffer characters act as a header and are
    * left out of the result, so a buffer of size 9 yields a 5-character string.
    */
   private fun decodeString(
      encoded: String?,
      seed: Int,
      out: Array<Any?>,
   ) {
      val chars: CharArray?
      if (encoded != null) {
         chars = encoded.toCharArray()
         decodeSecondaryCounter = (decodePrimaryCounter + 105) % 128
      } else {
         chars = null
      }
      val state = DecodeState3()
      val buffer = DecodeState3.prepare(decodeKey xor 0x68ad9e8ed656ca98L, chars, seed)
      state.position = 4
      // The loop ends only when state.position reaches buffer.size, so it depends on the second
      // reflective call moving the position forward.
      while (true) {
         val position = state.position
         if (position >= buffer.size) {
            break
         }
         decodeSecondaryCounter = (decodePrimaryCounter + 85) % 128
         val offset = position - 4
         state.offset = offset
         // position % 4 cycles through the header characters: position 4 pairs with index 0, 5
         // with 1, and 9 with 1 again.
         val mixed = (buffer[position].code xor buffer[position % 4].code).toLong()
         val key = decodeKey
         val cache = ReflectionCache.cache
         val decoded = try {
            // The Method is resolved on first use and cached under a fixed id, so later characters
            // skip the class load and the name lookup.
            var method = cache[248809907]
            if (method == null) {
               val owner = ReflectionCache.loadClass(
                  18 - (Process.myTid() shr 22),
                  Drawable.resolveOpacity(0, 0).toChar(),
                  521 - (ViewConfiguration.getJumpTapTimeout() shr 16),
               ) as Class<*>
               val base = keyBytes!![1]
               val next = (base + 1).toByte()
               val nameOut = arrayOfNulls<Any>(1)
               decodeMemberName(next, next.toShort(), base, nameOut)
               method = owner.getMethod(
                  nameOut[0] as String,
                  java.lang.Long.TYPE,
                  java.lang.Long.TYPE,
                  java.lang.Long.TYPE,
               )
               cache[248809907] = method
            }
            (method as Method).invoke(null, mixed, offset.toLong(), key) as Char
         } catch (throwable: Throwable) {
            // Unwraps the InvocationTargetException from Method.invoke so callers see the invoked
            // method's own exception.
            throw throwable.cause ?: throwable
         }
         buffer[position] = decoded
         try {
            var method = cache[1685748596]
            if (method == null) {
               val owner = ReflectionCache.loadClass(
                  (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 20,
                  (ViewConfiguration.getJumpTapTimeout() shr 16).toChar(),
                  TextUtils.getOffsetAfter("", 0) + 1180,
               ) as Class<*>
               val base = keyBytes!![1]
               val negated = (-base).toByte()
               val nameOut = arrayOfNulls<Any>(1)
               decodeMemberName(negated, (negated - 1).toByte().toShort(), base, nameOut)
               method = owner.getMethod(
                  nameOut[0] as String,
                  Any::class.java,
                  Any::class.java,
               )
               cache[1685748596] = method
            }
            // advances the decode state to the next character
            (method as Method).invoke(null, state, state)
         } catch (throwable: Throwable) {
            throw throwable.cause ?: throwable
         }
      }
      val result = String(buffer, 4, buffer.size - 4)
      decodeSecondaryCounter = (decodePrimaryCounter + 99) % 128
      out[0] = result
   }

   /**
    * Builds a name of 1 - 3*lengthSeed bytes. The first byte is first*4 + 109, and each later byte
    * adds table[offsetSeed + 5], then table[offsetSeed + 6], and so on, to the running value. The
    * bytes are read as ISO-8859-1. For example, lengthSeed -2 gives 7 bytes, written at indices 0
    * to 6.
    */
   private fun decodeMemberName(
      first: Byte,
      lengthSeed: Short,
      offsetSeed: Byte,
      out: Array<Any?>,
   ) {
      val table = keyBytes
      var current = first * 4 + 109
      val scale = lengthSeed * 3
      var readIndex = offsetSeed + 4
      val name = ByteArray(1 - scale)
      val lastIndex = 0 - scale
      var writeIndex = 0
      if (table == null) {
         current = readIndex + lastIndex
      }
      while (true) {
         // Incremented before each write, so the first addition reads offsetSeed + 5, not
         // offsetSeed + 4.
         readIndex++
         name[writeIndex] = current.toByte()
         if (writeIndex == lastIndex) {
            out[0] = String(name, Charsets.ISO_8859_1)
            return
         }
         writeIndex++
         current += table!![readIndex]
      }
   }

   @JvmStatic
   fun descrambleKeys() {
      keyBytes = byteArrayOf()
      keySeed = 216
   }
}
