/*
 * Routes analytics events into storage and uploads them in batches. Before start has run, logEvent
 * keeps events in the memory cache. Afterwards each event is written on a background coroutine
 * into the storage registered for its type, and then the heartbeat scheduler is opened. start
 * wires in the configuration, storages, session source and settings, prepares each storage, sets
 * enabled, replays the cached events and opens the scheduler if a storage reports pending work.
 * Each scheduler tick calls uploadPendingEvents, which defers to the device session first and
 * otherwise sends one batch. Log text comes from two private decoders whose per-character steps
 * are reflectively loaded methods cached by integer key.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.engines

import android.graphics.Color
import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.support.cipher.CharCursor
import com.support.cipher.DecodeState
import com.pelvinex.mobileEnablement.mepAnalytics.EventType
import com.pelvinex.mobileEnablement.mepAnalytics.MepAnalyticsGateway
import com.pelvinex.mobileEnablement.mepAnalytics.client.AnalyticsSettings
import com.pelvinex.mobileEnablement.mepAnalytics.client.ConfigurationBundle
import com.pelvinex.mobileEnablement.mepAnalytics.client.MepAnalyticsClient
import com.pelvinex.mobileEnablement.mepAnalytics.database.EventStatus
import com.pelvinex.mobileEnablement.mepAnalytics.model.MemoryCachedEvent
import com.pelvinex.mobileEnablement.mepAnalytics.upload.AnalyticsUploadService
import com.pelvinex.mobileEnablement.mepAnalytics.scheduling.HeartbeatScheduler
import com.pelvinex.mobileEnablement.mepAnalytics.session.DeviceSessionManager
import com.pelvinex.mobileEnablement.mepAnalytics.session.SessionCallback
import com.pelvinex.mobileEnablement.mepAnalytics.session.internal.SessionDataSource
import com.pelvinex.mobileEnablement.mepAnalytics.storages.AnalyticsMemoryStorageManager
import com.pelvinex.mobileEnablement.mepAnalytics.storages.AnalyticsStorage
import com.pelvinex.mobileEnablement.mepAnalytics.utils.AnalyticsStringDecoder
import com.pelvinex.mobileFoundation.dataProvider.Logger
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult
import com.pelvinex.mobileFoundation.dataProvider.getStatusCode
import java.lang.reflect.Method
import java.util.Locale
import kotlin.Pair
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.DispatcherProvider
import unnamed.ReflectiveLoader

/**
 * High-level orchestrator for the MEP analytics pipeline.
 *
 * This engine coordinates:
 * - Event ingestion (memory cache before start, storage afterwards)
 * - Uploading stored batches
 * - Heartbeat scheduling
 * - Context building
 * - Device session start-up
 *
 * It acts as the central dispatcher between memory storage,
 * device storage, the upload service, and session lifecycle logic.
 */
internal object MepAnalyticsEngine {

    /**
     * Byte table from which reflective method names are rebuilt.
     */
    private val cipherBytes: ByteArray? = byteArrayOf()

    /* Keys of the string decoders. */
    private val rotationKey = 2020538095
    /**
     * These four character keys feed decryptTea. The two keys are passed through maskKey into the
     * round mixes, and the two salts are the fourth argument of each reflected round call.
     */
    private val rightKey = '\u2b86'
    private val rightSalt = '\u892f'
    private val leftKey = '\u9c98'
    private val leftSalt = '\u6097'

    /**
     * Timer responsible for periodic flush triggers.
     */
    private var scheduler        : HeartbeatScheduler?                          = null

    /**
     * Configuration provider used for upload endpoints and flow setup.
     */
    private var configProvider   : ConfigurationBundle?              = null

    /**
     * Maps event types to:
     *  - ingestion engine
     *  - storage backend
     */
    private var storagesByType   : Map<EventType, Pair<AnalyticsEngine, AnalyticsStorage>>? = null

    /**
     * Base context object containing analytics metadata.
     */
    private var appInfo   : AnalyticsSettings? = null

    /**
     * Session payload source used for session lifecycle events.
     */
    private var sessionParams     : SessionDataSource? = null

