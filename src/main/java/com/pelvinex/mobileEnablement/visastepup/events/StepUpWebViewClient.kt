/*
 * Decides how a WebView link is handled: handleOverrideUrlLoading builds an Intent from the URL,
 * lets handlePdfUrl reload the page through the Google Docs viewer, may pass the Intent to another
 * app through the Activity, and finally asks shouldNavigateToPlayStoreApp whether the resolving
 * package matches a generated name. The strings these steps compare against are produced by
 * doGeneric from the shared chars table, using static methods looked up by reflection and kept in
 * ReflectionCache. The companion counters are shared by all instances, rewritten modulo 128 as
 * methods run, and their parity chooses branches in several methods.
 */
package com.pelvinex.mobileEnablement.visastepup.events

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Process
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
import com.pelvinex.mobileEnablement.visastepup.cipher.IndexHolder
import com.pelvinex.mobileFoundation.dataProvider.Logger
import java.lang.reflect.Method

/**
 * Web View Client
 *
 */
open class StepUpWebViewClient : WebViewClient() {

    /**
     * Prepended to the log lines written by handlePdfUrl and handleOverrideUrlLoading.
     */
    private val TAG: String = ""

    /**
     * Kept in the companion, so every StepUpWebViewClient instance reads and writes the same
     * counters, each held in 0..127 by the modulo on assignment.
     */
    companion object {
        private var stateA: Int = 1
        private var stateB: Int = 0
        private var tickA: Int = 0
        private var tickB: Int = 1
        /**
         * Source table for doGeneric: each layout picks its slice from this array after every char
         * has been mapped.
         */
        private val chars = charArrayOf()
    }

    /**
     * Returns true only when it has replaced the page load itself; false tells
     * handleOverrideUrlLoading to try its other routes.
     */
    private fun handlePdfUrl(view: WebView, finalUrl: String): Boolean {
        val counter = stateB + 123
        stateA = counter % 128
        if (counter % 2 == 0) {
            TextUtils.isEmpty(finalUrl)
            throw NullPointerException()
        }
        // An empty URL goes straight to false without generating any strings.
        if (!TextUtils.isEmpty(finalUrl)) {
            val anyStrings0 = arrayOfNulls<Any>(1)
            doGeneric(true, intArrayOf(), "", anyStrings0)
            // Case-sensitive match (ignoreCase is false) against the first generated string;
            // intern only swaps in the canonical instance and does not change the comparison.
            if (finalUrl.contains((anyStrings0[0] as String).intern(), false)) {
                stateB = (stateA + 55) % 128
                val anyStrings1 = arrayOfNulls<Any>(1)
                doGeneric(true, intArrayOf(), "", anyStrings1)
                // The URL must also lack the second generated string, so a URL containing both is
                // left alone and the method returns false.
                if (finalUrl.indexOf((anyStrings1[0] as String).intern()) == -1) {
                    val newUrl: String = "https://docs.google.com/gview?embedded=true&url=$finalUrl"
                    Logger.log("$TAG Loading new url $newUrl")
                    view.loadUrl(newUrl)
                    return true
                }
            }
        }
        return false
    }

    /**
     * Resolves the Intent against this app's PackageManager; a null result, meaning nothing
     * visible handles it, gives false. The lint suppression covers the package-visibility check
     * that resolveActivity triggers.
     */
    @SuppressLint("QueryPermissionsNeeded")
    private fun shouldNavigateToPlayStoreApp(urlIntent: Intent): Boolean {
        stateB = (stateA + 83) % 128
        val appName = urlIntent.resolveActivity(ApplicationContextProvider.context.packageManager)
        if (appName != null) {
            val anyStrings0 = arrayOfNulls<Any>(1)
            doGeneric(false, intArrayOf(), "", anyStrings0)
            // True only when the resolved activity's package name equals the generated string
            // exactly.
            if ((anyStrings0[0] as String).intern() == appName.packageName) {
                return true
            }
        }
        stateB = (stateA + 33) % 128
        return false
    }

