/*
 * Turns byte arrays into text. toHex writes each byte as two lowercase hex digits. hashString
 * digests a string's UTF-8 bytes with a MessageDigest whose algorithm name decodeString builds at
 * run time. The object keeps shared mutable state: the padding character, the bytes decodeLiteral
 * reads, and the table and start character decodeString reads. The init block fills that state,
 * calling initData before initTables. decodeString finds its helper methods through
 * ReflectionCache by integer key: on a miss it builds the method name with decodeLiteral, and
 * later calls reuse the cached Method.
 */
package com.pelvinex.mobileEnablement.dms.crypto

import android.graphics.Color
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.cipher.state.DecodeState4
import com.pelvinex.mobileEnablement.service.utils.ByteEncoder
import java.io.UnsupportedEncodingException
import java.lang.reflect.Method
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import unnamed.ReflectionCache

object HexEncoder {

    /**
     * Masks a sign-extended byte to 0..255, so byte -1 becomes 255 and prints as ff, not ffffffff.
     */
    private const val BYTE_MASK = 0xff
    /**
     * Public and mutable through JvmField, so a change here affects every later toHex call on this
     * single shared object.
     */
    @JvmField
    var padChar: Char = '0'

    private var dataLength: Int = 0
    /**
     * Read by decodeLiteral only after it has stored the first byte; initData sets it to an empty
     * array, not null.
     */
    private var dataBytes: ByteArray? = null
    /**
     * Lookup table for decodeString's pair step; decodeString passes each entry through a
     * reflective char function before using it.
     */
    private var tableChar: CharArray? = "".toCharArray()
    private var tableStart: Char = '\u0000'

    fun toHex(bytes: ByteArray): String {
        val sb = StringBuilder()
        for (i in bytes.indices) {
            val masked = bytes[i].toInt() and BYTE_MASK
            val hex = Integer.toHexString(masked)
            // Integer.toHexString drops leading zeros, so values below 16 get padChar in front:
            // byte 10 gives a, written as 0a.
            if (hex.length == 1) {
                sb.append(padChar)
            }
            sb.append(hex)
        }
        return sb.toString()
    }

    /**
     * Runs once, on first use of the object; initData runs before initTables, so both data fields
     * are set before any decode call.
     */
    init {
        initData()
        initTables()
    }

    fun initTables() {
        this.tableChar = "".toCharArray()
        this.tableStart = '\u2538'
    }

