/*
 * Routes callbacks from many unrelated interfaces (camera frames, window insets, fragment and
 * activity results, task completion, sensor method calls, database transactions, payment errors)
 * to the single object held in target. Each method casts target to the type its own interface
 * needs. An instance therefore serves only the callbacks that match the object it was built with,
 * and any other call fails at the cast. Methods that cover several cases branch on kind. The class
 * keeps no state beyond its two fields, so calls need no particular order.
 */
package unnamed

import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.net.Uri
import android.os.Bundle
import android.os.IInterface
import android.view.View
import androidx.activity.result.ActivityResultCallback
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Logger
import androidx.camera.core.impl.ImageReaderProxy
import androidx.camera.core.impl.SessionConfig
import androidx.camera.core.impl.utils.executor.CameraXExecutors
import androidx.core.view.WindowInsetsCompat
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.search.SearchBar
import com.google.android.material.search.SearchView
import com.lexisnexisrisk.threatmetrix.rl.TMXEndNotifier
import com.lexisnexisrisk.threatmetrix.rl.TMXProfilingHandle
import com.samsung.android.sdk.samsungpay.v2.ErrorType
import com.samsung.android.sdk.samsungpay.v2.PartnerRequest
import com.samsung.android.sdk.samsungpay.v2.SamsungPay
import com.samsung.android.sdk.samsungpay.v2.service.ServiceManager
import com.samsung.android.sdk.samsungpay.v2.service.UserInfoListener
import com.samsung.android.sdk.samsungpay.v2.service.UserSignUpNotifyListener
import com.ixrevan.sns.internal.features.presentation.common.H
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.internal.Util

/**
 * Neither field is validated at construction. target is checked only by each method's cast, and a
 * kind that no branch lists picks the else branch of every when.
 */
