/*
 * Defines the Gson-mapped body of a device enrollment request, and its companion builds two string
 * constants when the class loads. The companion's init block first sets the byte table and key. It
 * then computes decode arguments from platform calls and passes them to decode. decode shifts each
 * char, runs it through a method found by reflection and cached, and may rotate or reverse the
 * result. methodName builds the reflective method names from the byte table, so both setup calls
 * must run before any decode.
 */
package com.pelvinex.mobileEnablement.dms.model

import android.media.AudioTrack
import android.os.Process
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.annotations.SerializedName
import com.strings.cipher.CipherState
import java.io.Serializable
import java.lang.reflect.Method
import unnamed.ReflectionCache

/**
 * Each property is read and written under the JSON key in its SerializedName, which is why
 * manufacturerModel travels as subject_preferred_name. productCode and subjectKeys have no default
 * and must be passed, and subjectKeys is the only list that cannot be null.
 */
data class DeviceEnrollRequest(
        @SerializedName("product_code") val productCode: String?,
        @SerializedName("app_id") val appId: String? = null,
        @SerializedName("subject_alias") val subjectAlias: String? = null,
        @SerializedName("subject_type") val subjectType: String? = null,
        @SerializedName("subject_entity") val subjectEntity: String? = null,
        @SerializedName("subject_auth_names") val subjectAuthNames: List<SubjectAuthName>? = null,
        @SerializedName("subject_auth_tokens") val subjectAuthTokens: List<SubjectAuthToken>? = null,
        @SerializedName("subject_preferred_name") val manufacturerModel: String? = null,
        @SerializedName("subject_keys") val subjectKeys: List<SubjectKey>,
        @SerializedName("service_provider_keys") val serviceProviderKeys: List<ServiceProviderKeys>? = null,
        @SerializedName("client_id") val clientId: String? = null,
        @SerializedName("device_data_digest") val deviceDataDigest: String? = null,
        @SerializedName("l2_authentication_token") val l2AuthenticationToken: String? = null,
        @SerializedName("service_provider_keys_list") val serviceProviderKeysList: List<ServiceProviderKeys>? = null) : Serializable {
    companion object {

        /**
         * Read by methodName to step from one name character to the next; a null table makes
         * methodName take a different start value.
         */
        private var byteTable: ByteArray? = null
        /**
         * Second argument to the reflective char transform in decode; it stays 0 until initKey
         * runs.
         */
        private var decodeKey: Int = 0

        /**
         * Exposed to Java as a static field and set once in init from an interned decode result,
         * so equal strings share one instance.
         */
        @JvmField
        val SUBJECT_ENTITY_APP_INSTANCE: String
        @JvmField
        val PRODUCT_CODE_DPS: String

        /**
         * Order matters: decode reads decodeKey and, through methodName, byteTable, so both
         * setters run first.
         */
        init {
            initByteTable()
            initKey()
            val firstRotation: Int = ExpandableListView.getPackedPositionGroup(0L) + 6
            val firstOffset: Int = 248 - (ViewConfiguration.getJumpTapTimeout() shr 16)
            val firstLength: Int = 12 - (ViewConfiguration.getScrollBarSize() shr 8)
            SUBJECT_ENTITY_APP_INSTANCE = decode(firstRotation, false, firstOffset, firstLength, "").intern()
            val maxVolume: Float = AudioTrack.getMaxVolume()
            // Sign of the maximum volume as 1, 0 or -1; decode rotates only when this is positive.
            val secondRotation: Int = if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1
            val secondOffset: Int = ExpandableListView.getPackedPositionForGroup(0).compareTo(0L) + 249
            val secondLength: Int = ExpandableListView.getPackedPositionGroup(0L) + 3
            PRODUCT_CODE_DPS = decode(secondRotation, false, secondOffset, secondLength, "").intern()
        }

        @JvmStatic
        fun initKey() {
            decodeKey = 2020537957
        }

        @JvmStatic
        fun initByteTable() {
            byteTable = byteArrayOf()
        }

        // Shifts each char by the offset, passes it through a reflectively loaded transform,
        // then optionally rotates and reverses the result.
        private fun decode(rotation: Int, reverse: Boolean, offset: Int, length: Int, encoded: String?): String {
            // Fixed keys into the shared method cache, so each reflective lookup runs once and
            // later decodes reuse the cached method.
            val transformKey: Int = -1164012139
            val advanceKey: Int = 76688621
            val source: CharArray? = encoded?.toCharArray()
            val state = CipherState()
            var result = CharArray(length)
            val cache = ReflectionCache.methodCache
            state.index = 0
            // The loop never increments state.index itself; it ends only if the reflective advance
            // call, which receives state, moves the index on.
            while (state.index < length) {
                val position = state.index
                state.previous = source!![position].code
                val shifted = (offset + state.previous).toChar()
                result[position] = shifted
                val transformed: Char = try {
                    var method = cache[transformKey]
                    if (method == null) {
                        val holder = ReflectionCache.loadClass(18 - (KeyEvent.getMaxKeyCode() shr 16),
                                TextUtils.getTrimmedLength("").toChar(), 594 - View.resolveSizeAndState(0, 0, 0)) as Class<*>
                        method = holder.getMethod(methodName(0, 0, 0), Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        cache[transformKey] = method
                    }
                    (method as Method).invoke(null, shifted.code, decodeKey) as Char
                } catch (e: Throwable) {
                    // Reflection wraps an exception thrown by the invoked method, so rethrowing
                    // the cause surfaces the original error.
                    throw e.cause ?: e
                }
                // Overwrites the shifted char stored just above with the transformed one.
                result[position] = transformed
                try {
                    var method = cache[advanceKey]
                    if (method == null) {
                        val holder = ReflectionCache.loadClass((ViewConfiguration.getLongPressTimeout() shr 16) + 18,
                                (Process.myPid() shr 22).toChar(), 484 - View.MeasureSpec.getMode(0)) as Class<*>
                        method = holder.getMethod(methodName(0, 1, 0), Any::class.java, Any::class.java)
                        cache[advanceKey] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Rotates left by shift: with length 4 and shift 1, abcd becomes bcda, because the
            // first shift chars move to the end and the rest move to the front. The copy is needed
            // because source and target are the same array.
            if (rotation > 0) {
                state.shift = rotation
                val copy = CharArray(length)
                System.arraycopy(result, 0, copy, 0, length)
                System.arraycopy(copy, 0, result, length - state.shift, state.shift)
                System.arraycopy(copy, state.shift, result, 0, length - state.shift)
            }
            // Reversal runs after rotation, so the two compose; both decodes in init pass false
            // here.
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    reversed[state.index] = result[length - state.index - 1]
                    try {
                        // Shares advanceKey with the main loop, so after that loop the method is
                        // normally already cached and loadClass is skipped.
                        var method = cache[advanceKey]
                        if (method == null) {
                            val complexToFloat = TypedValue.complexToFloat(0)
                            val holder = ReflectionCache.loadClass(18 - (ViewConfiguration.getLongPressTimeout() shr 16),
                                    (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1).toChar(),
                                    484 - ExpandableListView.getPackedPositionGroup(0L)) as Class<*>
                            method = holder.getMethod(methodName(0, 1, 0), Any::class.java, Any::class.java)
                            cache[advanceKey] = method
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                result = reversed
            }
            return String(result)
        }

        // Builds a reflective method name from the byte table.
        private fun methodName(tableStart: Int, charOffset: Int, lengthFactor: Byte): String {
            // With lengthFactor 0, scaled and last are 0 and the array holds one byte, so the loop
            // returns after storing its first value. The name is then one char whose code is 106
            // minus charOffset, and the table is never read.
            var value = 106 - charOffset
            val scaled = lengthFactor * 4
            val table = byteTable
            var position = 4 - tableStart * 4
            val bytes = ByteArray(1 - scaled)
            val last = 0 - scaled
            var count = 0
            // Without a table, the first value becomes the start position plus last instead.
            if (table == null) {
                val start = position
                position++
                value = start + last
            }
            while (true) {
                bytes[count] = value.toByte()
                if (count == last) {
                    // Masks each byte to the range 0 to 255 so that bytes above 127 become chars
                    // rather than negative codes.
                    return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                }
                count++
                val step = table!![position]
                position++
                value += step
            }
        }
    }
}
