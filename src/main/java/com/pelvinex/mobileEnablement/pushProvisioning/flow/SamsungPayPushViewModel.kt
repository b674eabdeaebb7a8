/*
 * Drives the push-provisioning screen. clearState marks the model busy, builds a token off the
 * main thread and branches on the token's status. Ready or already-provisioned tokens hand the
 * spinner callback to the globally held listener. Setup or update states go to handleStatus, which
 * sets flag and starts or stops the navigator's delegate. Any other status resets the busy state
 * on the main thread. onResume re-sends the same callback when a resume is pending, and every
 * fixed log line is rebuilt at run time by decode from a shared character table.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.flow

import android.app.Application
import android.graphics.PointF
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import com.pelvinex.mobileEnablement.pushProvisioning.ReflectionCache
import com.pelvinex.mobileEnablement.pushProvisioning.VPToken
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenStatus
import com.pelvinex.mobileEnablement.pushProvisioning.callbacks.ListenerHolder
import com.pelvinex.mobileEnablement.pushProvisioning.samsungpay.SamsungPayProvisioner
import com.pelvinex.mobileEnablement.pushProvisioning.spinner.SpinnerCallback
import com.pelvinex.mobileEnablement.pushProvisioning.ui.ServiceNavigator
import com.pelvinex.mobileEnablement.pushProvisioning.util.DecodeCounter
import com.pelvinex.mobileFoundation.dataProvider.Logger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.lang.reflect.Method

class SamsungPayPushViewModel(application: Application, private val pushProvider: SamsungPayProvisioner, private val navigator: ServiceNavigator?) : BaseViewModel(application) {

    /**
     * Called only from clearState's IO coroutine, and only for the two setup statuses. Both
     * branches set flag, which onResume later clears, and neither branch lowers busy. Any other
     * status is just logged.
     */
    private fun handleStatus(status: VPTokenStatus?) {
        when (status) {
            VPTokenStatus.SpayAppNeedToUpdate -> {
                flag = true
                // PointF.length(0, 0) is 0, so the sign test gives 0 and decode gets a key
                // character of code 0. The other two platform values are folded the same way into
                // decode's start and length.
                val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                val length = PointF.length(0.0f, 0.0f)
                val complexToFloat = TypedValue.complexToFloat(0)
                Logger.log(
                    decode(
                        41 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1),
                        (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1).toChar(),
                        (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 14
                    ).intern()
                )
                // The navigator is nullable, so with none attached only the log is written.
                navigator?.stopDelegate()
            }

            VPTokenStatus.SpaySetupNotCompleted -> {
                flag = true
                val length = PointF.length(0.0f, 0.0f)
                Logger.log(
                    decode(
                        54 - ExpandableListView.getPackedPositionType(0L),
                        (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1).toChar(),
                        (ViewConfiguration.getDoubleTapTimeout() shr 16) + 18
                    ).intern()
                )
                // Mirrors the update branch, but starts the delegate instead of stopping it.
                navigator?.startDelegate()
            }

            else -> Logger.log("Unhandled $status")
        }
    }

    /**
     * Re-checks token readiness. busy is raised synchronously before the coroutine starts, so
     * observers see the loading state at once. It is lowered only through ResetLoadingCoroutine or
     * the spinner callback.
     */
    override fun clearState() {
        Logger.log(
            decode(
                ViewConfiguration.getMinimumFlingVelocity() shr 16,
                (22808 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar(),
                (ViewConfiguration.getFadingEdgeLength() shr 16) + 26
            ).intern()
        )
        busy.value = true
        // A fresh scope on the IO dispatcher, and nothing here cancels it, so the token build is
        // not bound to the view model's lifecycle.
        CoroutineScope(Dispatchers.IO).launch {
            val vpToken: VPToken = pushProvider.buildToken()
            when (vpToken.tokenStatus) {
                // These two statuses leave the when empty-handed and reach the listener call at
                // the end.
                VPTokenStatus.ReadyToProvision, VPTokenStatus.AlreadyProvisioned -> {}
                VPTokenStatus.SpaySetupNotCompleted, VPTokenStatus.SpayAppNeedToUpdate -> {
                    Logger.log("VPTokenStatus , " + vpToken.tokenStatus);
                    // Returns without touching busy, so the loading state stays up while
                    // handleStatus drives the navigator.
                    handleStatus(vpToken.tokenStatus);
                    return@launch;
                }

                else -> {
                    Logger.log("Unhandled VPTokenStatus : " + vpToken.tokenStatus);
                    // Switches to the main dispatcher before clearing busy and firing onFinished;
                    // the coroutine ends right after this block.
                    withContext(Dispatchers.Main) {
                        ResetLoadingCoroutine(this@SamsungPayPushViewModel).run()
                    };
                    return@launch;
                }
            }
            // If no listener is held, the safe call skips the hand-off and busy stays true.
            ListenerHolder.listener.get()?.onSpinnerResumeCalled(callbacks)
        }
    }

    /**
     * Completion hook given to the listener. It performs the same reset as ResetLoadingCoroutine,
     * on whatever thread the listener calls it from.
     */
    private val callbacks = object : SpinnerCallback {
        override fun onFinished() {
            busy.value = false
            events.onFinished()
        }
    }

    override fun onResume() {
        super.onResume()
        val length = PointF.length(0.0f, 0.0f)
        Logger.log(
            decode(
                (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1) + 26,
                ((ViewConfiguration.getScrollBarSize() shr 8) + 17395).toChar(),
                ExpandableListView.getPackedPositionChild(0L) + 15
            ).intern()
        )
        // Without a pending resume only the log is written. Otherwise flag is cleared before the
        // callback is sent again.
        if (!hasPendingResume()) {
            return
        }
        flag = false
        ListenerHolder.listener.get()?.onSpinnerResumeCalled(callbacks)
    }

    companion object {
        /**
         * Shared table that decode reads from, starting at each call's start offset.
         */
        private var lookupChars = charArrayOf()
        /**
         * Mixed into every decoded value together with the position and the per-call key.
         */
        private var lookupKey = -728328013242391176L

        // Decodes a log message from lookupChars through helpers resolved by reflection.
        private fun decode(start: Int, key: Char, length: Int): String {
            try {
                // The counter's index drives both loops. It is stepped only by the reflected
                // advance method, which receives the counter as both arguments.
                val counter = DecodeCounter()
                val values = LongArray(length)
                counter.index = 0
                while (counter.index < length) {
                    val position = counter.index
                    // Reads start + position, so start + length must stay within lookupChars;
                    // otherwise the index error reaches the catch below.
                    val encoded = lookupChars[start + position]
                    val cache = ReflectionCache.methodCache
                    // Each helper is resolved once and stored in ReflectionCache.methodCache under
                    // a fixed key, so later calls skip the class lookup.
                    var expand = cache[880917567]
                    if (expand == null) {
                        val offsetBefore = TextUtils.getOffsetBefore("", 0)
                        val classIndex = TextUtils.indexOf("", '0', 0) + 50
                        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        expand = (ReflectionCache.resolveClass(
                            offsetBefore,
                            classIndex,
                            (5570 - (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1)).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                        cache[880917567] = expand
                    }
                    // A static call (null receiver) that turns the table character's code into a
                    // long.
                    val expanded = (expand as Method).invoke(null, encoded.code) as Long

                    var mix = cache[-48818808]
                    if (mix == null) {
                        val longType = Long::class.javaPrimitiveType
                        mix = (ReflectionCache.resolveClass(
                            TextUtils.lastIndexOf("", '0', 0, 0) + 1,
                            View.resolveSize(0, 0) + 49,
                            (5569 - (ViewConfiguration.getKeyRepeatDelay() shr 16)).toChar()
                        ) as Class<*>).getMethod("", longType, longType, longType, Int::class.javaPrimitiveType)
                        cache[-48818808] = mix
                    }
                    // Combines that long with the position, lookupKey and the key's code into the
                    // value kept for this position.
                    values[position] = (mix as Method).invoke(null, expanded, counter.index.toLong(), lookupKey, key.code) as Long

                    // Uses the same cache key as the second loop, so whichever loop resolves the
                    // method first shares it with the other.
                    var advance = cache[-1187315196]
                    if (advance == null) {
                        advance = (ReflectionCache.resolveClass(
                            ViewConfiguration.getScrollBarFadeDuration() shr 16,
                            49 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                            (View.MeasureSpec.makeMeasureSpec(0, 0) + 5569).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        cache[-1187315196] = advance
                    }
                    (advance as Method).invoke(null, counter, counter)
                }

                // The second pass narrows each stored long to its low 16 bits as a char.
                val chars = CharArray(length)
                counter.index = 0
                while (counter.index < length) {
                    chars[counter.index] = values[counter.index].toInt().toChar()
                    val cache = ReflectionCache.methodCache
                    var advance = cache[-1187315196]
                    if (advance == null) {
                        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                        advance = (ReflectionCache.resolveClass(
                            ViewConfiguration.getScrollBarFadeDuration() shr 16,
                            (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 49,
                            (5568 - (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1)).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        cache[-1187315196] = advance
                    }
                    (advance as Method).invoke(null, counter, counter)
                }
                return String(chars)
            } catch (e: Throwable) {
                // Method.invoke wraps helper failures in InvocationTargetException, so rethrowing
                // the cause surfaces the real error; anything without a cause is rethrown as is.
                throw e.cause ?: e
            }
        }
    }
}
