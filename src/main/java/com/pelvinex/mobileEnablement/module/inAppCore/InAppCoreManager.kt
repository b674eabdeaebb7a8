/*
 * Holds the process-wide configuration of the in-app core and drives its start. initialize
 * validates and stores a VisaInAppConfig, then derives the session id, debug flag, SDK version,
 * sandbox flag and HTTP configuration from it. It then either reports a missing app id or launches
 * a background start whose result, delivered through a DmsClient callback, lands in the shared
 * initialization state flow. Accessors read further settings from the stored configuration's
 * otherInfo map, so they need initialize or clearConfig to have run first. The decrypt helpers
 * rebuild string constants character by character through methods looked up by reflection and
 * cached in ClassRegistry.cache.
 */
package com.pelvinex.mobileEnablement.module.inAppCore

import android.content.Context
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Build
import android.os.Process
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.stringcipher.state.KeyedCipherState
import com.stringcipher.state.SeededCipherState
import com.pelvinex.mobileEnablement.dms.DmsClient
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppConfig
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppConfigException
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterfaceFactory
import com.pelvinex.mobileEnablement.module.inAppCore.config.VisaInAppConfigAdapter
import com.pelvinex.mobileEnablement.module.inAppCore.environment.EnvironmentConfigurationProvider
import com.pelvinex.mobileEnablement.module.inAppCore.listener.DeviceRegistrationListener
import com.pelvinex.mobileEnablement.module.inAppCore.listener.InitializationListener
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration
import java.lang.reflect.Method
import java.util.Locale
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import unnamed.ClassRegistry
import kotlinx.coroutines.flow.MutableStateFlow
import unnamed.cm0
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Singleton, so every caller in the process shares one configuration, one session id and one
 * initialization state.
 */
object InAppCoreManager {

    /**
     * Fixed masks for the decoders; NAME_SHIFT feeds decodeMethodName and the CHAR_KEY_SEED and
     * KEYED_MASK values are XORed into each decoded character.
     */
    private const val NAME_SHIFT = 57
    private const val CHAR_KEY_SEED = -2744101901971578215L
    private const val KEYED_MASK_LONG = -713436547930466722L
    private const val KEYED_MASK_INT = 1456658014
    private const val KEYED_MASK_CHAR = '\ud397'

    // Lookup table for the reflective method names of the string decoders
    private val nameTable = byteArrayOf()

    /**
     * Reading this before initialize or clearConfig throws UninitializedPropertyAccessException,
     * and setting() reads it directly, so every otherInfo accessor shares that precondition.
     */
    lateinit var config: InAppConfig
        private set

    /**
     * Assigned in initialize before startSdk, which is the only path that reads it.
     */
    lateinit var httpConfig: HttpConfiguration
        private set

    private var debugMode: Boolean = false

    /**
     * Filled by readSdkVersion during initialize; it is an empty string when otherInfo has no
     * matching entry.
     */
    lateinit var sdkVersion: String
        private set

    // Both environments start out sharing this one instance
    private val defaultEnvironment =
        EnvironmentConfiguration(
            "", "", "", "", "", "", "", "",
            null, null, null, null, null, null, null, null, null, null,
            "",
        )

    /**
     * Java callers see this getter as getEnvironment2 rather than getEnvironment.
     */
    @get:JvmName("getEnvironment2")
    var environment = defaultEnvironment
        private set

    /**
     * Until setEnvironment runs, this and environment are the same object, so the second
     * appVersion write in initialize overwrites the first.
     */
    var currentEnvironment = defaultEnvironment
        private set

    internal var sdkEnvironment: String = ""
        set(value) {
            field = value
        }
    /**
     * Generated or taken from otherInfo by updateSdkId, and served by getRequestId; empty before
     * the first initialize.
     */
    var sdkId: String = ""
        private set
    internal var appVersion: String = ""
        set(value) {
            field = value
        }
    internal var partnerId = ""
        set(value) {
            field = value
        }
    /**
     * Passed to awaitInitialization; with null, startSdk never changes the state flow.
     */
    internal var listener: InitializationListener? = DeviceRegistrationListener

    /**
     * clearConfig installs this exact instance, which is how canConfigure recognises an
     * unconfigured state.
     */
    private val defaultConfig = InAppConfig("", "")

