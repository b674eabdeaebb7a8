/*
 * Fetches a URL's content type through ContentTypeService and turns the URL into a page address,
 * which observers of pageData receive, while loadingState tells them whether a fetch is running.
 * The constructor decodes the prefix, base path and expected type strings and builds the service
 * from the in-app core configuration, which every later call uses. loadContentType and requestPage
 * both write pageData, and setPage holds the shared rule that prepends basePath to URLs that begin
 * with prefix. The companion's decode routine rebuilds strings from a character table through
 * methods that it looks up by reflection and caches.
 */
package com.pelvinex.mobileEnablement.visastepup.otp2

import android.app.Application
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppConfigInterface
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterfaceFactory
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileEnablement.visastepup.ReflectionCache
import com.pelvinex.mobileEnablement.visastepup.cipher.IndexCounter
import com.pelvinex.mobileEnablement.visastepup.events.OnceLiveData
import com.pelvinex.mobileEnablement.visastepup.otp.ContentTypeService
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration
import com.pelvinex.mobileFoundation.dataProvider.Logger
import kotlinx.coroutines.launch
import java.lang.reflect.Method

internal class ContentTypeViewModel(application: Application) : AndroidViewModel(application) {
    private val application: Application = application
    private val prefix: String
    private val basePath: String
    private val maxAttempts: Int
    /**
     * Counts the URLs requestPage has accepted and is never reset, so once maxAttempts (20) URLs
     * have been accepted, every later request is ignored for the rest of this view model's life.
     */
    private var attemptCount: Int = 0
    private val expectedType: String
    private val inAppConfig: VisaInAppConfigInterface
    private val environmentConfig: EnvironmentConfiguration
    private val httpConfig: HttpConfiguration
    private val contentTypeService: ContentTypeService
    private var loadingState: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Receives every page address, whether it comes from setPage, from the content-type mismatch
     * branch or from requestPage.
     */
    private var pageData: OnceLiveData<String> = OnceLiveData()
    private val tag = ""

