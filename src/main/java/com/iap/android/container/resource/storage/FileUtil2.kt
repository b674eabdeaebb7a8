/*
 * Small static helpers used by the resource cache. They split a Content-Type header into MIME type
 * and charset, drain an InputStream into a byte array, hex-encode an MD5 digest for use as a
 * disk-cache key, close streams while logging close failures, and read one Java-serialized object
 * from a stream. None of them throws for the failures it catches; each returns null, a partial
 * result or a fallback value instead.
 */
package com.iap.android.container.resource.storage

import android.text.TextUtils
import android.util.Log
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.io.ObjectInputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object FileUtil2 {

    /**
     * Returns [mimeType, encoding]. The header name is matched case-insensitively, and if several
     * keys match, the last one seen wins. With no map or no Content-Type, both entries are empty
     * strings, and the encoding defaults to utf-8. Example: "text/html; charset=GBK" splits into
     * "text/html" and " charset=GBK", giving ["text/html", "GBK"], while a value with two
     * semicolons keeps utf-8.
     */
    fun parseContentType(header: Map<String, String>?): Array<String> {
        header ?: return arrayOf("", "")
        var contentTypeString: String? = null
        for (key in header.keys) {
            if (key.equals("content-type", ignoreCase = true)) {
                contentTypeString = header[key]
            }
        }
        if (contentTypeString == null) {
            return arrayOf("", "")
        }

        var mimeType = contentTypeString
        var encoding = "utf-8"
        if (mimeType.contains(";")) {
            var contentTypes: Array<String> = mimeType.split(";").toTypedArray()
            mimeType = contentTypes[0]
            val charset = contentTypes[1].trim { it <= ' ' }.split("=").toTypedArray()
            if (contentTypes.size == 2 && charset.size > 1) {
                if (charset[0].trim { it <= ' ' }.equals("charset", ignoreCase = true)) {
                    encoding = charset[1].trim { it <= ' ' }
                }
            }
        }
        return arrayOf(mimeType, encoding)
    }


    /**
     * 以字节数组形式返回一个Stream中的内容
     * @param s Stream
     * @param isClose 是否在读取完成后close
     * @return Stream中的内容，字节数组形式
     */
    @JvmOverloads
    fun readBytes(s: InputStream?, isClose: Boolean = true): ByteArray? {
        s ?: return null
        var bytes: ByteArray? = null
        val bos = ByteArrayOutputStream()
        val buffer = ByteArray(1024)
        var len: Int
        try {
            // Copies in 1 KB chunks until read returns -1. A read error is only logged, and the
            // bytes gathered so far are still returned, so a non-null result can be partial or
            // empty.
            while (s.read(buffer).also { len = it } != -1) {
                bos.write(buffer, 0, len)
            }
        } catch (e: Throwable) {
            Log.e("FileUtil", "readBytes exception:" + e.message)
        }
        bytes = bos.toByteArray()
        if (isClose) {
            closeQuietly(s)
        }
        return bytes
    }


    @JvmStatic
    fun md5(string: String?): String? {
        // Null or empty input gives null. Each digest byte is masked to 0..255 and padded to two
        // hex digits, so byte 0x0A becomes "0a" and the result is 32 lowercase characters. If MD5
        // is unavailable, the decimal hashCode of the string is returned instead.
        if (TextUtils.isEmpty(string)) {
            return null
        }
        return try {
            val md5 = MessageDigest.getInstance("MD5")
            val bytes = md5.digest(string!!.toByteArray())
            val result = StringBuilder()
            for (b in bytes) {
                val temp = Integer.toHexString(b.toInt() and 0xff)
                if (temp.length == 1) {
                    result.append("0")
                }
                result.append(temp)
            }
            result.toString()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            string.hashCode().toString()
        }
    }

    /**
     * A null argument is ignored, and an IOException from close is logged as a warning rather than
     * thrown.
     */
    fun closeQuietly(c: Closeable?) {
        c ?: return
        try {
            c.close()
        } catch (e: IOException) {
            Log.w("FileUtil", "Take it easy, just cannot close stream:" + e.message)
        }
    }

    /**
     * Reads exactly one serialized object. Any exception, including a missing class or a cast
     * problem in the stream, is printed and yields null.
     */
    fun readObject(input: InputStream?, isClose: Boolean = true): Any? {
        input ?: return null
        var result: Any? = null
        var ois: ObjectInputStream? = null
        try {
            ois = ObjectInputStream(input)
            result = ois.readObject()
        } catch (ex: Exception) {
            ex.printStackTrace()
        } finally {
            if (isClose) {
                closeQuietly(ois)
                closeQuietly(input)
            }
        }
        return result
    }
}
