/*
 * Configures OkHttpClient.Builder instances: one extension attaches a logging network interceptor
 * whose level follows a debug flag, and the other routes traffic through an HTTP proxy with
 * basic-auth credentials. The proxy host, the names used to look up the user and password, and the
 * authorization header name are rebuilt at run time by decryptString from charTable. decryptString
 * resolves its per-character helpers by reflection and stores them in ReflectionCache under fixed
 * integer keys. The object initializer fills encodedBytes, byteKey and charTable before either
 * extension can run, and the methods rewrite shared counters modulo 128, keeping them in 0..127.
 */
package com.pelvinex.mobileEnablement.service

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ViewConfiguration
import com.guard.cipher.DecodeState2
import java.lang.reflect.Method
import java.net.InetSocketAddress
import java.net.Proxy
import okhttp3.Authenticator
import okhttp3.Credentials
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import unnamed.ReflectionCache

/**
 * All fields live on this singleton, so the tables and counters are shared by every caller and are
 * updated with plain writes, without locking.
 */
object OkHttpUtil {
    /**
     * Source for decodeString; every call in this file passes size 0, so decodeString returns
     * after one byte without reading this array.
     */
    private var encodedBytes: ByteArray? = null
    private var byteKey = 0
    /**
     * decryptString converts this table into a local copy on each call, so the field itself is not
     * changed after initCharTable.
     */
    private var charTable: CharArray? = null

    // Control-flow counters; some parities deliberately end in a division by zero.
    private var stateA = 0
    private var stateB = 1
    /**
     * tempState and sequenceIndex are the counters the builder extensions and getValue rewrite;
     * decryptString uses stateA and stateB instead.
     */
    private var tempState = 0
    private var sequenceIndex = 1

    /**
     * Runs once on first access to the object, so both tables exist before any extension function
     * reaches decryptString or decodeString.
     */
    init {
        initEncoded()
        initCharTable()
        val i = tempState + 121
        // On first load tempState is 0, so sequenceIndex starts at 121.
        sequenceIndex = i % 128
        if (i % 2 == 0) {
            73 / 0
        }
    }

    /**
     * Returns the same builder via also, so it can be chained; each call appends another
     * interceptor rather than replacing an earlier one.
     */
    fun OkHttpClient.Builder.applyLogging(debug: Boolean): OkHttpClient.Builder = this.also { client ->
        HttpLoggingInterceptor().apply {
            if (debug) {
                tempState = (sequenceIndex + 41) % 128
                level = HttpLoggingInterceptor.Level.HEADERS
                // The HEADERS assignment is overwritten straight away, so a debug build ends up
                // logging full request and response bodies.
                level = HttpLoggingInterceptor.Level.BODY
                sequenceIndex = (tempState + 81) % 128
            } else {
                // Even with logging off an interceptor is still added, set to NONE, so both builds
                // have the same interceptor list.
                level = HttpLoggingInterceptor.Level.NONE
            }
            // As a network interceptor it sees each request as actually sent, including redirects
            // and retries one by one, rather than once per call.
            client.addNetworkInterceptor(this)
        }
    }

    /**
     * [applyProxy] applies an HTTP proxy to the [OkHttpClient] builder.
     *
     * The proxy host is decoded at runtime; the user name and password are read from the system
     * properties or environment variables whose names are decoded as well.
     */
    fun OkHttpClient.Builder.applyProxy(useProxy: Boolean, proxyPort: Int = 80) = this.apply {
        // When useProxy is false the builder is returned unchanged, and nothing is decoded or read
        // from properties or the environment.
        val i = sequenceIndex + 67
        tempState = i % 128
        if (i % 2 != 0) {
            46 / 0
            if (!useProxy) return@apply
        } else if (!useProxy) return@apply

        // Passing null as input skips the per-character mixing step in decryptString, unlike the
        // three other decodes, which pass a non-null input.
        val hostOut = arrayOfNulls<Any>(1)
        decryptString(true, intArrayOf(), null, hostOut)
        val proxyHost = (hostOut[0] as String).intern()

        val userOut = arrayOfNulls<Any>(1)
        decryptString(false, intArrayOf(), "", userOut)
        // The decoded text is used as a lookup name in getValue; the credential is read now, so
        // later changes to the property or variable are not seen by the authenticator.
        val proxyUser = getValue((userOut[0] as String).intern())

        val passOut = arrayOfNulls<Any>(1)
        decryptString(true, intArrayOf(), "", passOut)
        val proxyPass = getValue((passOut[0] as String).intern())

        // OkHttp calls this when the proxy answers with an authentication challenge; it always
        // returns a retry request, never null, carrying the credentials captured above.
        val proxyAuthenticator = Authenticator { _, response ->
            tempState = (sequenceIndex + 19) % 128
            // Credentials.basic encodes user:password in Base64 behind the Basic scheme prefix;
            // empty strings from getValue still produce a header.
            val credential = Credentials.basic(proxyUser, proxyPass)
            val headerOut = arrayOfNulls<Any>(1)
            // The header name is decoded again on every challenge rather than once when the proxy
            // is configured.
            decryptString(true, intArrayOf(), "", headerOut)
            val request = response.request.newBuilder()
                .header((headerOut[0] as String).intern(), credential).build()
            val i = sequenceIndex + 9
            tempState = i % 128
            if (i % 2 != 0) {
                32 / 0
            }
            request
        }

        // InetSocketAddress built from a host name resolves it when created, so the lookup happens
        // while the builder is configured, not per request.
        proxy(Proxy(Proxy.Type.HTTP, InetSocketAddress(proxyHost, proxyPort)))
            .proxyAuthenticator(proxyAuthenticator)
        val i1 = tempState + 83
        sequenceIndex = i1 % 128
        if (i1 % 2 == 0) {
            41 / 0
        }
    }

