/*
 * Runs one of about thirty deferred actions chosen by an integer code, so one Runnable type can
 * carry camera, audio, authentication, barcode, back-navigation, provider and image-compression
 * work onto an executor. The constructor only stores the code and two untyped references. run()
 * casts receiver and payload to whatever the selected branch expects, so a code paired with the
 * wrong objects fails with ClassCastException when it runs, not when it is built. Codes 0 to 28
 * are matched explicitly, and every other value falls into the image encoding branch. Branches
 * share no state beyond the objects each is handed.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.graphics.YuvImage
import android.hardware.camera2.TotalCaptureResult
import android.util.ArrayMap
import android.util.Log
import android.view.Surface

import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedDispatcher
import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat
import androidx.camera.core.CameraIdentifier
import androidx.camera.core.CameraPresenceListener
import androidx.camera.core.CameraSelector
import androidx.camera.core.CameraUnavailableException
import androidx.camera.core.CameraX
import androidx.camera.core.Logger
import androidx.camera.core.impl.CameraCaptureCallback
import androidx.camera.core.impl.CameraInfoInternal
import androidx.camera.core.impl.CameraInternal
import androidx.camera.core.impl.CameraPresenceProvider
import androidx.camera.core.impl.CameraRepository
import androidx.camera.core.impl.SessionConfig
import androidx.lifecycle.Observer

import com.auth0.android.Auth0Exception
import com.auth0.android.callback.Callback
import com.auth0.android.request.internal.BaseRequest
import com.journeyapps.barcodescanner.CaptureActivity
import com.nateshmbhat.card_scanner.CardScannerCameraActivity

import io.flutter.plugins.localauth.AuthenticationHelper

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.HashSet
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicBoolean

/** Runs one of several deferred actions, selected by [opcode], on [receiver] and [payload]. */
public class DispatchTask(public val opcode: Int, public val receiver: Any?, public val payload: Any?) : Runnable {
    /**
     * The suppression is needed because several branches cast untyped payloads to parameterized
     * types such as callbacks, hash sets and maps, which cannot be checked at run time.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (opcode) {
            // Reports the payload exception's message to the method result under the fixed code
            // "999", with no details object.
            0 -> {
                (receiver as MethodResult).error("999", (payload as Exception).message, null)
            }
            1 -> {
                val closeable: Closeable2 = receiver as Closeable2
                val action: Runnable = payload as Runnable
                // The finally block makes sure finish() runs even when the action throws; the
                // exception still propagates after cleanup.
                try {
                    action.run()
                } finally {
                    closeable.finish()
                }
            }
            2 -> {
                val holder: RecorderHolder = receiver as RecorderHolder
                synchronized(payload as ReleaseLock) {}
                val player: PlayerWrapper = holder.player
                val sdkVersion: Int = PlatformInfo.sdkVersion
                val analytics: AnalyticsDispatcher = player.core.analytics
                // Dispatches an analytics event stamped with the event time of the queue tracker's
                // reading period.
                analytics.dispatch(
                    analytics.eventTimeFor(analytics.queueTracker.readingPeriod as PeriodId),
                    1013,
                    EventListenerCall(19)
                )
            }
            3 -> {
                val source: AudioSourceController = receiver as AudioSourceController
                val audioSourceCallback: AudioSourceCallback = payload as AudioSourceCallback
                // Ordinals 0 and 1 are the states in which the callback may be set, and it is
                // replaced only when it is a different instance. Ordinal 2 raises an illegal-state
                // error saying the source is released, and any other ordinal is ignored.
                val ordinal: Int = source.state.ordinal
                if (ordinal != 0 && ordinal != 1) {
                    if (ordinal == 2) {
                        CameraCallbackHelper.illegalState("AudioSource is released")
                    }
                } else if (source.callback !== audioSourceCallback) {
                    source.setCallback(audioSourceCallback)
                }
            }
            4 -> {
                val source: AudioSourceController = receiver as AudioSourceController
                val completionCallback: CompletionCallback = payload as CompletionCallback
                try {
                    // Release work happens only from ordinal 0 or 1. From any other state the
                    // branch goes straight to completing, so a second release still reports
                    // success.
                    val ordinal: Int = source.state.ordinal
                    if (ordinal == 0 || ordinal == 1) {
                        source.setCallback(null)
                        (source.bufferProvider.closed as AtomicBoolean).getAndSet(true)
                        val stream: AudioStream = source.audioStream
                        // getAndSet(true) returns the previous value, so only the first caller
                        // queues the stream's release task on its executor.
                        if (!stream.released.getAndSet(true)) {
                            stream.executor.execute(AudioStreamTask(stream, 1))
                        }
                        source.stopSending()
                        // The state becomes RELEASED last, after the callback is cleared, the
                        // buffer provider is closed, the stream is released and sending stops.
                        source.setState(AudioSourceState.RELEASED)
                    }
                    completionCallback.complete(null)
                } catch (e: Throwable) {
                    // Any throwable from the release steps reaches the completion callback as a
                    // failure instead of escaping onto the executor thread.
                    completionCallback.fail(e)
                }
            }
            5 -> {
                val source: AudioSourceController = receiver as AudioSourceController
                val errorHandler: RecorderErrorHandler = payload as RecorderErrorHandler
                // Copies the source's current amplitude into the recorder.
                val amplitude: Double = source.audioAmplitude
                (errorHandler.recorder as VideoRecorder).audioAmplitude = amplitude
            }
            6 -> {
                val errorHandler: RecorderErrorHandler = receiver as RecorderErrorHandler
                val th: Throwable = payload as Throwable
                Logger.e("Recorder", "Error occurred after audio source started.", th)
                // Every error is logged, but only AudioSourceFailure instances are passed on to
                // the error consumer.
                if (th is AudioSourceFailure) {
                    (errorHandler.errorConsumer as ErrorConsumer).accept(th)
                }
            }
            7 -> {
                AuthenticationHelper.c(receiver as AuthResultCallback, payload as AuthenticationHelper)
            }
            8 -> {
                val result: ErrorChannelResult = receiver as ErrorChannelResult
                val message: String = payload as String
                // Sends the payload string as the error message under a fixed error code, with no
                // details.
                result.error("flutter_contacts_error", message, null)
            }
            // Codes 9 to 11 pass the callback together with a value, an error or a request to
            // static helpers on BaseRequest.
            9 -> {
                BaseRequest.a(receiver as Callback<Any?, Auth0Exception>, payload)
            }
            10 -> {
                BaseRequest.b(receiver as Callback<Any?, Auth0Exception>, payload as Auth0Exception)
            }
            11 -> {
                BaseRequest.c(receiver as BaseRequest<Any?, Auth0Exception>, payload as Callback<Any?, Auth0Exception>)
            }
            12 -> {
                val manager: CameraCaptureManager = receiver as CameraCaptureManager
                val captureCallback: CameraCaptureCallback = payload as CameraCaptureCallback
                // The callback is removed from both the set and the executor map, so no executor
                // entry is left behind for a removed callback.
                val registry: CaptureCallbackSet = manager.captureCallbacks
                (registry.callbacks as HashSet<CameraCaptureCallback>).remove(captureCallback)
                (registry.callbackExecutors as ArrayMap<CameraCaptureCallback, Any?>).remove(captureCallback)
            }
            13 -> {
                val dispatcher: CaptureResultDispatcher = receiver as CaptureResultDispatcher
                val totalCaptureResult: TotalCaptureResult = payload as TotalCaptureResult
                // Listeners that return true are collected and removed after the loop. Removing
                // them from the HashSet during iteration would throw
                // ConcurrentModificationException.
                val finished: HashSet<CaptureResultListener> = HashSet()
                val listeners = dispatcher.listeners as HashSet<CaptureResultListener>
                for (captureListener in listeners) {
                    if (captureListener.onCaptureResult(totalCaptureResult)) {
                        finished.add(captureListener)
                    }
                }
                if (!finished.isEmpty()) {
                    listeners.removeAll(finished)
                }
            }
            14 -> {
                val surface: Surface = receiver as Surface
                val surfaceTexture: SurfaceTexture = payload as SurfaceTexture
                // Releases both the surface and the texture it arrived with, surface first.
                surface.release()
                surfaceTexture.release()
            }
            15 -> {
                val controller: CameraDeviceController = receiver as CameraDeviceController
                val useCaseId: String = payload as String
                // updateCaptureSession runs after the attach state marks the use case inactive, so
                // the rebuilt session already reflects that change.
                controller.debugLog("Use case " + useCaseId + " INACTIVE", null)
                controller.attachState.setUseCaseInactive(useCaseId)
                controller.updateCaptureSession()
            }
            16 -> {
                val errorListener: SessionConfig.ErrorListener = receiver as SessionConfig.ErrorListener
                // Tells the error listener that this session config needs its surface reset.
                errorListener.onError(
                        payload as SessionConfig,
                        SessionConfig.SessionError.SESSION_ERROR_SURFACE_NEEDS_RESET
                )
            }
            17 -> {
                (receiver as CameraCaptureManager).submitCaptureRequest(payload as CaptureConfigRequest)
            }
            18 -> {
                val fetcher: CameraPresenceFetcher = receiver as CameraPresenceFetcher
                val completionCallback: CompletionCallback = payload as CompletionCallback
                try {
                    // Each system camera id becomes a CameraIdentifier, in list order. An empty id
                    // list still produces an empty list that is stored and completed.
                    val cameraIds: Array<String> = fetcher.cameraManager.getCameraIdList()
                    val identifiers: MutableList<CameraIdentifier> = ArrayList<CameraIdentifier>(cameraIds.size)
                    for (cameraId in cameraIds) {
                        identifiers.add(CameraIdentifier.create(cameraId))
                    }
                    Log.d("Camera2PresenceSrc", "[FetchData] Refreshed camera list: " + identifiers.joinToString())
                    // The fetcher's data is updated before the callback completes, so code
                    // reacting to completion sees the refreshed list.
                    fetcher.updateData(identifiers)
                    completionCallback.complete(identifiers)
                } catch (e: CameraAccessExceptionCompat) {
                    Log.e("Camera2PresenceSrc", "[FetchData] Failed to get camera list for refresh.", e)
                    // An access failure is converted to CameraUnavailableException, recorded as
                    // the fetcher's error and used to fail the callback. Other exception types
                    // propagate.
                    val convert: CameraUnavailableException = CameraExceptionMapper.convert(e)
                    fetcher.updateError(convert)
                    completionCallback.fail(convert)
                }
            }
            19 -> {
                CameraPresenceProvider.g(receiver as CameraInternal, payload as Observer<Any?>)
            }
            20 -> {
                CameraPresenceProvider.h(receiver as CameraPresenceProvider, payload as CameraPresenceListener)
            }
            21 -> {
                CameraPresenceProvider.e(receiver as CameraInfoInternal, payload as ExecutorWrapper)
            }
            22 -> {
                CameraRepository.a(receiver as CameraRepository, payload as CameraInternal)
            }
            23 -> {
                CameraX.b(receiver as CameraX, payload as CompletionCallback)
            }
            24 -> {
                val holder: BarcodeResultHolder = receiver as BarcodeResultHolder
                val scanResult: ScanResultHolder = payload as ScanResultHolder
                var imagePath: String? = null
                val barcode: DecodedBarcode = scanResult.result
                val helper: BarcodeScanActivityHelper = holder.handler as BarcodeScanActivityHelper
                val activity: CaptureActivity = helper.activity
                // The frame is turned into a JPEG file only when the helper asks for an image
                // path; otherwise no image work is done.
                if (helper.returnBarcodeImagePath) {
                    val frame: SourceFrame = scanResult.sourceData
                    val rawImage: RawImage = frame.image
                    val rotation: Int = frame.rotation
                    val rect = Rect(0, 0, rawImage.width, rawImage.height)
                    // The raw frame bytes are wrapped as a YuvImage in the frame's own format,
                    // then compressed to JPEG at quality 90 over the full frame.
                    val yuvImage = YuvImage(rawImage.data, frame.imageFormat, rawImage.width, rawImage.height, null)
                    val jpegStream = ByteArrayOutputStream()
                    yuvImage.compressToJpeg(rect, 90, jpegStream)
                    val jpegBytes: ByteArray = jpegStream.toByteArray()
                    val options = BitmapFactory.Options()
                    // An inSampleSize of 2 decodes at half width and half height, so a 1920x1080
                    // frame becomes a 960x540 bitmap.
                    options.inSampleSize = 2
                    var bitmap = BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.size, options)
                    // A nonzero rotation produces a rotated copy of the bitmap. A rotation of 90
                    // or 270 swaps its width and height.
                    if (rotation != 0) {
                        val matrix = Matrix()
                        matrix.postRotate(rotation.toFloat())
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)
                    }
                    try {
                        // The bitmap is written at JPEG quality 100 into a uniquely named
                        // temporary file in the activity's cache directory.
                        val createTempFile: File = File.createTempFile("barcodeimage", ".jpg", activity.cacheDir)
                        val fileOutputStream = FileOutputStream(createTempFile)
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
                        fileOutputStream.close()
                        imagePath = createTempFile.absolutePath
                    } catch (e: IOException) {
                        // On an I/O failure the path stays null, and the result is still sent
                        // without an image path.
                        Log.w("sc0", "Unable to create temporary file and store bitmap! $e")
                    }
                }
                val intent = Intent("com.google.zxing.client.android.SCAN")
                intent.addFlags(524288)
                // The result intent always carries the decoded text and the format name.
                intent.putExtra("SCAN_RESULT", barcode.text)
                intent.putExtra("SCAN_RESULT_FORMAT", barcode.format.toString())
                val rawBytes: ByteArray? = barcode.rawBytes
                // Raw bytes are attached only when they are present and non-empty.
                if (rawBytes != null && rawBytes.size > 0) {
                    intent.putExtra("SCAN_RESULT_BYTES", rawBytes)
                }
                val metadata = barcode.metadata
                // Each optional metadata entry becomes an extra only when its key is present.
                if (metadata != null) {
                    val key = BarcodeMetadataKey.UPC_EAN_EXTENSION
                    if (metadata.containsKey(key)) {
                        intent.putExtra(
                                "SCAN_RESULT_UPC_EAN_EXTENSION",
                                metadata[key]!!.toString()
                        )
                    }
                    val orientation = metadata[BarcodeMetadataKey.ORIENTATION] as Number?
                    if (orientation != null) {
                        intent.putExtra("SCAN_RESULT_ORIENTATION", orientation.toInt())
                    }
                    val errorCorrectionLevel = metadata[BarcodeMetadataKey.ERROR_CORRECTION_LEVEL] as String?
                    if (errorCorrectionLevel != null) {
                        intent.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL", errorCorrectionLevel)
                    }
                    val byteSegments = metadata[BarcodeMetadataKey.BYTE_SEGMENTS] as Iterable<*>?
                    if (byteSegments != null) {
                        var index = 0
                        // Each byte segment gets its own numbered extra starting from 0, so two
                        // segments produce keys ending in _0 and _1.
                        for (segment in byteSegments) {
                            intent.putExtra("SCAN_RESULT_BYTE_SEGMENTS_$index", segment as ByteArray)
                            index += 1
                        }
                    }
                }
                if (imagePath != null) {
                    intent.putExtra("SCAN_RESULT_IMAGE_PATH", imagePath)
                }
                activity.setResult(-1, intent)
                // The result is set on the activity before the helper closes and finishes it.
                helper.closeAndFinish()
            }
            25 -> {
                val scannerActivity: CardScannerCameraActivity = receiver as CardScannerCameraActivity
                val providerFuture: Future<*> = payload as CameraProviderFuture<*>
                val companion = CardScannerCameraActivity.Companion
                // get() blocks until the provider future completes, and a failed future throws
                // ExecutionException here.
                scannerActivity.w = providerFuture.get() as CameraProviderHandle
                scannerActivity.x = CameraSelector.Builder().requireLensFacing(1).build()
                // r() is called only after the provider and the lens selector have been stored in
                // w and x.
                scannerActivity.r()
            }
            26 -> {
                val componentActivity: ComponentActivity = receiver as ComponentActivity
                val onBackPressedDispatcher: OnBackPressedDispatcher = payload as OnBackPressedDispatcher
                // Registers an observer that ties the back-press dispatcher to this activity's
                // lifecycle.
                componentActivity.lifecycle.addObserver(
                    DispatcherObserver(
                        0, onBackPressedDispatcher, componentActivity
                    )
                )
            }
            27 -> {
                val providerHolder: ProviderHolder = receiver as ProviderHolder
                val provider: ValueFuture = payload as ValueFuture
                // The delegate is meant to be set once, while it still equals EMPTY. Taking and
                // clearing the pending handler and installing the provider happen together under
                // the holder's lock; the taken handler, if any, is then handed the provider. A call
                // made after the delegate is set reports an error instead.
                if (providerHolder.delegate === ProviderHolder.EMPTY) {
                    val handler: DeferredHandler? = synchronized(providerHolder) {
                        val pending: DeferredHandler? = providerHolder.pendingHandler
                        providerHolder.pendingHandler = null
                        providerHolder.delegate = provider
                        pending
                    }
                    handler?.handle(provider)
                } else {
                    com.appsflyer.internal.l.e("provide() can be called only once.")
                }
            }
            28 -> {
                val source: ListenableSource = receiver as ListenableSource
                val provider: ValueFuture = payload as ValueFuture
                synchronized(source) {
                    // While values is null, the provider is queued in pendingProviders. Once
                    // values exists, the provider's value is fetched and added directly. Both
                    // paths run under the source's lock.
                    if (source.values == null) {
                        source.pendingProviders.add(provider)
                    } else {
                        source.values.add(provider.get())
                    }
                }
            }
            else -> {
                val task: ImageEncodeTask = receiver as ImageEncodeTask
                val context: Context = payload as Context
                // Arguments arrive as a positional list in this order: bytes, width, height,
                // quality, rotate, keep-EXIF flag, format code, auto-rotate flag and sample size.
                val args: List<Any?> = task.call.arguments as List<Any?>
                val bytes: ByteArray = args[0] as ByteArray
                val width: Int = args[1] as Int
                val height: Int = args[2] as Int
                val quality: Int = args[3] as Int
                val rotate: Int = args[4] as Int
                val isKeepExif: Boolean = args[5] as Boolean
                val format: Int = args[6] as Int
                val autoRotate: Boolean = args[7] as Boolean
                val inSampleSize: Int = args[8] as Int
                var exifRotation: Int = 0
                // EXIF rotation is read only when EXIF is to be kept. A failed read leaves the
                // rotation at 0.
                if (isKeepExif) {
                    try {
                        exifRotation = ExifReader(ByteArrayInputStream(bytes)).rotationDegrees()
                    } catch (e: Exception) {
                    }
                }
                // For example, width 800 and height 600 with an EXIF rotation of 90 give width2
                // 600 and height2 800.
                val width2: Int
                val height2: Int
                // A quarter turn swaps the target width and height
                if (exifRotation == 90 || exifRotation == 270) {
                    height2 = width
                    width2 = height
                } else {
                    width2 = width
                    height2 = height
                }
                // The encoder is looked up by format code. An unknown format replies with an
                // unsupported_format error, and no encoding happens.
                val bitmapEncoder: BitmapEncoder? = FormatRegistry.handlers.get(format) as BitmapEncoder?
                if (bitmapEncoder == null) {
                    CompressLogger.log("No support format.")
                    ReplyErrors.send(task, "unsupported_format", "No handler for format=$format")
                } else {
                    // The requested rotation and the EXIF rotation add up, so rotate 90 with EXIF
                    // 90 passes 180 to the encoder.
                    val totalRotation: Int = rotate + exifRotation
                    val outputStream = ByteArrayOutputStream()
                    // Exactly one reply is sent. Success sends the encoded bytes, a
                    // MessageException sends encode_failed, and any other exception sends unknown;
                    // both error paths fall back to "compress failed" when the exception has no
                    // message.
                    try {
                        bitmapEncoder.encodeToBuffer(
                                context,
                                bytes,
                                outputStream,
                                width2,
                                height2,
                                quality,
                                totalRotation,
                                autoRotate,
                                inSampleSize
                        )
                        task.reply(outputStream.toByteArray())
                    } catch (messageException: MessageException) {
                        CompressLogger.log(messageException.message)
                        if (LogConfig.showLog) {
                            messageException.printStackTrace()
                        }
                        val message: String? = messageException.message
                        ReplyErrors.send(task, "encode_failed", message ?: "compress failed")
                    } catch (e: Exception) {
                        if (LogConfig.showLog) {
                            e.printStackTrace()
                        }
                        val message: String? = e.message
                        ReplyErrors.send(task, "unknown", message ?: "compress failed")
                    } finally {
                        // The buffer is closed whether encoding succeeds or fails.
                        outputStream.close()
                    }
                }
            }
        }
    }
}
