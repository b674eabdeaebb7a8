/*
 * Posts a push-provisioning request and returns the typed ProvisionResponse. provision builds the
 * path and endpoint and gets a header name and a key string from two decodeFromTable calls. It
 * adds the header produced by createAuthHeader, encrypts the request, and posts it with a
 * TypeToken for ProvisionResponse. decodeFromTable first asks a reflectively resolved helper for a
 * length. When that helper returns -1, it reads the length from the byte or short table instead.
 * It then emits a first character through another helper and walks the table backwards, adding
 * each decoded delta to the previous character. The companion fields hold the tables, keys and
 * counters that all calls share.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.api

import android.graphics.Color
import android.media.AudioTrack
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.reflect.TypeToken
import com.pelvinex.mobileEnablement.dms.security.createAuthHeader
import com.pelvinex.mobileEnablement.dms.security.encryptBody
import com.pelvinex.mobileEnablement.pushProvisioning.ByteTable
import com.pelvinex.mobileEnablement.pushProvisioning.util.DecodeState7
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels
import com.pelvinex.mobileEnablement.service.BaseService
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileFoundation.dataProvider.Endpoint
import com.pelvinex.mobileFoundation.dataProvider.Headers
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult
import java.lang.reflect.Method

class ProvisionService(environmentConfig: EnvironmentConfiguration, httpConfig: HttpConfiguration) : BaseService(environmentConfig, httpConfig) {

    suspend fun provision(request: PushProvisioningModels.ProvisionRequest): NetworkResult<PushProvisioningModels.ProvisionResponse> {

        // This path starts with a slash and is passed both to the endpoint and to
        // createAuthHeader, so the signed path matches the requested one.
        val path = "/${environmentConfig.apiProductPath}/apps/${environmentConfig.externalAppId}/vcehProvision"
        val dataProvider = this.dataProvider
        val endpoint = Endpoint(environmentConfig.baseUrl + path)
        val builder: okhttp3.Headers.Builder = defaultHeaders.newBuilder()
        // With platform values below 65536, every shr 16 term is 0, which gives a length seed of
        // -16 and a shift of 6.
        val nameSeed = (ViewConfiguration.getMinimumFlingVelocity() shr 16) - 16
        val nameShift = ((ViewConfiguration.getKeyRepeatTimeout() shr 16) + 6).toShort()
        // Color.red(0) is 0, so the XOR mask for the name leaves deltas unchanged.
        val nameMask = Color.red(0).toByte()
        val nameCharSeed = -290509514 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
        val nameStart = 1296533809 - ExpandableListView.getPackedPositionType(0L)
        // decodeFromTable writes its string into slot 0 of this one-element array.
        val nameOut = arrayOfNulls<Any>(1)
        decodeFromTable(nameSeed, nameShift, nameMask, nameCharSeed, nameStart, nameOut)
        val headerName = (nameOut[0] as String).intern()
        val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
        // The sign of the CPU time picks a value seed from -16 to -14.
        val valueSeed = -15 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1)
        val valueShift = (KeyEvent.normalizeMetaState(0) + 65).toShort()
        val valueMask = (MotionEvent.axisFromString("") + 1).toByte()
        val valueCharSeed = -290509499 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)
        val valueStart = TextUtils.getOffsetBefore("", 0) + 1296533822
        val valueOut = arrayOfNulls<Any>(1)
        decodeFromTable(valueSeed, valueShift, valueMask, valueCharSeed, valueStart, valueOut)
        // The response is parsed straight into ProvisionResponse through the TypeToken; the
        // non-null assertion throws if post returns null.
        val result: NetworkResult<PushProvisioningModels.ProvisionResponse> = dataProvider.post(
            endpoint,
            builder.add(headerName, createAuthHeader((valueOut[0] as String).intern(), path)).build(),
            encryptBody(request),
            ProvisionResponseType().type
        )!!
        callCounter = (callSeed + 37) % 128
        return result
    }

    /**
     * Subclassing captures ProvisionResponse as the runtime type that post receives.
     */
    class ProvisionResponseType : TypeToken<PushProvisioningModels.ProvisionResponse>()

    companion object {
        /**
         * Values are XORed as longs and then truncated, so only the low 8, 16 or 32 bits of this
         * key affect a byte, short or int result.
         */
        private const val XOR_KEY = 0x6d7ba5491139654dL

        private var seed = 0
        private var seedMirror = 1
        private var indexKey = -1551821950
        private var charKey = 6927942
        /**
         * shortTable starts null and is read only when the byte path is not taken.
         */
        private var shortTable: ShortArray? = null
        private var lengthKey = 288974146
        private var callCounter = 1
        private var callSeed = 0
        /**
         * byteTable starts non-null, which decides which table the length and characters are read
         * from.
         */
        private var byteTable: ByteArray? = byteArrayOf()

        // Rebuilds a string from the key tables; the helper methods are resolved reflectively and cached
        private fun decodeFromTable(lengthSeed: Int, shift: Short, mask: Byte, charSeed: Int, start: Int, out: Array<Any?>) {
            // The state holds the read index, the count, and the current and previous characters,
            // and it is shared with the first-character helper.
            val state = DecodeState7()
            val builder = StringBuilder()
            val key = lengthKey
            val intType = Int::class.javaPrimitiveType
            // The initial length comes from a helper applied to lengthSeed and lengthKey; the
            // Method is cached under its key after the first lookup.
            var length: Int = try {
                val args = arrayOfNulls<Any>(2)
                args[1] = key
                args[0] = lengthSeed
                val cache = ByteTable.methodCache
                var method = cache[1623483640]
                if (method == null) {
                    val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                    val convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                    method = (ByteTable.loadClass(
                        -1 - (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1),
                        (if (convertQuartSecToDecDegrees > 0.0) 1 else if (convertQuartSecToDecDegrees == 0.0) 0 else -1) + 49,
                        (5569 - Gravity.getAbsoluteGravity(0, 0)).toChar()
                    ) as Class<*>).getMethod("", intType, intType)
                    cache[1623483640] = method
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // A result of -1 means the length must be read from a table instead.
            val useTable = if (length == -1) 1 else 0
            if (useTable != 0) {
                // The copy is local; afterwards the check below only tests whether a byte table
                // exists, while the reads use byteTable itself.
                var table = byteTable
                if (table != null) {
                    val size = table.size
                    val copy = ByteArray(size)
                    var pos = 0
                    while (pos < size) {
                        val step = seed + 13
                        seedMirror = step % 128
                        if (step % 2 == 0) {
                            val raw = table[pos]
                            // Each byte is passed through a single-argument helper cached under
                            // its own key.
                            val value = try {
                                val args = arrayOf<Any?>(raw.toInt())
                                val cache = ByteTable.methodCache
                                var method = cache[880679239]
                                if (method == null) {
                                    val capsMode = TextUtils.getCapsMode("", 0, 0)
                                    val index = TextUtils.lastIndexOf("", '0') + 50
                                    val maxVolume = AudioTrack.getMaxVolume()
                                    method = (ByteTable.loadClass(
                                        capsMode, index,
                                        (5570 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)).toChar()
                                    ) as Class<*>).getMethod("", intType)
                                    cache[880679239] = method
                                }
                                (method as Method).invoke(null, *args) as Byte
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            copy[pos] = value
                            pos = pos shl 1
                        } else {
                            val raw = table[pos]
                            val value = try {
                                val args = arrayOf<Any?>(raw.toInt())
                                val cache = ByteTable.methodCache
                                var method = cache[880679239]
                                if (method == null) {
                                    method = (ByteTable.loadClass(
                                        TextUtils.getOffsetAfter("", 0),
                                        TextUtils.indexOf("", "") + 49,
                                        ((ViewConfiguration.getMaximumFlingVelocity() shr 16) + 5569).toChar()
                                    ) as Class<*>).getMethod("", intType)
                                    cache[880679239] = method
                                }
                                (method as Method).invoke(null, *args) as Byte
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            copy[pos] = value
                            pos++
                        }
                    }
                    table = copy
                }
                // Reached with a non-null table whenever byteTable is non-null, so the byte path
                // is preferred over shortTable.
                if (table != null) {
                    seed = (seedMirror + 27) % 128
                    val raw = byteTable
                    val offsetKey = indexKey
                    // The read position comes from a helper applied to start and indexKey; it
                    // shares its cache slot with the length helper.
                    val index = try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = offsetKey
                        args[0] = start
                        val cache = ByteTable.methodCache
                        var method = cache[1623483640]
                        if (method == null) {
                            method = (ByteTable.loadClass(
                                TextUtils.getOffsetAfter("", 0),
                                android.os.Process.getGidForName("") + 50,
                                (5569 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)).toChar()
                            ) as Class<*>).getMethod("", intType, intType)
                            cache[1623483640] = method
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The length is byte(entry XOR key) plus the low 32 bits of lengthKey XOR key,
                    // truncated to a byte, so it falls in -128 to 127.
                    length = ((raw!![index].toLong() xor XOR_KEY).toByte() + (lengthKey.toLong() xor XOR_KEY).toInt()).toByte().toInt()
                } else {
                    // With no byte table, the index is start plus the decoded indexKey, and the
                    // sum is truncated to a short.
                    length = ((shortTable!![start + (indexKey.toLong() xor XOR_KEY).toInt()].toLong() xor XOR_KEY).toShort()
                            + (lengthKey.toLong() xor XOR_KEY).toInt()).toShort().toInt()
                }
            }
            // A zero or negative length skips decoding, so the empty builder produces an empty
            // string.
            if (length > 0) {
                // The walk starts near the end of the run and moves downward; one is added when
                // the length came from a table.
                state.index = start + length - 2 + (indexKey.toLong() xor XOR_KEY).toInt() + (if ((useTable xor 1) != 1) 1 else 0)
                val key2 = charKey
                // The helper receives the state, charSeed, charKey and builder, and it must set
                // state.current to the first character, which is appended just below.
                val appended = try {
                    val args = arrayOfNulls<Any>(4)
                    args[3] = builder
                    args[2] = key2
                    args[1] = charSeed
                    args[0] = state
                    val cache = ByteTable.methodCache
                    var method = cache[306792026]
                    if (method == null) {
                        val timeout = ViewConfiguration.getLongPressTimeout() shr 16
                        val offset = -16777167 - Color.rgb(0, 0, 0)
                        val minVolume = AudioTrack.getMinVolume()
                        method = (ByteTable.loadClass(
                            timeout, offset,
                            ((if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 5569).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, intType, intType, Any::class.java)
                        cache[306792026] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (appended as StringBuilder).append(state.current)
                state.previous = state.current
                // This XORed copy is used only to test for null; the loop below reads byteTable
                // directly.
                var table = byteTable
                if (table != null) {
                    val size = table.size
                    val copy = ByteArray(size)
                    for (pos in 0 until size) {
                        copy[pos] = (table[pos].toLong() xor XOR_KEY).toByte()
                    }
                    table = copy
                }
                val fromBytes: Int
                if (table != null) {
                    // The byte table is used only when seed plus 89 is odd; with seed 0, 89 is
                    // odd, so bytes are read.
                    val step = seed + 89
                    seedMirror = step % 128
                    fromBytes = if (step % 2 != 0) 1 else 0
                } else {
                    fromBytes = 0
                }
                state.count = 1
                // The first character is already appended, so the count starts at 1 and length
                // minus 1 more characters follow.
                while (state.count < length) {
                    if (fromBytes != 0) {
                        // The post-decrement reads toward lower indices, one entry for each
                        // character.
                        val value = (byteTable!![state.index--].toLong() xor XOR_KEY).toByte()
                        // Each character is the previous one plus ((value + shift) XOR mask); with
                        // previous 'a' (97), value 3, shift 6 and mask 0, the delta is 9 and the
                        // result is 'j' (106).
                        state.current = (state.previous.code + ((value + shift).toByte().toInt() xor mask.toInt())).toChar()
                    } else {
                        val value = (shortTable!![state.index--].toLong() xor XOR_KEY).toShort()
                        state.current = (state.previous.code + ((value + shift).toShort().toInt() xor mask.toInt())).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.count++
                }
            }
            // The caller reads slot 0 and interns it.
            out[0] = builder.toString()
        }
    }
}