    /**
     * [getValue] retrieves the system property with the given [name], falling back to the
     * environment variable of that name and finally to an empty string.
     */
    private fun getValue(name: String): String {
        var property: String? = System.getProperty(name)
        if (property == null) {
            tempState = (sequenceIndex + 13) % 128
            property = System.getenv(name)
        }
        if (property == null) {
            tempState = (sequenceIndex + 101) % 128
            // Never returns null, so Credentials.basic always receives a string.
            property = ""
        }
        val i = sequenceIndex + 1
        tempState = i % 128
        if (i % 2 != 0) {
            3 / 0
        }
        return property
    }

    /**
     * [initEncoded] initializes the encoded bytes from which reflective method names are decoded.
     */
    fun initEncoded() {
        // @formatter:off
        encodedBytes = byteArrayOf()
        // byteKey is read only by decryptString, where 118 and 0xb = 2, and 2 - 2 gives the size 0
        // passed to decodeString.
        byteKey = 118
        // @formatter:on
    }

    /**
     * [initCharTable] initializes the character table used by [decryptString].
     */
    fun initCharTable() {
        //@formatter:off
        charTable = charArrayOf()
        //@formatter:on
    }

    /**
     * Decodes a method name from [encodedBytes] into `out[0]`.
     */
    private fun decodeString(
        key: Byte,
        size: Int,
        shift: Short,
        out: Array<Any?>
    ) {
        // Output length is 1 - size*3 and the loop stops when index reaches -size*3, so size 0
        // yields exactly one byte, key + 117, before encodedBytes is read.
        val bytes = encodedBytes
        val scaled = size * 3
        var position = shift * 4 + 4
        var value = key + 117
        val temp = ByteArray(1 - scaled)
        val last = 0 - scaled
        var index = -1
        // Without a byte array the starting value and position are shifted; the loop still writes
        // its first byte before any read.
        if (bytes == null) {
            value = position + value
            position++
            index = -1
        }
        while (true) {
            index++
            temp[index] = value.toByte()
            if (index == last) {
                out[0] = String(temp, Charsets.ISO_8859_1)
                return
            }
            // Each further output byte is a running sum: the previous byte plus the next source
            // byte.
            value += bytes!![position]
            position++
        }
    }

