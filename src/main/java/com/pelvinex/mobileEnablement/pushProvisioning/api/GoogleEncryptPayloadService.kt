/*
 * Sends an encrypted push-provisioning request to the environment's googleEncryptPayload endpoint
 * and turns the encrypted reply into a GoogleEncryptPayloadResponse. fetchGoogleEncryptPayload
 * builds the URL from EnvironmentConfiguration and gets two header names and an auth argument from
 * the companion's decodeString. It adds an auth header and the DFP session id, encrypts the body,
 * posts it and decodes the BaseEncDataModel it gets back. decodeString reads its table, seed and
 * pass flags from companion state that every instance shares. The helper methods it resolves by
 * reflection are kept in ByteTable.methodCache and reused on later calls.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.api

import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.google.gson.reflect.TypeToken
import com.pelvinex.mobileEnablement.dms.model.BaseEncDataModel
import com.pelvinex.mobileEnablement.dms.security.createAuthHeader
import com.pelvinex.mobileEnablement.dms.security.decode
import com.pelvinex.mobileEnablement.dms.security.encryptBody
import com.pelvinex.mobileEnablement.pushProvisioning.ByteTable
import com.pelvinex.mobileEnablement.pushProvisioning.util.DecodeState6
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels
import com.pelvinex.mobileEnablement.service.BaseService
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileFoundation.dataProvider.Endpoint
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult
import java.lang.reflect.Method
import kotlin.math.sign

internal class GoogleEncryptPayloadService(
  environmentConfig: EnvironmentConfiguration,
  httpConfig: HttpConfiguration
) : BaseService(environmentConfig, httpConfig) {
  /**
   * Subclassing TypeToken keeps the generic type, so .type gives the post call a reflect Type for
   * BaseEncDataModel.
   */
  private class BaseEncDataModelType : TypeToken<BaseEncDataModel>()

  suspend fun requestGoogleEncryptPayload(
    requestBody: PushProvisioningModels.GoogleEncryptPayloadRequest
  ): NetworkResult<PushProvisioningModels.GoogleEncryptPayloadResponse> {
    return fetchGoogleEncryptPayload(requestBody)
  }
  private suspend fun fetchGoogleEncryptPayload(
    requestBody: PushProvisioningModels.GoogleEncryptPayloadRequest
  ): NetworkResult<PushProvisioningModels.GoogleEncryptPayloadResponse> {
    val dataProvider = dataProvider
    // The path without the base URL feeds both the endpoint and createAuthHeader, so the two must
    // stay built from the same string.
    val urlPath = "${environmentConfig.apiProductPath}/apps/${environmentConfig.externalAppId}/googleEncryptPayload"
    val endpoint = Endpoint("${environmentConfig.baseUrl}$urlPath")
    val authHeaderNameOut = arrayOfNulls<Any>(1)
    // Tap timeouts are far below 65536 ms, so shr 16 gives 0 and the offset is 127; the decoded
    // text comes back in the one-element out array.
    decodeString(null, 127 - (ViewConfiguration.getDoubleTapTimeout() shr 16), null, "", authHeaderNameOut)
    val authHeaderName = (authHeaderNameOut[0] as String).intern()
    val authHeaderArgumentOut = arrayOfNulls<Any>(1)
    decodeString(null, 127 - (ViewConfiguration.getTapTimeout() shr 16), null, "", authHeaderArgumentOut)
    val authHeaderArgument = (authHeaderArgumentOut[0] as String).intern()
    val sessionHeaderNameOut = arrayOfNulls<Any>(1)
    // Uptime is positive once the device is running, so sign is 1 and this offset is also 127.
    decodeString(null, SystemClock.uptimeMillis().sign + 126, null, "", sessionHeaderNameOut)
    val sessionHeaderName = (sessionHeaderNameOut[0] as String).intern()
    // dfpSessionId!! throws NullPointerException if the session id was never set, so it must be
    // populated before this call.
    val headers = defaultHeaders.newBuilder()
      .add(authHeaderName, createAuthHeader(authHeaderArgument, urlPath))
      .add(sessionHeaderName, environmentConfig.dfpSessionId!!)
      .build()
    val bodyContent = encryptBody(requestBody)
    // A null result from post becomes a NullPointerException through !! and is not returned as a
    // NetworkResult.
    val response = dataProvider.post<BaseEncDataModel>(endpoint, headers,
      bodyContent, BaseEncDataModelType().type)!!
    return response.decode(PushProvisioningModels.GoogleEncryptPayloadResponse::class.java)
  }


  companion object {
    /**
     * When this is non-null, every entry is unmasked into a fresh array on each call and the
     * stored array stays masked; the passes index it through table!!, so a null table fails only
     * at the first lookup.
     */
    private var encodedKey: CharArray? = charArrayOf()

    /**
     * Passed through a reflected method to get the mask that is subtracted from each table char.
     */
    private var seedKey = 1361907534

    /**
     * Used only when useFirstPass is false, and it selects the charSource pass over the codes
     * pass.
     */
    private var useSecondPass = true

    private var useFirstPass = true

    // Decodes an obfuscated string into out[0] through a substitution table: from the Latin-1 bytes of
    // latin1Source, else from charSource, else from codes. Table entries and the seed are unmasked reflectively.
    private fun decodeString(
      charSource: String?,
      offset: Int,
      codes: IntArray?,
      latin1Source: String?,
      out: Array<Any?>
    ) {
      // Latin-1 maps each char to one byte, but Kotlin bytes are signed (-128..127), so the offset
      // added at lookup shifts them; with offset 127, byte 0x41 (65) reads table[192].
      val bytes = latin1Source?.toByteArray(charset("ISO-8859-1"))
      val chars = charSource?.toCharArray()
      val decodeState6 = DecodeState6()
      var table = encodedKey
      val intType = Int::class.javaPrimitiveType
      if (table != null) {
        val unmasked = CharArray(table.size)
        var index = 0
        while (index < table.size) {
          val masked = table[index]
          unmasked[index] = try {
            val cache = ByteTable.methodCache
            // The cache key is fixed, so the method is resolved on the first call only and read
            // from the cache after that.
            var unmaskMethod = cache[879517390]
            if (unmaskMethod == null) {
              unmaskMethod = (ByteTable.resolveClass(
                TextUtils.getCapsMode("", 0, 0),
                View.combineMeasuredStates(0, 0) + 49,
                (5569 - View.resolveSize(0, 0)).toChar()
              ) as Class<*>).getMethod("", intType)
              cache[879517390] = unmaskMethod
            }
            (unmaskMethod as Method).invoke(null, masked.code) as Char
          } catch (t: Throwable) {
            // Reflection wraps exceptions thrown by the target in InvocationTargetException, so
            // the cause is rethrown to expose the real failure; t itself is rethrown when there is
            // no cause.
            throw t.cause ?: t
          }
          index++
        }
        table = unmasked
      }
      val seed = seedKey
      // The mask is computed once per call and applied to every output char.
      val mask = try {
        val cache = ByteTable.methodCache
        var seedMethod = cache[879547181]
        if (seedMethod == null) {
          seedMethod = (ByteTable.resolveClass(
            ViewConfiguration.getTapTimeout() shr 16,
            (ViewConfiguration.getScrollBarSize() shr 8) + 49,
            (KeyEvent.getModifierMetaStateMask().toByte() + 5570).toChar()
          ) as Class<*>).getMethod("", intType)
          cache[879547181] = seedMethod
        }
        (seedMethod as Method).invoke(null, seed) as Int
      } catch (t: Throwable) {
        throw t.cause ?: t
      }
      if (useFirstPass) {
        // The first pass needs latin1Source to be non-null, otherwise bytes!! throws.
        decodeState6.limit = bytes!!.size
        val result = CharArray(decodeState6.limit)
        decodeState6.position = 0
        while (decodeState6.position < decodeState6.limit) {
          // The source is read back to front, so for 3 bytes result[0] comes from bytes[2];
          // subtracting the mask and narrowing to Char wraps modulo 65536.
          result[decodeState6.position] =
            (table!![bytes[decodeState6.limit - 1 - decodeState6.position] + offset].code - mask).toChar()
          // Nothing else in this loop changes position, so the loop ends only through what this
          // reflected call does to decodeState6.
          try {
            val cache = ByteTable.methodCache
            var advanceMethod = cache[1953712086]
            if (advanceMethod == null) {
              advanceMethod = (ByteTable.resolveClass(
                ViewConfiguration.getMaximumFlingVelocity() shr 16,
                TextUtils.indexOf("", '0') + 50,
                (View.combineMeasuredStates(0, 0) + 5569).toChar()
              ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
              cache[1953712086] = advanceMethod
            }
            (advanceMethod as Method).invoke(null, decodeState6, decodeState6)
          } catch (t: Throwable) {
            throw t.cause ?: t
          }
        }
        out[0] = String(result)
        return
      }
      if (useSecondPass) {
        // This pass needs charSource to be non-null, and it subtracts the offset from each char
        // code where the first pass adds it to the byte.
        decodeState6.limit = chars!!.size
        val result = CharArray(decodeState6.limit)
        decodeState6.position = 0
        while (decodeState6.position < decodeState6.limit) {
          result[decodeState6.position] =
            (table!![chars[decodeState6.limit - 1 - decodeState6.position].code - offset].code - mask).toChar()
          try {
            val cache = ByteTable.methodCache
            var advanceMethod = cache[1953712086]
            if (advanceMethod == null) {
              // The resolve arguments differ from the first pass but the cache key is the same, so
              // whichever pass resolves first fills the entry for both.
              advanceMethod = (ByteTable.resolveClass(
                (android.os.Process.getThreadPriority(0) + 20) shr 6,
                49 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                (5569 - View.getDefaultSize(0, 0)).toChar()
              ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
              cache[1953712086] = advanceMethod
            }
            (advanceMethod as Method).invoke(null, decodeState6, decodeState6)
          } catch (t: Throwable) {
            throw t.cause ?: t
          }
        }
        out[0] = String(result)
        return
      }
      // The codes pass advances position directly instead of through a reflected call.
      decodeState6.limit = codes!!.size
      val result = CharArray(decodeState6.limit)
      decodeState6.position = 0
      while (decodeState6.position < decodeState6.limit) {
        result[decodeState6.position] =
          (table!![codes[decodeState6.limit - 1 - decodeState6.position] - offset].code - mask).toChar()
        decodeState6.position = decodeState6.position + 1
      }
      out[0] = String(result)
    }
  }
}
