/*
 * Shows a web page in a WebView whose URL, toolbar title and link tag arrive as Intent extras. A
 * caller builds the Intent with createIntent. onCreate reads the extras back and then takes one of
 * two paths: it loads the URL directly when URLUtil rejects it, or it hands the URL to
 * ContentTypeViewModel and loads each URL that the view model later publishes. loadWebView
 * installs a client whose callbacks toggle the progress bar and the WebView's visibility, send
 * analytics for two link tags, raise an SSL dialog and may pass the URL back to the view model.
 * Extra names and analytics strings are built at run time by three private decoders, which run
 * their inner steps through methods cached in ReflectionCache.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.view.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.net.http.SslError
import android.os.Bundle
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.webkit.SslErrorHandler
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.ExpandableListView
import android.widget.ProgressBar

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.pelvinex.meplocale.MepLocaleActivity
import com.pelvinex.mobileEnablement.displayCard.R
import com.pelvinex.mobileEnablement.visastepup.ReflectionCache
import com.pelvinex.mobileEnablement.visastepup.cipher.BlockCipher2
import com.pelvinex.mobileEnablement.visastepup.cipher.CipherState
import com.pelvinex.mobileEnablement.visastepup.cipher.CharPairState
import com.pelvinex.mobileEnablement.visastepup.events.StepUpAnalytics
import com.pelvinex.mobileEnablement.visastepup.events.AlertDialogFactory
import com.pelvinex.mobileEnablement.visastepup.events.AlertDialogFactory.AlertDialogUseCase
import com.pelvinex.mobileEnablement.visastepup.events.DialogFontApplier
import com.pelvinex.mobileEnablement.visastepup.events.OnceLiveData
import com.pelvinex.mobileEnablement.visastepup.events.StepUpWebViewClient
import com.pelvinex.mobileEnablement.visastepup.otp2.ContentTypeViewModel
import com.pelvinex.mobileEnablement.visastepup.otp2.AppViewModelFactory
import com.pelvinex.mobileFoundation.dataProvider.Logger

import java.io.UnsupportedEncodingException
import java.lang.reflect.Method
import java.util.Objects

import unnamed.IndexArithmetic

/**
 * The lateinit fields below are filled in onCreate, either from the Intent or after
 * setContentView. Touching webView, pbLoading or the toolbar before that has run throws
 * UninitializedPropertyAccessException.
 */
internal class LegalWebViewActivity : MepLocaleActivity() {
    /**
     * Taken from an Intent extra with toString(). A missing extra therefore becomes the text
     * "null", because Kotlin's toString on a null String? returns that. Such a URL fails
     * URLUtil.isValidUrl and takes the direct-load path in onCreate.
     */
    private lateinit var url: String
    private lateinit var title: String
    private lateinit var webView: WebView
    private lateinit var vsuLeftNavigation: Toolbar
    /**
     * onPageFinished compares this tag, ignoring case, with two decoded tags to pick which
     * analytics event is sent, if any.
     */
    private lateinit var linkTag: String
    /**
     * A single factory instance is reused for every dialog this activity builds.
     */
    private var alertDialogBuilder: AlertDialogFactory = AlertDialogFactory()
    /**
     * Holds only the most recently shown dialog; each generateAlertDialog call replaces it.
     */
    private lateinit var alertDialog: AlertDialog
    private lateinit var pbLoading: ProgressBar
    /**
     * Assigned only when onCreate finds a valid URL. Code that can also run on the direct-load
     * path must check ::viewModel.isInitialized first.
     */
    private lateinit var viewModel: ContentTypeViewModel
    // 1. TAGS
    private val TAG: String = ""