class DispatchingCallback(
    val target: Any,
    val kind: Int,
) : PartnerRequest.RequestExecutor, ViewClassMatcher, InsetsApplier, MethodCallHandler2, PartnerRequest.ErrorCatcher,
    ValueConsumer, TransactionBlock, EventListener.Factory, CompleterResolver, TouchExplorationListener,
    OnCompleteListener<Any?>, ImageReaderProxy.OnImageAvailableListener, TMXEndNotifier, FragmentResultCallback,
    ActivityResultCallback<Any?>, ImageAnalysis.Analyzer {
    /**
     * Builds the instance that attachCompleter uses: the session config builder becomes target and
     * kind is 12, while the owner argument is not stored.
     */
    constructor(owner: VideoCaptureHost, builder: SessionConfig.Builder) : this(builder, 12)

    /**
     * Scans the classes in array order and returns at the first one the view is an instance of, so
     * subclasses match too; an empty array gives false.
     */
    override fun matchesAnyViewClass(view: View): Boolean {
        for (c in target as Array<Class<*>>) {
            if (c.isInstance(view)) {
                return true
            }
        }
        return false
    }

    /**
     * Kind 7 turns timed cues into a subtitle sample for the sink; every other kind hands the cues
     * unchanged to a CuesHandler.
     */
    override fun accept(o: Any?) {
        when (kind) {
            7 -> {
                val sink = target as SubtitleSampleSink
                val timedCues = o as TimedCues
                val startTimeUs = timedCues.startTimeUs
                val cues = timedCues.cues
                // The duration and cues are encoded together as the payload, while the start time
                // is kept separately as the sample's timestamp.
                val sample = SubtitleSample(PickerUtils.encodeBundles(timedCues.durationUs, cues), startTimeUs)
                sink.samples.add(sample)
                val j = sink.seekTimeUs
                // Samples that end at or before the seek position are kept but not written out
                if (j != -9223372036854775807L && timedCues.startTimeUs + timedCues.durationUs <= j) {
                } else {
                    sink.writeSample(sample)
                }
            }
            else -> (target as CuesHandler).handle(o as TimedCues)
        }
    }

    override fun analyze(proxy: ImageProxy) {
        com.ixrevan.sns.internal.core.presentation.camera.l.a(
            target as com.ixrevan.sns.internal.core.presentation.camera.l,
            proxy
        )
    }

    /**
     * Tags the builder and installs a repeating capture callback that reports to completer. The
     * returned label is built from the hash code: a completer whose hashCode is 255 gives
     * "androidx.camera.video.VideoCapture.streamUpdate[0xff]".
     */
    override fun attachCompleter(completer: CompletionCallback): Any {
        val captureExtenderImpl = target as SessionConfig.Builder
        val string = String.format(
            "%s[0x%x]",
            *arrayOf<Any>(
                "androidx.camera.video.VideoCapture.streamUpdate",
                completer.hashCode()
            )
        )
        captureExtenderImpl.addTag("androidx.camera.video.VideoCapture.streamUpdate", completer.hashCode())
        val ab = AtomicBoolean(false)
        val callback = StreamUpdateCaptureCallback(ab, completer, captureExtenderImpl)
        // The cancellation listener is registered before the callback is added to the builder, and
        // it runs on the direct executor, that is, on the thread that cancels the completer.
        completer.addCancellationListener(
            DispatchingRunnable(
                17,
                ab,
                captureExtenderImpl,
                callback
            ),
            CameraXExecutors.directExecutor()
        )
        captureExtenderImpl.addRepeatingCameraCaptureCallback(callback)
        return string
    }

    /**
     * Picks the handler by kind (20, 23, 25, 27, 28, otherwise the payment method selector). Each
     * handler receives the string first and the bundle second, the reverse of this method's
     * parameter order.
     */
    override fun onFragmentResult(bundle: Bundle?, s: String?) {
        when (kind) {
            20 -> com.ixrevan.sns.core.presentation.base.l.a(
                target as com.ixrevan.sns.core.presentation.base.l, s, bundle
            )
            23 -> com.ixrevan.sns.internal.core.presentation.camera.a_2.a(
                target as com.ixrevan.sns.internal.core.presentation.camera.a_2, s, bundle
            )
            25 -> com.ixrevan.sns.internal.core.presentation.common.b.a(
                target as com.ixrevan.sns.internal.core.presentation.common.b, s, bundle
            )
            27 -> H.a(target as H, s, bundle)
            28 -> com.ixrevan.sns.internal.features.presentation.esign.h.a(
                target as com.ixrevan.sns.internal.features.presentation.esign.h, s, bundle
            )
            else -> com.ixrevan.sns.internal.features.presentation.paymentmethod.selector.h.a(
                target as com.ixrevan.sns.internal.features.presentation.paymentmethod.selector.h, s, bundle
            )
        }
    }

    override fun complete(result: TMXProfilingHandle.Result) {
        com.pelvinex.e.a.c.a_2.a(target as AwaitableResult, result)
    }

    override fun create(call: Call): EventListener {
        return Util.a(target as EventListener, call)
    }

    /**
     * Kinds 21 and 22 expect the result to be a Map, and any other kind expects a Uri; a result of
     * the wrong type fails at the cast.
     */
    override fun onActivityResult(o: Any?) {
        when (kind) {
            21 -> com.ixrevan.sns.internal.core.presentation.android.v.a(
                target as com.ixrevan.sns.internal.core.presentation.android.v, o as Map<*, *>
            )
            22 -> com.ixrevan.sns.internal.core.presentation.android.x.a(
                target as com.ixrevan.sns.internal.core.presentation.android.x, o as Map<*, *>
            )
            else -> com.ixrevan.sns.internal.core.presentation.common.e.a(
                target as com.ixrevan.sns.internal.core.presentation.common.e, o as Uri
            )
        }
    }

    /**
     * Both branches run inside a transaction that is ended in finally. If a statement throws,
     * setTransactionSuccessful is skipped and the changes roll back. The method always returns
     * null.
     */
    override fun execute(): Any? {
        when (kind) {
            10 -> {
                val i = (target as EventStoreHolder).eventStore as TransportEventStore
                val sQLiteDatabase = i.getDatabase()
                sQLiteDatabase.beginTransaction()
                try {
                    // Clearing the dropped-event rows and stamping the upload time happen in one
                    // transaction, so either both apply or neither does.
                    sQLiteDatabase.compileStatement("DELETE FROM log_event_dropped")
                        .execute()
                    sQLiteDatabase.compileStatement(
                        "UPDATE global_log_event_state SET last_metrics_upload_ms=" + i.wallClock.getTime()
                    )
                        .execute()
                    sQLiteDatabase.setTransactionSuccessful()
                } finally {
                    sQLiteDatabase.endTransaction()
                }
            }
            else -> {
                val registry = target as Registry
                val execute = (registry.store as TransportEventStore).getDatabase()
                execute.beginTransaction()
                val list = try {
                    // Reads every transport context that has at least one event. DISTINCT
                    // collapses the duplicate rows the join yields, so a context with three events
                    // appears once.
                    val contexts = TransportEventStore.tryWithCursor(
                        execute.rawQuery(
                            "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                            arrayOf<String>()
                        ),
                        CursorFunction(17)
                    ) as List<*>
                    execute.setTransactionSuccessful()
                    contexts
                } finally {
                    execute.endTransaction()
                }
                // Uploads are scheduled only after the transaction has ended, so the scheduler is
                // never called while the read transaction is open.
                for (context in list) {
                    (registry.scheduler as PluginBridge).scheduleUpload(context as TransportContextRecord, 1, false)
                }
            }
        }
        return null
    }

    override fun handleRequest(service: IInterface, partnerRequest: PartnerRequest) {
        SamsungPay.g(target as SamsungPay, service, partnerRequest)
    }

    /**
     * Kind 14 completes the wakeful intent and kind 15 cancels the scheduled future without
     * interrupting it; any other kind passes the task on.
     */
    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            14 -> WakefulIntentHelper.completeWakefulIntent(target as Intent)
            15 -> (target as ScheduledFuture<*>).cancel(false)
            else -> com.pelvinex.mobileEnablement.pushProvisioning.y.a_2.c(
                target as com.pelvinex.mobileEnablement.pushProvisioning.y.b, task
            )
        }
    }

    /**
     * Kind 5 reports the error to a sign-up notify listener, and any other kind reports it to a
     * user info listener.
     */
    override fun onError(type: ErrorType?, i: Int, bundle: Bundle?) {
        when (kind) {
            5 -> ServiceManager.d(target as UserSignUpNotifyListener, type, i, bundle)
            else -> ServiceManager.c(target as UserInfoListener, type, i, bundle)
        }
    }

    /**
     * Moves the newest image into the ring buffer. A null result means no image was ready and is
     * ignored. An IllegalStateException is logged and never propagates to the reader.
     */
    override fun onImageAvailable(proxy: ImageReaderProxy) {
        val owner = target as ZslImageController
        try {
            val acquireLatestImage = proxy.acquireLatestImage()
            if (acquireLatestImage != null) {
                owner.imageRingBuffer.enqueue(acquireLatestImage)
                return
            }
            return
        } catch (e: IllegalStateException) {
            Logger.e(
                "ZslControlImpl",
                "Failed to acquire latest image IllegalStateException = " + e.message
            )
            return
        }
    }

    /**
     * Maps each sampling-period method name to its sensor stream handler. An unknown name is
     * answered with notImplemented. A known one gets success(null), even when no listener is
     * registered.
     */
    override fun onMethodCall(call: MethodCall, result: ErrorChannelResult) {
        val bridge = target as SensorMethodHandler
        val handler = when (call.method) {
            "setAccelerationSamplingPeriod" -> bridge.accelerometerStreamHandler
            "setMagnetometerSamplingPeriod" -> bridge.magnetometerStreamHandler
            "setUserAccelerometerSamplingPeriod" -> bridge.userAccelStreamHandler
            "setGyroscopeSamplingPeriod" -> bridge.gyroscopeStreamHandler
            "setBarometerSamplingPeriod" -> bridge.barometerStreamHandler
            else -> null
        }
        if (handler != null) {
            // The period is stored before re-registering so the registration below uses it. A
            // non-Int argument throws here, before any reply is sent.
            handler.samplingPeriod = call.arguments as Int
            val sensorManager = handler.sensorManager as SensorManager
            val listener = handler.sensorEventListener as SensorEventRelay?
            // Re-register only when a listener is active, so the new period takes effect
            if (listener != null) {
                // The listener is removed and added back because SensorManager takes the period
                // only at registration.
                sensorManager.unregisterListener(listener)
                sensorManager.registerListener(
                    handler.sensorEventListener as SensorEventRelay,
                    handler.sensor as Sensor,
                    handler.samplingPeriod
                )
            }
        }
        if (handler != null) {
            (result as MethodResult).success(null)
        } else {
            (result as MethodResult).notImplemented()
        }
    }

    /**
     * Focusable-in-touch-mode follows touch exploration: on while it is enabled, off otherwise.
     */
    override fun onTouchExplorationStateChanged(enabled: Boolean) {
        val searchBar = target as SearchBar
        SearchBar.X1
        searchBar.setFocusableInTouchMode(enabled)
    }

    /**
     * Kind 3 lets the SearchView handle the insets. Otherwise the dispatcher compares them with
     * its cached values and refreshes listeners only on a change. The insets are returned
     * unchanged in both cases.
     */
    override fun onApplyWindowInsets(view: View, compat: WindowInsetsCompat): WindowInsetsCompat {
        when (kind) {
            3 -> SearchView.a(target as SearchView, compat)
            else -> {
                val dispatcher = target as InsetsDispatcher
                val listeners = dispatcher.listeners
                val insets = InsetsValue.combine(
                    compat.g(WindowInsetsCompat.Type.h()),
                    compat.g(WindowInsetsCompat.Type.j())
                )
                val ignoringVisibility = InsetsValue.combine(
                    compat.h(WindowInsetsCompat.Type.h()),
                    compat.h(WindowInsetsCompat.Type.j())
                )
                // When both combined values equal the cached ones, nothing is stored and no
                // listener is called, so repeated identical insets cost no work.
                if (insets != dispatcher.insets || ignoringVisibility != dispatcher.ignoringVisibilityInsets) {
                    dispatcher.insets = insets
                    dispatcher.ignoringVisibilityInsets = ignoringVisibility
                    // Listeners are updated from last to first, and each gets both values before
                    // its applyInsets runs.
                    for (size in listeners.size - 1 downTo 0) {
                        val receiver = listeners[size] as InsetsReceiver
                        receiver.insets = insets
                        receiver.ignoringVisibilityInsets = ignoringVisibility
                        receiver.applyInsets()
                    }
                }
                return compat
            }
        }
        return compat
    }
}