    /**
     * Starts at Idle and only changes through initialize (MissingAppId) or the result of the
     * background start.
     */
    private val _initializeState: MutableStateFlow<InitializationState> = MutableStateFlow(InitializationState.Idle)
    private val initializationState: StateFlow<InitializationState> = _initializeState.asStateFlow()

    /**
     * Both configurations come from the same name; the second is created with the extra true
     * argument.
     */
    @Synchronized
    internal fun setEnvironment(value: String) {
        environment = EnvironmentConfigurationProvider.create(value)
        currentEnvironment = EnvironmentConfigurationProvider.create(value, true)
    }

    /**
     * Does nothing before initialize. An existing map is passed with the new one to cm0.o, and the
     * returned map replaces it.
     */
    internal fun mergeOtherInfo(otherInfo: Map<String, Any>) {
        if (isConfigured()) {
            val config = config
            if (config.otherInfo == null) {
                config.otherInfo = otherInfo
            } else {
                config.otherInfo =
                    cm0.o(
                        config.otherInfo,
                        otherInfo,
                    )
            }
        }
    }

    /**
     * Still true after clearConfig, because the default instance counts as initialized;
     * canConfigure covers that case.
     */
    internal fun isConfigured(): Boolean {
        return ::config.isInitialized
    }

    internal fun isDebugMode(): Boolean = debugMode

    fun clearPartnerId() {
        partnerId = ""
    }

    /**
     * After this, initialize accepts any environment and app id again, because its guard skips the
     * default instance.
     */
    @Synchronized
    fun clearConfig() {
        config = defaultConfig
    }

    @Synchronized
    fun clearAppVersion() {
        appVersion = ""
    }

    /**
     * Callers get the read-only view; only this object writes the mutable flow.
     */
    internal fun getStateFlow(): StateFlow<InitializationState> = initializationState

    // Settings of the initializer, given in the configuration's otherInfo
    private fun setting(name: String): String? = config.otherInfo?.get(name)?.toString()?.ifEmpty { null }

    /**
     * Returns null when the entry is missing, its string form is empty, or otherInfo is null.
     */
    internal fun getIntegrityKey(): String? = setting("integrityKey")

    internal fun getDmsClientId(): String? = setting("dmsClientId")

    internal fun getDmsKeyId(): String? = setting("dmsKeyId")

    internal fun getDmsSecret(): String? = setting("dmsSecret")

    // DMS registration runs only with all of its credentials
    internal fun isDmsEnabled(): Boolean =
        listOf(getIntegrityKey(), getDmsClientId(), getDmsKeyId(), getDmsSecret()).all { it != null }

    /**
     * Empty until initialize has produced an id.
     */
    internal fun getRequestId(): String = sdkId

    /**
     * Produces manufacturer and model, then the Android release, then the package name and
     * appVersion; an empty appVersion leaves a trailing space.
     */
    internal fun getDeviceDetails(context: Context): String =
        "${Build.MANUFACTURER} ${Build.MODEL}; Android ${Build.VERSION.RELEASE}; ${context.packageName} $appVersion"

    // How long a finished initialization is reused; 0 runs it again on each call
    internal fun getSessionTimeoutMillis(): Long = setting("sessionTimeoutMillis")?.toLongOrNull() ?: 0L

    // Device registration as the public API reports it: registered is Done, a failure is Loaded,
    // no app id is Idle (the core reports EmptyAppId), anything else is still Loading
    internal fun registrationStateFlow(): Flow<SyncState> =
        initializationState.map { state ->
            when (state) {
                // Idle, Skipped and any other state fall to the else branch, so Skipped is
                // reported as Loading.
                InitializationState.Registered -> SyncState.Done
                is InitializationState.Failed -> SyncState.Loaded(state.error)
                InitializationState.MissingAppId -> SyncState.Idle
                else -> SyncState.Loading
            }
        }

    // The same registration state, under the name the core's initialization collects it by
    internal val scope: Flow<SyncState>
        get() = registrationStateFlow()

    /**
     * Each call creates a fresh IO scope that nothing keeps or cancels. The state flow is updated
     * only when awaitInitialization resumes.
     */
    private fun startSdk(context: Context) {
        CoroutineScope(Dispatchers.IO).launch {
            ApplicationContextProvider.provideContext(context)
            listener?.let { _initializeState.value = awaitInitialization(it) }
        }
    }

