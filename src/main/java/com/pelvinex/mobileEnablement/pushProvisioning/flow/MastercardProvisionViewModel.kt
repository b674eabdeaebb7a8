/*
 * Drives one push-provisioning attempt: when the view model initialises, it launches a coroutine
 * on the injected dispatcher that posts the encrypted payload request and branches on the network
 * result. A success with a network URL acknowledges the provision token in ProvisioningStore, then
 * opens the URL through a new-task intent and records analytics; any other outcome reports a
 * failure to the registered listener. Each handled outcome ends by completing events() and
 * clearing the pending flag. Analytics names, log text and the intent action are rebuilt at call
 * time by the companion's decode helper.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.flow

import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Process
import android.os.SystemClock
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import android.webkit.URLUtil
import androidx.lifecycle.viewModelScope
import com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces.ProvisioningStore
import com.pelvinex.mobileEnablement.pushProvisioning.DynamicLoader
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType
import com.pelvinex.mobileEnablement.pushProvisioning.api.EncryptedPayloadService
import com.pelvinex.mobileEnablement.pushProvisioning.decoding.DecodeCursor
import com.pelvinex.mobileEnablement.pushProvisioning.status.MepAnalyticsReporter
import com.pelvinex.mobileEnablement.pushProvisioning.callbacks.ListenerHolder
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels
import com.pelvinex.mobileFoundation.dataProvider.Logger
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult
import java.lang.reflect.Method
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

internal class MastercardProvisionViewModel(
    application: Application,
    private val mastercardService: EncryptedPayloadService,
    private val dispatcher: CoroutineDispatcher,
    private val encPayload: String,
    private val eventType: String,
    private val tokenRequestor: String,
    private val tokenRequestorId: String,
    private val returnUrl: String
) : BaseViewModel(application) {

    /**
     * Stays true from construction until requestProvisioning handles a Success, Failure or
     * SuccessEmpty result; an unmatched result leaves it set.
     */
    private var pending = true
    /**
     * Runs once per init on the dispatcher; the request carries the payload, requestor, event
     * type, requestor id and return URL in the order the request model's constructor expects.
     */
    private suspend fun requestProvisioning() {

        when (val response = mastercardService.postEncryptedPayload(
            PushProvisioningModels.EncryptedPayloadRequest(
                encPayload,
                tokenRequestor,
                eventType,
                tokenRequestorId,
                returnUrl
            )
        )) {
            is NetworkResult.Success -> {
                Logger.log("${response.result}")

                val url: String = response.result.url
                val provisionTokenId: String = response.result.provisionTokenId

                // The decoded category is reused for the analytics event right below, so it is
                // decoded only once here.
                val category = decode(intArrayOf(), "", true)

                MepAnalyticsReporter.trackEventWithDetails(
                    category,
                    decode(intArrayOf(), "", false)
                )
                when {
                    // Both checks are needed: an empty URL or a non-http(s) URL falls to the
                    // failure branch instead of being handed to an intent.
                    url.isNotEmpty() && URLUtil.isNetworkUrl(url) -> {
                        // The token id is acknowledged before the browser is launched, so it is
                        // recorded even if no activity can handle the intent.
                        ProvisioningStore.acknowledge(provisionTokenId)
                        val intent = Intent(
                            decode(intArrayOf(), "", false)
                        )
                        // The intent is started from the Application context rather than an
                        // Activity, and Android requires FLAG_ACTIVITY_NEW_TASK in that case.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                        try {
                            intent.data = Uri.parse(url)
                            getApplication<Application>().startActivity(intent)

                            MepAnalyticsReporter.trackNamedEvent(
                                decode(intArrayOf(), "", false),
                                decode(intArrayOf(), "", true)
                            )

                            events().complete()
                        } catch (e: ActivityNotFoundException) {
                            System.out.print(e.stackTrace)
                            MepAnalyticsReporter.trackNamedEvent(
                                decode(intArrayOf(), "", true),
                                decode(intArrayOf(), "", true)
                            )

                            ListenerHolder.callbackReference().get()?.ErrorMessages(VPErrorType.NoBrowserFound)
                            events().complete()
                        }

                    }
                    else -> {
                        // A successful response without a usable URL is treated as a provisioning
                        // error with no error payload.
                        ListenerHolder.callbackReference().get()?.onMastercardProvisionFailure(
                            VPErrorType.WalletProvisioningError,
                            null
                        )
                        events().complete()
                    }
                }
                // Reached after any of the inner branches, including the caught
                // ActivityNotFoundException case.
                pending = false
            }
            is NetworkResult.Failure -> {
                Logger.log("${response.error}")

                // Unlike the Success path, pending is cleared and events are completed before the
                // listener hears about the ApiError.
                pending = false
                events().complete()

                ListenerHolder.callbackReference().get()?.onMastercardProvisionFailure(
                    VPErrorType.ApiError,
                    response.error
                )
            }
            is NetworkResult.SuccessEmpty -> {
                // An empty body is treated like a missing URL: the listener gets
                // WalletProvisioningError with no error detail.
                Logger.log(
                    decode(intArrayOf(), "", false)
                )
                pending = false
                events().complete()
                ListenerHolder.callbackReference().get()?.onMastercardProvisionFailure(
                    VPErrorType.WalletProvisioningError,
                    null
                )
            }
            else -> {
            }
        }
    }

    /**
     * Launching in viewModelScope ties the request to this view model's lifetime, so clearing the
     * view model cancels a request still in flight.
     */
    override fun onInitViewModel() {
        viewModelScope.launch(dispatcher) { requestProvisioning() }
    }

    private companion object {
        /**
         * Shared source characters for every decode call; each call maps the whole pool before
         * slicing out its own range.
         */
        private var charPool: CharArray? = charArrayOf()

        // Rebuilds a string from the char pool: each char is mapped through a reflectively
        // loaded method, optionally chained with the key bytes, then rotated, reversed and shifted.
        private fun decode(params: IntArray, key: String?, reverse: Boolean): String {
            try {
                val keyBytes = key?.toByteArray(charset(""))
                val cursor = DecodeCursor()
                // params holds four values in order: start offset in the pool, result length,
                // per-char subtraction, and left-rotation count.
                val offset = params[0]
                val length = params[1]
                val shift = params[2]
                val rotation = params[3]
                val intType = Int::class.javaPrimitiveType
                var pool = charPool
                // Each pool char is passed through a reflectively loaded one-int method, and the
                // mapped copy replaces the pool for this call only.
                if (pool != null) {
                    val mapped = CharArray(pool.size)
                    for (index in pool.indices) {
                        val cache = DynamicLoader.methodCache
                        // The looked-up Method is stored under a fixed key, so the reflective
                        // lookup runs only the first time this key is missing from the cache.
                        var method = cache[880768612]
                        if (method == null) {
                            method = (DynamicLoader.loadClass(
                                Process.getGidForName("") + 1,
                                (ViewConfiguration.getScrollDefaultDelay() shr 16) + 49,
                                (5569 - (Process.myTid() shr 22)).toChar()
                            ) as Class<*>).getMethod("", intType)
                            cache[880768612] = method
                        }
                        mapped[index] = (method as Method).invoke(null, pool[index].code) as Char
                    }
                    pool = mapped
                }
                var result = CharArray(length)
                // Copies length chars starting at offset; offset plus length must not exceed the
                // pool size or arraycopy throws.
                System.arraycopy(pool, offset, result, 0, length)
                // With a key, each char is combined with the char produced just before it (zero
                // for the first), and a key byte of 1 selects a different two-int method than any
                // other byte value.
                if (keyBytes != null) {
                    val chained = CharArray(length)
                    cursor.index = 0
                    var previous = '\u0000'
                    while (cursor.index < length) {
                        val position = cursor.index
                        val cache = DynamicLoader.methodCache
                        if (keyBytes[position] == 1.toByte()) {
                            var method = cache[-1498877757]
                            if (method == null) {
                                val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                                method = (DynamicLoader.loadClass(
                                    View.getDefaultSize(0, 0),
                                    49 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1),
                                    (5570 - SystemClock.elapsedRealtime().compareTo(0L)).toChar()
                                ) as Class<*>).getMethod("", intType, intType)
                                cache[-1498877757] = method
                            }
                            chained[position] =
                                (method as Method).invoke(null, result[position].code, previous.code) as Char
                        } else {
                            var method = cache[1908585858]
                            if (method == null) {
                                method = (DynamicLoader.loadClass(
                                    1 - SystemClock.elapsedRealtimeNanos().compareTo(0L),
                                    49 - (Process.myPid() shr 22),
                                    (5569 - View.resolveSize(0, 0)).toChar()
                                ) as Class<*>).getMethod("", intType, intType)
                                cache[1908585858] = method
                            }
                            chained[position] =
                                (method as Method).invoke(null, result[position].code, previous.code) as Char
                        }
                        // Feeds this output char into the next position's combination, so changing
                        // one output char changes how the following one is derived.
                        previous = chained[cursor.index]
                        // The loop never increments cursor.index itself; it depends on this
                        // reflective call, given the cursor twice, to move the index forward.
                        var advance = cache[-2034608640]
                        if (advance == null) {
                            val friction = ViewConfiguration.getScrollFriction()
                            advance = (DynamicLoader.loadClass(
                                View.combineMeasuredStates(0, 0),
                                49 - View.combineMeasuredStates(0, 0),
                                (5570 - (if (friction > 0.0f) 1 else if (friction == 0.0f) 0 else -1)).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            cache[-2034608640] = advance
                        }
                        (advance as Method).invoke(null, cursor, cursor)
                    }
                    result = chained
                }
                // Rotates left by rotation: for length 5 and rotation 2, "abcde" puts "ab" at
                // indices 3 and 4 and "cde" at 0 to 2, giving "cdeab".
                if (rotation > 0) {
                    val copy = CharArray(length)
                    System.arraycopy(result, 0, copy, 0, length)
                    val split = length - rotation
                    System.arraycopy(copy, 0, result, split, rotation)
                    System.arraycopy(copy, rotation, result, 0, split)
                }
                // Reversal runs after rotation, so for the example above "cdeab" becomes "baedc".
                if (reverse) {
                    val reversed = CharArray(length)
                    cursor.index = 0
                    while (cursor.index < length) {
                        reversed[cursor.index] = result[length - cursor.index - 1]
                        cursor.index++
                    }
                    result = reversed
                }
                if (shift > 0) {
                    cursor.index = 0
                    while (cursor.index < length) {
                        // Lowers each char code by the shift value, for example 'd' with shift 3
                        // becomes 'a'.
                        result[cursor.index] = result[cursor.index] - params[2]
                        cursor.index++
                    }
                }
                // Interning returns the canonical instance, so equal decoded strings from repeated
                // calls share one object.
                return String(result).intern()
            } catch (e: Throwable) {
                // Reflective invoke wraps a thrown exception in InvocationTargetException;
                // rethrowing its cause surfaces the underlying error to callers.
                throw e.cause ?: e
            }
        }
    }
}
