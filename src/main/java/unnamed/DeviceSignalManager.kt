/*
 * Watches device signals that can show a screen or call being exposed (extra displays, remote
 * media routes, voice recording and playback, audio mode, screenshots, screen recording) and
 * answers bridge calls that query or toggle that watch. START_MONITORING seeds cached booleans
 * from a live snapshot, then registers each callback and a self-reposting poll. Every detector
 * compares a new reading with its cached value and posts a "device.signal" event only on a flip.
 * Callbacks use either the main-looper handler or an executor that posts to it, so their work and
 * the poll run on the main thread. STOP_MONITORING removes exactly the instances it stored and
 * clears per-session state.
 */
package unnamed

import android.content.Context
import android.hardware.display.DisplayManager
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.AudioPlaybackConfiguration
import android.media.AudioRecordingConfiguration
import android.media.MediaRecorder
import android.media.MediaRouter
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Display
import android.view.WindowManager
import com.ixnovik.wallet.app.BridgeError
import com.ixnovik.wallet.app.BridgeRequest
import com.ixnovik.wallet.app.BridgeResponse
import com.ixnovik.wallet.app.MainActivity
import java.util.concurrent.Executor

/**
 * Manages Android-specific device signal detection.
 * Registers system callbacks when monitoring starts and unregisters them when it stops,
 * emitting device signal events whenever a tracked state changes.
 */
