/*
 * Holds the state behind a web-page screen: it decides which URL to publish to observers through a
 * single-use event and exposes a loading flag. fetchContentType asks ContentTypeService for a
 * URL's content type inside viewModelScope. Depending on the answer, it publishes the URL through
 * updatePage or publishes it with baseUrl in front. loadPage publishes data directly when it
 * contains pagePrefix, up to a fixed number of times. The three strings used in these checks are
 * built once, at construction, by the companion's decodeString, which runs a character table
 * through reflectively loaded helper methods that are cached between calls.
 */
package com.pelvinex.mobileEnablement.visastepup.contacts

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
import com.pelvinex.mobileEnablement.visastepup.ReflectionLoader
import com.pelvinex.mobileEnablement.visastepup.analytics.SingleLiveEvent
import com.pelvinex.mobileEnablement.visastepup.cipher.DecodeState
import com.pelvinex.mobileEnablement.visastepup.otp.ContentTypeService
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration
import com.pelvinex.mobileFoundation.dataProvider.Logger
import kotlinx.coroutines.launch
import java.lang.reflect.Method

class PageViewModel(private val application: Application) : AndroidViewModel(application) {
    private var loadAttempts = 0
    private val tag = PageViewModel::class.java.simpleName
    /**
     * Built once per instance; loadPage and updatePage test incoming strings for it with contains.
     */
    private val pagePrefix: String = run {
        val result = arrayOfNulls<Any>(1)
        decodeString(
            5 - ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L),
            TextUtils.indexOf("", '0', 0, 0) + 1,
            (35298 - View.MeasureSpec.getSize(0)).toChar(),
            result
        )
        (result[0] as String).intern()
    }
    /**
     * fetchContentType prepends this without checking for pagePrefix, while updatePage prepends it
     * only to non-empty strings that lack pagePrefix.
     */
    private val baseUrl: String = run {
        val result = arrayOfNulls<Any>(1)
        decodeString(
            49 - Process.getElapsedCpuTime().compareTo(0L),
            TypedValue.complexToFraction(0, 0.0f, 0.0f).compareTo(0.0f) + 4,
            (TypedValue.complexToFloat(0).compareTo(0.0f) + 14003).toChar(),
            result
        )
        (result[0] as String).intern()
    }
    /**
     * loadAttempts is only ever incremented, so after 20 publications loadPage ignores every later
     * call for this instance.
     */
    private val maxAttempts = 20
    /**
     * Matched with contains, so a fetched type that has extra text around this value still counts
     * as a match.
     */
    private val expectedContentType: String = run {
        val result = arrayOfNulls<Any>(1)
        decodeString(
            9 - Drawable.resolveOpacity(0, 0),
            52 - (ViewConfiguration.getFadingEdgeLength() shr 16),
            (ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L) + 1).toChar(),
            result
        )
        (result[0] as String).intern()
    }

    /**
     * Doubles as a re-entry guard: while it is true, fetchContentType returns at once.
     */
    var loading: MutableLiveData<Boolean> = MutableLiveData()
        private set
    /**
     * Carries the next URL or data to show; loadPage writes it with postValue, while
     * fetchContentType and updatePage set value.
     */
    private var pageData = SingleLiveEvent<String>()
    private val config: VisaInAppConfigInterface =
        VisaInAppCoreInterfaceFactory.getVisaInAppSdkConfigInterface()
    private val environment: EnvironmentConfiguration =
        config.getEnvironmentConfiguration(true)
    private val httpConfig: HttpConfiguration =
        config.httpConfiguration
    /**
     * Built from the environment and HTTP settings, which are read once when the view model is
     * created.
     */
    private val repository: ContentTypeService = ContentTypeService(environment, httpConfig)

    fun getRepository(): ContentTypeService {
        return repository
    }

    fun getPageData(): SingleLiveEvent<String> {
        return pageData
    }

    /**
     * Strings without pagePrefix are dropped without logging. With maxAttempts at 20, calls 1
     * through 20 post and log counts 1 to 20, and the 21st returns before posting.
     */
    fun loadPage(data: String) {
        if(data.contains(pagePrefix)){
            if(loadAttempts >= maxAttempts) return
            pageData.postValue(data)

            // The counter is incremented inside the log message itself, so removing this log line
            // would also remove the cap's bookkeeping.
            Logger.log("$tag Attempts to load page - ${++loadAttempts}")
        }
    }

    fun fetchContentType(url: String) {

        if(loading.value == true) return // already processing URL

        // Setting the flag before launch means a second call made before the coroutine starts is
        // also rejected.
        loading.value=true

        viewModelScope.launch {
            loading.value=true
            // A null or blank result takes the else branch.
            val contentType = repository.getContentType(url)
            if (!contentType.isNullOrBlank()) {
                Logger.log("$tag getContentTypeService success, contentType: $contentType")
                // On a matching type, updatePage leaves URLs that already contain pagePrefix
                // untouched; returning early skips the unconditional baseUrl prepend below.
                if (contentType.contains(expectedContentType)) {
                    updatePage(url)
                    loading.value = false
                    return@launch
                }
                // Any other non-blank type publishes baseUrl plus url, even when url already holds
                // pagePrefix.
                pageData.value = baseUrl + url
            } else {
                Logger.log("$tag getContentTypeService fail, invalid contentType: $contentType")
                // A failed lookup still publishes the page, using updatePage's prefix rule.
                updatePage(url)
            }
            loading.value = false
        }

    }

    // Prepends the base URL to non-empty data that does not already carry the page prefix
    private fun updatePage(data: String) {
        var page = data
        // Examples: an empty string is published as is, a string already containing pagePrefix
        // stays unchanged, and any other string gets baseUrl in front.
        if(!TextUtils.isEmpty(page) && !page.contains(pagePrefix)){
            page = baseUrl + page
        }

        pageData.value=page

    }

    companion object {
        // Encoded character table and key used by decodeString
        private var cipherText: CharArray = charArrayOf()
        /**
         * Passed to the per-character transform together with each character's index and the seed,
         * so every decoded string depends on it.
         */
        private var cipherKey: Long = 3255502053701755883L

        // Decodes `length` characters of cipherText starting at `offset` into result[0]
        private fun decodeString(length: Int, offset: Int, seed: Char, result: Array<Any?>) {
            try {
                // state.index drives both passes, but nothing in the loops increments it directly;
                // each pass ends only because the cached call at the end of each iteration, which
                // receives state, moves it forward.
                val state = DecodeState()
                val values = LongArray(length)
                // Reflected methods are stored under fixed integer keys, so once a helper is
                // cached, later iterations and later decodeString calls reuse it.
                val cache = ReflectionLoader.methodCache
                state.index = 0
                while (state.index < length) {
                    val position = state.index
                    // offset plus length must not exceed the table size, or an index exception is
                    // thrown.
                    val encodedChar = cipherText[offset + position]

                    var toLong = cache.get(-2018943212)
                    if (toLong == null) {
                        toLong = (ReflectionLoader.loadClass(
                            43 - TextUtils.indexOf("", '0', 0),
                            TextUtils.getTrimmedLength("").toChar(),
                            AudioTrack.getMaxVolume().compareTo(0.0f) - 1
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                        cache.put(-2018943212, toLong)
                    }
                    val raw = (toLong as Method).invoke(null, encodedChar.code) as Long

                    var transform = cache.get(1182054479)
                    if (transform == null) {
                        val helper = ReflectionLoader.loadClass(
                            ((Process.getThreadPriority(0) + 20) shr 6) + 44,
                            (ViewConfiguration.getPressedStateDuration() shr 16).toChar(),
                            ExpandableListView.getPackedPositionGroup(0L)
                        ) as Class<*>
                        transform = helper.getMethod(
                            "",
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        cache.put(1182054479, transform)
                    }
                    // Each value depends on the raw character, its position, cipherKey and seed,
                    // so the three callers get different strings from their different offset,
                    // length and seed arguments.
                    values[position] = (transform as Method).invoke(
                        null, raw, state.index.toLong(), cipherKey, seed.code
                    ) as Long

                    var advance = cache.get(1001266518)
                    if (advance == null) {
                        advance = (ReflectionLoader.loadClass(
                            92 - AndroidCharacter.getMirror('0').code,
                            (SystemClock.uptimeMillis().compareTo(0L) - 1).toChar(),
                            PointF.length(0.0f, 0.0f).compareTo(0.0f)
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        cache.put(1001266518, advance)
                    }
                    (advance as Method).invoke(null, state, state)
                }

                val chars = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    val position = state.index
                    // Each Long is narrowed to its low 16 bits to form the Char.
                    chars[position] = values[position].toInt().toChar()

                    // This uses the same cache key as the first pass, so whichever pass stores the
                    // method first decides which loaded class supplies it.
                    var advance = cache.get(1001266518)
                    if (advance == null) {
                        advance = (ReflectionLoader.loadClass(
                            44 - View.resolveSize(0, 0),
                            Gravity.getAbsoluteGravity(0, 0).toChar(),
                            TextUtils.indexOf("", "", 0, 0)
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        cache.put(1001266518, advance)
                    }
                    (advance as Method).invoke(null, state, state)
                }
                result[0] = String(chars)
            } catch (e: Throwable) {
                // Method.invoke wraps failures in InvocationTargetException; rethrowing the cause
                // surfaces the helper's own exception to the property initializers, which makes
                // construction fail.
                throw e.cause ?: e
            }
        }
    }
}
