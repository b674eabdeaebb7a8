/*
 * Holds the key-derivation settings read from JSON (key function, kid and key length) as a
 * serializable value, and its companion fills eight string constants when the class loads. The
 * companion's init block first sets shared key state through initDefaults and initKeys, then calls
 * decryptString once per constant. decryptString builds each character by indexing keyTable and
 * subtracting a shift, and finds its helper methods through reflection, using decodeMethodName and
 * ReflectionCache. All of this state lives in mutable companion fields, so the two init functions
 * must run before any decryptString call.
 */
package com.pelvinex.mobileEnablement.dms.model

import android.graphics.PointF
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.protection.cipher.ArrayCipherOutput
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.lang.reflect.Method
import unnamed.ReflectionCache

data class DerivationKeyMethodParts(@SerializedName("key_fun") val keyFun: String? = null, @SerializedName("kid") val kid: String? = null,
                                    @SerializedName("length") val length: Int?): Serializable {

    /**
     * Builds the text by plain string concatenation, so a null field shows up as the word null.
     */
    override fun toString(): String {
        return "DerivationKeyMethodParts(keyFun=" + keyFun + "" + kid + ", length=" + length + ""
    }

    companion object {
        const val KEY_SIZE_128: Int = 128
        const val KEY_SIZE_256: Int = 256
        @kotlin.jvm.JvmField
        val KID_FOR_IDENTITY_CONFIDENTIALITY: String
        @kotlin.jvm.JvmField
        val KID_FOR_FIELD_CONFIDENTIALITY: String
        @kotlin.jvm.JvmField
        val KID_FOR_AUTHENTICITY: String
        @kotlin.jvm.JvmField
        val KID_FOR_PAYLOAD_CONFIDENTIALITY: String
        @kotlin.jvm.JvmField
        val KEY_FUNC_IDENTITY_CONFIDENTIALITY: String
        @kotlin.jvm.JvmField
        val KEY_FUNC_FIELD_CONFIDENTIALITY: String
        @kotlin.jvm.JvmField
        val KEY_FUNC_AUTHENTICITY: String
        @kotlin.jvm.JvmField
        val KEY_FUNC_PAYLOAD_CONFIDENTIALITY: String
        /**
         * flowCounter and flowState are touched only by init, which ends by setting flowState to
         * (1 + 0x67) % 0x80 = 104.
         */
        private var flowCounter: Int = 1
        private var flowState: Int = 0
        /**
         * Argument for the reflected call whose result becomes keyShift in decryptString; set by
         * initKeys.
         */
        private var keyOffset: Int = 0
        /**
         * Difference table read by decodeMethodName; initDefaults installs it before any method
         * name is built.
         */
        private var methodNameBytes: kotlin.ByteArray? = null
        /**
         * stateA and stateB are mixed through 7-bit masks inside decryptString; the only value
         * that steers control is the parity of stateA + 0x5B in the table loop.
         */
        private var stateA: Int = 0
        private var stateB: Int = 1
        /**
         * Select which input decryptString decodes, checked in the order bytes, chars, then
         * indices; initKeys sets both to true, so after it runs the byte path is taken.
         */
        private var useByteKey: Boolean = false
        private var useCharKey: Boolean = false
        /**
         * Lookup table that every decoded character is read from; when it is non-null,
         * decryptString first maps each entry through a reflected char function into a fresh local
         * copy.
         */
        private var keyTable: kotlin.CharArray? = null
        /**
         * Its low three bits feed decodeMethodName when the advance method is resolved: 138 and 7
         * = 2, which gives base 2 and start 0.
         */
        private var keyMask: Int = 0

        /**
         * Sets the inputs that decodeMethodName reads; must run before the first decryptString
         * call.
         */
        @JvmStatic
        fun initDefaults() {
            this.methodNameBytes = kotlin.ByteArray(0)
            this.keyMask = 138
        }

        /**
         * Sets the table, the shift argument and the path flags that decryptString reads.
         */
        @JvmStatic
        fun initKeys() {
            this.keyTable = kotlin.CharArray(0)
            this.keyOffset = 1705809683
            this.useCharKey = true
            this.useByteKey = true
        }

        // Decodes one obfuscated string into out[0], from the byte key, the char key or the index array.
        private fun decryptString(chars: String?, indices: IntArray?, offset: Int, bytes: String?, out: Array<Any?>) {
            // Latin-1 maps each char to one byte, so byteKey has one entry per source char, and
            // chars above 255 become '?'.
            val byteKey = bytes?.toByteArray(kotlin.text.Charsets.ISO_8859_1)
            val charKey = chars?.toCharArray()
            // cipher holds the loop position (index) and bound (length) for the byte and char
            // paths, and is passed to the reflected advance method, which is the only thing in
            // those loops that changes index.
            val cipher = ArrayCipherOutput()
            var table = this.keyTable
            val intType = Integer.TYPE
            try {
                if (table != null) {
                    this.stateB = (this.stateA + 0x79) and 0x7F
                    var i = 0
                    val decodedTable = CharArray(table.size)
                    // Each reflected method is looked up once and stored in ReflectionCache.cache
                    // under a fixed integer key; later characters and later calls reuse it, and
                    // both branches here share the same key.
                    while (i < table.size) {
                        val step = this.stateA + 0x5B
                        this.stateB = step and 0x7F
                        // Both branches map table[i] the same way and differ only in how i moves
                        // on.
                        if (step % 2 == 0) {
                            var method = ReflectionCache.cache[-419499336]
                            if (method == null) {
                                val scrollFriction = ViewConfiguration.getScrollFriction()
                                val owner = ReflectionCache.loadClass(26 - Gravity.getAbsoluteGravity(0, 0),
                                        (1 - scrollFriction.compareTo(0.0f)).toChar(),
                                        278 - (KeyEvent.getMaxKeyCode() shr 16)) as Class<*>
                                val nameBase: Byte = 3
                                val nameStart = (nameBase - 3).toByte()
                                val name = arrayOfNulls<Any>(1)
                                decodeMethodName(nameBase, nameStart.toShort(), nameStart.toInt(), name)
                                method = owner.getMethod(name[0] as String, intType)
                                ReflectionCache.cache[-419499336] = method
                            }
                            decodedTable[i] = (method as Method).invoke(null, table[i].code) as Char
                            i = 0
                            continue
                        }
                        var method = ReflectionCache.cache[-419499336]
                        if (method == null) {
                            val classIndex = 26 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
                            val classSalt = (Process.myPid() shr 22).toChar()
                            val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                            val owner = ReflectionCache.loadClass(classIndex, classSalt,
                                    packedPositionForGroup.compareTo(0L) + 278) as Class<*>
                            val nameBase: Byte = 3
                            val nameStart = (nameBase - 3).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeMethodName(nameBase, nameStart.toShort(), nameStart.toInt(), name)
                            method = owner.getMethod(name[0] as String, intType)
                            ReflectionCache.cache[-419499336] = method
                        }
                        decodedTable[i] = (method as Method).invoke(null, table[i].code) as Char
                        ++i
                    }
                    // Only the local copy is replaced, so keyTable keeps its original entries for
                    // the next call.
                    table = decodedTable
                }
                var keyMethod = ReflectionCache.cache[-963444768]
                if (keyMethod == null) {
                    val classIndex = 19 - TextUtils.getOffsetAfter("", 0)
                    val classSalt = (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar()
                    val minVolume = AudioTrack.getMinVolume()
                    val owner = ReflectionCache.loadClass(classIndex, classSalt, 866 - minVolume.compareTo(0.0f)) as Class<*>
                    val nameBase: Byte = 0
                    val nameStart = nameBase
                    val name = arrayOfNulls<Any>(1)
                    decodeMethodName(nameBase, nameStart.toShort(), nameStart.toInt(), name)
                    keyMethod = owner.getMethod(name[0] as String, intType)
                    ReflectionCache.cache[-963444768] = keyMethod
                }
                // keyShift is subtracted from every table character below, so one shift value
                // applies to the whole string.
                val keyShift = (keyMethod as Method).invoke(null, this.keyOffset) as Int
                // Each path returns as soon as its loop ends, so only the first enabled input is
                // decoded; the byte and char paths dereference their input with !!, so a null
                // input on the chosen path throws.
                if (useByteKey) {
                    this.stateA = (this.stateB + 0x1B) and 0x7F
                    val decoded = CharArray(byteKey!!.size)
                    cipher.length = byteKey.size
                    cipher.index = 0
                    while (true) {
                        if (cipher.index >= cipher.length) {
                            out[0] = String(decoded)
                            return
                        }
                        this.stateB = (this.stateA + 0x35) and 0x7F
                        // Characters are read in reverse: with length 3, index 0 reads byteKey[2]
                        // and index 2 reads byteKey[0]; the signed byte (-128..127) plus offset
                        // picks the table slot.
                        decoded[cipher.index] = (table!![byteKey[cipher.length - cipher.index - 1] + offset].code - keyShift).toChar()
                        var advance = ReflectionCache.cache[398924098]
                        if (advance == null) {
                            val distance = PointF.length(0.0f, 0.0f)
                            val classIndex = 25 - distance.compareTo(0.0f)
                            val classSalt = (17076 - TextUtils.indexOf("", "", 0, 0)).toChar()
                            val secondDistance = PointF.length(0.0f, 0.0f)
                            val owner = ReflectionCache.loadClass(classIndex, classSalt,
                                    304 - secondDistance.compareTo(0.0f)) as Class<*>
                            // The helper's name comes from keyMask, so changing keyMask changes
                            // which method is looked up.
                            val nameBase = (keyMask and 7).toByte()
                            val nameStart = (nameBase - 2).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeMethodName(nameBase, nameStart.toShort(), nameStart.toInt(), name)
                            advance = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.cache[398924098] = advance
                        }
                        (advance as Method).invoke(null, cipher, cipher)
                    }
                }
                if (useCharKey) {
                    this.stateA = (this.stateB + 0x7D) and 0x7F
                    val decoded = CharArray(charKey!!.size)
                    cipher.length = charKey.size
                    cipher.index = 0
                    while (true) {
                        if (cipher.index >= cipher.length) {
                            out[0] = String(decoded)
                            return
                        }
                        // Same reverse walk as the byte path, but the table slot is the char code
                        // minus offset instead of plus.
                        decoded[cipher.index] = (table!![charKey[cipher.length - cipher.index - 1].code - offset].code - keyShift).toChar()
                        var advance = ReflectionCache.cache[398924098]
                        if (advance == null) {
                            val classIndex = ((Process.getThreadPriority(0) + 20) shr 6) + 25
                            val threadTime = SystemClock.currentThreadTimeMillis()
                            val owner = ReflectionCache.loadClass(classIndex,
                                    (threadTime.compareTo(-1L) + 17075).toChar(),
                                    (ViewConfiguration.getScrollBarSize() shr 8) + 304) as Class<*>
                            val nameBase = (keyMask and 7).toByte()
                            val nameStart = (nameBase - 2).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeMethodName(nameBase, nameStart.toShort(), nameStart.toInt(), name)
                            advance = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            ReflectionCache.cache[398924098] = advance
                        }
                        (advance as Method).invoke(null, cipher, cipher)
                    }
                }
                // Fallback when neither flag is set: indices must be non-null here, and this loop
                // advances index itself instead of calling the reflected method.
                val decoded = CharArray(indices!!.size)
                cipher.length = indices.size
                cipher.index = 0
                while (true) {
                    if (cipher.index >= cipher.length) {
                        out[0] = String(decoded)
                        return
                    }
                    decoded[cipher.index] = (table!![indices[cipher.length - cipher.index - 1] - offset].code - keyShift).toChar()
                    ++cipher.index
                }
            } catch (throwable: Throwable) {
                // Method.invoke wraps a thrown exception in InvocationTargetException, so
                // rethrowing the cause surfaces the helper's own exception; a throwable with no
                // cause is rethrown unchanged.
                throw throwable.cause ?: throwable
            }
        }

        // Builds the name of a reflectively called helper method from methodNameBytes into out[0].
        private fun decodeMethodName(base: Byte, start: Short, count: Int, out: Array<Any?>) {
            // Writes count * 4 + 1 bytes: the first is 68 - base, and each later byte is the
            // previous one minus the next methodNameBytes entry, read from index 4 - start * 3
            // upward. For count 1 and start 0, five bytes are written using source[4] through
            // source[7].
            var position = 3 - start * 3
            val source = methodNameBytes
            val last = count * 4
            var value = 68 - base
            val decoded = ByteArray(last + 1)
            var index: Int
            // With no table, the first byte becomes 3 - start * 3 - count * 4 instead; with count
            // 0 only one byte is written and the table is never read.
            if (source == null) {
                index = 0
                value = position + -last
            } else {
                index = 0
            }
            while (true) {
                position++
                decoded[index] = value.toByte()
                if (index == last) {
                    // ISO-8859-1 maps each byte to exactly one char, so the name has count * 4 + 1
                    // characters.
                    out[0] = String(decoded, kotlin.text.Charsets.ISO_8859_1)
                    return
                }
                index++
                value += -source!![position]
            }
        }

        init {
            // initDefaults and initKeys must come before the first decryptString call, since it
            // reads methodNameBytes, keyMask, keyTable, keyOffset and both flags; the state
            // counters are reset between the two calls.
            initDefaults()
            this.stateA = 0
            this.stateB = 1
            this.flowState = 0
            this.flowCounter = 1
            initKeys()
            val identityKid = arrayOfNulls<Any>(1)
            // Each constant is decoded into a one-element holder array and cast to String; across
            // the eight calls, only the offset argument varies.
            decryptString(null, null, ExpandableListView.getPackedPositionChild(0L) + 128, "", identityKid)
            KID_FOR_IDENTITY_CONFIDENTIALITY = (identityKid[0] as String).intern()
            val fieldKid = arrayOfNulls<Any>(1)
            decryptString(null, null, ExpandableListView.getPackedPositionChild(0L) + 128, "", fieldKid)
            KID_FOR_FIELD_CONFIDENTIALITY = (fieldKid[0] as String).intern()
            val authenticityKid = arrayOfNulls<Any>(1)
            decryptString(null, null, 127 - TextUtils.getOffsetBefore("", 0), "", authenticityKid)
            KID_FOR_AUTHENTICITY = (authenticityKid[0] as String).intern()
            val payloadKid = arrayOfNulls<Any>(1)
            decryptString(null, null, 127 - (ViewConfiguration.getMaximumFlingVelocity() shr 16), "", payloadKid)
            KID_FOR_PAYLOAD_CONFIDENTIALITY = (payloadKid[0] as String).intern()
            val identityKeyFunc = arrayOfNulls<Any>(1)
            decryptString(null, null, 127 - (KeyEvent.getMaxKeyCode() shr 16), "", identityKeyFunc)
            KEY_FUNC_IDENTITY_CONFIDENTIALITY = (identityKeyFunc[0] as String).intern()
            val distance = PointF.length(0.0f, 0.0f)
            val fieldKeyFunc = arrayOfNulls<Any>(1)
            decryptString(null, null, distance.compareTo(0.0f) + 127, "", fieldKeyFunc)
            KEY_FUNC_FIELD_CONFIDENTIALITY = (fieldKeyFunc[0] as String).intern()
            val authenticityKeyFunc = arrayOfNulls<Any>(1)
            decryptString(null, null, TextUtils.lastIndexOf("", '0') + 128, "", authenticityKeyFunc)
            KEY_FUNC_AUTHENTICITY = (authenticityKeyFunc[0] as String).intern()
            val payloadKeyFunc = arrayOfNulls<Any>(1)
            decryptString(null, null, View.MeasureSpec.getMode(0) + 127, "", payloadKeyFunc)
            KEY_FUNC_PAYLOAD_CONFIDENTIALITY = (payloadKeyFunc[0] as String).intern()
            this.flowState = (this.flowCounter + 0x67) % 0x80
        }
    }
}
