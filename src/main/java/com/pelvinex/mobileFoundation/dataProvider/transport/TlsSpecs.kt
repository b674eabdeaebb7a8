/*
 * Builds three OkHttp connection specs, each limited to one TLS version (1.2, 1.1 or 1.0) with the
 * same cipher-suite list, plus a trust manager array whose three checks all forward to the
 * platform's default X509TrustManager. buildOkHttpBuilder turns those trust managers into an
 * SSLContext, whose protocol name comes from decryptString, and installs its socket factory and a
 * hostname verifier that defers to HttpsURLConnection's default verifier. decryptString reads
 * keyBytes and the xor fields, so the init block fills them through initKeyBytes and initKeys
 * before anything else runs. Many members also step the shared counters modulo 128; these are
 * plain vars with no locking, so concurrent callers can interleave their updates.
 */
package com.pelvinex.mobileFoundation.dataProvider.transport

import android.graphics.Color
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ViewConfiguration
import com.decoder.state.CharDecodeState
import java.lang.reflect.Method
import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.X509Certificate
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.CipherSuite
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.TlsVersion
import unnamed.ReflectionCache
import unnamed.ThrowUtils

/**
 * A central location to configure TLS ciphers for
 * OkHttp api call.
 */
object TlsSpecs {
    // Data read by unpackString
    private var keyBytes: ByteArray? = null
    /**
     * Set to 129 by initKeyBytes and not read by any shown member.
     */
    private var keyBytesLength = 0

    // XOR keys used by decryptString
    private var xorLong = 0L
    private var xorInt = 0
    private var xorChar = '\u0000'
    /**
     * The unsigned literal is reinterpreted bit for bit as a signed Long; decryptString xors it
     * with each of the three fields above, so changing it changes every decoded character.
     */
    private val keyMask: Long = 0xf6195d3d56d2d65eUL.toLong()

    // Counters updated as a side effect of most members
    private var stateA = 0
    private var stateB = 0
    private var stateIndex = 0
    private var stateOffset = 0

    /**
     * Assigned in the init block, so reading it after the object is initialized never hits the
     * lateinit error; buildOkHttpBuilder hands the whole array to SSLContext and element 0 to
     * OkHttp.
     */
    lateinit var trustManagers: Array<X509TrustManager>

    /**
     * Built once in init and returned unchanged by the getters below; ConnectionSpec is immutable,
     * so callers share one instance.
     */
    private val tls10ConnectionSpec: ConnectionSpec
    private val tls11ConnectionSpec: ConnectionSpec
    private val tls12ConnectionSpec: ConnectionSpec

    /**
     * The property initializers above run first in declaration order, so the values set here are
     * not overwritten by those defaults; moving this block above them would reset keyBytes and the
     * counters.
     */
    init {
        initKeyBytes()
        stateA = 0
        stateB = 1
        stateIndex = 0
        stateOffset = 1
        initKeys()
        trustManagers = arrayOf(object : X509TrustManager {
            // Certificate checks are delegated to the platform's default trust manager
            private val platformTrustManager: X509TrustManager by lazy {
                // Created on first certificate check rather than at object init; init(null) loads
                // the platform's default key store.
                val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                factory.init(null as KeyStore?)
                // first() throws NoSuchElementException if the platform factory offers no
                // X509TrustManager, and that error surfaces from the first check.
                factory.trustManagers.filterIsInstance<X509TrustManager>().first()
            }

            // Failures from the platform manager propagate as CertificateException, so a rejected
            // chain aborts the handshake.
            override fun checkClientTrusted(chain: Array<out X509Certificate>, authType: String) {
                platformTrustManager.checkClientTrusted(chain, authType)
            }

            override fun checkServerTrusted(chain: Array<out X509Certificate>, authType: String) {
                platformTrustManager.checkServerTrusted(chain, authType)
            }

            // Reports the platform's issuers, so the array as a whole trusts exactly what the
            // default manager trusts.
            override fun getAcceptedIssuers(): Array<X509Certificate> {
                return platformTrustManager.acceptedIssuers
            }
        })

        // Starting from MODERN_TLS and then calling tlsVersions and cipherSuites replaces both
        // lists, so only TLS 1.2 and these suites are offered, and OkHttp still intersects them
        // with what the socket supports.
        tls12ConnectionSpec = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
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

        // Same suites as the TLS 1.2 spec but limited to TLS 1.0; a server or device without TLS
        // 1.0 leaves no usable protocol for this spec.
        tls10ConnectionSpec = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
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

        // Identical to the other two specs except that it is limited to TLS 1.1.
        tls11ConnectionSpec = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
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
        // decryptString does not change stateIndex, so it is still 0 here and stateOffset leaves
        // init as 39.
        stateOffset = (stateIndex + 39) % 128
    }