    /**
     * Lazily built device-level analytics context.
     */
    private var deviceContext     : MepAnalyticsClient? = null

    /* ------------------------------------------------------------------ */
    /* Feature flags / state                                               */
    /* ------------------------------------------------------------------ */

    /**
     * Set once [start] has completed; events logged before that are kept in memory.
     */
    @JvmField
    var enabled : Boolean = false

    /**
     * Local tracking control flag (runtime-configurable).
     */
    private var tracking = true

    /**
     * The client id is the name of the storage used for the first event written after start. Each
     * settings value becomes an empty string when the settings object or the value is null. Model,
     * OS release and locale country are read from the device at call time.
     */
    private fun buildContext(clientId: String): MepAnalyticsClient {
        val primary = appInfo?.primaryValue ?: ""
        val secondary = appInfo?.secondaryValue ?: ""
        val optional = appInfo?.optionalValue ?: ""
        val extra = appInfo?.extra ?: ""
        return MepAnalyticsClient(
            clientId,
            primary,
            secondary,
            optional,
            extra,
            Build.MODEL,
            osVersion = Build.VERSION.RELEASE,
            country = Locale.getDefault().country,
            sdkVersion = decryptTea("", 4 - android.os.Process.getGidForName("")).intern()
        )
    }

    fun logEvent(
        eventData: Map<String, Any>,
        userProperties: Map<String, Any>,
        generalProperties: Map<String, Any>,
        eventType: EventType
    ) {
        // Until start sets enabled, nothing reaches storage: the event waits in memory and
        // flushPending replays it through this same method once enabled is true.
        if (!enabled) {
            Logger.log(
                decryptTea(
                    "",
                    40 - ((android.os.Process.getThreadPriority(0) + 20) shr 6)
                ).intern()
            )
            AnalyticsMemoryStorageManager.addEvent(MemoryCachedEvent(eventData, userProperties, generalProperties, eventType))
            return
        }
        Logger.log(
            decryptRotation(
                Color.argb(0, 0, 0, 0) + 11,
                false,
                (ViewConfiguration.getTapTimeout() shr 16) + 135,
                30 - (ViewConfiguration.getPressedStateDuration() shr 16),
                ""
            ).intern()
        )
        // User properties are decoded on the caller's thread before launching. General properties
        // are decoded later, inside the coroutine, after they are merged with the defaults and the
        // context.
        val decodedUserProperties = AnalyticsStringDecoder.decodeMap(userProperties)
        // Each call launches its own coroutine and returns without waiting, so nothing here orders
        // the storage writes of separate calls.
        CoroutineScope(DispatcherProvider.dispatcher()).launch {
            // Events are dropped silently when start has not supplied storages or when no storage
            // is registered for this event type.
            val storages = storagesByType ?: return@launch
            val pair = storages[eventType] ?: return@launch
            val engine = pair.first
            val storage = pair.second
            // The context is built once from whichever storage handles the first event and is then
            // reused for every event type.
            if (deviceContext == null) {
                deviceContext = buildContext(storage.getStorageName())
            }
            val context = deviceContext
            if (context == null) {
                startScheduler()
                return@launch
            }
            // With map plus, the call's general properties override global defaults that share a
            // key. The context is then appended and values decoded, and the returned id links the
            // stored events to this metric row.
            val generalPropertiesId = storage.insertMetric(
                AnalyticsStringDecoder.decodeMapValues(
                    context.appendContextTo(MepAnalyticsGateway.globalDefaultEventParameters + generalProperties)
                )
            )
            // Call-level user properties override global user properties that share a key. The
            // returned id is stored with each event alongside the general properties id.
            val userPropertiesId = storage.insertEvent(
                MepAnalyticsGateway.globalUserProperties + decodedUserProperties
            )
            // The type's engine expands the raw event data into the range of rows written here,
            // each tied to both property ids.
            storage.insertEventRange(engine.process(eventData), generalPropertiesId, userPropertiesId)
            // The scheduler is opened after every successful write, subject to the tracking flag
            // checked in startScheduler.
            startScheduler()
        }
    }

