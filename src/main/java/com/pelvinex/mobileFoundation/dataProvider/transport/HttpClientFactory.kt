/*
 * Builds OkHttp clients from an HttpConfiguration and converts headers between OkHttp and the
 * app's own Headers type, with helpers for URL queries and request bodies. The create methods
 * start a builder and pass it through configureClient or applyOfflineInterceptor, which chain
 * timeouts, logging, TLS connection specs, a disk cache or an offline interceptor before calling
 * build. Logging setup, OkHttp-to-app header conversion and body reading go through dispatch,
 * which picks a branch from three key integers. The singleton's counters phaseA and phaseB are
 * read and rewritten by nearly every method, so each call changes shared state. unscrambleChars
 * builds the query separator for appendQuery, and it uses unscrambleString to produce the names of
 * the methods it loads by reflection.
 */
package com.pelvinex.mobileFoundation.dataProvider.transport

import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.MotionEvent
import android.view.ViewConfiguration

import com.strings.runtime.DecoderState
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration
import com.pelvinex.mobileFoundation.dataProvider.Logger
import com.pelvinex.mobileFoundation.dataProvider.offline.OfflineInterceptor

import java.io.File
import java.lang.reflect.Method
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.concurrent.TimeUnit

import okhttp3.Cache
import okhttp3.ConnectionSpec
import okhttp3.Headers
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.logging.LoggingEventListener

import okio.Buffer

import unnamed.ReflectionCache

object HttpClientFactory {
    /**
     * Passed as the second argument to the reflectively loaded mix method in unscrambleChars;
     * initSeed sets it once, during init.
     */
    private var seed: Int = 0
    private var stateB: Int = 0
    /**
     * Shared counter; every write takes a value modulo 128, and since it starts non-negative it
     * stays within 0..127, as does phaseB.
     */
    private var phaseA: Int = 0
    private var stateA: Int = 0
    private var phaseB: Int = 0
    /**
     * Byte table that unscrambleString sums over while it builds names; initScramble assigns it
     * during init.
     */
    private var scrambledBytes: ByteArray? = null
    private var scrambleKey: Int = 0

    /**
     * Runs initScramble and initSeed when the object is first used, so the table and seed exist
     * before any decoding; the counters get fixed start values in between.
     */
    init {
        initScramble()
        stateA = 0
        stateB = 1
        phaseB = 0
        phaseA = 1
        initSeed()
        phaseA = (phaseB + 81) % 128
    }

    /**
     * Builds a plain client: a fresh OkHttpClient.Builder gets timeouts, logging, TLS specs and
     * cache through configureClient.
     */
    fun createClient(
        config: HttpConfiguration
    ): OkHttpClient {
        val builder = OkHttpClient.Builder()
        val client = configureClient(config, builder)
        val i = phaseB + 69
        phaseA = i % 128
        if (i % 2 == 0) throw NullPointerException()
        return client
    }

    /**
     * Follows the same path as createClient but starts from the builder that
     * TlsSpecs.buildOkHttpBuilder returns, so configureClient's settings are added on top of
     * whatever that builder already carries.
     */
    fun createCachedClient(
        config: HttpConfiguration
    ): OkHttpClient {
        phaseB = (phaseA + 73) % 128
        val builder = TlsSpecs.buildOkHttpBuilder()
        return configureClient(config, builder).also {
            phaseA = (phaseB + 17) % 128
        }
    }

    /**
     * Builds a client with logging and an optional offline interceptor only; unlike createClient
     * it sets no timeouts, connection specs or cache.
     */
    fun createOfflineClient(
        config: HttpConfiguration
    ): OkHttpClient {
        val builder = OkHttpClient.Builder()
        val client = applyOfflineInterceptor(config, builder)
        val i = phaseB + 121
        phaseA = i % 128
        if (i % 2 == 0) throw NullPointerException()
        return client
    }

