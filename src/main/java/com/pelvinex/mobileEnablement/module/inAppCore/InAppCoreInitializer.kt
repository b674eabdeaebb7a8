/*
 * Runs SDK initialization under a mutex: initializeSdk returns a cached response while the session
 * is still within its timeout, and otherwise rebuilds the init-service client and the DMS
 * callback. It then takes one of three paths in initialize and waits for the init-service
 * response, bounded by the HTTP read timeout. createDelegate wraps the callback-based integrity
 * client as a suspend call and stores the time of each success, so wasCheckedRecently can skip
 * checks for twelve hours. scheduleCheck runs a delayed job that calls back into enable, and
 * disable sets the baseline that isReady measures against. Several storage keys and log messages
 * are built at run time by the private decoders, which look up helper methods by reflection and
 * cache them in ReflectionCache.methods.
 */
package com.pelvinex.mobileEnablement.module.inAppCore

import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.codec.runtime.KeyedState
import com.codec.runtime.RotationState
import com.pelvinex.integrity.client.IntegrityListener
import com.pelvinex.integrity.factory.IntegrityClientFactory
import com.pelvinex.integrity.model.IntegrityRequest
import com.pelvinex.mobileEnablement.crypto.CryptoClientRegistry
import com.pelvinex.mobileEnablement.dms.DmsCallback
import com.pelvinex.mobileEnablement.dms.DmsClient
import com.pelvinex.mobileEnablement.dms.DmsClientProvider
import com.pelvinex.mobileEnablement.dms.security.DefaultCryptoClient
import com.pelvinex.mobileEnablement.inAppCore.VICErrorType
import com.pelvinex.mobileEnablement.inAppCore.VICInitResponse
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterface
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreListener
import com.pelvinex.mobileEnablement.initService.InitServiceCallback
import com.pelvinex.mobileEnablement.initService.InitServiceClient
import com.pelvinex.mobileEnablement.initService.client.InitServiceClientFactory
import com.pelvinex.mobileEnablement.initService.model.InitServiceRequest
import com.pelvinex.mobileEnablement.module.inAppCore.platform.InstantAppDetector
import com.pelvinex.mobileEnablement.module.inAppCore.error.ErrorMapper
import com.pelvinex.mobileEnablement.module.inAppCore.InAppCoreManager
import com.pelvinex.mobileFoundation.dataProvider.Logger
import com.pelvinex.mobileFoundation.storage.StorageProvider
import com.pelvinex.mobileFoundation.storage.secure.EncryptedStorage
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeout
import unnamed.ReflectionCache
import kotlinx.coroutines.Dispatchers
import java.lang.reflect.Method
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Initializer for the VisaInAppCore SDK.
 *
 * Runs the Play Integrity check (skipped for instant apps and cached for 12 hours),
 * registers with DMS and waits, bounded by the HTTP read timeout, for initialization to complete.
 */
object InAppCoreInitializer : InitJobHandler {
    /**
     * Assigned at the start of every initializeSdk call. Only getSettings checks isInitialized, so
     * any other member that reads it must not run before the first initializeSdk.
     */
    private lateinit var settings: InAppCoreManager
    /**
     * Set by setupListeners just before createInitServiceClient passes it to the factory. Its
     * onResponse completes the deferred that initializeSdk waits on.
     */
    private lateinit var pendingRequest: InitServiceCallback
    /**
     * Assigned at the top of initialize, before createSecureSession hands it to
     * DmsClientProvider.getOrCreate.
     */
    private lateinit var dmsCallback: DmsCallback
    /**
     * Rebuilt by setupListeners on each full initialization. Every send goes through ?., so if the
     * factory returns null no request is sent and initializeSdk's wait can only end by timeout.
     */
    private var listenerHolder: InitServiceClient? = null
    /**
     * Baseline for the session age in isReady. Only disable resets it; until then it holds the
     * time the object was first loaded.
     */
    private var startTimeMillis: Long = System.currentTimeMillis()
    /**
     * Cleared by disable and set again by enable; the timeout callback built in checkTimeout calls
     * enable.
     */
    private var enabled: Boolean = true
    /**
     * The delayed job from scheduleCheck; it is replaced on each schedule after the previous one
     * is cancelled.
     */
    private var initJob: Job? = null
    private var secureSession: DmsClient? = null
    /**
     * Set only after the init-service response has arrived within the timeout; isReady returns
     * false until then.
     */
    private var initialized = false
    /**
     * Serializes initializeSdk, so concurrent callers cannot interleave writes to the shared
     * fields above.
     */
    private val initMutex = Mutex()