    @SuppressLint("QueryPermissionsNeeded")
    fun handleOverrideUrlLoading(view: WebView, url: String, activity: Activity): Boolean {
        Logger.log("$TAG handleOverrideUrlLoading ::$url")
        val anyStrings0 = arrayOfNulls<Any>(1)
        doGeneric(true, intArrayOf(), "", anyStrings0)
        val action = (anyStrings0[0] as String).intern()
        // Uri.parse does not validate, so a malformed URL still yields an Intent, and whether
        // anything handles it is settled only by startActivity or resolveActivity.
        val intent = Intent(action, Uri.parse(url))
        if (!handlePdfUrl(view, url)) {
            val anyStrings1 = arrayOfNulls<Any>(1)
            doGeneric(false, intArrayOf(), "", anyStrings1)
            // URLs beginning with the generated prefix skip the external launch and fall through
            // to the package check.
            if (!url.startsWith((anyStrings1[0] as String).intern(), false)) {
                val launchCounter = stateB + 75
                stateA = launchCounter % 128
                // Parity of the shared counter decides whether the launch happens, e.g. stateB 0
                // gives 75, which is odd, so the Intent is started and stateA becomes 75.
                if (launchCounter % 2 != 0) {
                    try {
                        activity.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        // no app takes this scheme: stay on the page
                    }
                    // True is returned even when no app took the Intent, so the WebView still does
                    // not load the URL.
                    return true
                }
            }
        }
        val counter = stateA + 53
        stateB = counter % 128
        if (counter % 2 != 0) {
            shouldNavigateToPlayStoreApp(intent)
            throw NullPointerException()
        }
        // False hands the URL back to the caller to load normally.
        if (!shouldNavigateToPlayStoreApp(intent)) {
            return false
        }
        // Reached only after resolveActivity found a handler, which is why this launch has no
        // ActivityNotFoundException handler.
        activity.startActivity(intent)
        return true
    }

    /**
     * Only updates the shared counters around the default behaviour; no page handling is added.
     */
    override fun onPageFinished(view: WebView?, url: String?) {
        stateB = (stateA + 93) % 128
        super.onPageFinished(view, url)
        stateA = (stateB + 75) % 128
    }