    /**
     * Adds logging first and then the offline interceptor, and builds. Logging is a network
     * interceptor while the offline one is an application interceptor, so OkHttp runs the offline
     * one on each call before logging sees it.
     */
    fun applyOfflineInterceptor(
        config: HttpConfiguration,
        builder: OkHttpClient.Builder
    ): OkHttpClient {
        val i = phaseB + 71
        phaseA = i % 128
        if (i % 2 != 0) {
            addOfflineInterceptor(
                configureLogging(builder, config.enableHttpLogging),
                config.offlineInterceptor
            )
            val client = builder.build()
            val i1 = phaseB + 13
            phaseA = i1 % 128
            if (i1 % 2 == 0) throw NullPointerException()
            return client
        }
        addOfflineInterceptor(
            configureLogging(builder, config.enableHttpLogging),
            config.offlineInterceptor
        )
        builder.build()
        throw NullPointerException()
    }

    /**
     * With a null interceptor the builder comes back unchanged. Otherwise the interceptor is
     * wrapped in OfflineCacheInterceptor and added as an application interceptor, so calling this
     * twice adds two wrappers.
     */
    fun addOfflineInterceptor(
        builder: OkHttpClient.Builder,
        interceptor: OfflineInterceptor?
    ): OkHttpClient.Builder {
        val i = phaseB + 125
        phaseA = i % 128
        if (i % 2 == 0) throw NullPointerException()
        if (interceptor == null) {
            val i1 = phaseA + 119
            phaseB = i1 % 128
            if (i1 % 2 != 0) throw NullPointerException()
            return builder
        }
        builder.addInterceptor(
            OfflineCacheInterceptor(interceptor)
        )
        return builder
    }

    /**
     * Passes the builder and flag to dispatch, whose logging branch adds the interceptor; every
     * call adds another logging interceptor to the same builder.
     */
    fun configureLogging(
        builder: OkHttpClient.Builder,
        enableLogging: Boolean
    ): OkHttpClient.Builder =
        dispatch(
            arrayOf<Any?>(this, builder, enableLogging),
            -2114029589,
            2114029589,
            System.identityHashCode(this)
        ) as OkHttpClient.Builder

    /**
     * When requireTls is false the builder keeps whatever specs it had. Otherwise it gets exactly
     * three specs in this order: tls12Spec, tls10Spec and the one that dispatch on TlsSpecs
     * returns. connectionSpecs replaces any list set earlier rather than extending it.
     */
    fun configureConnectionSpecs(
        builder: OkHttpClient.Builder,
        requireTls: Boolean
    ): OkHttpClient.Builder {
        phaseA = (phaseB + 57) % 128
        if (!requireTls) {
            phaseB = (phaseA + 89) % 128
            return builder
        }
        val specs = TlsSpecs
        val first = specs.tls12Spec
        val second = specs.tls10Spec
        val third = TlsSpecs.dispatch(
            arrayOf<Any?>(specs),
            502046480,
            -502046480,
            System.identityHashCode(specs)
        ) as ConnectionSpec
        builder.connectionSpecs(listOf(first, second, third))
        return builder
    }

    /**
     * Each step returns the same builder it was given, so the final build sees timeouts, logging,
     * specs and cache together. The steps only need to run before build.
     */
    fun configureClient(
        config: HttpConfiguration,
        builder: OkHttpClient.Builder
    ): OkHttpClient {
        phaseB = (phaseA + 41) % 128
        // All three timeouts are read as seconds; OkHttp treats 0 as no timeout.
        val base = builder
            .connectTimeout(
                config.connectTimeoutInSec,
                TimeUnit.SECONDS
            )
            .readTimeout(
                config.readTimeoutInSec,
                TimeUnit.SECONDS
            )
            .writeTimeout(
                config.writeTimeoutInSec,
                TimeUnit.SECONDS
            )
        val logged = configureLogging(base, config.enableHttpLogging)
        val withSpecs = configureConnectionSpecs(logged, config.isSSL)
        val cached = configureCache(
            builder = withSpecs,
            cacheDir = config.cacheDir,
            cachePath = config.cachePath,
            cacheMaxSize = config.cacheMaxSize
        )
        return cached.build().also {
            phaseB = (phaseA + 39) % 128
        }
    }