    // Tables and keys of the string decoder
    private val decryptTable: ByteArray? = byteArrayOf()
    /**
     * Fixed inputs to the decoders below; stringKey is also passed as an argument to the reflected
     * character method.
     */
    private val decryptSeed = 45
    private val stringKey = -4703713290734216836L
    private val charKey = 2020537945

    /**
     * Turns the integrity check into a suspend call. Instant apps, and devices that passed within
     * the last twelve hours, resume with Success at once. Otherwise a client is built whose
     * listener runs on Dispatchers.Main and resumes the continuation with the client's result.
     * suspendCoroutine allows only one resume, so the listener must be called exactly once per
     * request.
     */
    private suspend fun createDelegate(): IntegrityResult = suspendCoroutine { continuation ->
        val contextProvider = ApplicationContextProvider
        val isInstantApp = InstantAppDetector.isInstantApp(contextProvider.context)
        if (isInstantApp) {
            continuation.resume(IntegrityResult.Success)
        } else {
            val storage = StorageProvider.getSecureStorage(contextProvider.context) as EncryptedStorage
            val checkedRecently = wasCheckedRecently(storage)
            if (checkedRecently) {
                continuation.resume(IntegrityResult.Success)
            } else {
                val integrityListener = object : IntegrityListener {
                    override fun onResult(result: IntegrityResult) {
                        if (result is IntegrityResult.Success) {
                            val key = arrayOfNulls<Any>(1)
                            decryptLongString("", TextUtils.getOffsetAfter("", 0), key)
                            // Stores the success time under a decoded key; wasCheckedRecently
                            // reads the same key, so both must decode it identically.
                            storage.putLong((key[0] as String).intern(), System.currentTimeMillis())
                        }
                        continuation.resume(result)
                    }
                }
                val integrityKey = settings.getIntegrityKey()
                val environment = InAppCoreEnvironment
                val client = IntegrityClientFactory.create(
                    contextProvider.context,
                    environment.getEnvironmentConfiguration(),
                    environment.getHttpConfiguration(),
                    integrityListener,
                    Dispatchers.Main,
                )
                // Without an integrity key no request is made. The Failure(null) result leads
                // initialize to report PlayIntegrityCheckFailed with a null cause.
                if (integrityKey != null) {
                    client.requestToken(
                        IntegrityRequest(
                            environment.getEnvironmentConfiguration().externalAppId,
                            integrityKey,
                            contextProvider.context.packageName,
                        ),
                    )
                } else {
                    continuation.resume(IntegrityResult.Failure(null))
                }
            }
        }
    }

    /**
     * Cancels only a job that is still running; a finished or absent job is left alone.
     */
    override fun cancelJob() {
        if (isJobActive()) {
            initJob?.cancel()
        }
    }

    /**
     * Returns without scheduling anything when the dispatch call on the environment yields true.
     * Otherwise it arranges for enable to run after timeoutMillis on the IO dispatcher.
     */
    fun checkTimeout(timeoutMillis: Long) {
        val environment = InAppCoreEnvironment
        if (InAppCoreEnvironment.dispatch(
                arrayOf<Any?>(environment),
                -786456636,
                786456638,
                System.identityHashCode(environment),
            ) as Boolean
        ) {
            return
        }
        scheduleCheck(
            timeoutMillis,
            object : InitTimeoutCallback {
                override fun onTimeout() {
                    enable()
                }
            },
        )
    }

    /**
     * Must run after dmsCallback is assigned, because the callback is handed to the provider here.
     */
    private fun createSecureSession(): DmsClient? {
        val environment = InAppCoreEnvironment.getEnvironmentConfiguration()
        val httpConfiguration = InAppCoreEnvironment.getHttpConfiguration()
        return DmsClientProvider.getOrCreate(environment, httpConfiguration, dmsCallback)
    }

    /**
     * Must run after pendingRequest is assigned; setupListeners keeps that order.
     */
    private fun createInitServiceClient(): InitServiceClient? {
        val environment = InAppCoreEnvironment.getInitServiceEnvironment()
        val httpConfiguration = InAppCoreEnvironment.getHttpConfiguration()
        return InitServiceClientFactory.create(environment, httpConfiguration, pendingRequest)
    }

    /**
     * Supplies the label that onRegistered puts in its InitServiceRequest; the invalid-session
     * path sends a decoded label instead.
     */
    fun getEmptyLabel(): String {
        return ""
    }