    // Decodes an obfuscated literal of the given length into extra[0].
    private fun decodeString(identifier: Byte, data: String, length: Int, extra: Array<Any?>) {
        val chars = data.toCharArray()
        // converter carries the pair position, the two characters and their rows and columns
        // between this method and the helpers it invokes reflectively.
        val converter = DecodeState4()
        val intClass = Integer.TYPE
        var table = tableChar
        if (table != null) {
            val result = CharArray(table.size)
            // Each table entry goes through a reflectively found method that takes an int and
            // returns a char; an empty table gives an empty result.
            for (i in table.indices) {
                val ch = table[i]
                val decodedCh = try {
                    val cachedMethodField = ReflectionCache.methodCache
                    // Looks up the Method by integer key, and only on a miss loads the class,
                    // builds the name with decodeLiteral and stores it, so later calls skip that
                    // setup.
                    var method = cachedMethodField[1387035727]
                    if (method == null) {
                        val methodClass = ReflectionCache.loadClass(
                            19 - Color.red(0),
                            TextUtils.indexOf("", "", 0).toChar(),
                            905 - (ViewConfiguration.getKeyRepeatDelay() shr 16)
                        ) as Class<*>
                        val seed: Byte = 0
                        val offset = (seed + 2).toByte()
                        val nameResult = arrayOfNulls<Any>(1)
                        decodeLiteral(seed.toInt(), offset, (offset - 3).toShort(), nameResult)
                        method = methodClass.getMethod(nameResult[0] as String, intClass)
                        cachedMethodField[1387035727] = method
                    }
                    (method as Method).invoke(null, ch.code) as Char
                } catch (e: Throwable) {
                    // Method.invoke wraps exceptions thrown by the called method, so the cause is
                    // rethrown to keep the original exception type; a Throwable with no cause is
                    // rethrown as is.
                    throw e.cause ?: e
                }
                result[i] = decodedCh
            }
            table = result
        }
        // The same cached char function applied to tableStart gives width, the row length that
        // turns a row and column into a flat table index.
        val widthChar = try {
            val cachedMethodField = ReflectionCache.methodCache
            var method = cachedMethodField[1387035727]
            if (method == null) {
                val methodClass = ReflectionCache.loadClass(
                    19 - ExpandableListView.getPackedPositionType(0L),
                    (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar(),
                    (ViewConfiguration.getTapTimeout() shr 16) + 905
                ) as Class<*>
                val seed: Byte = 0
                val offset = (seed + 2).toByte()
                val nameResult = arrayOfNulls<Any>(1)
                decodeLiteral(seed.toInt(), offset, (offset - 3).toShort(), nameResult)
                method = methodClass.getMethod(nameResult[0] as String, intClass)
                cachedMethodField[1387035727] = method
            }
            (method as Method).invoke(null, tableStart.code) as Char
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
        val width = widthChar.code
        val outputChars = CharArray(length)
        val evenLength: Int
        // With an odd length the last character has no partner, so it is only shifted down by
        // identifier, and pairs run just up to evenLength.
        if (length % 2 != 0) {
            evenLength = length - 1
            outputChars[evenLength] = (chars[evenLength].code - identifier).toChar()
        } else {
            evenLength = length
        }
        if (evenLength > 1) {
            converter.index = 0
            while (converter.index < evenLength) {
                val pos = converter.index
                converter.firstChar = chars[pos]
                converter.secondChar = chars[pos + 1]
                // A pair of equal characters skips the table, and each character is shifted down
                // by identifier.
                if (converter.firstChar == converter.secondChar) {
                    outputChars[pos] = (converter.firstChar.code - identifier).toChar()
                    outputChars[pos + 1] = (converter.secondChar.code - identifier).toChar()
                } else {
                    val cachedMethodField = ReflectionCache.methodCache
                    // The helper gets converter and width, and its result is compared with
                    // converter.secondColumn to pick a mapping; the rows and columns read below
                    // come from converter and are never set in this method.
                    val pairValue = try {
                        var method = cachedMethodField[1741628534]
                        if (method == null) {
                            val methodClass = ReflectionCache.loadClass(
                                TextUtils.indexOf("", '0', 0, 0) + 18,
                                (36301 - Color.alpha(0)).toChar(),
                                Color.alpha(0) + 649
                            ) as Class<*>
                            val seed: Byte = 0
                            val offset = seed
                            val nameResult = arrayOfNulls<Any>(1)
                            decodeLiteral(seed.toInt(), offset, (offset - 1).toShort(), nameResult)
                            method = methodClass.getMethod(
                                nameResult[0] as String,
                                Any::class.java,
                                Any::class.java,
                                intClass,
                                Any::class.java,
                                Any::class.java,
                                intClass,
                                Any::class.java,
                                Any::class.java,
                                intClass,
                                Any::class.java,
                                Any::class.java,
                                intClass,
                                Any::class.java
                            )
                            cachedMethodField[1741628534] = method
                        }
                        (method as Method).invoke(
                            null,
                            converter, converter, width, converter,
                            converter, width, converter, converter,
                            width, converter, converter, width, converter
                        ) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    val secondCol = converter.secondColumn
                    if (pairValue == secondCol) {
                        // When the helper result equals secondColumn, a second reflective helper
                        // returns the first character's table index, while the second character
                        // uses secondRow * width + secondColumn.
                        val firstIndex = try {
                            var method = cachedMethodField[-1799701290]
                            if (method == null) {
                                val uptimeMillis = SystemClock.uptimeMillis()
                                val classIndex = 20 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1)
                                val classKey = (AndroidCharacter.getMirror('0').code - 48).toChar()
                                val complexToFloat = TypedValue.complexToFloat(0)
                                val methodClass = ReflectionCache.loadClass(
                                    classIndex,
                                    classKey,
                                    539 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1)
                                ) as Class<*>
                                val seed: Byte = 0
                                val offset = (seed + 1).toByte()
                                val nameResult = arrayOfNulls<Any>(1)
                                decodeLiteral(seed.toInt(), offset, (-offset).toShort(), nameResult)
                                method = methodClass.getMethod(
                                    nameResult[0] as String,
                                    Any::class.java,
                                    Any::class.java,
                                    intClass,
                                    intClass,
                                    Any::class.java,
                                    Any::class.java,
                                    intClass,
                                    intClass,
                                    Any::class.java,
                                    intClass,
                                    Any::class.java
                                )
                                cachedMethodField[-1799701290] = method
                            }
                            (method as Method).invoke(
                                null,
                                converter, converter, width, width,
                                converter, converter, width, width,
                                converter, width, converter
                            ) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        val secondIndex = converter.secondRow * width + converter.secondColumn
                        val at = converter.index
                        outputChars[at] = table!![firstIndex]
                        outputChars[at + 1] = table[secondIndex]
                    } else {
                        val firstRow = converter.firstRow
                        val secondRow = converter.secondRow
                        // When both characters share a row, each column moves one step left with
                        // wraparound: with width 5, column 0 becomes (0 + 5 - 1) % 5 = 4 and
                        // column 3 becomes 2.
                        if (firstRow == secondRow) {
                            converter.firstColumn = (converter.firstColumn + width - 1) % width
                            converter.secondColumn = (secondCol + width - 1) % width
                            val at = converter.index
                            outputChars[at] = table!![firstRow * width + converter.firstColumn]
                            outputChars[at + 1] = table[secondRow * width + converter.secondColumn]
                        } else {
                            // Rows differ, so each character keeps its row and they swap columns:
                            // rows 1 and 2, columns 0 and 3, width 5 give indexes 1*5+3 = 8 and
                            // 2*5+0 = 10.
                            val secondIndex = secondRow * width + converter.firstColumn
                            val at = converter.index
                            outputChars[at] = table!![firstRow * width + secondCol]
                            outputChars[at + 1] = table[secondIndex]
                        }
                    }
                }
                // Steps by two; checking against evenLength keeps pos + 1 inside chars.
                converter.index += 2
            }
        }
        // Every output char, including those from the equal-pair and odd-tail cases, is XORed with
        // 0x359A before the string is built.
        for (i in 0 until length) {
            outputChars[i] = (outputChars[i].code xor 0x359A).toChar()
        }
        extra[0] = String(outputChars)
    }

    /**
     * Builds a string of index * 2 + 1 chars. The first byte is 116 - offset (less the size if
     * dataBytes is null), and each next one subtracts a dataBytes byte, starting at position
     * length + 5. Every call here passes index 0, so size is 1, and it returns after one byte
     * without reading dataBytes.
     */
    private fun decodeLiteral(index: Int, offset: Byte, length: Short, extra: Array<Any?>) {
        var dataIndex = 116 - offset
        val data = dataBytes
        var offsetIndex = length + 4
        val size = index * 2 + 1
        val buffer = ByteArray(size)
        if (data == null) {
            dataIndex -= size
        }
        var i = 0
        while (true) {
            val next = i + 1
            // toByte keeps only the low 8 bits of the running value.
            buffer[i] = dataIndex.toByte()
            if (next == size) {
                // each byte becomes a char with a zero high byte
                extra[0] = String(CharArray(size) { (buffer[it].toInt() and 0xff).toChar() })
                return
            }
            offsetIndex++
            dataIndex -= data!![offsetIndex]
            i = next
        }
    }

    fun initData() {
        // An empty array rather than null keeps decodeLiteral from lowering its start value by the
        // size.
        this.dataBytes = ByteArray(0)
        this.dataLength = 100
    }

    @Throws(NoSuchAlgorithmException::class, UnsupportedEncodingException::class)
    fun hashString(type: String): String {
        // identifier is the amount decodeString subtracts in its equal-pair and odd-tail cases.
        val identifier = (22 - (ViewConfiguration.getTapTimeout() shr 16)).toByte()
        val length = Color.red(0) + 7
        val result = arrayOfNulls<Any>(1)
        decodeString(identifier, "", length, result)
        // The decoded name is interned and used as the algorithm; getInstance throws
        // NoSuchAlgorithmException if no provider supports it.
        val digest = MessageDigest.getInstance((result[0] as String).intern())
        digest.update(type.toByteArray(StandardCharsets.UTF_8))
        // The raw digest bytes go to ByteEncoder.encode with 11 as its second argument to form the
        // returned text.
        return ByteEncoder.encode(digest.digest(), 11)
    }
}
