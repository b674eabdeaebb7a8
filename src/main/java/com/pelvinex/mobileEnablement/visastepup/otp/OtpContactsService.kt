/*
 * Sends an encrypted request for OTP contact methods to a URL built from the environment
 * configuration, and decodes the encrypted reply into an OtpMethodsResponse. fetchOtpContacts adds
 * one extra header whose name and value argument come from decodeString. It encrypts the body,
 * posts it through the inherited dataProvider and decodes the result. decodeString turns a slice
 * of the shared character table into text through reflectively loaded per-character transforms,
 * then an optional rotation, reversal and subtraction. invokeCached keeps each reflective Method
 * in ReflectionCache.cache by key, so each lookup runs only on a miss. The companion counters and
 * table are shared by every call without synchronization.
 */
package com.pelvinex.mobileEnablement.visastepup.otp

import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.reflect.TypeToken
import com.pelvinex.mobileEnablement.dms.model.BaseEncDataModel
import com.pelvinex.mobileEnablement.dms.security.createAuthHeader
import com.pelvinex.mobileEnablement.dms.security.decode
import com.pelvinex.mobileEnablement.dms.security.encryptBody
import com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.model.OtpMethodsRequest
import com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.model.OtpMethodsResponse
import com.pelvinex.mobileEnablement.service.BaseService
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileEnablement.visastepup.ReflectionCache
import com.pelvinex.mobileEnablement.visastepup.cipher.IndexHolder
import com.pelvinex.mobileFoundation.dataProvider.Endpoint
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult
import java.lang.reflect.Method