    fun getListenerHolder(): InitServiceClient? {
        return listenerHolder
    }

    fun getSecureSession(): DmsClient? {
        return secureSession
    }

    /**
     * Returns null before the first initializeSdk instead of throwing on the uninitialized
     * lateinit property.
     */
    fun getSettings(): InAppCoreManager? {
        return if (::settings.isInitialized) settings else null
    }

    fun isEnabled(): Boolean {
        return enabled
    }

    /**
     * Returns false when no job has ever been scheduled.
     */
    override fun isJobActive(): Boolean {
        val job = initJob
        if (job == null) {
            return false
        } else {
            return job.isActive
        }
    }

    /**
     * Returns true only after a completed initialization and while the time since startTimeMillis
     * is within the session timeout. For example, with a timeout of 600000, disable at 1000000 and
     * now at 1500000, elapsed is 500000 and the result is true; at 1700000, elapsed is 700000 and
     * the result is false.
     */
    fun isReady(): Boolean {
        if (!initialized) {
            return false
        }
        settings.getSessionTimeoutMillis()
        val nowMillis = System.currentTimeMillis()
        val elapsed = nowMillis - startTimeMillis
        return if (elapsed <= settings.getSessionTimeoutMillis()) {
            true
        } else {
            false
        }
    }

    /**
     * Holds the mutex for the whole run, including the wait, so a second caller blocks until this
     * one finishes or times out.
     */
    suspend fun initializeSdk(
        viaci: VisaInAppCoreInterface,
        settings: InAppCoreManager,
        listener: VisaInAppCoreListener,
    ) {
        initMutex.withLock {
            this.settings = settings
            val ready = isReady()
            val environment = InAppCoreEnvironment
            // Fast path: a non-empty cached response and a live session report success with no
            // network call, and initialized stays as it was.
            if (environment.getCachedResponse().length > 0 && ready) {
                listener.initializationSuccess(viaci, VICInitResponse(environment.getCachedResponse()))
                return
            }

            // The environment is refreshed before the dispatch check so that the check sees
            // current state.
            environment.refresh()
            if (!(InAppCoreEnvironment.dispatch(
                    arrayOf<Any?>(environment),
                    -786456636,
                    786456638,
                    System.identityHashCode(environment),
                ) as Boolean)
            ) {
                // Runs only when the dispatch call returns false. Any exception from resetting the
                // crypto client is swallowed.
                try {
                    secureSession?.updateCryptoClient(null)
                } catch (e: Exception) {
                    // A failed reset of the crypto client does not stop initialization
                }
            }

            // Stops any pending timeout job before a new round starts.
            cancelJob()
            // The deferred must exist before setupListeners, because the init-service callback
            // completes it. setupListeners must also run before initialize, since every path in
            // initialize sends through listenerHolder.
            val completion = CompletableDeferred<Unit>()
            setupListeners(viaci, listener, completion)
            initialize(viaci, listener)
            // For example, a readTimeoutInSec of 30 gives a 30000 ms limit. On timeout,
            // withTimeout throws TimeoutCancellationException, initialized stays unchanged, and
            // withLock releases the mutex as the exception leaves. After an integrity failure
            // nothing completes the deferred, so the wait ends by timeout after
            // initializationFailure has been reported.
            withTimeout(InAppCoreEnvironment.getHttpConfiguration().readTimeoutInSec * 1000L) {
                completion.await()
            }
            initialized = true
        }
    }

    /**
     * Picks one of three paths. An invalid secure session sends the init request at once. Disabled
     * DMS triggers the registered callback directly. Otherwise it runs the integrity check and
     * then registers with DMS, whose onRegistered sends the init request that eventually completes
     * the wait.
     */
    private suspend fun initialize(
        viaci: VisaInAppCoreInterface,
        listener: VisaInAppCoreListener,
    ) {
        // Reads listenerHolder when it is invoked, so it sends through whichever init-service
        // client setupListeners most recently built.
        dmsCallback = object : DmsCallback {
            override fun onRegistered() {
                listenerHolder?.send(
                    InitServiceRequest(
                        settings.getRequestId(),
                        getEmptyLabel(),
                        settings.getDeviceDetails(ApplicationContextProvider.context),
                    ),
                )
            }
        }
        secureSession = createSecureSession()

        // When the registry's client is not a DefaultCryptoClient, the request is sent right away
        // with a decoded label, and both DMS and the integrity check are skipped.
        val sessionValid = isSecureSessionValid()
        if (!sessionValid) {
            val requestId = settings.getRequestId()
            // The decoder arguments come from platform calls with fixed inputs; their values must
            // stay the same for the label to decode the same way.
            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            val rotation = 1 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1)
            val offset = TextUtils.indexOf("", "", 0, 0) + 244
            val keyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
            val length = 8 - (if (keyTimeout < 0L) -1 else if (keyTimeout == 0L) 0 else 1)
            val label = arrayOfNulls<Any>(1)
            decryptString(rotation, false, offset, length, "", label)
            val deviceDetails = settings.getDeviceDetails(ApplicationContextProvider.context)
            val request = InitServiceRequest(requestId, (label[0] as String).intern(), deviceDetails)
            listenerHolder?.send(request)
            return
        }