    /**
     * Replays events that were cached in memory before the engine was started.
     */
    private fun flushPending() {
        Logger.log(decryptTea("", 40 - (ViewConfiguration.getDoubleTapTimeout() shr 16)).intern())
        // enabled is already true when start calls this, so every replayed event takes the storage
        // path rather than returning to the cache.
        for (event in AnalyticsMemoryStorageManager.getEvents()) {
            logEvent(
                event.eventData,
                event.userProperty,
                event.generalProperty,
                event.eventType
            )
        }
        // The cache is cleared only after the loop has handed every cached event to logEvent.
        AnalyticsMemoryStorageManager.clearEvents()
    }

    /**
     * Wires up storages and configuration, prepares every storage,
     * then replays cached events and schedules pending uploads.
     */
    suspend fun start(
        storages: Map<EventType, Pair<AnalyticsEngine, AnalyticsStorage>>,
        configuration: ConfigurationBundle,
        sessionData: SessionDataSource,
        settings: AnalyticsSettings
    ) {
        // A second call after a successful start is ignored, so storages and configuration cannot
        // be swapped by calling start again.
        if (enabled) return
        configProvider = configuration
        storagesByType = storages
        sessionParams = sessionData
        appInfo = settings
        // The interval is converted from seconds to milliseconds, for example 30 becomes 30000.
        // The tick callback uploads pending events, and the second callback cancels the device
        // session refresh.
        configProvider?.let {
            scheduler = HeartbeatScheduler(
                it.mepAnalyticsConfiguration.timerIntervalInSecond * 1000L,
                { uploadPendingEvents() },
                { DeviceSessionManager.cancelRefresh() }
            )
        }
        // Every storage receives the same four calls, in this order, before enabled is set.
        storagesByType?.let { registered ->
            for (entry in registered.entries) {
                val storage = entry.value.second
                storage.clearEvents()
                storage.loadSession()
                storage.uploadEvents()
                storage.deleteOldEvents()
            }
        }
        // enabled is set only after the storages are prepared. Events logged during preparation
        // are therefore cached and then written by flushPending.
        enabled = true
        flushPending()
        scheduleIfPending()
    }

    /**
     * Only the tracking flag controls this. With tracking off, writes and pending checks still
     * happen, but the scheduler is never opened.
     */
    private fun startScheduler() {
        if (!tracking) return
        Logger.log(decryptTea("", 40 - ((android.os.Process.getThreadPriority(0) + 20) shr 6)).intern())
        scheduler?.onOpen()
    }

    /**
     * Turning tracking on opens the scheduler only if a storage reports pending work. Turning it
     * off calls onFlush on the scheduler, if one exists.
     */
    fun setEnabled(trackingEnabled: Boolean) {
        Logger.log("" + trackingEnabled)
        tracking = trackingEnabled
        if (trackingEnabled) scheduleIfPending() else scheduler?.onFlush()
    }

    /**
     * This does nothing until start has stored both the configuration and the session source.
     */
    private suspend fun beginSession() {
        val configuration = configProvider ?: return
        val sessionData = sessionParams ?: return
        DeviceSessionManager.startWith(
            configuration.environmentConfiguration,
            configuration.httpConfiguration,
            sessionData,
            object : SessionCallback {
                // When the session manager notifies this callback, the scheduler is closed.
                override fun notifyListener() {
                    scheduler?.onClose()
                }
            }
        )
    }

    /**
     * Starts the scheduler when any storage still holds events.
     */
    private fun scheduleIfPending() {
        // A storage counts as pending when isStorageOpen returns false. The first match is enough
        // to open the scheduler.
        val pending = storagesByType?.entries?.firstOrNull { !it.value.second.isStorageOpen() }
        if (pending != null) {
            Logger.log(decryptTea("", 41 - View.resolveSize(0, 0)).intern())
            startScheduler()
        } else {
            Logger.log(
                decryptRotation(
                    1 - (android.os.Process.myTid() shr 22),
                    false,
                    View.MeasureSpec.makeMeasureSpec(0, 0) + 137,
                    (ViewConfiguration.getJumpTapTimeout() shr 16) + 38,
                    ""
                ).intern()
            )
        }
    }