    /**
     * Generates and displays an alert dialog based on the specified AlertDialogUseCase.
     * @param alertDialogUseCase The use case for the alert dialog
     */
    private fun generateAlertDialog(alertDialogUseCase: AlertDialogUseCase) {
        this.alertDialog = alertDialogBuilder.createDialog(alertDialogUseCase, this, null, null, null)
        alertDialog.currentFocus
        alertDialog.show()
        // Runs after show(), once the dialog's views have been created, so the global font can
        // reach them.
        DialogFontApplier.applyGlobalFont(alertDialog)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadWebView(url: String) {
        Logger.log("%s%s".format(TAG, url))
        // Settings and both clients are applied again on every call. Each URL the view model
        // publishes is loaded with the same configuration and a new client object.
        webView.settings.javaScriptEnabled = true
        webView.settings.loadWithOverviewMode = true
        webView.settings.domStorageEnabled = true
        webView.settings.builtInZoomControls = true
        webView.settings.useWideViewPort = true
        // A plain WebChromeClient replaces any earlier one and adds no custom behaviour.
        webView.webChromeClient = WebChromeClient()
        // An anonymous subclass lets the callbacks reach this activity's progress bar, view model,
        // link tag and dialog helper directly.
        webView.webViewClient = object : StepUpWebViewClient() {
            // These three key fields are only used in the last step of decodeText. There each is
            // XORed with constantMask before being folded into the output character.
            private val longKey = -6413544497203156191L
            private val charKey = '\uda02'
            private val intKey = -1660196063
            private val constantMask = 0xa6fe83429d0b6b21uL.toLong()

            // Decodes a string constant; the per-character steps run through reflectively cached methods
            private fun decodeText(table: String, shift: Int, keyXor: Char, encoded: String, key: String): String {
                // Works on copies of the key and table, so the caller's strings are untouched. The
                // copies are rewritten during the loop, so each output character depends on the
                // passes before it.
                val keyChars = key.toCharArray()
                val data = encoded.toCharArray()
                val tableChars = table.toCharArray()
                val state = CipherState()
                val mixedKey = CharArray(keyChars.size)
                val mixedTable = CharArray(tableChars.size)
                System.arraycopy(keyChars, 0, mixedKey, 0, keyChars.size)
                System.arraycopy(tableChars, 0, mixedTable, 0, tableChars.size)
                // Both copies are adjusted before the loop: the first key character is XORed with
                // keyXor and the third table character is raised by shift. The same encoded text
                // therefore decodes differently for different keyXor or shift values.
                mixedKey[0] = (mixedKey[0].code xor keyXor.code).toChar()
                mixedTable[2] = (mixedTable[2].code + shift.toChar().code).toChar()
                val output = CharArray(data.size)
                state.index = 0
                while (state.index < data.size) {
                    val firstIndex = try {
                        // Every reflective step here follows one pattern. It looks the Method up
                        // in ReflectionCache.methodCache by a fixed int key. On a miss it loads
                        // the owning class with arguments computed from platform calls, fetches
                        // the method and stores it, so later lookups with that key reuse it.
                        var method = ReflectionCache.methodCache[1895122950]
                        if (method == null) {
                            val maxVolume = AudioTrack.getMaxVolume()
                            val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                            method = (ReflectionCache.loadClass(
                                44 - (KeyEvent.getMaxKeyCode() shr 16),
                                (1 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)).toChar(),
                                packedPosition.compareTo(0L)
                            ) as Class<*>).getMethod("", Any::class.java)
                            ReflectionCache.methodCache[1895122950] = method
                        }
                        (method as Method).invoke(null, state) as Int
                    } catch (e: Throwable) {
                        // Reflection wraps the helper's own exception in an
                        // InvocationTargetException. Rethrowing the cause lets callers see the
                        // original exception, falling back to e when there is no cause.
                        throw e.cause ?: e
                    }
                    // The second index chooses which table slot and key slot are overwritten at
                    // the end of this pass.
                    val secondIndex = try {
                        var method = ReflectionCache.methodCache[-1765791607]
                        if (method == null) {
                            method = (ReflectionCache.loadClass(
                                44 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                                TextUtils.getOffsetAfter("", 0).toChar(),
                                TextUtils.getOffsetBefore("", 0)
                            ) as Class<*>).getMethod("", Any::class.java)
                            ReflectionCache.methodCache[-1765791607] = method
                        }
                        (method as Method).invoke(null, state) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // Key positions cycle through the first four characters by state.index % 4; at
                    // index 6, for example, key position 2 is used. The next call receives this
                    // product together with the table character at firstIndex.
                    val keyProduct = mixedKey[state.index % 4].code * 32718
                    val tableChar = mixedTable[firstIndex]
                    // The return value is not used here. Only what this call changes inside state
                    // matters to the reads of state that follow.
                    try {
                        var method = ReflectionCache.methodCache[-1333149976]
                        if (method == null) {
                            val intType = Int::class.javaPrimitiveType
                            method = (ReflectionCache.loadClass(
                                44 - (ViewConfiguration.getEdgeSlop() shr 16),
                                Color.red(0).toChar(),
                                ViewConfiguration.getJumpTapTimeout() shr 16
                            ) as Class<*>).getMethod("", Any::class.java, intType, intType)
                            ReflectionCache.methodCache[-1333149976] = method
                        }
                        (method as Method).invoke(null, state, keyProduct, tableChar.code)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    val secondProduct = mixedKey[secondIndex].code * 32718
                    val firstTableChar = mixedTable[firstIndex]
                    // Produces the character that replaces table slot secondIndex. Its inputs are
                    // the key character at secondIndex times 32718 and the table character at
                    // firstIndex.
                    val replacement = try {
                        var method = ReflectionCache.methodCache[-1883696902]
                        if (method == null) {
                            val intType = Int::class.javaPrimitiveType
                            val maxVolume = AudioTrack.getMaxVolume()
                            method = (ReflectionCache.loadClass(
                                44 - (ViewConfiguration.getTapTimeout() shr 16),
                                (1 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)).toChar(),
                                -1 - TextUtils.indexOf("", '0', 0, 0)
                            ) as Class<*>).getMethod("", intType, intType)
                            ReflectionCache.methodCache[-1883696902] = method
                        }
                        (method as Method).invoke(null, secondProduct, firstTableChar.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The table and the key are both rewritten at secondIndex, so later positions
                    // decode against a table and key that keep changing.
                    mixedTable[secondIndex] = replacement
                    val next = state.output
                    mixedKey[secondIndex] = next
                    val current = state.index
                    // The output is state.output XOR the encoded character XOR the three masked
                    // key fields, cut to 16 bits by toInt().toChar(). intKey is narrowed to Int
                    // and charKey to Char after masking, so only their low 32 and 16 bits reach
                    // the XOR.
                    output[current] = (next.code.toLong() xor data[current].code.toLong() xor
                            (longKey xor constantMask) xor
                            (intKey.toLong() xor constantMask).toInt().toLong() xor
                            (charKey.code.toLong() xor constantMask).toInt().toChar().code.toLong()).toInt().toChar()
                    // The index advances only after output[current] is written. This keeps every
                    // read of state.index in this pass on the same position.
                    state.index = current + 1
                }
                return String(output)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Shows the spinner when a page starts. onPageFinished, onReceivedError and
                // onReceivedSslError hide it again.
                pbLoading.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                Logger.log("%s%s".format(TAG, url))
                Logger.log(StringBuilder().append(TAG).append("").append(title).append("").append(url).append("").append(linkTag).toString())

                // A case-insensitive match with the first decoded tag sends one analytics event
                // built from four decoded strings. A match with the second tag below sends a
                // different set of four. Any other tag sends nothing.
                if (decodeText(
                        "", -1453072788 - KeyEvent.keyCodeFromString(""),
                        ((Process.myTid() shr 22) + 54515).toChar(), "", ""
                    ).intern().equals(linkTag, true)
                ) {
                    StepUpAnalytics.trackEvent(
                        decodeText(
                            "", 1556767374 - View.resolveSizeAndState(0, 0, 0),
                            Color.alpha(0).toChar(), "", ""
                        ).intern(),
                        decodeText(
                            "", 1556767374 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
                            TextUtils.getTrimmedLength("").toChar(), "", ""
                        ).intern(),
                        decodeText(
                            "", -1 - MotionEvent.axisFromString(""),
                            (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar(), "", ""
                        ).intern(),
                        decodeText(
                            "", SystemClock.currentThreadTimeMillis().compareTo(-1L) - 1,
                            (ViewConfiguration.getScrollBarSize() shr 8).toChar(), "", ""
                        ).intern()
                    )
                } else if (decodeText(
                        "", -440262167 - TextUtils.lastIndexOf("", '0', 0),
                        (TextUtils.indexOf("", '0') + 1).toChar(), "", ""
                    ).intern().equals(linkTag, true)
                ) {
                    val complexValue = TypedValue.complexToFloat(0)
                    StepUpAnalytics.trackEvent(
                        decodeText(
                            "", (ViewConfiguration.getDoubleTapTimeout() shr 16) + 1556767374,
                            (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar(), "", ""
                        ).intern(),
                        decodeText(
                            "", Process.getElapsedCpuTime().compareTo(0L) + 1556767373,
                            (if (complexValue > 0.0f) 1 else if (complexValue == 0.0f) 0 else -1).toChar(), "", ""
                        ).intern(),
                        decodeText(
                            "", Process.myPid() shr 22,
                            (15519 - TextUtils.lastIndexOf("", '0')).toChar(), "", ""
                        ).intern(),
                        decodeText(
                            "", TextUtils.getOffsetBefore("", 0),
                            (SystemClock.currentThreadTimeMillis().compareTo(-1L) + 15519).toChar(), "", ""
                        ).intern()
                    )
                }
                // After any analytics, the spinner is hidden and the WebView is shown, whatever
                // the page contained.
                pbLoading.visibility = View.GONE
                toggleWebViewVisibility(true)
                // A page that finishes with no title is passed to viewModel.requestPage. Pages
                // loaded on onCreate's direct-load path skip this, because viewModel is never
                // assigned there; without the isInitialized check they would throw.
                if (webView.title.isNullOrEmpty() && !url.isNullOrEmpty() && ::viewModel.isInitialized) {
                    viewModel.requestPage(url)
                }
            }

            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError
            ) {
                // This can be called for subresources as well as the main page. In each case the
                // spinner is hidden and the WebView is shown, so whatever did load stays visible.
                Logger.log(TAG + "" + error)
                super.onReceivedError(view, request, error)
                pbLoading.visibility = View.GONE
                toggleWebViewVisibility(true)
            }

            override fun onReceivedSslError(
                view: WebView,
                handler: SslErrorHandler,
                error: SslError
            ) {
                Logger.log(TAG + "" + error)
                handler.cancel() // Do not proceed if ssl certificate is invalid
                val originalUrl = view.originalUrl
                // Errors for other urls than the loaded page are ignored
                if (!originalUrl.isNullOrEmpty() && view.originalUrl != error.url) {
                    return
                }
                // Reached when originalUrl is null or empty, or equals the failing URL. The
                // spinner goes away, the WebView is shown and the SSL dialog is raised;
                // generateAlertDialog also keeps it in alertDialog.
                pbLoading.visibility = View.GONE
                toggleWebViewVisibility(true)
                generateAlertDialog(AlertDialogUseCase.WEB_VIEW_SSL_ERROR)
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?, resourceRequest: WebResourceRequest?
            ): Boolean {
                // Delegation needs both arguments. Returning false otherwise lets the WebView load
                // the URL itself.
                if (resourceRequest != null && view != null) {
                    Logger.log(TAG + "" + url)
                    pbLoading.visibility = View.VISIBLE
                    // handleOverrideUrlLoading receives the activity as context, and its Boolean
                    // becomes this callback's answer; true stops the WebView from loading the URL
                    // on its own.
                    return handleOverrideUrlLoading(
                        view, resourceRequest.url.toString(), this@LegalWebViewActivity
                    )
                }
                return false
            }
        }
        // Only UnsupportedEncodingException is caught. It is logged with the URL, and nothing is
        // shown to the user.
        try {
            webView.loadUrl(url)
        } catch (ex: UnsupportedEncodingException) {
            Logger.log("%s%s%s".format(TAG, url, ex.message))
        }
    }

    /**
     * INVISIBLE, unlike GONE, keeps the WebView's layout space while it is hidden, so the screen
     * does not reflow when loading ends.
     */
    private fun toggleWebViewVisibility(enabled: Boolean){
        webView.visibility = if(enabled){
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Asks for dark status bar icons by setting the light-status-bar flag on the decor view.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        // Reads the three extras that createIntent writes. The names decoded here must equal the
        // ones decodeExtraName produces there, or each value arrives as the text "null".
        intent?.let {
            title = it.getStringExtra(decodeKey(intArrayOf(), (ViewConfiguration.getTouchSlop() shr 8) + 9).intern()).toString()
            url = it.getStringExtra(decodeKey(intArrayOf(), (ViewConfiguration.getEdgeSlop() shr 16) + 7).intern()).toString()
            linkTag = it.getStringExtra(decodeKey(intArrayOf(), MotionEvent.axisFromString("") + 13).intern()).toString()
            Logger.log(StringBuilder().append(TAG).append("").append(title).append("").append(url).append("").append(linkTag).toString())
        }
        // Views are looked up only after setContentView. requireViewById throws when an id is
        // missing from the layout instead of returning null.
        setContentView(R.layout.vsu_activity_legal_webview_layout)
        webView = requireViewById<WebView>(R.id.webview)
        vsuLeftNavigation = requireViewById<Toolbar>(R.id.vsuLeftNavigation)
        pbLoading = requireViewById<ProgressBar>(R.id.pbLoading)
        // The toolbar's title is set before it becomes the support action bar.
        vsuLeftNavigation.title = title
        setSupportActionBar(vsuLeftNavigation)
        // URLs that URLUtil rejects, including "null" from a missing extra, go straight to the
        // WebView and onCreate returns. On this path the view model and its observers are never
        // set up, and the final hide step is not reached.
        if(!URLUtil.isValidUrl(url)){
            Logger.log("%s%s%s".format(TAG, url, ""))
            loadWebView(url)
            return
        }

        // The view model is created through AppViewModelFactory with the application, and
        // ViewModelProvider keeps it across configuration changes. requireNonNull throws if no
        // application is attached.
        viewModel = ViewModelProvider(
            this, AppViewModelFactory(
                Objects.requireNonNull(
                    this.application
                )
            )
        ).get(ContentTypeViewModel::class.java)
        // Starts work for this URL. Results reach the activity only through the two LiveData
        // objects observed below, which are tied to this activity's lifecycle.
        viewModel.loadContentType(url)

        // Loads each url the view model publishes
        @Suppress("UNCHECKED_CAST")
        (ContentTypeViewModel.dispatch(
            arrayOf<Any>(viewModel), 1071050601, -1071050600, System.identityHashCode(viewModel)
        ) as OnceLiveData<String>).observe(this, Observer<String> { content ->
            loadWebView(content)
        })
        // While loading, the spinner shows and the WebView is hidden; when loading ends the
        // reverse happens. In this observer the two views always take opposite states.
        viewModel.getLoadingState().observe(this, Observer<Boolean> { loading ->
            pbLoading.visibility = if (loading) View.VISIBLE else View.GONE
            toggleWebViewVisibility(!loading)
        })
        // Keeps the WebView hidden until the loading-state observer or a page callback reveals it.
        toggleWebViewVisibility(false)
    }

    /**
     * The toolbar's up arrow first runs the same handling as the back key, then returns the
     * default up-navigation result.
     */
    override fun onSupportNavigateUp(): Boolean {
        super.onBackPressed()
        return super.onSupportNavigateUp()
    }

    companion object {
        // Subkeys for decodeKey, unmasked through a reflective lookup before use
        private val keySchedule = intArrayOf()
        // Character table for decodeExtraName, unmasked the same way
        private val substitutionTable = charArrayOf()
        /**
         * Masked grid width for decodeExtraName. Before use it is unmasked with the same cached
         * method as the substitution table.
         */
        private val maskedWidth = '\u3b58'

        @JvmField
        val KEY_TITLE = decodeKey(intArrayOf(), 8 - ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L)).intern()
        @JvmField
        val KEY_URL = decodeKey(intArrayOf(), (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 7).intern()
        @JvmField
        val KEY_LINK_TAG = decodeKey(intArrayOf(), 12 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)).intern()

        // Decodes a string constant with a 16-round block cipher whose steps run through reflectively cached methods
        private fun decodeKey(data: IntArray, length: Int): String {
            // Reads data two Ints at a time and splits each Int into its high and low 16-bit
            // halves, so every pair of Ints gives four chars. output is sized data.size * 2.
            val block = BlockCipher2()
            val chars = CharArray(4)
            val output = CharArray(data.size * 2)
            val firstPass = IntArray(keySchedule.size)
            // Both passes look up the same cache key. Once either pass has loaded the method, the
            // other pass's class-loading arguments are never evaluated.
            for (index in keySchedule.indices) {
                firstPass[index] = try {
                    var method = ReflectionCache.methodCache[-2017662199]
                    if (method == null) {
                        val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                        method = (ReflectionCache.loadClass(
                            KeyEvent.getDeadChar(0, 0) + 44,
                            (ImageFormat.getBitsPerPixel(0) + 1).toChar(),
                            packedPosition.compareTo(0L)
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache[-2017662199] = method
                    }
                    (method as Method).invoke(null, keySchedule[index]) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val keys = IntArray(firstPass.size)
            val secondPass = IntArray(keySchedule.size)
            for (index in keySchedule.indices) {
                secondPass[index] = try {
                    var method = ReflectionCache.methodCache[-2017662199]
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            (ViewConfiguration.getLongPressTimeout() shr 16) + 44,
                            View.MeasureSpec.getMode(0).toChar(),
                            ViewConfiguration.getTouchSlop() shr 8
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache[-2017662199] = method
                    }
                    (method as Method).invoke(null, keySchedule[index]) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // At least 18 subkeys are needed: the rounds use keys[0] to keys[15], and the
            // finishing step uses keys[16] and keys[17].
            System.arraycopy(secondPass, 0, keys, 0, firstPass.size)
            block.position = 0
            // This loop's own code never changes block.position. Only the reflective calls that
            // receive block can move it, and the loop relies on that to end.
            while (block.position < data.size) {
                val offset = block.position
                // For example, data[offset] = 0x00410042 gives chars[0] = 0x0041 and chars[1] =
                // 0x0042, and block.left is rebuilt as 0x00410042.
                chars[0] = (data[offset] shr 16).toChar()
                chars[1] = data[offset].toChar()
                chars[2] = (data[offset + 1] shr 16).toChar()
                chars[3] = data[offset + 1].toChar()
                block.left = (chars[0].code shl 16) + chars[1].code
                block.right = (chars[2].code shl 16) + chars[3].code
                // swapSubkeys runs on keys before the rounds and again after them. Each block sees
                // keys in whatever order those calls leave it.
                BlockCipher2.swapSubkeys(keys)
                var round = 0
                var previous = block.left
                // In each of the sixteen rounds, left is XORed with that round's subkey and passed
                // through mixBlock. The reflective call then combines the result with block into
                // the new right half, and the old right half becomes the new left.
                while (round < 16) {
                    block.left = previous xor keys[round]
                    val mixed = BlockCipher2.mixBlock(block.left)
                    val next = try {
                        var method = ReflectionCache.methodCache[458819226]
                        if (method == null) {
                            val minVolume = AudioTrack.getMinVolume()
                            method = (ReflectionCache.loadClass(
                                (ViewConfiguration.getTouchSlop() shr 8) + 44,
                                View.MeasureSpec.getMode(0).toChar(),
                                if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1
                            ) as Class<*>).getMethod(
                                "", Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java
                            )
                            ReflectionCache.methodCache[458819226] = method
                        }
                        (method as Method).invoke(null, block, mixed, block, block) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    block.left = block.right
                    block.right = next
                    round++
                    previous = block.left
                }
                // The last round's swap is undone by exchanging the halves. Then keys[16] is XORed
                // into the right half and keys[17] into the left.
                val swappedLeft = block.right
                block.left = swappedLeft
                block.right = previous
                val finalRight = previous xor keys[16]
                block.right = finalRight
                val finalLeft = swappedLeft xor keys[17]
                block.left = finalLeft
                // ushr takes the top 16 bits without sign extension. A negative half such as
                // 0xFFFF0001 splits cleanly into 0xFFFF and 0x0001.
                chars[0] = (finalLeft ushr 16).toChar()
                chars[1] = finalLeft.toChar()
                chars[2] = (finalRight ushr 16).toChar()
                chars[3] = finalRight.toChar()
                BlockCipher2.swapSubkeys(keys)
                // Each block fills output from position * 2 through position * 2 + 3. If position
                // steps by 2, block n covers chars 4n to 4n + 3.
                val position = block.position
                output[position * 2] = chars[0]
                output[position * 2 + 1] = chars[1]
                output[position * 2 + 2] = chars[2]
                output[position * 2 + 3] = chars[3]
                try {
                    var method = ReflectionCache.methodCache[884266366]
                    if (method == null) {
                        val elapsed = SystemClock.elapsedRealtime()
                        val actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        method = (ReflectionCache.loadClass(
                            45 - elapsed.compareTo(0L),
                            (AndroidCharacter.getMirror('0').code - 48).toChar(),
                            actionTimeout.compareTo(0L) - 1
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[884266366] = method
                    }
                    (method as Method).invoke(null, block, block)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Only the first length chars are kept. String(char[], int, int) throws if length
            // exceeds data.size * 2.
            return String(output, 0, length)
        }

        // Decodes a string constant by character pairs through a substitution table
        private fun decodeExtraName(offset: Byte, encoded: String, length: Int): String {
            // Decodes pairs of characters against a grid stored row by row in table, where cell
            // (row, column) is table[row * width + column]. CharPairState carries the pair's
            // characters, rows, columns and position between the reflective helpers and this code.
            val input = encoded.toCharArray()
            val state = CharPairState()
            val table = CharArray(substitutionTable.size)
            // The table here and the width below use the same cache key. Whichever lookup runs
            // first loads the method for both.
            for (index in substitutionTable.indices) {
                table[index] = try {
                    var method = ReflectionCache.methodCache[-2017960109]
                    if (method == null) {
                        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        method = (ReflectionCache.loadClass(
                            (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 44,
                            TextUtils.getOffsetAfter("", 0).toChar(),
                            View.getDefaultSize(0, 0)
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache[-2017960109] = method
                    }
                    (method as Method).invoke(null, substitutionTable[index].code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val width = try {
                var method = ReflectionCache.methodCache[-2017960109]
                if (method == null) {
                    val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                    method = (ReflectionCache.loadClass(
                        KeyEvent.keyCodeFromString("") + 44,
                        (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar(),
                        zoomTimeout.compareTo(0L) - 1
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache[-2017960109] = method
                }
                (method as Method).invoke(null, maskedWidth.code) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val output = CharArray(length)
            val pairedLength: Int
            // An odd length leaves one final character outside the pairs, and it is decoded alone
            // by subtracting offset. Length 5, for example, handles indices 0 to 3 as pairs and
            // index 4 by itself.
            if (length % 2 != 0) {
                pairedLength = length - 1
                output[pairedLength] = (input[pairedLength].code - offset).toChar()
            } else {
                pairedLength = length
            }
            // With pairedLength 0 the pairing loop is skipped; this includes length 1 after the
            // odd-length step.
            if (pairedLength > 1) {
                state.index = 0
                while (state.index < pairedLength) {
                    val position = state.index
                    val firstChar = input[position]
                    state.firstChar = firstChar
                    val secondChar = input[position + 1]
                    state.secondChar = secondChar
                    // Equal characters bypass the table, and each is only shifted back by offset.
                    // With offset 3, "dd" becomes "aa" before the final XOR.
                    if (firstChar == secondChar) {
                        output[position] = (firstChar.code - offset).toChar()
                        output[position + 1] = (secondChar.code - offset).toChar()
                    } else {
                        // This helper's result is compared with state.secondColumn to choose the
                        // case. The row and column fields read afterwards are the values state
                        // holds once it returns.
                        val columnCheck = try {
                            var method = ReflectionCache.methodCache[1179651263]
                            if (method == null) {
                                val elapsed = SystemClock.elapsedRealtime()
                                val owner = ReflectionCache.loadClass(
                                    (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 44,
                                    (ViewConfiguration.getFadingEdgeLength() shr 16).toChar(),
                                    1 - elapsed.compareTo(0L)
                                ) as Class<*>
                                val objectType = Any::class.java
                                val intType = Int::class.javaPrimitiveType
                                method = owner.getMethod(
                                    "", objectType, objectType, intType, objectType, objectType, intType,
                                    objectType, objectType, intType, objectType, objectType, intType, objectType
                                )
                                ReflectionCache.methodCache[1179651263] = method
                            }
                            val size = width.code
                            (method as Method).invoke(
                                null, state, state, size, state, state, size,
                                state, state, size, state, state, size, state
                            ) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        val secondColumn = state.secondColumn
                        // In the matching-column case, another helper supplies the first output
                        // index. The second is the cell at secondRow and secondColumn; row 2,
                        // column 1 with width 5 is table[11].
                        if (columnCheck == secondColumn) {
                            val firstIndex = try {
                                var method = ReflectionCache.methodCache[-483432811]
                                if (method == null) {
                                    val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                                    val owner = ReflectionCache.loadClass(
                                        packedPosition.compareTo(0L) + 44,
                                        Color.blue(0).toChar(),
                                        48 - AndroidCharacter.getMirror('0').code
                                    ) as Class<*>
                                    val objectType = Any::class.java
                                    val intType = Int::class.javaPrimitiveType
                                    method = owner.getMethod(
                                        "", objectType, objectType, intType, intType, objectType, objectType,
                                        intType, intType, objectType, intType, objectType
                                    )
                                    ReflectionCache.methodCache[-483432811] = method
                                }
                                val size = width.code
                                (method as Method).invoke(
                                    null, state, state, size, size, state, state,
                                    size, size, state, size, state
                                ) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            val secondIndex = state.secondRow * width.code + state.secondColumn
                            val target = state.index
                            output[target] = table[firstIndex]
                            output[target + 1] = table[secondIndex]
                        } else {
                            val firstRow = state.firstRow
                            val secondRow = state.secondRow
                            // In the same-row case, both columns go through IndexArithmetic.shift
                            // with width and 1 before the row-major lookup.
                            if (firstRow == secondRow) {
                                state.firstColumn = IndexArithmetic.shift(state.firstColumn, width.code, 1, width.code)
                                state.secondColumn = IndexArithmetic.shift(secondColumn, width.code, 1, width.code)
                                val target = state.index
                                output[target] = table[firstRow * width.code + state.firstColumn]
                                output[target + 1] = table[secondRow * width.code + state.secondColumn]
                            } else {
                                // With different rows and columns, each character takes the
                                // other's column in its own row. With width 5, rows 1 and 3 and
                                // columns 0 and 4 give table[9] and table[15].
                                val secondIndex = secondRow * width.code + state.firstColumn
                                val target = state.index
                                output[target] = table[firstRow * width.code + secondColumn]
                                output[target + 1] = table[secondIndex]
                            }
                        }
                    }
                    // Pairs advance by two, which matches pairedLength always being even.
                    state.index += 2
                }
            }
            // Every decoded character, paired or single, is XORed with 0x359a as the last step.
            // The offset subtraction and the table lookups above therefore produce masked
            // characters.
            for (index in 0 until length) {
                output[index] = (output[index].code xor 0x359a).toChar()
            }
            return String(output)
        }

        /**
         * Builds the explicit Intent that starts this activity. The three extra names are decoded
         * on every call and must match the names onCreate reads.
         */
        fun createIntent(context: Context, termsTitle: String, termsUrl: String, linkTag: String): Intent {
            val intent = Intent(context, LegalWebViewActivity::class.java)
            intent.putExtra(
                decodeExtraName(
                    (-1 - KeyEvent.getModifierMetaStateMask().toByte()).toByte(), "",
                    9 - View.combineMeasuredStates(0, 0)
                ).intern(), termsTitle
            )
            intent.putExtra(
                decodeExtraName(
                    (117 - View.MeasureSpec.makeMeasureSpec(0, 0)).toByte(), "",
                    ImageFormat.getBitsPerPixel(0) + 8
                ).intern(), termsUrl
            )
            intent.putExtra(
                decodeExtraName(
                    ((Process.myPid() shr 22) + 59).toByte(), "",
                    60 - AndroidCharacter.getMirror('0').code
                ).intern(), linkTag
            )
            return intent
        }
    }




}
