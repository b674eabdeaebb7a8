/*
 * Routes WebView navigations. handleOverrideUrlLoading builds an Intent from a decoded action and
 * the URL, and may reload the page through the Google Docs viewer via handlePdfUrl. It then asks
 * shouldNavigateToPlayStoreApp whether to hand that Intent to another app. Every literal these
 * checks compare against comes from decodeString, which rebuilds a string from the shared
 * encodedChars table using methods found by reflection and cached in ReflectionCache. The
 * WebViewClient callbacks delegate to the base class and advance step counters held in the
 * companion object, which all instances share.
 */
package com.pelvinex.mobileEnablement.visastepup.analytics

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.pelvinex.mobileEnablement.module.inAppCore.ApplicationContextProvider
import com.pelvinex.mobileEnablement.visastepup.ReflectionCache
import com.pelvinex.mobileEnablement.visastepup.decode.IndexHolder
import com.pelvinex.mobileFoundation.dataProvider.Logger

import java.lang.reflect.Method

open class UrlWebViewClient : WebViewClient() {

    /**
     * Built from UrlWebViewClient::class rather than the runtime class, so subclasses log under
     * the same prefix.
     */
    private val TAG = UrlWebViewClient::class.java.simpleName

    companion object {
        private var tickA:Int = 1;
        private var cursorB:Int = 1;
        private var cursorA:Int = 0;
        /**
         * Source table for decodeString. The offset and length passed in iArr index into it after
         * every entry has been mapped.
         */
        private var encodedChars:CharArray = charArrayOf();
        private var tickB:Int = 0;

        /**
         * Decodes a string from the shared char table and stores it in objArr[0].
         */
        private fun decodeString(
            z: Boolean,
            iArr: IntArray,
            str: String?,
            objArr: Array<Any?>
        ) {
            // ISO-8859-1 gives one byte per char, so bytes[pos] lines up with output position pos;
            // chars above 255 become '?'.
            val bytes: ByteArray? = str?.toByteArray(Charsets.ISO_8859_1)
            val indexHolder = IndexHolder()
            // iArr layout as used below: [0] is the start offset in the table, [1] the output
            // length, [2] the amount subtracted from each char at the end, and [3] the
            // left-rotation count.
            val i: Int = iArr[0]
            val i2: Int = iArr[1]
            val i3: Int = iArr[2]
            val i4: Int = iArr[3]
            var charArray: CharArray = encodedChars
            // Primitive int class, so getMethod matches parameters declared as int rather than
            // Integer.
            val cls = Int::class.javaPrimitiveType!!

            val length: Int = charArray.size
            val cArr = CharArray(length)
            var i5 = 0
            while (i5 < length) {
                val intValue: Char = try {
                    val methodCache = ReflectionCache.methodCache
                    // Resolved methods are cached under a fixed int key, so the reflection lookup
                    // happens once per key and later calls reuse the Method.
                    var method = methodCache[-2017900527]
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                            43 - TextUtils.indexOf("", '0'),
                            KeyEvent.normalizeMetaState(0).toChar(),
                            TextUtils.lastIndexOf("", '0', 0, 0) + 1
                        ) as Class<*>).getMethod("", cls)
                        methodCache[-2017900527] = method
                    }
                    (method as Method).invoke(null, charArray[i5].code) as Char
                } catch (th: Throwable) {
                    // Method.invoke wraps whatever the target throws in InvocationTargetException;
                    // rethrowing the cause surfaces the original error.
                    throw th.cause ?: th
                }
                cArr[i5] = intValue
                i5++
            }
            // From here on the mapped copy is used; encodedChars itself is not modified.
            charArray = cArr

            var charArray2 = CharArray(i2)
            // Takes i2 chars starting at offset i, and throws IndexOutOfBoundsException if i + i2
            // exceeds the table length.
            System.arraycopy(charArray, i, charArray2, 0, i2)
            if (bytes != null) {
                val charArray3 = CharArray(i2)
                indexHolder.index = 0
                var char: Char = '\u0000'
                // str must give at least i2 bytes, or bytes[pos] throws.
                while (indexHolder.index < i2) {
                    val pos = indexHolder.index
                    // A byte of 1 picks the first reflected two-int method and any other value
                    // picks the second. Both also receive the previous output char (code 0 for the
                    // first), so each result depends on the one before it.
                    if (bytes[pos] == 1.toByte()) {
                        val intValue: Char = try {
                            val methodCache = ReflectionCache.methodCache
                            var method = methodCache[-2026248011]
                            if (method == null) {
                                val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                                method = (ReflectionCache.resolveClass(
                                    45 - elapsedCpuTime.compareTo(0L),
                                    TextUtils.indexOf("", "", 0, 0).toChar(),
                                    Color.red(0)
                                ) as Class<*>).getMethod("", cls, cls)
                                methodCache[-2026248011] = method
                            }
                            (method as Method).invoke(null, charArray2[pos].code, char.code) as Char
                        } catch (th: Throwable) {
                            throw th.cause ?: th
                        }
                        charArray3[pos] = intValue
                    } else {
                        val intValue2: Char = try {
                            val methodCache = ReflectionCache.methodCache
                            var method = methodCache[-251240649]
                            if (method == null) {
                                method = (ReflectionCache.resolveClass(
                                    44 - Color.green(0),
                                    (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar(),
                                    View.MeasureSpec.getMode(0)
                                ) as Class<*>).getMethod("", cls, cls)
                                methodCache[-251240649] = method
                            }
                            (method as Method).invoke(null, charArray2[pos].code, char.code) as Char
                        } catch (th: Throwable) {
                            throw th.cause ?: th
                        }
                        charArray3[pos] = intValue2
                    }
                    char = charArray3[indexHolder.index]
                    try {
                        val methodCache = ReflectionCache.methodCache
                        var method = methodCache[701693043]
                        if (method == null) {
                            method = (ReflectionCache.resolveClass(
                                TextUtils.indexOf("", "") + 44,
                                Color.blue(0).toChar(),
                                ViewConfiguration.getEdgeSlop() shr 16
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            methodCache[701693043] = method
                        }
                        (method as Method).invoke(null, indexHolder, indexHolder)
                    } catch (th: Throwable) {
                        throw th.cause ?: th
                    }
                }
                charArray2 = charArray3
            }
            // Rotates left by i4. For example, with i2 = 5 and i4 = 2, "abcde" gets "ab" at
            // positions 3..4 and "cde" at 0..2, giving "cdeab". i4 above i2 makes i12 negative and
            // arraycopy throws.
            if (i4 > 0) {
                val charArray3 = CharArray(i2)
                System.arraycopy(charArray2, 0, charArray3, 0, i2)
                val i12 = i2 - i4
                System.arraycopy(charArray3, 0, charArray2, i12, i4)
                System.arraycopy(charArray3, i4, charArray2, 0, i12)
            }
            if (z) {
                cursorA = (cursorB + 31) % 128
                val cArr2 = CharArray(i2)
                indexHolder.index = 0
                while (indexHolder.index < i2) {
                    val pos = indexHolder.index
                    cursorB = (cursorA + 67) % 128
                    // Reverses the chars, so "abc" becomes "cba". The cursor updates alongside do
                    // not affect the result.
                    cArr2[pos] = charArray2[(i2 - pos) - 1]
                    indexHolder.index = pos + 1
                }
                charArray2 = cArr2
            }
            if (i3 > 0) {
                cursorB = (cursorA + 9) % 128
                indexHolder.index = 0
                while (indexHolder.index < i2) {
                    val pos = indexHolder.index
                    // Char minus Int shifts the code down, so 'd' with i3 = 3 becomes 'a'. Codes
                    // below i3 wrap within the 16-bit char range.
                    charArray2[pos] = charArray2[pos] - i3
                    indexHolder.index = pos + 1
                }
            }
            // The result is returned through objArr[0], which callers read and intern.
            objArr[0] = String(charArray2)
        }
    }

    /**
     * Loads a PDF URL through the Google Docs viewer
     * @param view [WebView]
     * @param finalUrl url to check
     * @return true if the url was loaded in the viewer
     */
    private fun handlePdfUrl(view: WebView, finalUrl: String): Boolean {
        val i = tickB + 123
        tickA = i % 128
        if (i % 2 == 0) {
            TextUtils.isEmpty(finalUrl)
            throw NullPointerException()
        }
        // An empty URL returns false without decoding anything.
        if (!TextUtils.isEmpty(finalUrl)) {
            val data = intArrayOf()
            val result = arrayOfNulls<Any>(1)
            decodeString(true, data, "", result)
            if (finalUrl.contains((result[0] as String).intern())) {
                tickB = (tickA + 55) % 128
                val data2 = intArrayOf()
                val result2 = arrayOfNulls<Any>(1)
                decodeString(true, data2, "", result2)
                // The viewer is used only when the URL contains the first decoded marker and lacks
                // the second. Otherwise the method returns false and the page is left as it is.
                if (finalUrl.indexOf((result2[0] as String).intern()) == -1) {
                    val loadUrl = "https://docs.google.com/gview?embedded=true&url=" + Uri.encode(finalUrl)
                    Logger.log("$TAG Loading new url $loadUrl")
                    // Returning true tells handleOverrideUrlLoading that the view already has a
                    // new URL.
                    view.loadUrl(loadUrl)
                    return true
                }
            }
        }
        return false
    }

    /**
     * Checks whether the intent resolves to an activity
     * of the expected package
     * @param urlIntent [Intent]
     * @return true if it does
     */
    private fun shouldNavigateToPlayStoreApp(urlIntent: Intent): Boolean {
        tickB = (tickA + 83) % 128
        // resolveActivity returns null when no activity handles the Intent, which ends in false.
        // Otherwise the package of the best match is compared with a decoded package name.
        val name: ComponentName? = urlIntent.resolveActivity(ApplicationContextProvider.getContext().packageManager)
        if (name != null) {
            val data = intArrayOf()
            val result = arrayOfNulls<Any>(1)
            decodeString(false, data, "", result)
            if ((result[0] as String).intern() == name.packageName) {
                return true
            }
        }
        tickB = (tickA + 33) % 128
        return false
    }

    /**
     * Handles a URL override: PDF URLs are shown through the Google Docs viewer,
     * other URLs may be opened in an external activity.
     */
    fun handleOverrideUrlLoading(view: WebView, url: String, activity: Activity): Boolean {

        Logger.log("$TAG handleOverrideUrlLoading ::$url")

        val data = intArrayOf()
        val result = arrayOfNulls<Any>(1)
        decodeString(true, data, "", result)
        // The action comes from decodeString and the data is the parsed URL. The Intent is built
        // before any check because both shouldNavigateToPlayStoreApp and startActivity need it.
        val urlIntent = Intent((result[0] as String).intern(), Uri.parse(url))
        val openDirectly: Boolean
        if (!handlePdfUrl(view, url)) {
            val data2 = intArrayOf()
            val result2 = arrayOfNulls<Any>(1)
            decodeString(false, data2, "", result2)
            if (!url.contains((result2[0] as String).intern())) {
                val i = tickB + 75
                tickA = i % 128
                openDirectly = i % 2 != 0
            } else {
                openDirectly = false
            }
        } else {
            openDirectly = false
        }
        // Reached when the viewer was loaded or the URL contains the decoded marker. The Intent is
        // then started only if it resolves to the expected package; otherwise false lets the
        // WebView handle the URL itself.
        if (!openDirectly) {
            val i = tickA + 53
            tickB = i % 128
            if (i % 2 != 0) {
                shouldNavigateToPlayStoreApp(urlIntent)
                throw NullPointerException()
            }
            if (!shouldNavigateToPlayStoreApp(urlIntent)) {
                return false
            }
        }
        // ActivityNotFoundException is caught and true is still returned, so the WebView does not
        // load the URL even when no app opened it.
        try {
            activity.startActivity(urlIntent)
        } catch (e: ActivityNotFoundException) {
            // no app takes this scheme: stay on the page
        }
        return true
    }

    /**
     * Delegates to WebViewClient, whose default lets the WebView load the URL itself.
     * handleOverrideUrlLoading is not called here and needs its caller to supply an Activity.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {

        tickB = (tickA + 17) % 128;
        val shouldOverrideUrlLoading = super.shouldOverrideUrlLoading(view, request)
        val i = tickB + 69
        tickA = i % 128
        if (i % 2 == 0) {
            val i2 = 1 / 0
        }
        return shouldOverrideUrlLoading
    }

    override fun onPageFinished(view: WebView?, url: String?) {

        tickB = (tickA + 93) % 128 ;
        // Only the base-class call affects the page; the counter updates around it do not.
        super.onPageFinished(view, url)
        tickA = (tickB + 75) % 128 ;
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {

        tickB = (tickA + 55) % 128;
        super.onPageStarted(view, url, favicon)
        tickA = (tickB + 3) % 128;
    }

    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceError
    ) {

        val i = tickA + 39
        tickB = i % 128
        if (i % 2 != 0) {
            super.onReceivedError(view, request, error)
            throw NullPointerException()
        }
        super.onReceivedError(view, request, error);
        val i2 = tickB + 105
        tickA = i2 % 128
        if (i2 % 2 == 0) {
            val i3 = 67 / 0
        }
    }
}