    /**
     * Suspends until the DmsClient callback resumes it. The callback must fire once, because a
     * second resume of a suspendCoroutine continuation throws IllegalStateException. If it never
     * fires, the coroutine stays suspended and the state keeps its previous value.
     */
    private suspend fun awaitInitialization(listener: InitializationListener): InitializationState =
        suspendCoroutine { continuation ->
            if (InAppCoreInitializer.isEnabled() && !listener.isSkipped()) {
                // Uses the environment and httpConfig set by the preceding initialize.
                val request =
                    DmsClient.createRequest(environment, httpConfig) { state ->
                        continuation.resume(state)
                    }
                // Sending runs in its own coroutine so the suspend block can return; the result
                // comes back only through the callback above.
                CoroutineScope(Dispatchers.IO).launch {
                    request.send(listener)
                }
            } else {
                // Taken when the initializer is disabled or the listener asks to be skipped, so no
                // request is made.
                continuation.resume(InitializationState.Skipped)
            }
        }

    // True while nothing but the default configuration has been set
    private fun canConfigure(): Boolean {
        // True before any initialize and after clearConfig.
        return !isConfigured() || config == defaultConfig
    }

    /**
     * Synchronized so that concurrent calls cannot interleave the checks with the assignments of
     * config, sdkId and httpConfig.
     */
    @Synchronized
    internal fun initialize(context: Context, config: VisaInAppConfig) {
        // Once a real configuration is stored, a call with a different resolved environment or app
        // id is an error.
        if (isConfigured() && this.config != defaultConfig &&
            (resolveEnvironmentName(config) != this.config.environment || config.appId != this.config.appId)
        ) {
            throw VisaInAppConfigException(decryptDp("", Process.getElapsedCpuTime().compareTo(0L) + 14722))
        }
        // A repeat call with the same environment and app id returns here without restarting
        // anything.
        if (!canConfigure()) {
            return
        }

        // The context is supplied before any derived state is built; startSdk supplies it again on
        // the IO thread.
        ApplicationContextProvider.provideContext(context)

        // Runs before this.config is replaced, and reads only the incoming config.
        updateSdkId(config)

        this.config =
            InAppConfig(
                resolveEnvironmentName(config),
                config.appId,
                config.otherInfo,
            )

        // Only an exact match on the decoded value counts; see isDebugFlagSet.
        debugMode = isDebugFlagSet(config.otherInfo)

        sdkVersion = readSdkVersion(config)

        // environment gets a decoded constant, while currentEnvironment prefers sdkVersion and
        // falls back to a decoded constant when it is empty.
        environment.appVersion = decryptDp("", (ViewConfiguration.getTapTimeout() shr 16) + 6947)
        currentEnvironment.appVersion =
            sdkVersion.ifEmpty { decryptDp("", 6947 - TypedValue.complexToFloat(0).compareTo(0f)) }

        // The resolved environment name is compared case-insensitively with two decoded names; a
        // match with either selects the sandbox HTTP setting.
        val isSandbox =
            this.config.environment.equals(
                decryptDp("", TextUtils.getOffsetBefore("", 0) + 37871),
                ignoreCase = true,
            ) ||
                this.config.environment.equals(
                    decryptDp("", 38039 - View.combineMeasuredStates(0, 0)),
                    ignoreCase = true,
                )
        // Only the first argument depends on the configuration; the rest are fixed.
        httpConfig = HttpConfiguration(isSandbox, false, null, false)

        // Registers a new adapter on every successful pass through initialize.
        VisaInAppCoreInterfaceFactory.registerVisaInAppSdkConfigInterface(VisaInAppConfigAdapter())
        // The configuration, with its empty app id, stays stored, so a later call with a non-empty
        // app id meets the guard at the top of initialize.
        if (this.config.appId.isEmpty()) {
            _initializeState.value = InitializationState.MissingAppId
            return
        } else {
            startSdk(context)
        }
    }