        val dmsEnabled = settings.isDmsEnabled()
        // Without DMS, the log records the environment's DMS status, and onRegistered is called
        // directly so the init request still goes out.
        if (!dmsEnabled) {
            Logger.log("" + InAppCoreEnvironment.getDmsStatus())
            // without a DMS step the init service is asked at once, as after a registration
            dmsCallback.onRegistered()
            return
        }

        // A failure is reported to the listener. On success, registration uses the stored
        // integrity key and DMS credentials, and any of them being null throws
        // NullPointerException through the !! operators.
        val result = createDelegate()
        if (result is IntegrityResult.Failure) {
            listener.initializationFailure(
                viaci,
                ErrorMapper.createError(VICErrorType.PlayIntegrityCheckFailed, result.error),
            )
        } else if (result is IntegrityResult.Success) {
            val dmsClient = secureSession
            // With no DMS client, no registration happens and nothing sends the init request on
            // this path.
            if (dmsClient != null) {
                dmsClient.register(
                    settings.getIntegrityKey()!!,
                    settings.getDmsClientId()!!,
                    settings.getDmsKeyId()!!,
                    settings.getDmsSecret()!!,
                    forceRefresh = false,
                )
            }
        }

        // Reached after either integrity outcome; a decoded message is logged.
        val rotation = 1 - (ViewConfiguration.getKeyRepeatDelay() shr 16)
        val complex = TypedValue.complexToFloat(0)
        val offset = 236 - (if (complex > 0.0f) 1 else if (complex == 0.0f) 0 else -1)
        val length = KeyEvent.normalizeMetaState(0) + 53
        val message = arrayOfNulls<Any>(1)
        decryptString(rotation, false, offset, length, "", message)
        Logger.log((message[0] as String).intern())
    }

    /**
     * Returns true when the registry holds a DefaultCryptoClient, and also returns true when
     * looking up the client throws.
     */
    fun isSecureSessionValid(): Boolean {
        return try {
            val existingClient = CryptoClientRegistry.getClient()
            existingClient is DefaultCryptoClient
        } catch (e: Exception) {
            true
        }
    }

    fun enable() {
        enabled = true
    }

    /**
     * Besides clearing the flag, resets the baseline that isReady measures the session age from.
     */
    fun disable() {
        enabled = false
        startTimeMillis = System.currentTimeMillis()
    }

    /**
     * Each call launches on a new IO-dispatcher scope that is not tied to any lifecycle; only
     * cancelJob stops it. The callback runs on an IO thread once the delay has passed.
     */
    override fun scheduleCheck(
        timeoutMillis: Long,
        callback: InitTimeoutCallback,
    ) {
        cancelJob()
        initJob = CoroutineScope(Dispatchers.IO).launch {
            delay(timeoutMillis)
            callback.onTimeout()
        }
    }

    /**
     * Replaces pendingRequest and then builds a new init-service client with it, so earlier
     * clients keep their own older callbacks.
     */
    private fun setupListeners(
        viaci: VisaInAppCoreInterface,
        listener: VisaInAppCoreListener,
        completion: CompletableDeferred<Unit>,
    ) {
        pendingRequest = object : InitServiceCallback {
            override fun onResponse(response: String) {
                listener.initializationSuccess(viaci, VICInitResponse(response))
                // complete has an effect only on the first response; a later response still calls
                // initializationSuccess but leaves the deferred unchanged.
                completion.complete(Unit)
            }
        }
        listenerHolder = createInitServiceClient()
    }

    /**
     * A missing stored time reads as 0, which makes the elapsed time huge and the result false.
     * Integer division truncates: 11h59m gives 11 hours, which counts as recent, while exactly 12
     * hours does not. A stored time in the future gives a negative value, which also counts as
     * recent.
     */
    private fun wasCheckedRecently(storage: EncryptedStorage): Boolean {
        val nowMillis = System.currentTimeMillis()
        val key = arrayOfNulls<Any>(1)
        decryptLongString("", TextUtils.getOffsetAfter("", 0), key)
        val lastCheckTime = storage.getLong((key[0] as String).intern()) ?: 0L

        val elapsedMillis = nowMillis - lastCheckTime
        val oneHourMillis = 3_600_000L
        val twelveHours = 12L

        val elapsedHours = elapsedMillis / oneHourMillis
        val isRecent = elapsedHours < twelveHours
        return isRecent
    }

    /**
     * Decodes an obfuscated string into [out]; each character is mapped by a reflectively resolved method,
     * then the result is rotated and optionally reversed.
     */
    private fun decryptString(
        rotation: Int,
        reverse: Boolean,
        offset: Int,
        length: Int,
        source: String?,
        out: Array<Any?>,
    ) {
        val charMethodKey = -1164012139
        val advanceMethodKey = 76688621
        // A null source makes input null, so the input!! below throws; the source also needs at
        // least length characters.
        val input = source?.toCharArray()
        val state = RotationState()
        var output = CharArray(length)
        state.index = 0
        // The loop never increments state.index here; it relies on the second reflected call to
        // advance the state, or it does not end.
        while (state.index < length) {
            val position = state.index
            state.current = input!![position]
            // The shifted character is what the reflected method receives, together with charKey.
            val shifted = (offset + state.current.code).toChar()
            output[position] = shifted
            @Suppress("UNCHECKED_CAST")
            val methods = ReflectionCache.methods as HashMap<Any, Any>
            val decoded = try {
                var method = methods[charMethodKey]
                // The looked-up Method is cached under its key, so the class load and the name
                // decoding happen only on first use.
                if (method == null) {
                    val friction = ViewConfiguration.getScrollFriction()
                    val owner = ReflectionCache.loadClass(
                        (if (friction > 0.0f) 1 else if (friction == 0.0f) 0 else -1) + 17,
                        (ViewConfiguration.getTapTimeout() shr 16).toChar(),
                        TextUtils.getOffsetAfter("", 0) + 594,
                    ) as Class<*>
                    val first = decryptTable!![2]
                    val second = (first - 1).toByte()
                    val name = arrayOfNulls<Any>(1)
                    decryptMethodName(first.toInt(), second.toInt(), second.toInt(), name)
                    method = owner.getMethod(
                        name[0] as String,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                    )
                    methods[charMethodKey] = method
                }
                (method as Method).invoke(null, shifted.code, charKey) as Char
            } catch (e: Throwable) {
                // Rethrows the cause of the reflective failure, such as the exception inside an
                // InvocationTargetException, rather than the wrapper.
                throw e.cause ?: e
            }
            output[position] = decoded
            try {
                var method = methods[advanceMethodKey]
                if (method == null) {
                    val owner = ReflectionCache.loadClass(
                        18 - TextUtils.getCapsMode("", 0, 0),
                        View.MeasureSpec.getSize(0).toChar(),
                        (ViewConfiguration.getPressedStateDuration() shr 16) + 484,
                    ) as Class<*>
                    val seed = (decryptTable!![2] - 1).toByte().toInt()
                    val name = arrayOfNulls<Any>(1)
                    decryptMethodName(seed, seed, seed, name)
                    method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                    methods[advanceMethodKey] = method
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // Rotates left by rotation, which must not exceed length. For example, abcde with rotation
        // 2: copy[0..2) moves to the end and copy[2..5) moves to the front, giving cdeab.
        if (rotation > 0) {
            state.rotation = rotation
            val copy = CharArray(length)
            System.arraycopy(output, 0, copy, 0, length)
            System.arraycopy(copy, 0, output, length - state.rotation, state.rotation)
            System.arraycopy(copy, state.rotation, output, 0, length - state.rotation)
        }
        // Builds the reversed array back to front, again advancing the shared state through the
        // same reflected method.
        if (reverse) {
            val reversed = CharArray(length)
            state.index = 0
            while (state.index < length) {
                reversed[state.index] = output[length - state.index - 1]
                try {
                    @Suppress("UNCHECKED_CAST")
                    val methods = ReflectionCache.methods as HashMap<Any, Any>
                    var method = methods[advanceMethodKey]
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            TextUtils.indexOf("", "", 0, 0) + 18,
                            View.MeasureSpec.makeMeasureSpec(0, 0).toChar(),
                            TextUtils.indexOf("", '0') + 485,
                        ) as Class<*>
                        val seed = (decryptTable!![2] - 1).toByte().toInt()
                        val name = arrayOfNulls<Any>(1)
                        decryptMethodName(seed, seed, seed, name)
                        method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        methods[advanceMethodKey] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            output = reversed
        }
        out[0] = String(output)
    }

    /**
     * Decodes an obfuscated string into [out]; the first four characters seed the key and are dropped.
     */
    private fun decryptLongString(source: String?, offset: Int, out: Array<Any?>) {
        val advanceMethodKey = 1685748596
        val charMethodKey = 248809907
        val input = source?.toCharArray()
        val state = KeyedState()
        // The expanded array holds four key characters followed by the payload; decoding starts at
        // position 4.
        val chars = KeyedState.expand(stringKey xor 0x68ad9e8ed656ca98L, input, offset)
        state.position = 4
        while (state.position < chars.size) {
            val position = state.position
            val relative = position - 4
            state.offset = relative
            // Each character is combined by XOR with one of the first four characters, cycling by
            // position modulo 4, before going to the reflected method.
            val mixed = (chars[position].code xor chars[position % 4].code).toLong()
            @Suppress("UNCHECKED_CAST")
            val methods = ReflectionCache.methods as HashMap<Any, Any>
            val decoded = try {
                var method = methods[charMethodKey]
                if (method == null) {
                    val owner = ReflectionCache.loadClass(
                        (ViewConfiguration.getTapTimeout() shr 16) + 18,
                        TextUtils.indexOf("", "", 0, 0).toChar(),
                        521 - KeyEvent.normalizeMetaState(0),
                    ) as Class<*>
                    val first = decryptTable!!.size.toByte()
                    val second = (first - 4).toByte()
                    val name = arrayOfNulls<Any>(1)
                    decryptMethodName(first.toInt(), second.toInt(), second.toInt(), name)
                    val longType = Long::class.javaPrimitiveType
                    method = owner.getMethod(name[0] as String, longType, longType, longType)
                    methods[charMethodKey] = method
                }
                (method as Method).invoke(null, mixed, relative.toLong(), stringKey) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            chars[position] = decoded
            // As in decryptString, state.position advances only through this reflected call.
            try {
                var method = methods[advanceMethodKey]
                if (method == null) {
                    val friction = ViewConfiguration.getScrollFriction()
                    val owner = ReflectionCache.loadClass(
                        (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 20,
                        (ViewConfiguration.getScrollBarSize() shr 8).toChar(),
                        (if (friction > 0.0f) 1 else if (friction == 0.0f) 0 else -1) + 1179,
                    ) as Class<*>
                    val first = (decryptSeed and 0x1a).toByte()
                    val second = (decryptTable!![2] - 1).toByte()
                    val name = arrayOfNulls<Any>(1)
                    decryptMethodName(first.toInt(), second.toInt(), second.toInt(), name)
                    method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                    methods[advanceMethodKey] = method
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // Drops the four leading key characters and returns only the decoded payload.
        out[0] = String(chars, 4, chars.size - 4)
    }

    /**
     * Builds a method name for the reflective lookups from [decryptTable].
     */
    private fun decryptMethodName(base: Int, lengthSeed: Int, indexSeed: Int, out: Array<Any?>) {
        // Produces 2 * lengthSeed + 1 bytes. The first byte is base + 105, and each later byte
        // adds the next table entry, read from index 3 * indexSeed + 4 onward. For example,
        // lengthSeed 1 gives three bytes: v, v + table[i] and v + table[i] + table[i+1].
        val table = decryptTable
        val length = lengthSeed * 2 + 1
        var index = indexSeed * 3 + 4
        var value = base + 105
        val bytes = ByteArray(length)
        var count = 0
        // With no table, the starting value becomes the initial index plus the length.
        if (table == null) {
            val start = index
            index++
            value = start + length
        }
        while (true) {
            // Each byte is truncated to eight bits, so sums above 255 wrap around.
            bytes[count] = value.toByte()
            if (++count == length) {
                // Each byte maps to the char with the same low eight bits
                out[0] = String(CharArray(length) { (bytes[it].toInt() and 0xff).toChar() })
                return
            }
            val step = table!![index]
            index++
            value += step
        }
    }
}