class OtpContactsService(
    configuration: EnvironmentConfiguration,
    httpConfiguration: HttpConfiguration
) : BaseService(configuration, httpConfiguration) {
    suspend fun fetchOtpContacts(request: OtpMethodsRequest): NetworkResult<OtpMethodsResponse> {
        // The same path feeds both the URL and createAuthHeader, so the signed path matches the
        // requested one; with apiProductPath "p" and externalAppId "a" it is
        // "/p/apps/a/otp/contacts".
        val path = "/${environmentConfig.apiProductPath}/apps/${environmentConfig.externalAppId}/otp/contacts"
        val endpoint = Endpoint("${environmentConfig.baseUrl}$path")
        // The extra header is appended to a copy of defaultHeaders, and intern() hands back the
        // canonical instance of each decoded string.
        val headers = defaultHeaders.newBuilder()
            .add(
                decodeString(true, intArrayOf(), "").intern(),
                createAuthHeader(decodeString(true, intArrayOf(), null).intern(), path)
            )
            .build()

        // The raw reply is typed as the encrypted wrapper, while the TypeToken carries
        // OtpMethodsResponse's type to the provider.
        val response = dataProvider.post<BaseEncDataModel>(
            endpoint,
            headers,
            encryptBody(request),
            object : TypeToken<OtpMethodsResponse>() {}.type
        )

        // The !! throws NullPointerException when the provider returns null; otherwise decode
        // turns the encrypted model into the response type.
        return response!!.decode(OtpMethodsResponse::class.java)
    }

    companion object {
        private var decodeCounter = 0
        private var decodeCounterSeed = 1
        /**
         * Source characters that decodeString maps and then slices; when it is null the mapping
         * pass is skipped.
         */
        private var charTable: CharArray? = charArrayOf()

        /**
         * Decodes an obfuscated string from the character table, using reflectively
         * loaded transforms for each character, then applies rotation, reversal and shift.
         */
        private fun decodeString(reverse: Boolean, params: IntArray, data: String?): String {
            // Cache keys for invokeCached, one per reflective transform, so each Method is looked
            // up once and reused.
            val stepKey = 701693043
            val plainKey = -251240649
            val markedKey = -2026248011
            val tableKey = -2017900527
            // One byte per character under ISO-8859-1; each byte is a per-position flag where 1
            // selects the marked transform and any other value the plain one, and null data skips
            // that pass.
            val bytes = data?.toByteArray(Charsets.ISO_8859_1)
            val holder = IndexHolder()
            // The params layout is offset into the table, output length, subtraction amount and
            // rotation count, in that order.
            val offset = params[0]
            val length = params[1]
            val shiftFlag = params[2]
            val rotation = params[3]
            var table = charTable
            val intType = Int::class.javaPrimitiveType

            // Each table character goes through the tableKey transform, and the mapped copy
            // replaces the table only for this call.
            if (table != null) {
                decodeCounter = (decodeCounterSeed + 71) % 128
                val mapped = CharArray(table.size)
                for (i in table.indices) {
                    mapped[i] = invokeCached(tableKey, {
                        val classId = (ViewConfiguration.getTapTimeout() shr 16) + 44
                        val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                        val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                        (ReflectionCache.loadClass(
                            classId,
                            (java.lang.Long.signum(packedPosition) + 1).toChar(),
                            java.lang.Long.signum(zoomTimeout) - 1
                        ) as Class<*>).getMethod("", intType)
                    }, table[i].code) as Char
                }
                table = mapped
            }

            var result = CharArray(length)
            // Takes length characters starting at offset; an offset plus length past the table end
            // makes arraycopy throw.
            System.arraycopy(table, offset, result, 0, length)

            if (bytes != null) {
                val decoded = CharArray(length)
                holder.index = 0
                var previous = '\u0000'
                // Each output character depends on the input at the same position and on the
                // character decoded just before it, so positions must be handled in order from
                // zero.
                while (holder.index < length) {
                    val position = holder.index
                    decodeCounter = (decodeCounterSeed + 99) % 128
                    if (bytes[position] == 1.toByte()) {
                        decoded[position] = invokeCached(markedKey, {
                            val classId = 44 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)
                            val maxVolume = AudioTrack.getMaxVolume()
                            val volumeSign = if (maxVolume > 0f) 1 else if (maxVolume == 0f) 0 else -1
                            val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                            (ReflectionCache.loadClass(
                                classId,
                                (1 - volumeSign).toChar(),
                                java.lang.Long.signum(zoomTimeout) - 1
                            ) as Class<*>).getMethod("", intType, intType)
                        }, result[position].code, previous.code) as Char
                    } else {
                        decoded[position] = invokeCached(plainKey, {
                            val classId = 44 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)
                            val packedType = ExpandableListView.getPackedPositionType(0L).toChar()
                            val minVolume = AudioTrack.getMinVolume()
                            val volumeSign = if (minVolume > 0f) 1 else if (minVolume == 0f) 0 else -1
                            (ReflectionCache.loadClass(classId, packedType, volumeSign) as Class<*>)
                                .getMethod("", intType, intType)
                        }, result[position].code, previous.code) as Char
                    }
                    previous = decoded[holder.index]
                    // Advances the holder's index
                    invokeCached(stepKey, {
                        val classId = Color.rgb(0, 0, 0) + 16777260
                        val threadPart = (Process.myTid() shr 22).toChar()
                        val elapsed = SystemClock.elapsedRealtimeNanos()
                        (ReflectionCache.loadClass(classId, threadPart, 1 - java.lang.Long.signum(elapsed)) as Class<*>)
                            .getMethod("", Any::class.java, Any::class.java)
                    }, holder, holder)
                }
                result = decoded
            }

            // Rotates left by rotation places, so length 5 with rotation 2 turns "abcde" into
            // "cdeab": "ab" moves to positions 3 and 4, and "cde" moves to 0 to 2.
            if (rotation > 0) {
                decodeCounter = (decodeCounterSeed + 25) % 128
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, result, split, rotation)
                System.arraycopy(copy, rotation, result, 0, split)
            }

            // Mirrors the array, so "cdeab" becomes "baedc".
            if (reverse) {
                decodeCounter = (decodeCounterSeed + 69) % 128
                val reversed = CharArray(length)
                holder.index = 0
                while (holder.index < length) {
                    reversed[holder.index] = result[length - holder.index - 1]
                    holder.index++
                }
                result = reversed
            }

            // Subtracts params[2] from every character code, so 'd' with a shift of 3 becomes 'a'.
            if (shiftFlag > 0) {
                holder.index = 0
                while (holder.index < length) {
                    result[holder.index] = result[holder.index] - params[2]
                    holder.index++
                }
            }

            return String(result)
        }

        // Looks up (and caches) a reflective method, invokes it statically and unwraps invocation errors.
        private fun invokeCached(key: Int, lookup: () -> Method, vararg args: Any?): Any? {
            // A miss runs lookup and stores the result, so later calls with the same key skip
            // reflection; the null receiver means the target method must be static.
            try {
                var method = ReflectionCache.cache[key]
                if (method == null) {
                    method = lookup()
                    ReflectionCache.cache[key] = method
                }
                return (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                // Method.invoke wraps the target's exception in InvocationTargetException, so
                // rethrowing the cause surfaces the original error, and a throwable with no cause
                // is rethrown unchanged.
                throw e.cause ?: e
            }
        }
    }
}