    /**
     * The first run sets sdkId from otherInfo or builds a new one. Later runs keep it unless
     * otherInfo holds a non-empty value under the key. For example, a value of "abc" gives "abc",
     * while an empty value on the first run gives a generated id.
     */
    private fun updateSdkId(config: VisaInAppConfig) {
        val key = decryptDp("", 4138 - Process.getGidForName(""))
        if (sdkId.isNotEmpty()) {
            val otherInfo = config.otherInfo
            if (otherInfo != null && otherInfo[key] != null) {
                val value = otherInfo[key].toString()
                if (value.isNotEmpty()) {
                    sdkId = value
                }
            }
            // An existing id is never regenerated, only replaced by an explicit value.
            return
        }
        config.otherInfo?.let { otherInfo ->
            sdkId =
                (otherInfo[key] ?: buildSessionId(decryptDp("", 41579 - Drawable.resolveOpacity(0, 0)))).toString()
            // An entry that converts to an empty string gets a generated id instead.
            if (sdkId.isEmpty()) {
                sdkId = buildSessionId(decryptDp("", Process.getGidForName("") + 41580))
            }
        } ?: run {
            // Without otherInfo, the id is always generated.
            sdkId = buildSessionId(decryptDp("", 41580 - AudioTrack.getMaxVolume().compareTo(0f)))
        }
    }

    /**
     * Any stored value is turned into a string with toString; a missing key or a null otherInfo
     * gives an empty string.
     */
    private fun readSdkVersion(config: VisaInAppConfig): String {
        val key =
            decryptWithKey(
                TextUtils.getTrimmedLength(""),
                "",
                "",
                (-1 - ImageFormat.getBitsPerPixel(0)).toChar(),
                "",
            )
        return config.otherInfo?.let { it.getOrDefault(key, "").toString() } ?: ""
    }

    /**
     * An otherInfo entry under the decoded key takes priority over the environment's name; a
     * missing entry, null otherInfo or empty value falls back to that name.
     */
    private fun resolveEnvironmentName(config: VisaInAppConfig): String {
        val key = decryptDp("", (ViewConfiguration.getLongPressTimeout() shr 16) + 39199)
        val otherInfo = config.otherInfo ?: return config.environment.name
        val rawEnv = otherInfo[key]

        val resolved = (rawEnv ?: config.environment.name).toString()

        return resolved.ifEmpty { config.environment.name }
    }

    /**
     * Returns false for a null map. Otherwise the value, or a decoded default when the key is
     * absent, must equal the decoded string. A Boolean or other non-string value never matches.
     */
    private fun isDebugFlagSet(otherInfo: Map<String, Any?>?): Boolean {
        val key =
            decryptWithKey(
                KeyEvent.getModifierMetaStateMask().toByte() - 172751723,
                "",
                "",
                View.MeasureSpec.getSize(0).toChar(),
                "",
            )
        if (otherInfo != null) {
            val value = otherInfo.getOrDefault(key, decryptDp("", Color.alpha(0) + 60373))
            return value ==
                decryptWithKey(
                    -1 - TextUtils.indexOf("", '0', 0),
                    "",
                    "",
                    (36541 - Color.red(0)).toChar(),
                    "",
                )
        }
        return false
    }

    /**
     * Takes an upper-case random UUID, removes every occurrence of a decoded string from it and
     * appends the suffix.
     */
    private fun buildSessionId(suffix: String): String {
        val uuid = UUID.randomUUID().toString().uppercase(Locale.US)
        return uuid.replace(decryptDp("", -16748399 - Color.rgb(0, 0, 0)), "") + "" + suffix
    }

