/*
 * Converts analytics tag maps into new maps whose keys and values pass through
 * TagValueFormatter.transformTagValue with role-specific arguments. The literals that are compared
 * and substituted come from decodeString, which unmasks characters via two reflectively loaded,
 * cached methods whose names buildName assembles from nameTable. Input maps are left untouched,
 * and when two keys convert to the same result the later entry wins.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.utils

import android.graphics.drawable.Drawable
import android.os.Process
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import com.text.decoder.CharDecoder

import java.lang.reflect.Method

import unnamed.ReflectionCache
import unnamed.TagValueFormatter

// Table from which the names of the reflectively called decoding methods are built
private var nameTable: ByteArray? = ByteArray(0)

// Key used when decoding the stored string literals
private var decodingKey: Long = -3680871908127415264L

internal fun transformEntries(tags: Map<String, Any>): Map<String, Any> {
    val mapTag: MutableMap<String, Any> = mutableMapOf()
    tags.entries.forEach {
        val convertedTagKey = TagValueFormatter.transformTagValue(24, it.key)
        val convertedTagValue = TagValueFormatter.transformTagValue(36, it.value.toString())
        mapTag[convertedTagKey] = convertedTagValue
    }
    return mapTag
}

internal fun sanitizeEntries(tags: Map<String, Any>): Map<String, Any> {
    val mapTag: MutableMap<String, Any> = mutableMapOf()
    tags.entries.forEach {
        val convertedTagKey = transformTagKey(it.key)
        // First match wins: if the key equals one decoded literal, the value is formatted like a
        // key; a non-empty value unequal to a second literal is formatted with argument 100;
        // otherwise a third decoded literal is used.
        val convertedTagValue = when {
            it.key == decodeString("", Process.myTid() shr 22).intern() -> transformTagKey(it.value.toString())
            it.value.toString().isNotEmpty() &&
                it.value != decodeString("", ExpandableListView.getPackedPositionGroup(0L)).intern() ->
                TagValueFormatter.transformTagValue(100, it.value.toString())
            else -> decodeString("", Drawable.resolveOpacity(0, 0)).intern()
        }
        mapTag[convertedTagKey] = convertedTagValue
    }
    return mapTag
}

internal fun transformTagKey(string: String): String {
    val oldValue = decodeString("", Gravity.getAbsoluteGravity(0, 0)).intern()
    val newValue = decodeString("", Process.myPid() shr 22).intern()
    // Replacement is case-sensitive and covers every occurrence, and transformException runs
    // before the final formatting with argument 40.
    return TagValueFormatter.transformTagValue(40, transformException(string.replace(oldValue, newValue, false)))
}

private fun transformException(tagTitle: String): String {
    if (tagTitle.startsWith(decodeString("", View.resolveSizeAndState(0, 0, 0)).intern(), false)) {
        return "" + tagTitle
    }
    var result = tagTitle
    // Titles not starting with the decoded prefix must be non-empty, since their first character
    // is read here and an empty string throws.
    if (!result[0].isLetter()) {
        result = "" + result
    }
    return result
}

// Decodes a stored string literal; each character is mixed and the position advanced by methods looked up reflectively
private fun decodeString(string: String?, seed: Int): String {
    // Both keys index ReflectionCache.methods, so each reflective lookup runs only once and later
    // calls reuse the cached Method.
    val advanceKey = 1685748596
    val mixKey = 248809907
    val decoder = CharDecoder()
    val chars = CharDecoder.decode(decodingKey xor 0x68ad9e8ed656ca98L, string?.toCharArray(), seed)
    decoder.position = 4
    while (decoder.position < chars.size) {
        val index = decoder.position
        decoder.offset = index - 4
        // The first four decoded chars form a repeating mask: each later char is XORed with
        // chars[index % 4], so index 6 uses chars[2].
        val mixed = (chars[index].code xor chars[index % 4].code).toLong()
        val offset = (index - 4).toLong()
        val key = decodingKey
        try {
            val cache = ReflectionCache.methods
            var mixMethod = cache[mixKey]
            if (mixMethod == null) {
                val type = ReflectionCache.loadClass(
                    18 - (Process.myTid() shr 22),
                    Drawable.resolveOpacity(0, 0).toChar(),
                    521 - (ViewConfiguration.getJumpTapTimeout() shr 16)
                ) as Class<*>
                val tableByte = nameTable!![1]
                val nameStart = (tableByte + 1).toByte()
                mixMethod = type.getMethod(
                    buildName(nameStart, nameStart.toShort(), tableByte),
                    Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType
                )
                cache[mixKey] = mixMethod
            }
            // The mix method gets the masked char, its offset past the mask and decodingKey, and
            // returns the final char.
            chars[index] = (mixMethod as Method).invoke(null, mixed, offset, key) as Char

            // Only the advance method moves decoder.position, so the loop ends only when it pushes
            // the position to the end of the array.
            var advanceMethod = cache[advanceKey]
            if (advanceMethod == null) {
                val type = ReflectionCache.loadClass(
                    (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 20,
                    (ViewConfiguration.getJumpTapTimeout() shr 16).toChar(),
                    TextUtils.getOffsetAfter("", 0) + 1180
                ) as Class<*>
                val tableByte = nameTable!![1]
                val nameStart = (-tableByte).toByte()
                advanceMethod = type.getMethod(
                    buildName(nameStart, (nameStart - 1).toByte().toShort(), tableByte),
                    Any::class.java,
                    Any::class.java
                )
                cache[advanceKey] = advanceMethod
            }
            (advanceMethod as Method).invoke(null, decoder, decoder)
        } catch (throwable: Throwable) {
            // Reflective calls wrap failures, so the underlying cause is rethrown when present.
            throw throwable.cause ?: throwable
        }
    }
    // Skips the four mask chars; fewer than four decoded chars give a negative length, which
    // throws.
    return String(chars, 4, chars.size - 4)
}

// Builds a method name from the name table
private fun buildName(start: Byte, length: Short, tableStart: Byte): String {
    val table = nameTable
    var current = start * 4 + 109
    val size = length * 3
    var tableIndex = tableStart + 4
    // The name has 1 - length * 3 bytes, so length -1 gives four. The first byte is start * 4 +
    // 109, and each next byte adds the following table entry, starting at index tableStart + 5.
    val nameBytes = ByteArray(1 - size)
    val last = 0 - size
    var index = 0
    if (table == null) {
        current = tableIndex + last
    }
    while (true) {
        tableIndex++
        nameBytes[index] = current.toByte()
        if (index == last) {
            return String(nameBytes, Charsets.ISO_8859_1)
        }
        index++
        current += table!![tableIndex]
    }
}