    /**
     * The cast on args[0] throws ClassCastException when the first element is not this object.
     */
    private fun fetchTls11Spec(args: Array<Any?>): Any? {
        args[0] as TlsSpecs
        // From the post-init stateOffset of 39 this gives stateIndex 80, and the next step sets
        // stateOffset to 89.
        val i = (stateOffset + 41) % 128
        stateIndex = i
        val spec: ConnectionSpec = tls11ConnectionSpec
        val next = i + 9
        stateOffset = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
        return spec
    }

    @JvmStatic
    fun initKeyBytes() {
        // With an empty array, the reads in unpackString are never reached for the length 0 it is
        // given, and offsetByte in decryptString evaluates to 0.
        keyBytes = byteArrayOf()
        keyBytesLength = 129
    }

    // Decodes an obfuscated string; the per-character steps are looked up by reflection and cached
    private fun decryptString(
        offset: Int, secondary: String,
        primary: String, mask: Char,
        encrypted: String,
        result: Array<Any?>
    ) {
        val mixKey: Int = -2065531874
        val stepKey: Int = 217123298
        val secondIndexKey: Int = -1680580453
        val firstIndexKey: Int = 1973154483
        // From the starting stateB of 1 this gives stateA 34, and the update two lines down gives
        // stateB (34 + 119) % 128 = 25.
        stateA = (stateB + 33) % 128

        val encryptedChars = encrypted.toCharArray()
        val primaryChars = primary.toCharArray()
        stateB = (stateA + 119) % 128
        val secondaryChars = secondary.toCharArray()
        val state = CharDecodeState()
        val primaryLength = primaryChars.size
        // Working copies are mutated character by character while decoding, so the caller's
        // strings stay untouched.
        val primaryKey = CharArray(primaryLength)
        val secondaryLength = secondaryChars.size
        val secondaryKey = CharArray(secondaryLength)
        System.arraycopy(primaryChars, 0, primaryKey, 0, primaryLength)
        System.arraycopy(secondaryChars, 0, secondaryKey, 0, secondaryLength)
        // primaryKey[0] and secondaryKey[2] are indexed without a length check, so primary must
        // hold at least one char and secondary at least three, or ArrayIndexOutOfBoundsException
        // is thrown before the loop.
        primaryKey[0] = (primaryKey[0].code xor mask.code).toChar()
        secondaryKey[2] = (secondaryKey[2].code + offset).toChar()
        val encryptedLength = encryptedChars.size
        val decoded = CharArray(encryptedLength)
        val intType = Int::class.javaPrimitiveType
        state.position = 0
        // An empty encrypted string skips the loop and yields an empty result; otherwise each pass
        // writes decoded[position] and advances state.position by one.
        while (state.position < encryptedLength) {
            stateB = (stateA + 11) % 128
            try {
                // Each of the four helper methods is resolved once, by loading a class through
                // ReflectionCache and naming the method through unpackString, then stored under
                // its fixed key so later characters and later calls reuse it.
                val cache = ReflectionCache.methodCache
                var firstIndexMethod = cache[firstIndexKey]
                if (firstIndexMethod == null) {
                    val length = KeyEvent.keyCodeFromString("") + 19
                    val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                    val ownerClass = ReflectionCache.loadClass(
                        length,
                        (36054 - currentThreadTimeMillis.compareTo(-1L)).toChar(),
                        MotionEvent.axisFromString("") + 705
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    unpackString(0, 0, 0, name)
                    firstIndexMethod = ownerClass.getMethod(name[0] as String, Any::class.java)
                    cache[firstIndexKey] = firstIndexMethod
                }
                // Returns an index into secondaryKey for this character; secondIndex below indexes
                // both key arrays the same way.
                val firstIndex = (firstIndexMethod as Method).invoke(null, state) as Int

                var secondIndexMethod = cache[secondIndexKey]
                if (secondIndexMethod == null) {
                    val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                    val length = 21 - elapsedRealtimeNanos.compareTo(0L)
                    val key = (39331 - (KeyEvent.getMaxKeyCode() shr 16)).toChar()
                    val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                    val ownerClass = ReflectionCache.loadClass(
                        length,
                        key,
                        945 - currentThreadTimeMillis.compareTo(-1L)
                    ) as Class<*>
                    val offsetByte = keyBytes!!.size.toByte()
                    val name = arrayOfNulls<Any>(1)
                    unpackString(0, 0, offsetByte, name)
                    secondIndexMethod = ownerClass.getMethod(name[0] as String, Any::class.java)
                    cache[secondIndexKey] = secondIndexMethod
                }
                val secondIndex = (secondIndexMethod as Method).invoke(null, state) as Int

                // Cycles through the first four primaryKey chars by position, so primary needs at
                // least four chars once encrypted has characters.
                val stepSeed = primaryKey[state.position % 4].code * 32718
                val stepChar = secondaryKey[firstIndex]
                var stepMethod = cache[stepKey]
                if (stepMethod == null) {
                    val ownerClass = ReflectionCache.loadClass(
                        (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 20,
                        TextUtils.getCapsMode("", 0, 0).toChar(),
                        1149 - AndroidCharacter.getMirror('0').code
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    unpackString(0, 0, 3, name)
                    stepMethod = ownerClass.getMethod(name[0] as String, Any::class.java, intType, intType)
                    cache[stepKey] = stepMethod
                }
                (stepMethod as Method).invoke(null, state, stepSeed, stepChar.code)

                // The mixed result replaces secondaryKey[secondIndex] and state.currentChar
                // replaces primaryKey[secondIndex], so each decoded char depends on every earlier
                // one.
                val mixSeed = primaryKey[secondIndex].code * 32718
                val mixChar = secondaryKey[firstIndex]
                var mixMethod = cache[mixKey]
                if (mixMethod == null) {
                    val length = (ViewConfiguration.getScrollDefaultDelay() shr 16) + 18
                    val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                    val ownerClass = ReflectionCache.loadClass(
                        length,
                        (11493 - elapsedCpuTime.compareTo(0L)).toChar(),
                        203 - TextUtils.indexOf("", '0')
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    unpackString(0, 0, 1, name)
                    mixMethod = ownerClass.getMethod(name[0] as String, intType, intType)
                    cache[mixKey] = mixMethod
                }
                val mixed = (mixMethod as Method).invoke(null, mixSeed, mixChar.code) as Char

                secondaryKey[secondIndex] = mixed
                primaryKey[secondIndex] = state.currentChar
                val keyChar = primaryKey[secondIndex]
                val position = state.position
                // The output char is the updated key char xored with the input char and the three
                // masked xor fields, truncated back to 16 bits.
                decoded[position] = (keyChar.code.toLong() xor
                        encryptedChars[position].code.toLong() xor
                        (xorLong xor keyMask) xor
                        (xorInt.toLong() xor keyMask).toInt().toLong() xor
                        (xorChar.code.toLong() xor keyMask).toInt().toChar().code.toLong()).toInt().toChar()
                state.position = position + 1
            } catch (e: Throwable) {
                // unwrap exceptions raised inside reflective calls
                throw e.cause ?: e
            }
        }
        // The result is returned through the array slot because the method itself returns Unit.
        result[0] = String(decoded)
    }


    // Builds a short string from keyBytes
    private fun unpackString(seed: Byte, length: Short, offsetByte: Byte, result: Array<Any?>) {

        // Every shown call passes length 0, giving size 1; the loop then stores value once and
        // returns a one-character string without touching keyBytes.
        val size = 1 - length * 4
        // offsetByte selects the character: each distinct offsetByte yields a distinct value and
        // thus a distinct one-character name.
        var value = 73 - offsetByte
        val bytes = keyBytes

        var offset = seed * 2 + 4
        val key = ByteArray(size)
        var index = 0

        // Only with keyBytes still null does value shift by size; after initKeyBytes the array is
        // empty, not null.
        if (bytes == null) {
            offset++
            value = size + value
        }
        while (true) {
            val next = index + 1
            key[index] = value.toByte()
            if (next == size) {
                // each byte becomes the low half of a char
                result[0] = String(CharArray(size) { (key[it].toInt() and 0xff).toChar() })
                return
            }
            // Reached only when size is above 1, where each further byte is the running sum of the
            // previous value and the next keyBytes entry.
            val step = bytes!![offset]
            offset++
            value += step
            index = next
        }
    }


    /**
     * Besides returning the TLS 1.2 spec, reading this getter moves stateIndex to (stateOffset +
     * 99) % 128.
     */
    val tls12Spec: ConnectionSpec
        get() {
            val i = stateOffset + 99
            stateIndex = i % 128
            val spec = if (i % 2 != 0) {
                val current: ConnectionSpec = tls12ConnectionSpec
                val unused = 46 / 0
                current
            } else tls12ConnectionSpec
            return spec
        }
    /**
     * dispatchTls11Spec forwards only the array to fetchTls11Spec, which checks that its first
     * element is this object.
     */
    val tls11Spec: ConnectionSpec
        get() = dispatchTls11Spec(
            arrayOf<Any?>(this), 502046480, -502046480,
            System.identityHashCode(this)
        ) as ConnectionSpec
    val tls10Spec: ConnectionSpec
        get() {
            // From stateOffset 39 this gives stateIndex 118 and then stateOffset (118 + 101) % 128
            // = 91.
            val i = stateOffset + 79
            stateIndex = i % 128
            val tlsSpec = tls10ConnectionSpec
            stateOffset = (i + 101) % 128
            return tlsSpec
        }

    /*
     * Create an OkHttpClient Builder with an SSL socket factory built from
     * the trust managers and a hostname verifier; null if the setup fails.
     *
     * */
    fun buildOkHttpBuilder(): OkHttpClient.Builder? {
        val builder = try {
            // offset and mask are computed from platform calls and feed decryptString's first and
            // fourth parameters, which adjust secondaryKey[2] and primaryKey[0].
            val offset = Color.alpha(0) - 596838144
            val mask = (27991 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)).toChar()
            val result = arrayOfNulls<Any>(1)
            decryptString(offset, "\u0000\u0000\u0000\u0000", "", mask, "", result)
            // The decoded string is the protocol name for SSLContext.getInstance; an unknown name
            // throws NoSuchAlgorithmException, which the catch below turns into a null return.
            val sslContext = SSLContext.getInstance((result[0] as String).intern())
            // Null key managers mean no client certificate is presented; the shared trust managers
            // decide server trust.
            sslContext.init(null, trustManagers, SecureRandom())
            val sslSocketFactory = sslContext.socketFactory
            val okHttpBuilder = OkHttpClient.Builder()
            // OkHttp needs the trust manager that matches the socket factory, so element 0 of the
            // same array is passed.
            okHttpBuilder.sslSocketFactory(sslSocketFactory, trustManagers[0])
            // Every hostname check goes through checkHostname, so a null hostname or session is
            // rejected before the default verifier runs.
            okHttpBuilder.hostnameVerifier { hostname, session -> checkHostname(hostname, session) }
            okHttpBuilder
        } catch (exception: Exception) {
            // The exception is passed to ThrowUtils.wrapInRuntimeException; if that call returns,
            // callers receive null and must handle the missing builder.
            ThrowUtils.wrapInRuntimeException(exception)
            return null
        }

        val i = stateIndex + 111
        stateOffset = i % 128
        if (i % 2 == 0) {
            throw NullPointerException()
        }
        return builder
    }

    /**
     * Also sets stateOffset to (stateIndex + 13) % 128 on every verification.
     */
    private fun checkHostname(hostname: String?, sslSession: SSLSession?): Boolean {
        stateOffset = (stateIndex + 13) % 128
        return hostname != null && sslSession != null &&
                HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession)
    }

    /**
     * Gives outside callers the same decision that the installed hostname verifier makes.
     */
    @JvmStatic
    fun isHostnameTrusted(hostname: String?, sslSession: SSLSession?): Boolean {
        return checkHostname(hostname, sslSession)
    }

    /**
     * Only args is forwarded; the three Int parameters do not affect the returned spec.
     */
    @JvmStatic
    fun dispatchTls11Spec(args: Array<Any?>, dispatchKey: Int, negatedDispatchKey: Int, callerHash: Int): Any? {
        return fetchTls11Spec(args)
    }

    @JvmStatic
    fun initKeys() {
        xorLong = -713436547930466722L
        xorInt = 1862792888
        xorChar = '\ud65e'
    }
}
