/*
 * Supplies OkHttp TLS settings: three fixed connection specs, each pinned to one TLS version with
 * the same cipher-suite list, and a client builder whose SSL socket factory uses the platform's
 * default X.509 trust managers. createClientBuilder gets its SSLContext protocol name from
 * xorDecode. That method walks its input one character at a time and drives a CounterState through
 * helper methods that it loads by reflection. The helpers are cached in ReflectionCache.methods
 * under fixed integer keys, and their names come from buildMethodName reading nameBytes.
 */
package com.pelvinex.mobileFoundation.dataProvider.interceptor

import android.graphics.Color
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ViewConfiguration
import com.cipher.state.CounterState
import java.lang.reflect.Method
import java.security.KeyStore
import java.security.SecureRandom
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.CipherSuite
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.TlsVersion
import unnamed.ReflectionCache

object TlsConfig {
    // Source bytes for the reflected method names built by buildMethodName
    private var nameBytes: ByteArray? = byteArrayOf()

    // Values mixed into every decoded character by xorDecode
    private val keyLong = -713436547930466722L
    private val keyInt = 1862792888
    private val keyChar = '\ud65e'
    private val keyMask = 0xf6195d3d56d2d65eUL.toLong()

    /**
     * Initialising the factory with a null KeyStore selects the platform's default trust store,
     * and filtering keeps only the X.509 managers that SSLContext and OkHttp need.
     */
    var trustManagers: Array<X509TrustManager> = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        .apply { init(null as KeyStore?) }
        .trustManagers
        .filterIsInstance<X509TrustManager>()
        .toTypedArray()

    /**
     * Starts from MODERN_TLS, then replaces its versions and cipher suites, so only TLS 1.2 and
     * the listed suites remain in this spec.
     */
    private val tls12Spec: ConnectionSpec = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
        .tlsVersions(TlsVersion.TLS_1_2)
        .cipherSuites(
            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA256,
            CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA384,
            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
            CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384,
            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
            CipherSuite.TLS_RSA_WITH_AES_128_CBC_SHA,
            CipherSuite.TLS_RSA_WITH_AES_128_CBC_SHA256,
            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
            CipherSuite.TLS_RSA_WITH_AES_128_GCM_SHA256
        )
        .build()

    private val tls10Spec: ConnectionSpec = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
        .tlsVersions(TlsVersion.TLS_1_0)
        .cipherSuites(
            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA256,
            CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA384,
            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
            CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384,
            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
            CipherSuite.TLS_RSA_WITH_AES_128_CBC_SHA,
            CipherSuite.TLS_RSA_WITH_AES_128_CBC_SHA256,
            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
            CipherSuite.TLS_RSA_WITH_AES_128_GCM_SHA256
        )
        .build()

    private val tls11Spec: ConnectionSpec = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
        .tlsVersions(TlsVersion.TLS_1_1)
        .cipherSuites(
            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA256,
            CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA384,
            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
            CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384,
            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
            CipherSuite.TLS_RSA_WITH_AES_128_CBC_SHA,
            CipherSuite.TLS_RSA_WITH_AES_128_CBC_SHA256,
            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
            CipherSuite.TLS_RSA_WITH_AES_128_GCM_SHA256
        )
        .build()

    /**
     * The three getters return the same prebuilt instances on every call, because the specs are
     * built once when the object initialises.
     */
    fun getTls10Spec(): ConnectionSpec = tls10Spec

    fun getTls11Spec(): ConnectionSpec = tls11Spec

    fun getTls12Spec(): ConnectionSpec = tls12Spec