    /**
     * A cache is installed only when cacheDir, cachePath and cacheMaxSize are all non-null; any
     * null leaves the builder as it was. The cache directory is cachePath resolved under cacheDir,
     * so "dir" and "http" give dir/http, capped at cacheMaxSize bytes.
     */
    fun configureCache(
        builder: OkHttpClient.Builder,
        cacheDir: String?,
        cachePath: String?,
        cacheMaxSize: Long?
    ): OkHttpClient.Builder {
        if (cacheDir != null) {
            var counter = phaseA
            phaseB = (counter + 77) % 128
            if (cachePath != null) {
                counter += 65
                phaseB = counter % 128
                if (counter % 2 != 0) throw NullPointerException()
                if (cacheMaxSize != null) {
                    val file = File(cacheDir, cachePath)
                    builder.cache(
                        Cache(
                            directory = file,
                            maxSize = cacheMaxSize
                        )
                    )
                    return builder
                }
            }
        }
        return builder
    }

    /**
     * Converts OkHttp headers to the app's Headers through dispatch, whose header branch copies
     * each name and value pair.
     */
    fun toVisaHeaders(
        headers: Headers
    ): com.pelvinex.mobileFoundation.dataProvider.Headers =
        dispatch(
            arrayOf<Any?>(this, headers),
            -948475996,
            948475997,
            System.identityHashCode(this)
        ) as com.pelvinex.mobileFoundation.dataProvider.Headers

    /**
     * Copies each value of each name with add, so a name with several values stays multi-valued
     * instead of being collapsed to one.
     */
    fun toOkHeaders(
        headers: com.pelvinex.mobileFoundation.dataProvider.Headers
    ): Headers {
        val builder = Headers.Builder()
        for ((key, values) in headers.toMultimap()) {
            phaseB = (phaseA + 49) % 128
            for (value in values) {
                phaseB = (phaseA + 121) % 128
                builder.add(key, value)
            }
            phaseA = (phaseB + 21) % 128
        }
        return builder.build()
    }

    /**
     * Returns base unchanged for null or empty params. Otherwise it appends '?' and every
     * key=value pair, both URL-encoded, joined by a separator decoded at call time. A null value
     * becomes the text "null" through toString before encoding, so a lone entry "a" to null yields
     * base?a=null.
     */
    fun appendQuery(
        base: String,
        params: Map<String, Any?>?
    ): String {
        phaseA = (phaseB + 13) % 128
        if (params != null) {
            val i = phaseB + 43
            phaseA = i % 128
            if (i % 2 == 0) {
                params.isEmpty()
                throw NullPointerException()
            }
            if (!params.isEmpty()) {
                // unscrambleChars writes the separator into the one-slot array; the string is
                // built on each call and then interned.
                val shift = -ImageFormat.getBitsPerPixel(0)
                val offset = Color.blue(0) + 152
                val length = Color.blue(0) + 1
                val separator = arrayOfNulls<Any>(1)
                unscrambleChars(shift, true, offset, length, "", separator)
                val query = params.entries.joinToString((separator[0] as String).intern()) {
                    encodeParam(it.key) +
                        '=' +
                        encodeParam(it.value.toString())
                }

                return base + "?" + query
            }
        }
        val i = phaseB + 105
        phaseA = i % 128
        if (i % 2 == 0) throw NullPointerException()
        return base
    }

    /**
     * Thin wrapper that hands the value to encodeUrlComponent and returns its result.
     */
    private fun encodeParam(value: String?): String {
        phaseA = (phaseB + 79) % 128
        val encoded = encodeUrlComponent(value)
        val i = phaseB + 19
        phaseA = i % 128
        if (i % 2 == 0) throw NullPointerException()
        return encoded
    }

    /**
     * Null becomes an empty string. Other values get URLEncoder form encoding in UTF-8, so a space
     * becomes '+' rather than %20: "a b&c" gives a+b%26c.
     */
    private fun encodeUrlComponent(value: String?): String {
        var counter = phaseB
        phaseA = (counter + 17) % 128
        if (value == null) {
            val i = counter + 107
            phaseA = i % 128
            if (i % 2 == 0) throw NullPointerException()
            counter += 55
            phaseA = counter % 128
            return ""
        }
        return URLEncoder.encode(
            value,
            StandardCharsets.UTF_8.toString()
        )
    }

    /**
     * Returns the request body as UTF-8 text through dispatch's body-reading branch; a request
     * with no body yields an empty string.
     */
    fun bodyToString(request: Request): String =
        dispatch(
            arrayOf<Any?>(this, request),
            -1873303043,
            1873303045,
            System.identityHashCode(this)
        ) as String

