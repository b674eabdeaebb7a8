/*
 * Builds OkHttp clients from an HttpConfiguration. createClient and createPooledClient pass a
 * builder through configureClient, which applies timeouts, logging, an optional TLS connection
 * spec and an optional disk cache. createOfflineClient applies only logging and an interceptor
 * that wraps the configured OfflineHandler. Extension helpers read request bodies, convert headers
 * between the OkHttp and dataProvider types, and build URL query strings. The query separator
 * comes from decodeString, which looks up its per-character methods by reflection and caches them
 * in the shared ReflectionCache.methodCache, so only the first call pays for loadClass and
 * getMethod.
 */
package com.pelvinex.mobileFoundation.dataProvider.interceptor

import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.MotionEvent
import android.view.ViewConfiguration

import com.guard.cipher.DecodeState
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration
import com.pelvinex.mobileFoundation.dataProvider.Logger
import com.pelvinex.mobileFoundation.dataProvider.offline.OfflineHandler

import java.io.File
import java.lang.reflect.Method
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.concurrent.TimeUnit

import okhttp3.Cache
import okhttp3.Headers
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.logging.LoggingEventListener

import okio.Buffer

import unnamed.ReflectionCache

/**
 * Factory that builds [OkHttpClient] instances from a [HttpConfiguration].
 */

object ClientFactory {

    /**
     * decodeName's source; with its third argument 0 the loop returns before indexing this array.
     */
    private val nameBytes: ByteArray? = byteArrayOf()

    /**
     * Passed as the second int argument to the reflective transform method for every character
     * decodeString produces.
     */
    private val cipherKey = 2020538043

    /**
     * Offline clients get no timeouts, TLS spec or cache from the configuration; see
     * applyOfflineInterceptor.
     */
    internal fun createOfflineClient(config: HttpConfiguration) =
            applyOfflineInterceptor(config, OkHttpClient.Builder())

    /**
     * Same configuration as createClient, but starts from the builder TlsConfig supplies rather
     * than a fresh one.
     */
    internal fun createPooledClient(config: HttpConfiguration) =
            configureClient(config, TlsConfig.createClientBuilder())

    internal fun createClient(config: HttpConfiguration) =
            configureClient(config, OkHttpClient.Builder())

    /**
     * Every setting comes from config. The cache is attached only when the directory, name and
     * size are all non-null.
     */
    internal fun configureClient(
            config: HttpConfiguration,
            builder: OkHttpClient.Builder
    ): OkHttpClient {
        return builder
                .connectTimeout(config.connectTimeoutInSec, TimeUnit.SECONDS)
                .readTimeout(config.readTimeoutInSec, TimeUnit.SECONDS)
                .writeTimeout(config.writeTimeoutInSec, TimeUnit.SECONDS)
                .withLogging(config.enableHttpLogging)
                .withConnectionSpecs(config.isSSL)
                .withCache(config.cacheDir, config.cachePath, config.cacheMaxSize)
                .build()
    }

    /**
     * The caller passes config.cacheDir as cachePath and config.cachePath as cacheName, so the
     * cache lives at File(cacheDir, cachePath). If any of the three is null, the builder is
     * returned untouched.
     */
    internal fun OkHttpClient.Builder.withCache(
            cachePath: String?,
            cacheName: String?,
            cacheMaxSize: Long?
    ): OkHttpClient.Builder {
        if (cachePath == null || cacheName == null || cacheMaxSize == null)
            return this

        val cacheFile = File(cachePath, cacheName)
        val cache = Cache(cacheFile, cacheMaxSize)
        this.cache(cache)
        return this
    }

    /**
     * Logging is added before the offline interceptor, so a logging-enabled offline client still
     * sets Logger.loggingEnabled.
     */
    internal fun applyOfflineInterceptor(config: HttpConfiguration, builder: OkHttpClient.Builder) =
            builder
                    .withLogging(config.enableHttpLogging)
                    .addOfflineInterceptor(config.offlineInterceptor)
                    .build()