    /**
     * Order matters here: the three strings are decoded first, then the configuration interface is
     * fetched because environmentConfig and httpConfig both come from it, and the service is built
     * last from those two.
     */
    init {
        prefix = decode(
            5 - ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L),
            TextUtils.indexOf("", '0', 0, 0) + 1,
            (35298 - View.MeasureSpec.getSize(0)).toChar()
        ).intern()
        basePath = decode(
            49 - Process.getElapsedCpuTime().compareTo(0L),
            TypedValue.complexToFraction(0, 0.0f, 0.0f).compareTo(0.0f) + 4,
            (TypedValue.complexToFloat(0).compareTo(0.0f) + 14003).toChar()
        ).intern()
        maxAttempts = 20
        expectedType = decode(
            9 - Drawable.resolveOpacity(0, 0),
            52 - (ViewConfiguration.getFadingEdgeLength() shr 16),
            (ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L) + 1).toChar()
        ).intern()

        inAppConfig = VisaInAppCoreInterfaceFactory.visaInAppSdkConfigInterface

        environmentConfig = inAppConfig.getEnvironmentConfiguration(true)

        httpConfig = inAppConfig.httpConfiguration

        contentTypeService = ContentTypeService(environmentConfig, httpConfig)
    }

    fun loadContentType(url: String) {
        // Rejects the call while a fetch is running. The flag is set before launch, so a second
        // call made before the coroutine starts is also rejected. setValue requires the main
        // thread, so this method must be called there.
        if(loadingState.value == true) return
        loadingState.setValue(true)

        viewModelScope.launch {
            loadingState.setValue(true)
            val contentType = contentTypeService.fetchContentType(url)
            // A null or blank type counts as a failed lookup, and the URL is still published
            // through setPage.
            if (contentType.isNullOrBlank()) {
                Logger.log("$tag getContentTypeService fail, invalid contentType: $contentType")
                setPage(url)
            } else {
                Logger.log("$tag getContentTypeService success, contentType: $contentType")
                // Only a type starting with expectedType goes through setPage, which prepends
                // basePath only to URLs starting with prefix. This branch clears the loading flag
                // itself because the early return skips the last line of the coroutine.
                if (contentType.startsWith(expectedType)) {
                    setPage(url)
                    loadingState.setValue(false)
                    return@launch
                } else {
                    // Any other non-blank type gets basePath prepended whatever the URL starts
                    // with, so url "u" becomes basePath + "u".
                    pageData.setValue(basePath + url)
                }
            }
            loadingState.setValue(false)
        }
    }

    fun requestPage(url: String) {
        // Only URLs starting with prefix are accepted. postValue lets this run off the main
        // thread. attemptCount rises only for accepted URLs, so after 20 of them the next one
        // finds attemptCount equal to maxAttempts and is dropped.
        if (url.startsWith(prefix) && attemptCount < maxAttempts) {
            pageData.postValue(url)
            attemptCount++
            Logger.log("$tag Attempts to load page - $attemptCount")
        }
    }

    // Publishes the url, prepending the base path when it starts with the prefix.
    private fun setPage(url: String) {
        var page = url
        if(page.isNotEmpty() && page.startsWith(prefix)) {
            page = basePath + page
        }
        pageData.setValue(page)
    }

    fun getContentTypeService(): ContentTypeService {
        return contentTypeService
    }

    fun getPageData(): OnceLiveData<String> {
        return pageData
    }

    fun getLoadingState(): MutableLiveData<Boolean> {
        return loadingState
    }

    companion object {
        /** The page data of the view model in args[0], as the legal web view reaches it. */
        @JvmStatic
        fun dispatch(args: Array<Any>, first: Int, second: Int, third: Int): Any = (args[0] as ContentTypeViewModel).getPageData()

        private val encodedChars = charArrayOf()
        /**
         * Passed unchanged to the mixing step for every character of every decoded string.
         */
        private const val DECODE_KEY = 3255502053701755883L

        // Decodes `length` characters of encodedChars starting at `offset`; the decoding steps
        // are resolved by reflection and cached in ReflectionCache.
        private fun decode(length: Int, offset: Int, key: Char): String {
            // In the first pass, the character at offset + index goes through the one-argument
            // step and then through the four-argument step, together with the index, DECODE_KEY
            // and key's code. This leaves one long for each position.
            try {
                val cache = ReflectionCache.methodCache
                val counter = IndexCounter()
                val values = LongArray(length)
                counter.index = 0
                while (counter.index < length) {
                    val index = counter.index
                    val encoded = encodedChars[offset + index]
                    // Each reflective method is looked up once under its cache key and reused for
                    // later characters and later decode calls.
                    var scrambleMethod = cache[-2018943212]
                    if (scrambleMethod == null) {
                        scrambleMethod = (ReflectionCache.loadClass(
                            43 - TextUtils.indexOf("", '0', 0),
                            TextUtils.getTrimmedLength("").toChar(),
                            AudioTrack.getMaxVolume().compareTo(0.0f) - 1
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                        cache[-2018943212] = scrambleMethod
                    }
                    // The character's code is passed as an Int, and the result is cast to Long, so
                    // the looked-up method has to return a long.
                    val scrambled = (scrambleMethod as Method).invoke(null, encoded.code) as Long

                    var mixMethod = cache[1182054479]
                    if (mixMethod == null) {
                        mixMethod = (ReflectionCache.loadClass(
                            ((Process.getThreadPriority(0) + 20) shr 6) + 44,
                            (ViewConfiguration.getPressedStateDuration() shr 16).toChar(),
                            ExpandableListView.getPackedPositionGroup(0L)
                        ) as Class<*>).getMethod(
                            "",
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        cache[1182054479] = mixMethod
                    }
                    values[index] = (mixMethod as Method).invoke(
                        null, scrambled, index.toLong(), DECODE_KEY, key.code
                    ) as Long

                    // The advance step receives the counter twice and must raise counter.index,
                    // since nothing else in the loop changes it and the while loop would not end
                    // otherwise.
                    var advanceMethod = cache[1001266518]
                    if (advanceMethod == null) {
                        advanceMethod = (ReflectionCache.loadClass(
                            92 - AndroidCharacter.getMirror('0').code,
                            (SystemClock.uptimeMillis().compareTo(0L) - 1).toChar(),
                            PointF.length(0.0f, 0.0f).compareTo(0.0f)
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        cache[1001266518] = advanceMethod
                    }
                    (advanceMethod as Method).invoke(null, counter, counter)
                }

                // The second pass keeps only the low 16 bits of each long: toInt drops the upper
                // 32 bits and toChar drops the upper half of what remains.
                val chars = CharArray(length)
                counter.index = 0
                while (counter.index < length) {
                    val index = counter.index
                    chars[index] = values[index].toInt().toChar()
                    // When length is positive, the first pass has already stored this entry, so
                    // the lookup here normally finds it.
                    var advanceMethod = cache[1001266518]
                    if (advanceMethod == null) {
                        advanceMethod = (ReflectionCache.loadClass(
                            44 - View.resolveSize(0, 0),
                            Gravity.getAbsoluteGravity(0, 0).toChar(),
                            TextUtils.indexOf("", "", 0, 0)
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        cache[1001266518] = advanceMethod
                    }
                    (advanceMethod as Method).invoke(null, counter, counter)
                }
                return String(chars)
            } catch (t: Throwable) {
                // Method.invoke wraps a failure in the called method in InvocationTargetException,
                // so the cause is rethrown when present, and callers see the underlying error.
                throw t.cause ?: t
            }
        }
    }
}