    // Picks the operation from the mixed key arguments: 1 converts headers, 2 reads a request body, anything else configures logging.
    @JvmStatic
    fun dispatch(args: Array<Any?>, first: Int, second: Int, third: Int): Any? {
        val notFirst = first.inv()
        val notThird = third.inv()
        val masked = (second.inv() or third).inv()
        // The selector mixes the three keys with bitwise operations and constant multipliers. Each
        // caller passes a fixed first and second together with its own identity hash as third, and
        // the combination picks that caller's branch.
        val selector = ((first or notThird).inv() or (third or notFirst).inv()) * 575 +
            (((second or notThird).inv() or masked) * -575 +
                (((notFirst or notThird).inv() or masked) * 1150 + (second * -574 + first * -574)))
        if (selector != 1) {
            if (selector != 2) {
                val builder = args[1] as OkHttpClient.Builder
                val enableLogging = args[2] as Boolean
                val logging = HttpLoggingInterceptor()
                if (enableLogging) {
                    phaseB = (phaseA + 83) % 128
                    logging.level = HttpLoggingInterceptor.Level.HEADERS
                    // The second assignment overrides HEADERS, so enabled logging ends at BODY
                    // level, which logs headers and bodies.
                    logging.level = HttpLoggingInterceptor.Level.BODY
                    Logger.setLoggingEnabled(true)
                } else {
                    logging.level = HttpLoggingInterceptor.Level.NONE
                    phaseA = (phaseB + 103) % 128
                }
                // Added as a network interceptor even when the level is NONE, so disabled logging
                // still places an interceptor in the chain, though it logs nothing.
                builder.addNetworkInterceptor(logging)
                if (enableLogging) {
                    // Set only when logging is on; eventListenerFactory replaces any factory set
                    // on the builder before.
                    builder.eventListenerFactory(LoggingEventListener.Factory())
                }
                return builder
            }
            return readRequestBody(args)
        }
        return headersFromOkHttp(args)
    }

    /**
     * Writes the body into an in-memory okio Buffer and reads it back as UTF-8, so the whole body
     * is held in memory at once. A null body leaves the buffer empty and gives "".
     */
    private fun readRequestBody(args: Array<Any?>): String {
        val request = args[1] as Request
        val requestCopy = request.newBuilder().build()
        val buffer = Buffer()
        val body = requestCopy.body
        if (body != null) {
            val i = phaseB + 119
            phaseA = i % 128
            if (i % 2 == 0) {
                body.writeTo(buffer)
                throw NullPointerException()
            }
            body.writeTo(buffer)
            phaseB = (phaseA + 59) % 128
        }
        return buffer.readUtf8()
    }

    /**
     * Mirrors toOkHeaders in the other direction, adding each value under its name through the
     * app's Headers.Builder.
     */
    private fun headersFromOkHttp(args: Array<Any?>): com.pelvinex.mobileFoundation.dataProvider.Headers {
        val headers = args[1] as Headers
        val builder = com.pelvinex.mobileFoundation.dataProvider.Headers.Builder()
        for ((key, values) in headers.toMultimap()) {
            phaseB = (phaseA + 39) % 128
            for (value in values) {
                val i = phaseA + 9
                phaseB = i % 128
                if (i % 2 != 0) {
                    builder.add(key, value)
                    throw NullPointerException()
                }
                builder.add(key, value)
            }
        }
        return builder.build()
    }

    /**
     * Sets the table and key used when decoding; init calls it before initSeed.
     */
    @JvmStatic
    fun initScramble() {
        scrambledBytes = ByteArray(0)
        scrambleKey = 218
    }

    /**
     * Sets the seed that unscrambleChars passes to the mix method; init calls it once.
     */
    @JvmStatic
    fun initSeed() {
        seed = 2020538043
    }