    /**
     * When isSSL is false, OkHttp's default connection specs stay in place. Otherwise they are
     * replaced by the single spec from TlsConfig.getTls12Spec().
     */
    internal fun OkHttpClient.Builder.withConnectionSpecs(isSSL: Boolean): OkHttpClient.Builder {
        if (!isSSL) return this

        val connectionSpecTLS12 = TlsConfig.getTls12Spec()
        val connSpecs = listOf(connectionSpecTLS12)
        this.connectionSpecs(connSpecs)
        return this
    }

    /**
     * A network interceptor is added in both branches, at level NONE when logging is off. When
     * logging is on, the later BODY assignment is the level that takes effect. The flag is set to
     * true on the shared Logger here and is not reset when logging is off.
     */
    internal fun OkHttpClient.Builder.withLogging(enableHttpLogging: Boolean): OkHttpClient.Builder {
        val logging = HttpLoggingInterceptor()
        if (!enableHttpLogging) {
            logging.level = HttpLoggingInterceptor.Level.NONE
        } else {
            logging.level = HttpLoggingInterceptor.Level.HEADERS
            logging.level = HttpLoggingInterceptor.Level.BODY
            Logger.loggingEnabled = true
        }
        this.addNetworkInterceptor(logging)

        // The event listener factory is installed only when logging is enabled.
        if (!enableHttpLogging) return this

        this.eventListenerFactory(LoggingEventListener.Factory())

        return this
    }

    /**
     * A null handler leaves the builder unchanged. Otherwise the handler is wrapped as an
     * application interceptor, which runs before network interceptors such as logging.
     */
    internal fun OkHttpClient.Builder.addOfflineInterceptor(offlineHandler: OfflineHandler?)
            : OkHttpClient.Builder {
        offlineHandler ?: return this
        this.addInterceptor(DataProviderInterceptor(offlineHandler))
        return this
    }

    /**
     * The body is written into an in-memory okio buffer and read back as UTF-8. A request without
     * a body yields an empty string.
     */
    fun Request.requestBody(): String {
        val buffer = Buffer()
        this.newBuilder().build().body?.writeTo(buffer)
        return buffer.readUtf8()
    }

    /**
     * Each name is re-added once per value, so repeated headers stay separate entries rather than
     * being joined.
     */
    fun Headers.toDataHeaders(): com.pelvinex.mobileFoundation.dataProvider.Headers {
        val builder = okhttp3.Headers.Builder()
        for ((key, value) in this.toMultimap()) {
            for (item in value) {
                builder.add(key, item)
            }
        }
        return builder.build()
    }

    /**
     * Mirrors toDataHeaders, copying every name/value pair into a new okhttp3 builder.
     */
    fun com.pelvinex.mobileFoundation.dataProvider.Headers.toOkHeaders(): Headers {
        val builder = Headers.Builder()
        this.toMultimap().forEach { (k, v) -> v.forEach { builder.add(k, it) } }
        return builder.build()
    }

    /**
     * A null or empty map returns the string unchanged. Otherwise keys and values are URL-encoded,
     * joined as key=value pairs and appended after "?". For example, {"a":1,"b":"x y"} becomes
     * "a=1", the separator, then "b=x+y".
     */
    internal fun String.appendQuery(queryParams: Map<String, Any>?): String {
        var url = this
        if (!queryParams.isNullOrEmpty()) {
            val entries = queryParams.entries
            val separatorOut = arrayOfNulls<Any>(1)
            // Color.blue(0) is 0, so the requested length is 1 and the separator is a single
            // character written into separatorOut[0].
            decodeString(
                    -ImageFormat.getBitsPerPixel(0),
                    true,
                    Color.blue(0) + 152,
                    Color.blue(0) + 1,
                    "",
                    separatorOut
            )
            val query = entries.joinToString((separatorOut[0] as String).intern()) { (key, value) ->
                "${key.encodeComponent()}=${value.toString().encodeComponent()}"
            }
            url += "?$query"
        }
        return url
    }

    /**
     * A null receiver encodes to an empty string. Spaces become "+" because URLEncoder uses form
     * encoding.
     */
    private fun String?.encodeComponent(): String {
        return this?.let { URLEncoder.encode(it, StandardCharsets.UTF_8.toString()) } ?: ""
    }