    /**
     * [decryptString] rebuilds a string from [charTable] into `out[0]`.
     *
     * The table is first converted through reflectively loaded helpers, then the slice given by
     * `params` is optionally mixed according to [input], rotated, reversed and shifted.
     */
    private fun decryptString(
        reverse: Boolean,
        params: IntArray,
        input: String?,
        out: Array<Any?>
    ) {
        val i = stateA + 89
        stateB = i % 128
        if (i % 2 == 0) {
            throw NullPointerException()
        }
        // The input's bytes select, per position, which helper mixes that character below: a byte
        // equal to 1 picks one helper, any other value the other.
        val bytes: ByteArray? = if (input != null) (input as java.lang.String).getBytes("") else null
        val state = DecodeState2()
        // params holds offset, size, shift and skip in that order; offset and size pick the slice
        // of the converted table that is decoded.
        val offset = params[0]
        val size = params[1]
        val shift = params[2]
        val skip = params[3]
        var table: CharArray? = charTable
        val intType = Int::class.javaPrimitiveType
        // Every call converts the whole table, not just the slice, through the one-argument helper
        // cached under 485317979.
        if (table != null) {
            val tableSize = table.size
            val rebuilt = CharArray(tableSize)
            for (index in 0 until tableSize) {
                val ch = table[index]
                val converted: Char
                try {
                    val args = arrayOf<Any?>(ch.code)
                    val cache = ReflectionCache.cache
                    var method = cache[485317979]
                    // The helper class and method are resolved only on a cache miss; the Method is
                    // then stored so later characters and calls reuse it.
                    if (method == null) {
                        val classId = KeyEvent.getModifierMetaStateMask().toByte() + 20
                        val threadTime = SystemClock.currentThreadTimeMillis()
                        val uptime = SystemClock.uptimeMillis()
                        val helper = ReflectionCache.loadClass(
                            classId,
                            ((if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) - 1).toChar(),
                            1063 - (if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1)
                        ) as Class<*>
                        val nameKey: Byte = 3
                        val nameSize = (nameKey - 3).toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        // nameSize is 3 - 3 = 0, so decodeString returns a one-character method
                        // name.
                        decodeString(nameKey, nameSize.toInt(), nameSize.toShort(), nameOut)
                        method = helper.getMethod(nameOut[0] as String, intType)
                        cache[485317979] = method
                    }
                    converted = (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    // Unwraps the exception raised inside the invoked helper, so callers see its
                    // own exception instead of InvocationTargetException.
                    throw e.cause ?: e
                }
                rebuilt[index] = converted
            }
            stateB = (stateA + 49) % 128
            table = rebuilt
        }

        var chars = CharArray(size)
        // Throws if offset + size exceeds the converted table's length.
        System.arraycopy(table, offset, chars, 0, size)
        if (bytes != null) {
            val mixed = CharArray(size)
            state.index = 0
            var previous = '\u0000'
            // This loop has no increment of its own; it ends only because the helper called at its
            // bottom moves state.index.
            while (true) {
                val position = state.index
                if (position >= size) {
                    chars = mixed
                    break
                }
                if (bytes[position].toInt() == 1) {
                    val ch = chars[position]
                    val converted: Char
                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = previous.code
                        args[0] = ch.code
                        val cache = ReflectionCache.cache
                        var method = cache[708409294]
                        if (method == null) {
                            val classId = (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 19
                            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            val helper = ReflectionCache.loadClass(
                                classId,
                                (34704 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)).toChar(),
                                445 - TextUtils.indexOf("", '0', 0)
                            ) as Class<*>
                            val nameKey: Byte = 0
                            val nameSize: Byte = nameKey
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeString(nameKey, nameSize.toInt(), nameSize.toShort(), nameOut)
                            method = helper.getMethod(nameOut[0] as String, intType, intType)
                            cache[708409294] = method
                        }
                        converted = (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    mixed[position] = converted
                } else {
                    val ch = chars[position]
                    val converted: Char
                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = previous.code
                        args[0] = ch.code
                        val cache = ReflectionCache.cache
                        var method = cache[520944403]
                        if (method == null) {
                            val classId = 18 - ImageFormat.getBitsPerPixel(0)
                            val distance = PointF.length(0.0f, 0.0f)
                            val helper = ReflectionCache.loadClass(
                                classId,
                                (if (distance > 0.0f) 1 else if (distance == 0.0f) 0 else -1).toChar(),
                                539 - (ViewConfiguration.getPressedStateDuration() shr 16)
                            ) as Class<*>
                            val nameKey = (byteKey and 0xb).toByte()
                            val nameSize = (nameKey - 2).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeString(nameKey, nameSize.toInt(), nameSize.toShort(), nameOut)
                            method = helper.getMethod(nameOut[0] as String, intType, intType)
                            cache[520944403] = method
                        }
                        converted = (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    mixed[position] = converted
                }
                // Read before the helper below moves state.index, so previous is the character
                // just written.
                previous = mixed[state.index]
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = state
                    args[0] = state
                    val cache = ReflectionCache.cache
                    var method = cache[237829324]
                    if (method == null) {
                        val helper = ReflectionCache.loadClass(
                            20 - Color.alpha(0),
                            (MotionEvent.axisFromString("") + 27629).toChar(),
                            799 - (ViewConfiguration.getKeyRepeatDelay() shr 16)
                        ) as Class<*>
                        val nameKey: Byte = 5
                        val nameSize = (nameKey - 5).toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeString(nameKey, nameSize.toInt(), nameSize.toShort(), nameOut)
                        method = helper.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        cache[237829324] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
        }

        // Rotates left by skip: for size 5 and skip 2, abcde becomes cdeab, since copy[0..1] moves
        // to positions 3..4 and copy[2..4] to 0..2; skip must not exceed size.
        if (skip > 0) {
            val copy = CharArray(size)
            System.arraycopy(chars, 0, copy, 0, size)
            val split = size - skip
            System.arraycopy(copy, 0, chars, split, skip)
            System.arraycopy(copy, skip, chars, 0, split)
        }

        if (reverse) {
            val i5 = stateA + 31
            stateB = i5 % 128
            val reversed: CharArray
            if (i5 % 2 == 0) {
                reversed = CharArray(size)
                state.index = 1
            } else {
                reversed = CharArray(size)
                state.index = 0
            }
            while (true) {
                var position = state.index
                if (position >= size) {
                    break
                }
                // Mirrors the array: for size 3, positions 0, 1 and 2 take chars 2, 1 and 0.
                reversed[position] = chars[size - position - 1]
                position++
                state.index = position
            }
            chars = reversed
        }

        if (shift > 0) {
            state.index = 0
            while (true) {
                var position = state.index
                if (position >= size) {
                    break
                }
                // Subtracts the shift from each character code, so with shift 3 a 'd' becomes 'a'.
                chars[position] = chars[position] - params[2]
                position++
                state.index = position
            }
        }

        val result = String(chars)
        // The counters advance once per completed decode, just before the result is written to
        // out.
        stateA = (stateB + 121) % 128
        out[0] = result
    }
}