    /**
     * Like onPageFinished, adds nothing to the default behaviour beyond the counter updates.
     */
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        stateB = (stateA + 55) % 128
        super.onPageStarted(view, url, favicon)
        stateA = (stateB + 3) % 128
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        val counter = stateA + 39
        stateB = counter % 128
        if (counter % 2 == 0) {
            super.onReceivedError(view, request, error)
            val next = stateB + 105
            stateA = next % 128
            if (next % 2 == 0) {
                67 / 0
            }
            return
        }
        super.onReceivedError(view, request, error)
        throw NullPointerException()
    }

    /**
     * Returns the default result and does not call handleOverrideUrlLoading, so that method runs
     * only where a caller invokes it directly.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        stateB = (stateA + 17) % 128
        return (super.shouldOverrideUrlLoading(view, request)).also {
            val counter = stateB + 69
            stateA = counter % 128
            if (counter % 2 == 0) {
                1 / 0
            }
        }
    }

    /**
     * Decodes an obfuscated string and stores it in [out] at index 0.
     */
    private fun doGeneric(reverse: Boolean, layout: IntArray, flags: String?, out: Array<Any?>) {
        // Keys into ReflectionCache.methodCache, so each helper Method is looked up once and then
        // reused from the cache.
        val advanceKey: Int = 701693043
        val plainKey: Int = -251240649
        val flaggedKey: Int = -2026248011
        val charKey: Int = -2017900527
        // ISO_8859_1 maps each char to one byte, so flagBytes[idx] lines up with character idx;
        // flags must be at least length chars long.
        val flagBytes = flags?.toByteArray(Charsets.ISO_8859_1)
        val indexHolder: IndexHolder = IndexHolder()
        // layout is read as start, length, offset and rotation in that order, and start plus
        // length must fall within chars.
        val start: Int = layout[0]
        val length: Int = layout[1]
        val offset: Int = layout[2]
        val rotation: Int = layout[3]
        var cArr: CharArray? = chars
        val encClass = Int::class.javaPrimitiveType
        if (cArr != null) {
            val size = cArr.size
            val mapped = CharArray(size)
            var pos = 0
            // Each char of the table is passed through a one-argument static helper, and the
            // mapped copy replaces cArr before slicing.
            while (pos < size) {
                val c0 = cArr[pos]
                val mappedChar = try {
                    var m = ReflectionCache.methodCache[charKey]
                    if (m == null) {
                        m = (ReflectionCache.loadClass(43 - TextUtils.indexOf("", '0'),
                                KeyEvent.normalizeMetaState(0).toChar(),
                                TextUtils.lastIndexOf("", '0', 0, 0) + 1) as Class<*>)
                                .getMethod("", encClass)
                        ReflectionCache.methodCache[charKey] = m
                    }
                    (m as Method).invoke(null, c0.code) as Char
                } catch (e: Throwable) {
                    // Rethrows the cause so the helper's own exception surfaces instead of the
                    // reflection wrapper.
                    throw e.cause ?: e
                }
                mapped[pos] = mappedChar
                pos++
            }
            cArr = mapped
        }
        var charArray = CharArray(length)
        // Takes the layout's slice of the mapped table; every later step works on these length
        // chars.
        System.arraycopy(cArr, start, charArray, 0, length)
        if (flagBytes != null) {
            val result = CharArray(length)
            indexHolder.index = 0
            var c0: Char = '\u0000'
            while (true) {
                val idx = indexHolder.index
                if (idx >= length) {
                    charArray = result
                    break
                }
                val c2 = charArray[idx]
                if (flagBytes[idx].toInt() == 1) {
                    val cNew = try {
                        var m = ReflectionCache.methodCache[flaggedKey]
                        if (m == null) {
                            val elapsedCpuTime = Process.getElapsedCpuTime()
                            m = (ReflectionCache.loadClass(45 - elapsedCpuTime.compareTo(0L),
                                    TextUtils.indexOf("", "", 0, 0).toChar(),
                                    Color.red(0)) as Class<*>)
                                    .getMethod("", encClass, encClass)
                            ReflectionCache.methodCache[flaggedKey] = m
                        }
                        (m as Method).invoke(null, c2.code, c0.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    result[idx] = cNew
                } else {
                    val cNew = try {
                        var m = ReflectionCache.methodCache[plainKey]
                        if (m == null) {
                            m = (ReflectionCache.loadClass(44 - Color.green(0),
                                    (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar(),
                                    View.MeasureSpec.getMode(0)) as Class<*>)
                                    .getMethod("", encClass, encClass)
                            ReflectionCache.methodCache[plainKey] = m
                        }
                        (m as Method).invoke(null, c2.code, c0.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    result[idx] = cNew
                }
                // The index is advanced by a helper that receives indexHolder twice, and the loop
                // ends once the index reaches length.
                c0 = result[indexHolder.index]
                try {
                    var m = ReflectionCache.methodCache[advanceKey]
                    if (m == null) {
                        m = (ReflectionCache.loadClass(TextUtils.indexOf("", "") + 44,
                                Color.blue(0).toChar(),
                                ViewConfiguration.getEdgeSlop() shr 16) as Class<*>)
                                .getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[advanceKey] = m
                    }
                    (m as Method).invoke(null, indexHolder, indexHolder)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
        }
        // Rotates left by rotation places, e.g. "abcde" with rotation 2: startOffset is 3, "ab"
        // goes to positions 3..4 and "cde" to 0..2, giving "cdeab"; rotation must not exceed
        // length.
        if (rotation > 0) {
            val result = CharArray(length)
            System.arraycopy(charArray, 0, result, 0, length)
            val startOffset = length - rotation
            System.arraycopy(result, 0, charArray, startOffset, rotation)
            System.arraycopy(result, rotation, charArray, 0, startOffset)
        }
        // Reverses the chars after any rotation, so "cdeab" becomes "baedc".
        if (reverse) {
            tickA = (tickB + 31) % 128
            val result = CharArray(length)
            indexHolder.index = 0
            while (indexHolder.index < length) {
                tickB = (tickA + 67) % 128
                result[indexHolder.index] = charArray[length - indexHolder.index - 1]
                indexHolder.index = indexHolder.index + 1
            }
            charArray = result
        }
        // Subtracts the offset from every char code, e.g. 'd' (100) with offset 3 becomes 'a'
        // (97).
        if (offset > 0) {
            tickB = (tickA + 9) % 128
            indexHolder.index = 0
            while (indexHolder.index < length) {
                charArray[indexHolder.index] = (charArray[indexHolder.index].code - layout[2]).toChar()
                indexHolder.index = indexHolder.index + 1
            }
        }
        // Callers read the result from out[0] and cast it to String.
        out[0] = String(charArray)
    }
}