class DeviceSignalManager(
    private val activity: MainActivity,
) : BridgeHandler {
    /**
     * Volatile because the poll reads it on the main thread while start and stop may set it from
     * the calling thread; turning it false is what keeps a running poll from reposting itself.
     */
    @Volatile
    private var monitoring = false

    /**
     * The display listener and the recording and playback callbacks are registered on this
     * handler, and the poll is posted to it, so they all run on the main looper.
     */
    private val handler = Handler(Looper.getMainLooper())

    // Dispatches callback work onto the main-thread handler.
    private val executor = Executor { handler.post(it) }

    /**
     * Last emitted value per detector: each path emits only when its fresh reading differs from
     * the cached one, so repeated equal readings stay silent.
     */
    private var recordingActive = false
    /**
     * Tracks only the media-route path; the display-manager path keeps its own state in
     * signalStates.
     */
    private var externalDisplayConnected = false
    private var cellularCallActive = false
    private var voipPlaybackActive = false

    /**
     * Each registration field stays null when registration was skipped or threw, so the stop path
     * unregisters only what was really added.
     */
    private var displayListener: DisplayListener? = null
    private var routeCallback: MediaRouteCallback? = null
    private var audioRecordingCallback: AudioRecordingCallback? = null
    private var audioPlaybackCallback: AudioPlaybackCallback? = null
    private var screenCaptureCallback: ScreenCaptureCallback? = null
    private var screenRecordingCallback: ScreenRecordingConsumer? = null
    private var modeChangedListener: AudioModeChangedListener? = null
    private var pollingRunnable: TaskRunnable? = null

    /**
     * Lists every SignalMethod wire name; handle matches incoming names against this
     * same set.
     */
    override fun supportedMethods(): List<String> = SignalMethod.entries.map { it.wireValue }

    override fun handle(
        methodCall: BridgeRequest,
        result: (BridgeResponse) -> Unit,
    ) {
        // An unknown name returns a failed result with METHOD_NOT_FOUND and the caller's id,
        // without touching any monitoring state.
        val method =
            SignalMethod.entries.firstOrNull { it.wireValue == methodCall.method }
                ?: return result(
                    BridgeResponse(
                        success = false,
                        error =
                            BridgeError(
                                code = "METHOD_NOT_FOUND",
                                message = "Method '${methodCall.method}' not found",
                                details = null,
                            ),
                        requestId = methodCall.requestId,
                    ),
                )

        when (method) {
            // One-shot query, independent of monitoring: true if any presentation display is on,
            // or any non-default display is on; a missing DisplayManager yields false.
            SignalMethod.IS_SCREEN_SHARED -> {
                val displayManager = activity.getSystemService(Context.DISPLAY_SERVICE) as? DisplayManager
                result(
                    BridgeResponse(
                        success = true,
                        data =
                                displayManager?.let { dm ->
                                    dm.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION).any { isDisplayOn(it) } ||
                                        dm.displays?.any { it.displayId != Display.DEFAULT_DISPLAY && isDisplayOn(it) } == true
                                } ?: false,
                        requestId = methodCall.requestId,
                    ),
                )
            }

            SignalMethod.IS_IN_CALL -> {
                val audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
                result(
                    BridgeResponse(
                        success = true,
                        data =
                                audioManager?.let { am ->
                                    am.activeRecordingConfigurations.any {
                                        // Voice-communication or voice-call recording sources
                                        // count, as does a MODE_IN_CALL audio mode; any one
                                        // suffices and a missing AudioManager yields false.
                                        it.clientAudioSource == MediaRecorder.AudioSource.VOICE_COMMUNICATION ||
                                            it.clientAudioSource == MediaRecorder.AudioSource.VOICE_CALL
                                    } ||
                                        am.mode == AudioManager.MODE_IN_CALL
                                } ?: false,
                        requestId = methodCall.requestId,
                    ),
                )
            }

            SignalMethod.START_MONITORING -> {
                synchronized(this) {
                    // A second start while active answers success without registering anything, so
                    // no callback is ever added twice.
                    if (monitoring) {
                        return@synchronized result(BridgeResponse(success = true, data = true, requestId = methodCall.requestId))
                    }

                    monitoring = true

                    // Seed state from current device snapshot.
                    snapshotDisplayStates()
                    // Seeded from the live recording list so the first recording callback or poll
                    // emits only on a real change.
                    recordingActive = isVoipRecordingActive()
                    // Starts false so the first remote route selected after start always emits.
                    externalDisplayConnected = false
                    // Seeded from the current audio mode, so a later mode callback or poll emits
                    // only when its reading differs from this value.
                    cellularCallActive =
                        (
                            activity.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
                        )?.mode == 2
                    // Starts false on purpose: the updatePlaybackState call at the end of start
                    // then emits true if a VoIP call is already running.
                    voipPlaybackActive = false

                    (
                        activity.getSystemService(
                            Context.DISPLAY_SERVICE,
                        ) as? DisplayManager
                    )?.let { manager ->
                        DisplayListener().also { listener ->
                            manager.registerDisplayListener(listener, handler)
                            // The instance is kept so the stop path can pass the same object back
                            // to unregister it.
                            displayListener = listener
                        }
                    }
                    (
                        activity.getSystemService(
                            Context.MEDIA_ROUTER_SERVICE,
                        ) as? MediaRouter
                    )?.let { router ->
                        MediaRouteCallback().also { callback ->
                            router.addCallback(MediaRouter.ROUTE_TYPE_LIVE_VIDEO, callback)
                            // Only live-video routes are watched; other route types never reach
                            // onExternalRouteChanged.
                            routeCallback = callback
                        }
                    }
                    (
                        activity.getSystemService(
                            Context.AUDIO_SERVICE,
                        ) as? AudioManager
                    )?.let { manager ->
                        AudioRecordingCallback().also { callback ->
                            manager.registerAudioRecordingCallback(callback, handler)
                            audioRecordingCallback = callback
                        }
                    }

                    (
                        activity.getSystemService(
                            Context.AUDIO_SERVICE,
                        ) as? AudioManager
                    )?.let { manager ->
                        AudioPlaybackCallback().also { callback ->
                            runCatching {
                                // On failure the warning is logged and the field stays null, so
                                // the stop path skips this unregister.
                                manager.registerAudioPlaybackCallback(callback, handler)
                                audioPlaybackCallback = callback
                            }.onFailure { log ->
                                Log.w("DeviceSignalManager", "registerAudioPlaybackCallback failed: ${log.message}")
                            }
                        }
                    }

                    // API 34 and later only; its callback can only report true, so no event ever
                    // clears a screenshot signal.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        ScreenCaptureCallback().also { callback ->
                            runCatching {
                                activity.registerScreenCaptureCallback(executor, callback)
                                screenCaptureCallback = callback
                            }.onFailure { log ->
                                Log.w("DeviceSignalManager", "registerScreenCaptureCallback failed: ${log.message}")
                            }
                        }
                    }

                    // Both helpers check the API level themselves and return early on older
                    // releases.
                    registerScreenRecordingCallback()
                    registerModeChangedListener()

                    // Periodically re-check signal state.
                    (
                        activity.getSystemService(
                            Context.AUDIO_SERVICE,
                        ) as? AudioManager
                    )?.let { manager ->
                        pollingRunnable =
                            TaskRunnable(manager).also {
                                // The first poll runs 2000 ms after start; TaskRunnable then
                                // reposts itself for as long as monitoring is true.
                                handler.postDelayed(it, pollIntervalMs)
                            }
                    }

                    // The snapshot taken at the top of start has no earlier state to compare with,
                    // so an external display already on is reported once here.
                    if (anyExternalDisplay()) {
                        emitSignal(SignalType.EXTERNAL_DISPLAY, SignalSource.DISPLAY_MANAGER, true, SignalConfidence.MEDIUM)
                    }
                    // Because voipPlaybackActive was reset above, this emits true only when a VoIP
                    // call is live right now, and emits nothing otherwise.
                    handler.post {
                        if (monitoring) updatePlaybackState()
                    }
                    result(BridgeResponse(success = true, data = true, requestId = methodCall.requestId))
                }
            }

            SignalMethod.STOP_MONITORING -> {
                synchronized(this) {
                    // Stopping while idle answers success with no side effects.
                    if (!monitoring) {
                        return@synchronized result(BridgeResponse(success = true, data = true, requestId = methodCall.requestId))
                    }
                    monitoring = false

                    val displayManager =
                        activity.getSystemService(Context.DISPLAY_SERVICE) as? DisplayManager
                    // Each unregister uses the stored instance and the field is then nulled, so
                    // the next start creates and registers fresh instances.
                    displayListener?.let { displayManager?.unregisterDisplayListener(it) }
                    displayListener = null

                    (
                        activity.getSystemService(
                            Context.MEDIA_ROUTER_SERVICE,
                        ) as? MediaRouter
                    )?.let { router ->
                        routeCallback?.let { router.removeCallback(it) }
                    }
                    routeCallback = null

                    val audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
                    audioRecordingCallback?.let { audioManager?.unregisterAudioRecordingCallback(it) }
                    audioRecordingCallback = null

                    (
                        activity.getSystemService(
                            Context.AUDIO_SERVICE,
                        ) as? AudioManager
                    )?.let { manager ->
                        audioPlaybackCallback?.let {
                            runCatching { manager.unregisterAudioPlaybackCallback(it) }
                                .onFailure { log ->
                                    Log.w("DeviceSignalManager", "unregisterAudioPlaybackCallback failed: ${log.message}")
                                }
                        }
                    }
                    audioPlaybackCallback = null

                    // Version guards mirror the ones used at registration, so an unregister call
                    // is made only where the matching register call could have been made.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        screenCaptureCallback?.let {
                            runCatching { activity.unregisterScreenCaptureCallback(it) }
                                .onFailure { log ->
                                    Log.w("DeviceSignalManager", "unregisterScreenCaptureCallback failed: ${log.message}")
                                }
                        }
                    }
                    screenCaptureCallback = null

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                        (
                            activity.getSystemService(
                                Context.WINDOW_SERVICE,
                            ) as? WindowManager
                        )?.let { manager ->
                            screenRecordingCallback?.let {
                                runCatching { manager.removeScreenRecordingCallback(it) }
                                    .onFailure { log ->
                                        Log.w("DeviceSignalManager", "removeScreenRecordingCallback failed: ${log.message}")
                                    }
                            }
                        }
                    }
                    screenRecordingCallback = null

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        (
                            activity.getSystemService(
                                Context.AUDIO_SERVICE,
                            ) as? AudioManager
                        )?.let { manager ->
                            modeChangedListener?.let {
                                runCatching { manager.removeOnModeChangedListener(it) }
                                    .onFailure { log ->
                                        Log.w("DeviceSignalManager", "removeOnModeChangedListener failed: ${log.message}")
                                    }
                            }
                        }
                    }
                    modeChangedListener = null

                    // Removes a poll still pending; a poll already running stops itself because
                    // monitoring is now false.
                    pollingRunnable?.let { handler.removeCallbacks(it) }
                    pollingRunnable = null

                    // Only the display map and VoIP flag are reset here; the other cached flags
                    // are reseeded at the next start.
                    signalStates.clear()
                    voipPlaybackActive = false
                    result(BridgeResponse(success = true, data = true, requestId = methodCall.requestId))
                }
            }
        }
    }

    /**
     * Maps each non-default display id to whether it is on; any true value means an external
     * display is active.
     */
    private val signalStates = mutableMapOf<Int, Boolean>()
    /**
     * Poll period in milliseconds, used for the first post and for every repost.
     */
    private val pollIntervalMs = 2000L

    /**
     * Each event reads the aggregate before updating the map, then emits only if the aggregate
     * flipped. Example: map {2=false}, display 2 turns on, so the state was false, map becomes
     * {2=true}, the aggregate is true, and one true event is emitted.
     */
    private inner class DisplayListener : DisplayManager.DisplayListener {
        override fun onDisplayAdded(displayId: Int) {
            // The built-in display is never stored, so it can never make the aggregate true.
            if (displayId == Display.DEFAULT_DISPLAY) return
            val wasActive = anyExternalDisplay()
            val isOn =
                (activity.getSystemService(Context.DISPLAY_SERVICE) as? DisplayManager)
                    ?.getDisplay(displayId)
                    ?.let { isDisplayOn(it) } == true
            signalStates[displayId] = isOn
            checkExternalDisplay(wasActive)
        }

        override fun onDisplayRemoved(displayId: Int) {
            val wasActive = anyExternalDisplay()
            // Not filtered for the default display; removing an id that was never stored leaves
            // the map unchanged and emits nothing.
            signalStates.remove(displayId)
            checkExternalDisplay(wasActive)
        }

        override fun onDisplayChanged(displayId: Int) {
            if (displayId == Display.DEFAULT_DISPLAY) return
            val wasActive = anyExternalDisplay()
            val isOn =
                (activity.getSystemService(Context.DISPLAY_SERVICE) as? DisplayManager)
                    ?.getDisplay(displayId)
                    ?.let { isDisplayOn(it) } == true
            signalStates[displayId] = isOn
            checkExternalDisplay(wasActive)
        }
    }

    /**
     * True when at least one stored display is on; an empty map gives false.
     */
    private fun anyExternalDisplay() = signalStates.values.any { it }

    private inner class MediaRouteCallback : MediaRouter.SimpleCallback() {
        override fun onRouteSelected(
            router: MediaRouter?,
            type: Int,
            info: MediaRouter.RouteInfo?,
        ) {
            // Selection and unselection both go through one handler that filters by playback type
            // and cached state.
            onExternalRouteChanged(info, true)
        }

        override fun onRouteUnselected(
            router: MediaRouter?,
            type: Int,
            info: MediaRouter.RouteInfo?,
        ) {
            onExternalRouteChanged(info, false)
        }
    }

    private fun onExternalRouteChanged(
        info: MediaRouter.RouteInfo?,
        connected: Boolean,
    ) {
        // Only remote-playback routes count, and a report equal to the cached flag is ignored;
        // this path can emit EXTERNAL_DISPLAY independently of the display-manager path.
        if (info?.playbackType == MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE && connected != externalDisplayConnected) {
            externalDisplayConnected = connected
            emitSignal(SignalType.EXTERNAL_DISPLAY, SignalSource.MEDIA_ROUTER, connected, SignalConfidence.MEDIUM)
        }
    }

    /**
     * The parameter carries the aggregate before the change, not after; no event is sent when the
     * aggregate stayed the same.
     */
    private fun checkExternalDisplay(connected: Boolean) {
        val active = anyExternalDisplay()
        if (connected == active) return
        emitSignal(SignalType.EXTERNAL_DISPLAY, SignalSource.DISPLAY_MANAGER, active, SignalConfidence.MEDIUM)
    }

    private inner class AudioRecordingCallback : AudioManager.AudioRecordingCallback() {
        override fun onRecordingConfigChanged(configs: MutableList<AudioRecordingConfiguration?>) {
            // Null entries in the list count as non-voice.
            val hasActiveRecording =
                configs.any { config ->
                    config?.clientAudioSource == MediaRecorder.AudioSource.VOICE_COMMUNICATION ||
                        config?.clientAudioSource == MediaRecorder.AudioSource.VOICE_CALL
                }

            if (hasActiveRecording == recordingActive) return
            recordingActive = hasActiveRecording
            // Playback state is re-evaluated before this signal goes out, so a CALL_ACTIVE event
            // can precede the THIRD_PARTY one.
            updatePlaybackState()

            emitSignal(SignalType.THIRD_PARTY, SignalSource.AUDIO_RECORDING_CALLBACK, hasActiveRecording, SignalConfidence.HIGH)
        }
    }

    /**
     * Re-evaluates voice-communication playback whenever the active playback configurations change.
     */
    private inner class AudioPlaybackCallback : AudioManager.AudioPlaybackCallback() {
        override fun onPlaybackConfigChanged(configs: MutableList<AudioPlaybackConfiguration?>) {
            // Ignores the passed list and re-reads the mode and active playbacks through
            // updatePlaybackState.
            updatePlaybackState()
        }
    }

    /**
     * Not an inner class, so it has no access to instance state and uses only companion members;
     * every capture emits true again.
     */
    private class ScreenCaptureCallback : android.app.Activity.ScreenCaptureCallback {
        override fun onScreenCaptured() {
            emitSignal(SignalType.SCREEN_SHARING, SignalSource.SCREEN_CAPTURE_CALLBACK, true, SignalConfidence.HIGH)
        }
    }

    private inner class ScreenRecordingConsumer : java.util.function.Consumer<Int> {
        override fun accept(state: Int) {
            // Only the visible state counts as recording; any other state emits false. Each
            // callback emits, with no comparison to a cached value.
            val isRecording = state == WindowManager.SCREEN_RECORDING_STATE_VISIBLE
            emitSignal(SignalType.SCREEN_SHARING, SignalSource.SCREEN_RECORDING_CALLBACK, isRecording, SignalConfidence.HIGH)
        }
    }

    private inner class AudioModeChangedListener : AudioManager.OnModeChangedListener {
        override fun onModeChanged(mode: Int) {
            // Receives mode changes through the main-thread executor and hands them to
            // onAudioModeChanged.
            onAudioModeChanged(mode)
        }
    }

    private fun onAudioModeChanged(mode: Int) {
        // Runs first because a mode change can enter or leave communication mode, which alone
        // decides the VoIP result.
        updatePlaybackState()
        val isCellularCall = mode == AudioManager.MODE_IN_CALL
        Log.d("DeviceSignalManager", "audioModeChanged mode=$mode isCellularCall=$isCellularCall")
        // Unchanged cellular state logs but emits nothing.
        if (isCellularCall == cellularCallActive) return
        cellularCallActive = isCellularCall
        emitSignal(SignalType.CALL_ACTIVE, SignalSource.AUDIO_MODE_IN_CALL, isCellularCall, SignalConfidence.HIGH)
    }

    /**
     * Reports a VoIP call as active only while the audio mode is MODE_IN_COMMUNICATION
     * and at least one active playback uses USAGE_VOICE_COMMUNICATION.
     */
    private fun updatePlaybackState() {
        // A missing AudioManager gives a null mode, which is not communication mode, so the result
        // is false.
        val mode = (activity.getSystemService(Context.AUDIO_SERVICE) as? AudioManager)?.mode
        val inCommunicationMode =
            mode == AudioManager.MODE_IN_COMMUNICATION
        val active =
            if (inCommunicationMode) {
                val playbacks = (activity.getSystemService(Context.AUDIO_SERVICE) as? AudioManager)?.activePlaybackConfigurations
                // A null playback list or missing attributes count as no voice playback.
                playbacks?.any { config ->
                    config.audioAttributes?.usage == AudioAttributes.USAGE_VOICE_COMMUNICATION
                } == true
            } else {
                false
            }

        // Emits only on a flip; e.g. mode becomes communication with a voice playback, so active
        // becomes true against a cached false and one event goes out.
        if (active == voipPlaybackActive) return
        voipPlaybackActive = active
        Log.d("DeviceSignalManager", "voipPlaybackComposite active=$active mode=$mode")
        emitSignal(SignalType.CALL_ACTIVE, SignalSource.AUDIO_PLAYBACK_VOICE_COMMUNICATION, active, SignalConfidence.MEDIUM)
    }

    private fun registerScreenRecordingCallback() {
        // Screen recording callbacks need API 35; older releases register nothing and the field
        // stays null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) return
        val wm = activity.getSystemService(Context.WINDOW_SERVICE) as? WindowManager ?: return
        runCatching {
            val consumer = ScreenRecordingConsumer()
            val initialState = wm.addScreenRecordingCallback(executor, consumer)
            screenRecordingCallback = consumer
            if (initialState == WindowManager.SCREEN_RECORDING_STATE_VISIBLE) consumer.accept(initialState)
        }.onFailure { log ->
            Log.w("DeviceSignalManager", "addScreenRecordingCallback failed: ${log.message}")
        }
    }

    private fun registerModeChangedListener() {
        // Mode listeners need API 31; on older releases mode changes are caught only by the poll.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return
        val am = activity.getSystemService(Context.AUDIO_SERVICE) as? AudioManager ?: return
        runCatching {
            val listener = AudioModeChangedListener()
            am.addOnModeChangedListener(executor, listener)
            modeChangedListener = listener
        }.onFailure { log ->
            Log.w("DeviceSignalManager", "addOnModeChangedListener failed: ${log.message}")
        }
    }

    /**
     * Rebuilds the map from scratch, so displays that vanished without a removal event drop out;
     * without a DisplayManager the map stays empty and reads as no external display.
     */
    private fun snapshotDisplayStates() {
        signalStates.clear()
        val dm = activity.getSystemService(Context.DISPLAY_SERVICE) as? DisplayManager ?: return
        dm.displays?.forEach { display ->
            if (display.displayId != Display.DEFAULT_DISPLAY) {
                signalStates[display.displayId] = isDisplayOn(display)
            }
        }
    }

    /**
     * Same voice-source rule as IS_IN_CALL and AudioRecordingCallback, so poll and callback agree
     * on what counts.
     */
    private fun isVoipRecordingActive(): Boolean {
        val am = activity.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        return am?.activeRecordingConfigurations?.any {
            it.clientAudioSource == MediaRecorder.AudioSource.VOICE_COMMUNICATION ||
                it.clientAudioSource == MediaRecorder.AudioSource.VOICE_CALL
        } == true
    }

    /**
     * Holds the AudioManager taken at start, so each poll skips the service lookup for the
     * cellular check.
     */
    private inner class TaskRunnable(
        private val audioManager: AudioManager,
    ) : Runnable {
        override fun run() {
            // Re-check display states
            val wasActive = anyExternalDisplay()
            // Reading the aggregate before the rebuild lets checkExternalDisplay catch changes
            // missed by the display listener.
            snapshotDisplayStates()
            checkExternalDisplay(wasActive)

            // Re-check composite: recording
            val recording = isVoipRecordingActive()
            // Unlike the recording callback, this does not update playback state first; that
            // happens once at the end of the pass.
            if (recording != recordingActive) {
                recordingActive = recording
                emitSignal(SignalType.THIRD_PARTY, SignalSource.AUDIO_RECORDING_CALLBACK, recording, SignalConfidence.HIGH)
            }

            // Re-check composite: cellular call
            val inCall = audioManager.mode == AudioManager.MODE_IN_CALL
            if (inCall != cellularCallActive) {
                cellularCallActive = inCall
                emitSignal(SignalType.CALL_ACTIVE, SignalSource.AUDIO_MODE_IN_CALL, inCall, SignalConfidence.HIGH)
            }
            updatePlaybackState()

            // Checked after the work, so a pass already running finishes its checks but does not
            // repost once monitoring is off.
            if (!monitoring) return

            handler.postDelayed(this, pollIntervalMs)
        }
    }

    companion object {
        /**
         * STATE_UNKNOWN counts as on, so a display whose state can't be read is treated as active.
         */
        private fun isDisplayOn(display: Display) = display.state == Display.STATE_ON || display.state == Display.STATE_UNKNOWN

        private fun emitSignal(
            type: SignalType,
            source: SignalSource,
            active: Boolean,
            confidence: SignalConfidence,
        ) {
            // Every event carries wire-form type, source, platform and confidence, the active
            // flag, and the current epoch time in milliseconds, and goes onto the shared event
            // bus.
            EventBus.getInstance().emitEvent(
                BridgeEvent(
                    "device.signal",
                    mapOf(
                        "type" to type.wireValue,
                        "source" to source.wireValue,
                        "platform" to SignalPlatform.ANDROID.wireValue,
                        "active" to active,
                        "confidence" to confidence.wireValue,
                        "ts" to System.currentTimeMillis(),
                    ),
                ),
            )
        }
    }
}