    // Decodes a string: shifts each char, mixes it through a reflectively loaded method, then optionally rotates and reverses.
    private fun unscrambleChars(
        shift: Int,
        reverse: Boolean,
        offset: Int,
        length: Int,
        source: String?,
        out: Array<Any?>
    ) {
        val mixKey: Int = -1164012139
        val advanceKey: Int = 76688621
        // source must be non-null and hold at least length chars, because the loop reads every
        // index from 0 to length-1 through chars!!.
        val chars = source?.toCharArray()
        val state = DecoderState()
        var result = CharArray(length)
        state.index = 0
        // This loop never advances state.index itself; the reflective advance method invoked with
        // state must move it forward, or the loop never ends.
        while (state.index < length) {
            val index = state.index
            stateB = (stateA + 41) % 128
            state.current = chars!![index]
            // Each char is first shifted by adding offset to its code, then replaced by what the
            // mix method returns for that code and seed.
            val shifted = (offset + state.current.code).toChar()
            result[index] = shifted
            val cache = ReflectionCache.cache
            val mixed = try {
                // Reflected methods are stored in ReflectionCache.cache under a fixed key, so the
                // class lookup and name decoding run only while that key is absent.
                var method = cache[mixKey]
                if (method == null) {
                    val repeatDelay = (ViewConfiguration.getKeyRepeatDelay() shr 16) + 18
                    val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                    val holder = ReflectionCache.loadClass(
                        repeatDelay,
                        (java.lang.Long.signum(zoomTimeout) - 1).toChar(),
                        MotionEvent.axisFromString("") + 595
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    unscrambleString(0, 0, 0, name)
                    method = holder.getMethod(
                        name[0] as String,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType
                    )
                    cache[mixKey] = method
                }
                (method as Method).invoke(null, shifted.code, seed) as Char
            } catch (e: Throwable) {
                // The error is rethrown as its cause when it has one, so callers see the invoked
                // method's own exception instead of the reflection wrapper.
                throw e.cause ?: e
            }
            result[index] = mixed
            try {
                var method = cache[advanceKey]
                if (method == null) {
                    val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                    val holder = ReflectionCache.loadClass(
                        19 - java.lang.Long.signum(zoomTimeout),
                        Color.red(0).toChar(),
                        483 - TextUtils.lastIndexOf("", '0', 0, 0)
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    unscrambleString(1, 0, 0, name)
                    method = holder.getMethod(name[0] as String, Any::class.java, Any::class.java)
                    cache[advanceKey] = method
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // Rotates left by shift. With length 5 and shift 2, tmp[2..4] move to result[0..2] and
        // tmp[0..1] move to result[3..4]. A shift larger than length makes arraycopy throw.
        if (shift > 0) {
            stateB = (stateA + 123) % 128
            state.shift = shift
            val tmp = CharArray(length)
            System.arraycopy(result, 0, tmp, 0, length)
            System.arraycopy(tmp, 0, result, length - state.shift, state.shift)
            System.arraycopy(tmp, state.shift, result, 0, length - state.shift)
        }
        // Reversal copies result[length-1-i] into tmp[i]. As in the first loop, only the reflected
        // advance method moves state.index.
        if (reverse) {
            val tmp = CharArray(length)
            state.index = 0
            while (state.index < length) {
                val index = state.index
                tmp[index] = result[length - index - 1]
                try {
                    val cache = ReflectionCache.cache
                    var method = cache[advanceKey]
                    if (method == null) {
                        val maxVolume = AudioTrack.getMaxVolume()
                        val holder = ReflectionCache.loadClass(
                            19 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1),
                            (AndroidCharacter.getMirror('0').code - 48).toChar(),
                            484 - TextUtils.getTrimmedLength("")
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        unscrambleString(1, 0, 0, name)
                        method = holder.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        cache[advanceKey] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            result = tmp
        }
        out[0] = String(result)
    }

    // Rebuilds a short name from the scrambled byte table as a running sum.
    private fun unscrambleString(base: Byte, stride: Byte, size: Short, out: Array<Any?>) {
        val bytes = scrambledBytes
        // Each round stores the low byte of the running value, then adds the next table byte,
        // starting at position 3 minus three times stride. The output length is 1 minus 4 times
        // size, so size 0 gives one byte and returns before the table is read.
        var value = 106 - base
        var position = 3 - stride * 3
        val scaled = size * 4
        val arr = ByteArray(1 - scaled)
        val last = 0 - scaled
        // A null table changes only the starting value; the table is still indexed after the first
        // byte, so names longer than one byte need a non-null table.
        if (bytes == null) {
            value = last + position
        }
        var i = 0
        while (true) {
            position++
            arr[i] = value.toByte()
            if (i == last) {
                // ISO-8859-1 maps each byte to the char with the same code, one for one.
                out[0] = String(arr, Charsets.ISO_8859_1)
                return
            }
            i++
            value += bytes!![position]
        }
    }
}