    // Decodes an encoded string literal into out[0]; the per-character steps are looked up by reflection.
    private fun decodeString(
            rotation: Int,
            reverse: Boolean,
            offset: Int,
            length: Int,
            input: String?,
            out: Array<Any?>
    ) {
        // chars is indexed up to length - 1 with !!, so input must be non-null and at least length
        // characters long.
        val chars = input?.toCharArray()
        val state = DecodeState()
        var result = CharArray(length)
        state.position = 0
        while (true) {
            val index = state.position
            if (index >= length) break
            state.current = chars!![index]
            // Each input character is first shifted by offset. The reflective transform then
            // replaces that value using cipherKey.
            val mixed = (offset + state.current.code).toChar()
            result[index] = mixed
            val cache = ReflectionCache.methodCache
            val transformed = try {
                // The transform method is resolved once, keyed in the shared cache, and reused by
                // later decodes.
                var transform = cache[-1164012139]
                if (transform == null) {
                    val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                    val targetClass = ReflectionCache.loadClass(
                            (ViewConfiguration.getKeyRepeatDelay() shr 16) + 18,
                            ((if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) - 1).toChar(),
                            MotionEvent.axisFromString("") + 595
                    ) as Class<*>
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeName(0, 0, 0, nameOut)
                    transform = targetClass.getMethod(
                            nameOut[0] as String,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                    )
                    cache[-1164012139] = transform
                }
                (transform as Method).invoke(null, mixed.code, cipherKey) as Char
            } catch (e: Throwable) {
                // Unwraps the cause, so callers see the invoked method's own exception instead of
                // an InvocationTargetException wrapper.
                throw e.cause ?: e
            }
            result[index] = transformed
            try {
                // The loop has no increment of its own; this reflective call must move
                // state.position forward, or the while loop never reaches length.
                var advance = cache[76688621]
                if (advance == null) {
                    val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                    val targetClass = ReflectionCache.loadClass(
                            19 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1),
                            Color.red(0).toChar(),
                            483 - TextUtils.lastIndexOf("", '0', 0, 0)
                    ) as Class<*>
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeName(1, 0, 0, nameOut)
                    advance = targetClass.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                    cache[76688621] = advance
                }
                (advance as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // Rotates left by rotation. For example, "abcde" with rotation 2 copies "ab" to the tail
        // and "cde" to the front, giving "cdeab". A rotation of zero or less skips this step.
        if (rotation > 0) {
            state.rotation = rotation
            val copy = CharArray(length)
            System.arraycopy(result, 0, copy, 0, length)
            System.arraycopy(copy, 0, result, length - state.rotation, state.rotation)
            System.arraycopy(copy, state.rotation, result, 0, length - state.rotation)
        }
        // Reverses into a new array, so "abc" becomes "cba". Stepping again relies on the cached
        // advance method.
        if (reverse) {
            val reversed = CharArray(length)
            state.position = 0
            while (true) {
                val index = state.position
                if (index >= length) {
                    result = reversed
                    break
                }
                reversed[index] = result[length - index - 1]
                val cache = ReflectionCache.methodCache
                try {
                    // Uses the same cache key as the forward loop, so the lookup below normally
                    // runs only if that entry is missing.
                    var advance = cache[76688621]
                    if (advance == null) {
                        val maxVolume = AudioTrack.getMaxVolume()
                        val targetClass = ReflectionCache.loadClass(
                                19 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1),
                                (AndroidCharacter.getMirror('0').code - 48).toChar(),
                                484 - TextUtils.getTrimmedLength("")
                        ) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeName(1, 0, 0, nameOut)
                        advance = targetClass.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        cache[76688621] = advance
                    }
                    (advance as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
        }
        out[0] = String(result)
    }

    // Builds a reflective method name from nameBytes into out[0].
    private fun decodeName(first: Byte, second: Byte, third: Short, out: Array<Any?>) {
        val source = nameBytes
        var value = 106 - first
        var sourceIndex = 3 - second * 3
        val size = third * 4
        val bytes = ByteArray(1 - size)
        val last = 0 - size
        var index: Int
        // A null source only changes the starting value; index starts at 0 either way.
        if (source == null) {
            value = last + sourceIndex
            index = 0
        } else {
            index = 0
        }
        while (true) {
            sourceIndex++
            bytes[index] = value.toByte()
            if (index == last) {
                out[0] = String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                return
            }
            index++
            value += source!![sourceIndex]
        }
    }

}