    /**
     * Uploads the first pending batch found. Returns false when the engine
     * is not ready or nothing is pending.
     */
    suspend fun uploadPendingEvents(): Boolean {
        // This returns false before start has completed, so the scheduler treats the tick as
        // having nothing to do.
        if (!enabled || configProvider == null) {
            Logger.log(decryptTea("", 22 - (ViewConfiguration.getEdgeSlop() shr 16)).intern())
            return false
        }
        // While a device session is active, no upload is attempted and the call still reports
        // true.
        if (DeviceSessionManager.isActive()) {
            Logger.log(
                decryptRotation(
                    signOf(ViewConfiguration.getScrollFriction()) + 21,
                    true,
                    (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 132,
                    31 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                    ""
                ).intern()
            )
            return true
        }
        // When checkExpiry returns false, a new session is started and the upload is left to a
        // later tick; the call reports true.
        if (!DeviceSessionManager.checkExpiry()) {
            Logger.log(
                decryptRotation(
                    signOf(ViewConfiguration.getZoomControlsTimeout()),
                    false,
                    (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 132,
                    (android.os.Process.myTid() shr 22) + 56,
                    ""
                ).intern()
            )
            beginSession()
            return true
        }
        val storages = storagesByType ?: return false
        // Storages are tried in map order. Only the first one whose flushStorage returns a batch
        // is uploaded; the others wait for later ticks.
        for (entry in storages.entries) {
            val storage = entry.value.second
            val batch = storage.flushStorage() ?: continue
            val configuration = configProvider ?: continue
            // A fresh upload service is created for each batch from the current environment and
            // HTTP configuration.
            val uploadService = AnalyticsUploadService(
                configuration.environmentConfiguration,
                configuration.httpConfiguration
            )
            Logger.log("" + batch.payload)
            val result = uploadService.upload(batch.payload)
            // A successful upload removes exactly the uploaded event ids from storage.
            if (result is NetworkResult.Success) {
                result.statusCode
                result.headers
                result.result
                storage.deleteEvents(batch.eventIds)
            }
            // Any result that is not a Failure ends the call with true, including the success case
            // handled just above.
            if (result !is NetworkResult.Failure) {
                return true
            }
            val statusCode = result.error.getStatusCode()
            // Rejected payloads are dropped; other failures are retried later.
            if (statusCode == 400 || statusCode == 413 || statusCode == 422) {
                storage.deleteEvents(batch.eventIds)
            } else {
                // For example, a 503 failure marks the batch READY so a later tick can send it
                // again, while a 413 failure falls into the branch above and deletes it.
                storage.markEventsSent(batch.eventIds, EventStatus.READY)
            }
            return true
        }
        // This is reached only when no storage produced a batch.
        return false
    }

    /**
     * Maps a float to -1, 0 or 1 by sign. NaN compares false in both tests and so yields -1.
     */
    private fun signOf(value: Float): Int = if (value > 0f) 1 else if (value == 0f) 0 else -1

    /**
     * Maps a long to -1, 0 or 1 by sign; the result is used to build integer arguments for the
     * decoder calls.
     */
    private fun signOf(value: Long): Int = if (value < 0L) -1 else if (value == 0L) 0 else 1

    /**
     * Looks up a cached reflective method, loading it on first use, and calls it.
     * Wrapped failures are rethrown as their cause.
     */
    private fun invokeCached(key: Int, args: Array<out Any?>, lookup: () -> Method): Any? {
        // The method cache is shared through ReflectiveLoader and keyed by the integer passed in.
        // The lookup lambda runs only on a cache miss, and the method is invoked with a null
        // receiver, so it must be static.
        try {
            val cache = ReflectiveLoader.methodCache
            var method = cache[key]
            if (method == null) {
                method = lookup()
                cache[key] = method
            }
            return (method as Method).invoke(null, *args)
        } catch (error: Throwable) {
            // This unwraps the reflective wrapper so callers see the invoked method's own
            // exception. It also rethrows lookup failures.
            throw error.cause ?: error
        }
    }

    /**
     * Uses the second byte of the table as the base and the base plus one as the seed. The mask is
     * ORed into the seed to choose the offset that decodeName starts from.
     */
    private fun cipherMethodName(mask: Int): String {
        val base = cipherBytes!![1]
        val seed = (base + 1).toByte()
        return decodeName(seed.toInt(), (seed.toInt() or mask).toByte().toInt(), base.toInt())
    }

    /**
     * Passes the state object twice to a two-argument method cached under a fixed key. The
     * decoding loops never change their own counters, so they depend on this call to move state
     * forward.
     */
    private fun advanceState(state: DecodeState, loadOwner: () -> Class<*>) {
        invokeCached(76688621, arrayOf(state, state)) {
            loadOwner().getMethod(cipherMethodName(0x1b), Any::class.java, Any::class.java)
        }
    }

    /**
     * Decodes a string by per-character offset and transform, then an optional
     * rotation and an optional reversal.
     */
    private fun decryptRotation(shift: Int, reverse: Boolean, offset: Int, length: Int, encoded: String): String {
        // The result is length characters long, so the source must have at least that many
        // characters.
        val source = encoded.toCharArray()
        val state = DecodeState()
        var result = CharArray(length)
        state.index = 0
        while (state.index < length) {
            val position = state.index
            state.current = source[position]
            // Each character first has offset added to its code. The reflected two-int call then
            // maps that value together with rotationKey.
            result[position] = (offset + state.current.code).toChar()
            result[position] = invokeCached(-1164012139, arrayOf<Any?>(result[position].code, rotationKey)) {
                (ReflectiveLoader.loadClass(
                    (ViewConfiguration.getEdgeSlop() shr 16) + 18,
                    (TextUtils.lastIndexOf("", '0') + 1).toChar(),
                    Color.argb(0, 0, 0, 0) + 594
                ) as Class<*>).getMethod(
                    cipherMethodName(0x1c),
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType
                )
            } as Char
            advanceState(state) {
                ReflectiveLoader.loadClass(
                    signOf(TypedValue.complexToFraction(0, 0f, 0f)) + 18,
                    TextUtils.indexOf("", "", 0).toChar(),
                    TextUtils.getOffsetAfter("", 0) + 484
                ) as Class<*>
            }
        }
        // This is a left rotation by shift. For example, with length 5, shift 2 and "abcde", "ab"
        // is copied to positions 3 and 4 and "cde" to positions 0 to 2, which gives "cdeab".
        if (shift > 0) {
            state.shift = shift
            val copy = CharArray(length)
            System.arraycopy(result, 0, copy, 0, length)
            System.arraycopy(copy, 0, result, length - state.shift, state.shift)
            System.arraycopy(copy, state.shift, result, 0, length - state.shift)
        }
        // The output is built mirrored. With length 4, position 0 takes the character at position
        // 3, and so on, while advanceState moves the index.
        if (reverse) {
            val reversed = CharArray(length)
            state.index = 0
            while (state.index < length) {
                reversed[state.index] = result[length - state.index - 1]
                advanceState(state) {
                    ReflectiveLoader.loadClass(
                        KeyEvent.keyCodeFromString("") + 18,
                        signOf(ExpandableListView.getPackedPositionForGroup(0)).toChar(),
                        View.resolveSizeAndState(0, 0, 0) + 484
                    ) as Class<*>
                }
            }
            result = reversed
        }
        return String(result)
    }

    /**
     * The Char conversion keeps only the low 16 bits of the XOR, so the result always lies between
     * 0 and 65535.
     */
    private fun maskKey(key: Char): Int = (key.code.toLong() xor 0x25578d406a66e79cL).toInt().toChar().code

    /**
     * Decodes a string two characters at a time with a 16-round Feistel cipher,
     * keeping the first [length] characters.
     */
    private fun decryptTea(encoded: String, length: Int): String {
        // Characters are consumed in pairs, so the source length must be even or reading the
        // second character of the last pair fails.
        val source = encoded.toCharArray()
        val cursor = CharCursor()
        val result = CharArray(source.size)
        cursor.position = 0
        val block = CharArray(2)
        while (cursor.position < source.size) {
            block[0] = source[cursor.position]
            block[1] = source[cursor.position + 1]
            // sum starts at a fixed value and drops by 40503 after each of the 16 rounds. Every
            // round therefore mixes with a different sum.
            var sum = 58224
            for (round in 0 until 16) {
                val right = block[1]
                val left = block[0]
                // The left half, the running sum and the masked left key form the mix. The
                // reflected four-int call combines the right half, this mix, the left half shifted
                // right by five and the left salt into the new right half.
                val leftMix = (left.code + sum) xor ((left.code shl 4) + maskKey(leftKey))
                val newRight = invokeCached(
                    -1090182191,
                    arrayOf<Any?>(right.code, leftMix, left.code ushr 5, leftSalt.code)
                ) {
                    (ReflectiveLoader.loadClass(
                        18 - signOf(SystemClock.elapsedRealtime()),
                        (62092 - (android.os.Process.myTid() shr 22)).toChar(),
                        99 - signOf(ExpandableListView.getPackedPositionForChild(0, 0))
                    ) as Class<*>).getMethod(
                        "",
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType
                    )
                } as Char
                block[1] = newRight
                val currentLeft = block[0]
                // This mirrors the left step using the new right half, the right key and the right
                // salt. Each round updates both halves in turn.
                val rightMix = (newRight.code + sum) xor ((newRight.code shl 4) + maskKey(rightKey))
                val newLeft = invokeCached(
                    -1090182191,
                    arrayOf<Any?>(currentLeft.code, rightMix, newRight.code ushr 5, rightSalt.code)
                ) {
                    (ReflectiveLoader.loadClass(
                        17 - View.combineMeasuredStates(0, 0),
                        (62093 - signOf(SystemClock.elapsedRealtime())).toChar(),
                        100 - TextUtils.indexOf("", "")
                    ) as Class<*>).getMethod(
                        "",
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType
                    )
                } as Char
                block[0] = newLeft
                sum -= 40503
            }
            val position = cursor.position
            // The decoded pair is stored at the same positions it was read from, so the output
            // keeps the source's layout.
            result[position] = block[0]
            result[position + 1] = block[1]
            // The cursor is advanced only through this reflected call; the while loop relies on it
            // to terminate.
            invokeCached(-1759987462, arrayOf(cursor, cursor)) {
                (ReflectiveLoader.loadClass(
                    TextUtils.getOffsetBefore("", 0) + 20,
                    KeyEvent.normalizeMetaState(0).toChar(),
                    ExpandableListView.getPackedPositionGroup(0L) + 1101
                ) as Class<*>).getMethod(cipherMethodName(0), Any::class.java, Any::class.java)
            }
        }
        // Only the first length characters are returned, so length must not exceed the source
        // size.
        return String(result, 0, length)
    }

    /**
     * Rebuilds a method name from the byte table; bytes map to chars with a zero high byte.
     */
    private fun decodeName(seed: Int, offset: Int, index: Int): String {
        // The output holds 1 - 2*seed bytes. For example, a seed of -3 gives 7 bytes, and the loop
        // stops once i reaches 6.
        val doubled = seed * 2
        val table = cipherBytes
        var value = offset + 78
        // position is incremented before each write, so the table is read starting at index + 5.
        // Each byte read there is subtracted from the running value to produce the next output
        // byte.
        var position = index + 4
        val decoded = ByteArray(1 - doubled)
        val last = 0 - doubled
        if (table == null) {
            value = -value + last
        }
        var i = 0
        while (true) {
            position++
            decoded[i] = value.toByte()
            if (i == last) {
                // Each byte is widened without its sign, so for example a stored -61 becomes the
                // char with code 195.
                return String(CharArray(decoded.size) { (decoded[it].toInt() and 0xff).toChar() })
            }
            value = -table!![position] + value
            i++
        }
    }

}
