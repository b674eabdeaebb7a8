/*
 * Keeps session values in a map shared by all instances, under keys that decodeKey rebuilds from a
 * salt. clearSession copies client id, user id, API key and region from ConfigProvider settings
 * into the map, and the getters read them back. reset compares a stored environment-plus-appId
 * fingerprint with the current InAppCoreModule config. On any mismatch it wipes the whole map,
 * dropping values written before the change. The other AppInfo members use the interface defaults.
 */
package com.pelvinex.mobileEnablement.module.inAppCore.storage

import android.content.Context
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.media.AudioTrack
import android.os.Process
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.cipher.state.DecodeState3
import com.pelvinex.mobileEnablement.device.ConfigProvider
import com.pelvinex.mobileEnablement.module.inAppCore.InAppCoreModule
import java.lang.reflect.Method
import unnamed.ReflectionCache

class SessionConfig : AppInfo {

    /**
     * Despite its name, this writes rather than removes. Each key's salt is the sign (-1, 0 or 1)
     * of a platform value, plus one for two of the keys.
     */
    override fun clearSession() {
        val env = ConfigProvider.getSettings()
        val maxVolume = AudioTrack.getMaxVolume()
        cache[decodeKey("", if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1).intern()] =
            env.token.clientId
        cache[decodeKey("", Color.blue(0) + 1).intern()] = env.token.userId
        val pointLength = PointF.length(0.0f, 0.0f)
        cache[decodeKey("", (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1) + 1).intern()] =
            env.apiKey
        val scrollFriction = ViewConfiguration.getScrollFriction()
        cache[decodeKey("", if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1).intern()] =
            env.region
    }

    override fun reset() {
        // On the first call nothing is stored, so this is null, the comparison fails and the cache
        // is cleared and seeded.
        val cachedValue = cache[decodeKey("", -TextUtils.indexOf("", '0', 0)).intern()]
        // The fingerprint joins environment and appId with no separator: for example, "prod" and
        // "42" give "prod42".
        if ("${InAppCoreModule.getConfig().environment}${InAppCoreModule.getConfig().appId}" != cachedValue) {
            // This drops everything clearSession stored, so the getters return null until it runs
            // again.
            cache.clear()
            cache[decodeKey("", (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 1).intern()] =
                "${InAppCoreModule.getConfig().environment}${InAppCoreModule.getConfig().appId}"
        }
    }

    /**
     * Null until a value has been stored under this decoded key.
     */
    override fun getClientId(): String? = cache[decodeKey("", 1 - Gravity.getAbsoluteGravity(0, 0)).intern()]

    override fun getUserId(): String? =
        cache[decodeKey("", 1 - ExpandableListView.getPackedPositionGroup(0L)).intern()]

    override fun getApiKey(): String? {
        val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
        return cache[decodeKey("", 1 - packedPosition.compareTo(0L)).intern()]
    }

    /**
     * The salt is the current thread id shifted right by 22, plus one; null is returned when
     * nothing is stored under the resulting key.
     */
    override fun getMerchantId(): String? = cache[decodeKey("", (Process.myTid() shr 22) + 1).intern()]

    /**
     * These overrides only hand off to the AppInfo defaults.
     */
    override fun getLocale(): String = super.getLocale()

    override fun isEnabled(): Boolean = super.isEnabled()

    override fun getPackageName(context: Context): String {
        return super.getPackageName(context)
    }

    override fun getEnvironment3(): String = super.getEnvironment3()

    override fun getTimestamp(): Long = super.getTimestamp()

    companion object {
        // Byte table used to rebuild the names of the reflectively called cipher steps
        private val decodeTable: ByteArray? = byteArrayOf()

        private const val cipherKey = -4416692306980462001L

        // Held in the companion, so every instance shares the same entries.
        private val cache: MutableMap<String, String> = mutableMapOf()

        // Decodes an obfuscated key: the prepared chars after the 4-char header are each
        // transformed by a reflectively loaded step while the state is advanced by another.
        private fun decodeKey(encoded: String, salt: Int): String {
            val chars = encoded.toCharArray()
            val state = DecodeState3()
            // prepare returns the working chars with a 4-char header in front; only positions from
            // 4 onward are decoded and returned.
            val decoded = DecodeState3.prepare(cipherKey xor 0x68ad9e8ed656ca98L, chars, salt)
            state.position = 4
            // Nothing here increments state.position; the loop relies on the reflected advance
            // step to move it and finish.
            while (state.position < decoded.size) {
                val position = state.position
                state.index = position - 4
                val index = state.index
                // For a 10-char array, position 5 is mixed with header char 1, uses index 1, and
                // six chars are returned.
                val mixed = (decoded[position].code xor decoded[position % 4].code).toLong()
                try {
                    val methods = ReflectionCache.methodCache
                    var transform = methods[248809907]
                    if (transform == null) {
                        val holder = ReflectionCache.loadClass(
                            Gravity.getAbsoluteGravity(0, 0) + 18,
                            View.MeasureSpec.getSize(0).toChar(),
                            (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 521
                        ) as Class<*>
                        val longType = Long::class.javaPrimitiveType
                        transform = holder.getMethod(decodeStepName(0, 0, 0), longType, longType, longType)
                        methods[248809907] = transform
                    }
                    // The result overwrites the array in place, so the returned string is cut
                    // straight from decoded.
                    decoded[position] = (transform as Method).invoke(null, mixed, index.toLong(), cipherKey) as Char
                    var advance = methods[1685748596]
                    if (advance == null) {
                        val holder = ReflectionCache.loadClass(
                            ImageFormat.getBitsPerPixel(0) + 21,
                            (-16777216 - Color.rgb(0, 0, 0)).toChar(),
                            TextUtils.indexOf("", '0', 0, 0) + 1181
                        ) as Class<*>
                        advance = holder.getMethod(decodeStepName(0, 0, 1), Any::class.java, Any::class.java)
                        methods[1685748596] = advance
                    }
                    (advance as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    // Reflective failures arrive wrapped, so the underlying cause is rethrown when
                    // present.
                    throw e.cause ?: e
                }
            }
            return String(decoded, 4, decoded.size - 4)
        }

        // Builds 3*i + 1 bytes read as ISO-8859-1. It starts from 4*s + 109 and subtracts the
        // table entry at each pos, which begins at 4 - 2*b1. With i = 1 it writes four bytes and
        // reads the table three times.
        private fun decodeStepName(b1: Byte, i: Int, s: Short): String {
            var value = s * 4 + 109
            val last = i * 3
            var pos = 4 - b1 * 2
            val table = decodeTable
            val out = ByteArray(last + 1)
            var idx = 0
            if (table == null) {
                // Without a table, the start value becomes the old pos minus value, and pos
                // advances by one.
                value = pos++ + -value
            }
            while (true) {
                out[idx] = value.toByte()
                if (idx == last) {
                    return String(out, Charsets.ISO_8859_1)
                }
                idx++
                value += -table!![pos]
                pos++
            }
        }
    }
}