    /**
     * Builds a fresh OkHttp builder on each call, with a new SSLContext seeded by a new
     * SecureRandom. The first trust manager is given to OkHttp alongside the socket factory, so
     * trustManagers must not be empty.
     */
    fun createClientBuilder(): OkHttpClient.Builder {
        return try {
            val protocol = xorDecode(
                Color.alpha(0) - 596838144,
                "\u0000\u0000\u0000\u0000",
                "",
                (27991 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)).toChar(),
                ""
            )
            val sslContext = SSLContext.getInstance(protocol.intern())
            sslContext.init(null, trustManagers, SecureRandom())
            val sslSocketFactory = sslContext.socketFactory
            OkHttpClient.Builder().apply {
                this.sslSocketFactory(sslSocketFactory, trustManagers[0])
            }
        } catch (e: Exception) {
            // Any failure, including an unknown protocol, a context init error or an empty
            // trustManagers array, comes out unchecked with the original as its cause.
            throw RuntimeException(e)
        }
    }

    // Decodes data using a key and a table that are stirred by reflectively loaded helpers
    private fun xorDecode(seed: Int, tableText: String, keyText: String, mask: Char, data: String): String {
        val dataChars = data.toCharArray()
        val key = keyText.toCharArray().copyOf()
        val table = tableText.toCharArray().copyOf()
        val state = CounterState()
        key[0] = (key[0].code xor mask.code).toChar()
        // The table needs at least three characters, and here the seed's low 16 bits are added
        // into its third slot before the loop starts.
        table[2] = (table[2].code + seed.toChar().code).toChar()
        val output = CharArray(dataChars.size)
        state.index = 0
        // Each pass produces the output character at state.index, then moves to the next one.
        // Because the key and table change on every pass, each character depends on all the ones
        // before it.
        while (state.index < dataChars.size) {
            val methods: MutableMap<Int, Any>
            val tableIndex: Int
            val keyIndex: Int
            try {
                // The method cache is shared across calls. On a miss, the helper class is loaded
                // and the Method is stored, so only the first character of the first decode pays
                // for the reflective lookup.
                methods = ReflectionCache.methods
                var tableIndexMethod = methods[1973154483]
                if (tableIndexMethod == null) {
                    val owner = ReflectionCache.loadClass(
                        KeyEvent.keyCodeFromString("") + 19,
                        (36054 - SystemClock.currentThreadTimeMillis().compareTo(-1L)).toChar(),
                        MotionEvent.axisFromString("") + 705
                    ) as Class<*>
                    tableIndexMethod = owner.getMethod(buildMethodName(0, 0, 0), Any::class.java)
                    methods[1973154483] = tableIndexMethod
                }
                tableIndex = (tableIndexMethod as Method).invoke(null, state) as Int
                var keyIndexMethod = methods[-1680580453]
                if (keyIndexMethod == null) {
                    val realtimeNanos = SystemClock.elapsedRealtimeNanos()
                    val classId = 21 - realtimeNanos.compareTo(0L)
                    val classKey = (39331 - (KeyEvent.getMaxKeyCode() shr 16)).toChar()
                    val threadTime = SystemClock.currentThreadTimeMillis()
                    val owner = ReflectionCache.loadClass(
                        classId,
                        classKey,
                        945 - threadTime.compareTo(-1L)
                    ) as Class<*>
                    keyIndexMethod = owner.getMethod(
                        buildMethodName(0, 0, nameBytes!!.size.toByte()),
                        Any::class.java
                    )
                    methods[-1680580453] = keyIndexMethod
                }
                keyIndex = (keyIndexMethod as Method).invoke(null, state) as Int
            } catch (e: Throwable) {
                // Reflective invoke wraps the helper's exception, so unwrapping the cause makes
                // callers see the helper's own error.
                throw e.cause ?: e
            }
            // The key is indexed modulo 4, so the key must hold at least four characters once data
            // is non-empty. For example, index 5 reads key[1].
            val mixed = key[state.index % 4].code * 32718
            val tableChar = table[tableIndex]
            val intType = Int::class.javaPrimitiveType
            try {
                var advanceMethod = methods[217123298]
                if (advanceMethod == null) {
                    val owner = ReflectionCache.loadClass(
                        (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 20,
                        TextUtils.getCapsMode("", 0, 0).toChar(),
                        1149 - AndroidCharacter.getMirror('0').code
                    ) as Class<*>
                    advanceMethod = owner.getMethod(buildMethodName(0, 0, 3), Any::class.java, intType, intType)
                    methods[217123298] = advanceMethod
                }
                (advanceMethod as Method).invoke(null, state, mixed, tableChar.code)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val swapped = key[keyIndex].code * 32718
            val currentTableChar = table[tableIndex]
            val nextTableChar = try {
                var combineMethod = methods[-2065531874]
                if (combineMethod == null) {
                    val classId = (ViewConfiguration.getScrollDefaultDelay() shr 16) + 18
                    val cpuTime = Process.getElapsedCpuTime()
                    val owner = ReflectionCache.loadClass(
                        classId,
                        (11493 - cpuTime.compareTo(0L)).toChar(),
                        203 - TextUtils.indexOf("", '0')
                    ) as Class<*>
                    combineMethod = owner.getMethod(buildMethodName(0, 0, 1), intType, intType)
                    methods[-2065531874] = combineMethod
                }
                (combineMethod as Method).invoke(null, swapped, currentTableChar.code) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // The helper's result is written back into the table at keyIndex, and the key slot is
            // refreshed from state.nextKey. That updated key character is what gets mixed into
            // this position's output.
            table[keyIndex] = nextTableChar
            key[keyIndex] = state.nextKey
            val keyValue = key[keyIndex]
            val position = state.index
            // The three constant terms are identical for every position, so only the evolving key
            // character and the data character vary. The final toChar keeps the low 16 bits of the
            // combined value.
            output[position] = ((keyValue.code xor dataChars[position].code).toLong()
                    xor (keyLong xor keyMask)
                    xor (keyInt.toLong() xor keyMask).toInt().toLong()
                    xor (keyChar.code.toLong() xor keyMask).toInt().toChar().code.toLong()).toInt().toChar()
            state.index = position + 1
        }
        return String(output)
    }

    // Builds a method name from nameBytes; each byte becomes one character
    private fun buildMethodName(offset: Byte, lengthFactor: Short, base: Byte): String {
        // A lengthFactor of 0 gives a one-character name. Any positive lengthFactor makes the
        // length negative, and then the array allocation throws.
        val length = 1 - lengthFactor * 4
        // For example, base 3 gives 73 − 3 = 70 as the first byte. With length 1, the loop returns
        // right after storing it and never reads nameBytes.
        var current = 73 - base
        val source = nameBytes
        var position = offset * 2 + 4
        val result = ByteArray(length)
        var count = 0
        // A null source shifts the read position by one and raises the starting value by the
        // length. A longer name would still dereference the null source and throw.
        if (source == null) {
            position++
            current = length + current
        }
        // Each later byte is the previous byte plus the next source byte, read from offset × 2 + 4
        // onward. The bytes are decoded as ISO-8859-1, so each byte becomes exactly one character.
        while (true) {
            val next = count + 1
            result[count] = current.toByte()
            if (next == length) {
                return String(result, Charsets.ISO_8859_1)
            }
            val step = source!![position]
            position++
            current += step
            count = next
        }
    }
}
