/*
 * Posts an encrypted token lifecycle request to the app's tokenLifeCycle endpoint and returns the
 * okhttp Response wrapped in NetworkResult. postTokenLifeCycle gets an auth header name and
 * argument from decodeString, adds the auth header built from the URL path, encrypts the body and
 * posts it. decodeString works through its input two chars at a time. Each pair goes through
 * sixteen rounds that update its halves in turn, using four char keys held in the companion. The
 * round and cursor helpers are resolved by reflection and cached in ByteTable.methodCache.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.tokenlifecycle

import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.reflect.TypeToken
import com.pelvinex.mobileEnablement.dms.security.createAuthHeader
import com.pelvinex.mobileEnablement.dms.security.encryptBody
import com.pelvinex.mobileEnablement.pushProvisioning.ByteTable
import com.pelvinex.mobileEnablement.pushProvisioning.util.CharCursor
import com.pelvinex.mobileEnablement.service.BaseService
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileEnablement.tlcmService.remote.data.ApplyTokenLifeCycleRequest
import com.pelvinex.mobileFoundation.dataProvider.Endpoint
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult
import okhttp3.Response
import java.lang.reflect.Method
import kotlin.math.sign

internal class TokenLifeCycleService(
  environmentConfig: EnvironmentConfiguration,
  httpConfig: HttpConfiguration
) : BaseService(environmentConfig, httpConfig) {

  /**
   * Subclassing TypeToken gives post a reflect Type for okhttp3.Response.
   */
  class TokenLifeCycleResponseType : TypeToken<Response>()

  @Suppress("unused")
  suspend fun requestTokenLifeCycle(requestBody: ApplyTokenLifeCycleRequest): NetworkResult<Response> {
    return postTokenLifeCycle(requestBody)
  }

  private suspend fun postTokenLifeCycle(requestBody: ApplyTokenLifeCycleRequest): NetworkResult<Response> {
    val urlPath = "${environmentConfig.apiProductPath}/apps/${environmentConfig.externalAppId}/tokenLifeCycle"
    val endpoint = Endpoint(url = "${environmentConfig.baseUrl}$urlPath")
    val authHeaderNameOut = arrayOfNulls<Any>(1)
    // TextUtils.lastIndexOf returns -1 on empty text, so the requested length is 13.
    decodeString("", 12 - TextUtils.lastIndexOf("", '0'), authHeaderNameOut)
    val authHeaderName = (authHeaderNameOut[0] as String).intern()
    val authHeaderArgumentOut = arrayOfNulls<Any>(1)
    // A pid below 4194304 shifts to 0, giving a length of 4.
    decodeString("", (android.os.Process.myPid() shr 22) + 4, authHeaderArgumentOut)
    val authHeaderArgument = (authHeaderArgumentOut[0] as String).intern()
    val headers = defaultHeaders.newBuilder()
      .add(authHeaderName, createAuthHeader(authHeaderArgument, urlPath))
      .build()
    val bodyContent = encryptBody(requestBody)
    // A null from post becomes a NullPointerException through !! instead of a NetworkResult.
    return dataProvider.post<Response>(endpoint, headers, bodyContent, TokenLifeCycleResponseType().type)!!
  }

  companion object {
    /**
     * The two mix keys are XORed with a 64-bit constant and cut to 16 bits before use; the two
     * round keys go to the round method unchanged.
     */
    private var firstRoundKey = '\uc820'
    private var firstMixKey = '\u5bc0'
    private var secondMixKey = '\u86e7'
    private var secondRoundKey = '\u1ef6'

    // Decodes an obfuscated string two chars at a time in 16 rounds and stores its first `length` chars in out[0];
    // the round and cursor-advance functions are looked up reflectively and cached.
    private fun decodeString(encoded: String, length: Int, out: Array<Any?>) {
      // Input is read in pairs at position and position+1, so an odd length throws
      // ArrayIndexOutOfBoundsException on the last pair.
      val encodedChars = encoded.toCharArray()
      val cursor = CharCursor()
      val decoded = CharArray(encodedChars.size)
      cursor.position = 0
      val block = CharArray(2)
      val intType = Int::class.javaPrimitiveType
      while (cursor.position < encodedChars.size) {
        block[0] = encodedChars[cursor.position]
        block[1] = encodedChars[cursor.position + 1]
        // sum drops by 40503 each round, so it runs 58224, 17721, -22782 and so on as an Int
        // across the 16 rounds.
        var sum = 58224
        for (round in 0 until 16) {
          val high = block[1]
          val low = block[0]
          // toInt().toChar().code keeps only the low 16 bits of the key XOR before it is added to
          // the left-shifted low half.
          val mixed = (low.code + sum) xor
            ((low.code shl 4) + (firstMixKey.code.toLong() xor 0xb00c1f31d9a5adfdUL.toLong()).toInt().toChar().code)
          val shifted = low.code ushr 5
          val roundKey = firstRoundKey
          val first = try {
            val cache = ByteTable.methodCache
            var roundMethod = cache[-1356538531]
            if (roundMethod == null) {
              val nanos = SystemClock.elapsedRealtimeNanos()
              roundMethod = (ByteTable.resolveClass(
                KeyEvent.keyCodeFromString(""),
                TextUtils.indexOf("", "", 0, 0) + 49,
                (5570 - nanos.sign).toChar()
              ) as Class<*>).getMethod("", intType, intType, intType, intType)
              cache[-1356538531] = roundMethod
            }
            (roundMethod as Method).invoke(null, high.code, mixed, shifted, roundKey.code) as Char
          } catch (t: Throwable) {
            throw t.cause ?: t
          }
          block[1] = first
          val low2 = block[0]
          // The second half-round mixes from the new block[1], so the two halves must be updated
          // in this order.
          val mixed2 = (first.code + sum) xor
            ((first.code shl 4) + (secondMixKey.code.toLong() xor 0xb00c1f31d9a5adfdUL.toLong()).toInt().toChar().code)
          val shifted2 = first.code ushr 5
          val roundKey2 = secondRoundKey
          val second = try {
            val cache = ByteTable.methodCache
            // Same cache key as the first half-round with different resolve arguments; whichever
            // resolves first serves both.
            var roundMethod = cache[-1356538531]
            if (roundMethod == null) {
              val nanos = SystemClock.elapsedRealtimeNanos()
              roundMethod = (ByteTable.resolveClass(
                nanos.sign - 1,
                (ViewConfiguration.getScrollDefaultDelay() shr 16) + 49,
                (ExpandableListView.getPackedPositionForGroup(0).sign + 5569).toChar()
              ) as Class<*>).getMethod("", intType, intType, intType, intType)
              cache[-1356538531] = roundMethod
            }
            (roundMethod as Method).invoke(null, low2.code, mixed2, shifted2, roundKey2.code) as Char
          } catch (t: Throwable) {
            throw t.cause ?: t
          }
          block[0] = second
          sum -= 40503
        }
        // Each decoded pair is written back at the same positions it was read from.
        decoded[cursor.position] = block[0]
        decoded[cursor.position + 1] = block[1]
        try {
          val cache = ByteTable.methodCache
          var advanceMethod = cache[1413065212]
          if (advanceMethod == null) {
            advanceMethod = (ByteTable.resolveClass(
              ViewConfiguration.getJumpTapTimeout() shr 16,
              49 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
              (5569 - KeyEvent.getDeadChar(0, 0)).toChar()
            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
            cache[1413065212] = advanceMethod
          }
          (advanceMethod as Method).invoke(null, cursor, cursor)
        } catch (t: Throwable) {
          throw t.cause ?: t
        }
      }
      // length must not exceed the decoded size, or the String constructor throws
      // IndexOutOfBoundsException; any chars past length are dropped.
      out[0] = String(decoded, 0, length)
    }
  }
}