    // Decodes an obfuscated string through reflectively loaded helpers
    private fun decryptDp(encoded: String, seed: Int): String {
        val chars = encoded.toCharArray()
        val state = SeededCipherState()
        state.seed = seed
        val length = chars.size
        val values = LongArray(length)
        state.index = 0
        while (state.index < chars.size) {
            val position = state.index
            val current = chars[position]
            try {
                // Resolved methods are stored in the shared cache under fixed int keys, so each
                // class load and lookup happens once per process.
                val cache = ClassRegistry.cache
                var transform = cache[-845705578]
                if (transform == null) {
                    val packedChild = ExpandableListView.getPackedPositionForChild(0, 0)
                    transform =
                        (
                            ClassRegistry.load(
                                17 - ExpandableListView.getPackedPositionType(0L),
                                (ViewConfiguration.getFadingEdgeLength() shr 16).toChar(),
                                packedChild.compareTo(0L) + 84,
                            ) as Class<*>
                        ).getMethod("", Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                    cache[-845705578] = transform
                }
                // The helper receives the character code and the shared state object, so the
                // result for one position can depend on earlier ones through that state.
                val decoded = (transform as Method).invoke(null, current.code, state, state) as Long
                // The two constants are XORed into one fixed mask that is applied to every value.
                values[position] = decoded xor (CHAR_KEY_SEED xor 0x960437982e975304uL.toLong())
                var advance = cache[-599463701]
                if (advance == null) {
                    advance =
                        (
                            ClassRegistry.load(
                                TextUtils.indexOf("", '0', 0, 0) + 19,
                                (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar(),
                                AndroidCharacter.getMirror('0').code + 473,
                            ) as Class<*>
                        ).getMethod(decodeMethodName(2, 0, 0), Any::class.java, Any::class.java)
                    cache[-599463701] = advance
                }
                (advance as Method).invoke(null, state, state)
            } catch (error: Throwable) {
                // Rethrowing the cause unwraps InvocationTargetException so the helper's own
                // exception surfaces. Any throwable that has a cause is replaced by that cause.
                throw error.cause ?: error
            }
        }
        val result = CharArray(length)
        // Restarts the index for the second pass, which uses the same advance method.
        state.index = 0
        while (state.index < chars.size) {
            val position = state.index
            // Keeps only the low 16 bits of each value.
            result[position] = values[position].toInt().toChar()
            try {
                val cache = ClassRegistry.cache
                var advance = cache[-599463701]
                if (advance == null) {
                    val cpuTime = Process.getElapsedCpuTime()
                    advance =
                        (
                            ClassRegistry.load(
                                18 - TextUtils.indexOf("", "", 0, 0),
                                (1 - cpuTime.compareTo(0L)).toChar(),
                                521 - View.MeasureSpec.getMode(0),
                            ) as Class<*>
                        ).getMethod(decodeMethodName(2, 0, 0), Any::class.java, Any::class.java)
                    cache[-599463701] = advance
                }
                (advance as Method).invoke(null, state, state)
            } catch (error: Throwable) {
                throw error.cause ?: error
            }
        }
        return String(result)
    }

    // Decodes an obfuscated string using a key and a substitution table
    private fun decryptWithKey(offset: Int, tableSource: String, keySource: String, mask: Char, encoded: String): String {
        if (encoded.isEmpty()) return "" // kept: the start (MainActivity's configure) needs it (hidden string, not decoded)
        val data = encoded.toCharArray()
        val keyChars = keySource.toCharArray()
        val tableChars = tableSource.toCharArray()
        val state = KeyedCipherState()
        val key = CharArray(keyChars.size)
        val table = CharArray(tableChars.size)
        System.arraycopy(keyChars, 0, key, 0, keyChars.size)
        System.arraycopy(tableChars, 0, table, 0, tableChars.size)
        // Only the first key character is masked and only the third table entry is offset before
        // the loop.
        key[0] = (key[0].code xor mask.code).toChar()
        table[2] = table[2] + offset
        val length = data.size
        val output = CharArray(length)
        state.index = 0
        while (state.index < length) {
            try {
                val cache = ClassRegistry.cache
                var tableIndexMethod = cache[1973154483]
                if (tableIndexMethod == null) {
                    val packedGroup = ExpandableListView.getPackedPositionForGroup(0)
                    tableIndexMethod =
                        (
                            ClassRegistry.load(
                                Color.argb(0, 0, 0, 0) + 19,
                                (TextUtils.indexOf("", "", 0) + 36053).toChar(),
                                704 - packedGroup.compareTo(0L),
                            ) as Class<*>
                        ).getMethod(decodeMethodName(0, 0, 0), Any::class.java)
                    cache[1973154483] = tableIndexMethod
                }
                // Each index comes from the reflected helpers reading the state, so the positions
                // used vary from one character to the next.
                val tableIndex = (tableIndexMethod as Method).invoke(null, state) as Int
                var keyIndexMethod = cache[-1680580453]
                if (keyIndexMethod == null) {
                    // Here the arguments to decodeMethodName come from the size of nameTable
                    // instead of literals.
                    val tableSize = nameTable.size.toByte()
                    val shifted = (tableSize - 4).toByte()
                    keyIndexMethod =
                        (
                            ClassRegistry.load(
                                20 - (ViewConfiguration.getLongPressTimeout() shr 16),
                                (TextUtils.indexOf("", "", 0, 0) + 39331).toChar(),
                                945 - ViewConfiguration.getScrollFriction().compareTo(0f),
                            ) as Class<*>
                        ).getMethod(decodeMethodName(tableSize, shifted, shifted), Any::class.java)
                    cache[-1680580453] = keyIndexMethod
                }
                val keyIndex = (keyIndexMethod as Method).invoke(null, state) as Int
                // index % 4 cycles through the first four key characters, whatever the key's
                // length.
                val firstFactor = key[state.index % 4].code * 32718
                val firstChar = table[tableIndex]
                var stepMethod = cache[217123298]
                if (stepMethod == null) {
                    stepMethod =
                        (
                            ClassRegistry.load(
                                TextUtils.lastIndexOf("", '0') + 21,
                                View.MeasureSpec.makeMeasureSpec(0, 0).toChar(),
                                (ViewConfiguration.getEdgeSlop() shr 16) + 1101,
                            ) as Class<*>
                        ).getMethod(
                            decodeMethodName(3, 0, 0),
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                        )
                    cache[217123298] = stepMethod
                }
                (stepMethod as Method).invoke(null, state, firstFactor, firstChar.code)
                val secondFactor = key[keyIndex].code * 32718
                val secondChar = table[tableIndex]
                var mixMethod = cache[-2065531874]
                if (mixMethod == null) {
                    // 57 and 7 gives 1, so the name is built with decodeMethodName(1, 0, 0).
                    val shift = (NAME_SHIFT and 7).toByte()
                    val shifted = (shift - 1).toByte()
                    mixMethod =
                        (
                            ClassRegistry.load(
                                AudioTrack.getMaxVolume().compareTo(0f) + 17,
                                (11492 - TextUtils.indexOf("", "", 0, 0)).toChar(),
                                204 - Gravity.getAbsoluteGravity(0, 0),
                            ) as Class<*>
                        ).getMethod(
                            decodeMethodName(shift, shifted, shifted),
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                        )
                    cache[-2065531874] = mixMethod
                }
                val mixed = (mixMethod as Method).invoke(null, secondFactor, secondChar.code) as Char
                // Writing back into the table and key makes each later character depend on all
                // earlier ones.
                table[keyIndex] = mixed
                key[keyIndex] = state.current
                val next = key[keyIndex]
                val position = state.index
                // The key character is XORed with the input character and three fixed masks; the
                // int and char masks are narrowed first, and the final toInt().toChar() keeps 16
                // bits.
                output[position] =
                    (
                        (next.code xor data[position].code).toLong() xor
                            (KEYED_MASK_LONG xor 0xf6195d3d56d2d65euL.toLong()) xor
                            (KEYED_MASK_INT.toLong() xor 0xf6195d3d56d2d65euL.toLong()).toInt().toLong() xor
                            (KEYED_MASK_CHAR.code.toLong() xor 0xf6195d3d56d2d65euL.toLong()).toInt().toChar().code.toLong()
                        ).toInt().toChar()
                // Unlike decryptDp, this loop advances the index itself.
                state.index = position + 1
            } catch (error: Throwable) {
                throw error.cause ?: error
            }
        }
        return String(output)
    }

    // Builds the name of a reflectively resolved decoder method
    private fun decodeMethodName(first: Byte, second: Byte, third: Byte): String {
        val doubled = third * 2
        var source = 4 - second * 3
        var value = 73 - first
        val table = nameTable
        val bytes = ByteArray(1 - doubled)
        val last = 0 - doubled
        var position = 0
        while (true) {
            // toByte wraps the running value modulo 256, and ISO-8859-1 maps each byte to exactly
            // one character.
            bytes[position] = value.toByte()
            if (position == last) {
                return String(bytes, Charsets.ISO_8859_1)
            }
            val step = table[source]
            position++
            value += -step
            source++
        }
    }
}
