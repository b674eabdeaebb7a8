/*
 * Implements the token lifecycle interface with three operations: initialisation, listing token
 * details and updating a token's status. Listing first validates the encrypted payload through a
 * validate-payload orchestrator and requires a returned feature with a matching code and platform.
 * It then calls TokenService and maps each returned token into a VTLTokenDetails. Updates are
 * checked against a fixed table of operation type and reason pairs, turned into name strings and
 * sent through LifecycleApiClient. Network work runs in coroutines on jc1.e and its results reach
 * the listeners inside withContext(aw3.b), while compared and sent strings come from the
 * companion's table-driven decode routines.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.lifecycle

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.annotation.VisibleForTesting
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterfaceFactory
import com.pelvinex.mobileEnablement.pushProvisioning.ReflectionCache
import com.pelvinex.mobileEnablement.pushProvisioning.decode.DecodeCursor
import com.pelvinex.mobileEnablement.pushProvisioning.decode.DecodeState
import com.pelvinex.mobileEnablement.pushProvisioning.error.VtlErrorFactory
import com.pelvinex.mobileEnablement.pushProvisioning.tokens.LifecycleApiClient
import com.pelvinex.mobileEnablement.pushProvisioning.tokens.TokenService
import com.pelvinex.mobileEnablement.tlcmFeature.VTLInitialisationListener
import com.pelvinex.mobileEnablement.tlcmFeature.VTLTokenDetailsListener
import com.pelvinex.mobileEnablement.tlcmFeature.VTLUpdateTokenStatusListener
import com.pelvinex.mobileEnablement.tlcmFeature.VisaTLCMInterface
import com.pelvinex.mobileEnablement.tlcmFeature.model.VTLErrorType
import com.pelvinex.mobileEnablement.tlcmFeature.model.VTLListTokenDetailsRequest
import com.pelvinex.mobileEnablement.tlcmFeature.model.VTLTokenDetails
import com.pelvinex.mobileEnablement.tlcmFeature.model.VTLTokenDetailsResponse
import com.pelvinex.mobileEnablement.tlcmFeature.model.VTLUpdateTokenStatusRequest
import com.pelvinex.mobileEnablement.tlcmService.remote.data.ApplyTokenLifeCycleRequest
import com.pelvinex.mobileEnablement.tlcmService.remote.data.ListToken
import com.pelvinex.mobileEnablement.tlcmService.remote.data.ListTokenResponse
import com.pelvinex.mobileEnablement.tlcmService.remote.data.ListTokensRequest
import com.pelvinex.mobileEnablement.tlcmService.remote.data.TokenMetaData
import com.pelvinex.mobileEnablement.validatePayloadService.data.ValidatePayloadState
import com.pelvinex.mobileEnablement.validatePayloadService.model.SupportedFeature
import com.pelvinex.mobileEnablement.validatePayloadService.model.SupportedPlatform
import com.pelvinex.mobileEnablement.validatePayloadService.model.ValidatePayloadRequest
import com.pelvinex.mobileEnablement.validatePayloadService.model.ValidatePayloadResponse
import com.pelvinex.mobileEnablement.validatePayloadService.orchestrator.ValidatePayloadOrchestratorFactory
import com.pelvinex.mobileFoundation.dataProvider.Logger
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult
import java.lang.reflect.Method
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.aw3
import unnamed.jc1

/**
 * Holds one configuration object and two API clients, all created when the instance is constructed
 * and reused by every later call.
 */
class TlcmServiceImpl : VisaTLCMInterface {

    /**
     * Its environment and HTTP configuration feed both clients below and also each orchestrator
     * that validatePayload builds.
     */
    private val config = VisaInAppCoreInterfaceFactory.getVisaInAppSdkConfigInterface()
    /**
     * Both clients receive the same environment and HTTP configuration: tokenApi serves listing
     * and remoteClient serves status updates.
     */
    private val tokenApi = TokenService(
        config.getEnvironmentConfiguration(),
        config.getHttpConfiguration()
    )
    private val remoteClient = LifecycleApiClient(
        config.getEnvironmentConfiguration(),
        config.getHttpConfiguration()
    )

    /**
     * Does no setup work and always reports success, passing this instance. Because the call is
     * made from a new coroutine on jc1.e, the callback runs after initialize has returned rather
     * than on the caller's stack.
     */
    override fun initialize(listener: VTLInitialisationListener) {
        CoroutineScope(jc1.e).launch {
            listener.initialisationSuccess(this@TlcmServiceImpl)
        }
    }

    /**
     * Returns at once; the validation, the network call and the listener callback all happen later
     * in a coroutine on jc1.e.
     */
    override fun listTokenDetails(
        request: VTLListTokenDetailsRequest,
        listener: VTLTokenDetailsListener
    ) {
        CoroutineScope(jc1.e).launch {
            // A false result means validatePayload has already sent exactly one failure to the
            // listener, so returning here keeps the caller from getting a second callback.
            if (!validatePayload(request.encPayload, listener)) {
                return@launch
            }
            val result = tokenApi.listTokens(buildListRequest(request))
            // Failure wraps result.error as an ApiError, Success maps the body, and SuccessEmpty
            // yields an empty VTLTokenDetailsResponse, so the caller sees success with zero
            // tokens. Any other NetworkResult subtype produces no callback.
            when (result) {
                is NetworkResult.Failure -> withContext(aw3.b) {
                    listener.listTokenDetailsFailure(
                        this@TlcmServiceImpl,
                        VtlErrorFactory.createErrorFromApi(VTLErrorType.ApiError, result.error)
                    )
                }

                is NetworkResult.Success -> withContext(aw3.b) {
                    listener.listTokenDetailsSuccess(
                        this@TlcmServiceImpl,
                        toTokenDetailsResponse(result.data)
                    )
                }

                is NetworkResult.SuccessEmpty -> withContext(aw3.b) {
                    listener.listTokenDetailsSuccess(
                        this@TlcmServiceImpl,
                        VTLTokenDetailsResponse()
                    )
                }

                else -> {}
            }
        }
    }

    /**
     * Returns true only when the orchestrator succeeds and a platform-matching feature has the
     * expected code. Each false path notifies the listener once: EmptyEncryptedPayload,
     * FeatureNotSupported, or an ApiError that wraps the orchestrator error when there is one.
     */
    @VisibleForTesting
    suspend fun validatePayload(encPayload: String, listener: VTLTokenDetailsListener): Boolean {
        // The empty check runs before any orchestrator is built, so an empty payload causes no
        // network traffic.
        if (encPayload.isEmpty()) {
            withContext(aw3.b) {
                listener.listTokenDetailsFailure(this@TlcmServiceImpl, VtlErrorFactory.createError(VTLErrorType.EmptyEncryptedPayload))
            }
            return false
        }
        // A fresh orchestrator is built on each call rather than kept in a field.
        val orchestrator = ValidatePayloadOrchestratorFactory.createValidatePayloadOrchestrator(
            config.getEnvironmentConfiguration(),
            config.getHttpConfiguration()
        )
        // Stays false unless the feature loop below finds a match, and it becomes the return
        // value.
        var featureSupported = false
        // The request pairs a decoded constant with the caller's payload. Its arguments are
        // computed from platform calls made with fixed inputs.
        val request = ValidatePayloadRequest(
            decode(
                ExpandableListView.getPackedPositionChild(0L) + 1,
                TextUtils.getTrimmedLength("").toChar(),
                8 - signum(AudioTrack.getMinVolume())
            ).intern(),
            encPayload
        )
        // The second argument is another string rebuilt from the masked table.
        val state = orchestrator.validatePayload(request, decodeWithMask(intArrayOf(), "", false).intern())
        // state.success is cast to ValidatePayloadResponse, so any other payload type throws
        // ClassCastException out of the coroutine.
        if (state is ValidatePayloadState.Success<*>) {
            Logger.log(decodeWithMask(intArrayOf(), "", true).intern())
            val supportedFeatures = (state.success as ValidatePayloadResponse).supportedFeatures
            // First pass: keeps only the features whose platform list passes supportsPlatform,
            // preserving their order.
            val features = ArrayList<SupportedFeature>()
            for (feature in supportedFeatures) {
                if (supportsPlatform(feature.supportivePlatforms)) {
                    features.add(feature)
                }
            }
            // Second pass: stops at the first kept feature whose code equals the decoded constant.
            // Example: kept features B (other code) and C (matching code) skip B, set the flag at
            // C and break.
            for (feature in features) {
                val code = feature.code
                if (code != decode(
                        KeyEvent.normalizeMetaState(0) + 8,
                        View.resolveSize(0, 0).toChar(),
                        4 - Color.blue(0)
                    ).intern()
                ) {
                    continue
                }
                Logger.log(decodeWithMask(intArrayOf(), "", true).intern())
                featureSupported = true
                break
            }
            // Reached with the flag still false when the response has no features, none passes the
            // platform check, or none has the expected code.
            if (!featureSupported) {
                Logger.log(
                    decode(
                        android.os.Process.getGidForName("") + 13,
                        (android.os.Process.myPid() shr 22).toChar(),
                        (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 27
                    ).intern()
                )
                withContext(aw3.b) {
                    listener.listTokenDetailsFailure(this@TlcmServiceImpl, VtlErrorFactory.createError(VTLErrorType.FeatureNotSupported))
                }
            }
        } else if (state is ValidatePayloadState.Failed) {
            withContext(aw3.b) {
                listener.listTokenDetailsFailure(
                    this@TlcmServiceImpl,
                    VtlErrorFactory.createErrorFromApi(VTLErrorType.ApiError, state.error)
                )
            }
            Logger.log(decodeWithMask(intArrayOf(), "", false).intern())
        } else {
            withContext(aw3.b) {
                listener.listTokenDetailsFailure(this@TlcmServiceImpl, VtlErrorFactory.createError(VTLErrorType.ApiError))
            }
            Logger.log(
                decode(
                    38 - ImageFormat.getBitsPerPixel(0),
                    (Color.argb(0, 0, 0, 0) + 18662).toChar(),
                    (ViewConfiguration.getTouchSlop() shr 8) + 51
                ).intern()
            )
        }
        return featureSupported
    }

    /**
     * Scans the platforms in order and returns true at the first one whose first component equals
     * the decoded name. An empty list returns false.
     */
    @VisibleForTesting
    fun supportsPlatform(platforms: List<SupportedPlatform>): Boolean {
        for (platform in platforms) {
            val name = platform.component1()
            if (name == decode(
                    90 - Color.argb(0, 0, 0, 0),
                    ((ViewConfiguration.getDoubleTapTimeout() shr 16) + 28940).toChar(),
                    AndroidCharacter.getMirror('0').code - 37
                ).intern()
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Copies the payload unchanged. Metadata is converted only when present, so a request without
     * metadata produces a ListTokensRequest whose metadata is null.
     */
    private fun buildListRequest(request: VTLListTokenDetailsRequest): ListTokensRequest {
        val encPayload = request.encPayload
        val tokenMetaData = request.tokenMetaData
        val data = if (tokenMetaData == null) {
            null
        } else {
            TokenMetaData(tokenMetaData.clientWalletAccountId, tokenMetaData.tokenLast4)
        }
        return ListTokensRequest(encPayload, data)
    }

    /**
     * Converts every listed token in iteration order, so an empty ListTokenResponse yields an
     * empty VTLTokenDetailsResponse.
     */
    private fun toTokenDetailsResponse(
        response: ListTokenResponse
    ): VTLTokenDetailsResponse {
        val response1 = VTLTokenDetailsResponse()
        response.forEach {
            response1.add(convertToken(it))
        }
        return response1
    }

    /**
     * Copies the five token fields by position, so their order must match the VTLTokenDetails
     * constructor.
     */
    private fun convertToken(token: ListToken): VTLTokenDetails {
        return VTLTokenDetails(
            token.tokenRequestorId,
            token.tokenRequestorName,
            token.tokenReferenceId,
            token.tokenType,
            token.tokenStatus
        )
    }

    /**
     * Input is checked on the caller's thread before any coroutine starts. A rejected pair is
     * reported synchronously through updateTokenStatusFailure and makes no network call.
     */
    override fun updateTokenStatus(
        request: VTLUpdateTokenStatusRequest,
        listener: VTLUpdateTokenStatusListener
    ) {
        if (isOperationAllowed(request.operationType, request.operationReason).not()) {
            val error = VtlErrorFactory.createError(VTLErrorType.InvalidOperationInput)
            listener.updateTokenStatusFailure(this, error)
            return
        }
        CoroutineScope(jc1.e).launch {
            val result = remoteClient.applyTokenLifeCycle(buildUpdateRequest(request))
            // Success and SuccessEmpty are treated alike because no response body is read. Failure
            // wraps result.error as an ApiError, and other subtypes send no callback.
            when (result) {
                is NetworkResult.Failure -> withContext(aw3.b) {
                    listener.updateTokenStatusFailure(
                        this@TlcmServiceImpl,
                        VtlErrorFactory.createErrorFromApi(VTLErrorType.ApiError, result.error)
                    )
                }

                is NetworkResult.Success -> withContext(aw3.b) {
                    listener.updateTokenStatusSuccess(this@TlcmServiceImpl)
                }

                is NetworkResult.SuccessEmpty -> withContext(aw3.b) {
                    listener.updateTokenStatusSuccess(this@TlcmServiceImpl)
                }

                else -> {}
            }
        }
    }

    /**
     * Only runs after isOperationAllowed has passed, and every allowed type and reason has a
     * branch in the name functions, so the empty-string fallbacks are not reached from here.
     */
    private fun buildUpdateRequest(request: VTLUpdateTokenStatusRequest): ApplyTokenLifeCycleRequest {
        return ApplyTokenLifeCycleRequest(
            request.tokenRequestorId,
            request.tokenReferenceId,
            operationTypeName(request.operationType),
            operationReasonName(request.operationReason),
            request.encPayload
        )
    }

    /**
     * Allows only these pairs: type 1 with reasons 1 to 3, type 2 with reasons 11 and 12, and type
     * 3 with reasons 21 to 23. Example: (2, 11) is true, (2, 1) is false, and type 4 is false for
     * any reason.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun isOperationAllowed(
        type: Int,
        reason: Int,
    ): Boolean {
        return when (type) {
            1 -> {
                when (reason) {
                    1, 2, 3 -> true

                    else -> false
                }
            }

            2 -> {
                when (reason) {
                    11, 12 -> true

                    else -> false
                }
            }

            3 -> {
                when (reason) {
                    21, 22, 23 -> true

                    else -> false
                }
            }

            else -> false
        }
    }

    /**
     * Maps each reason accepted by isOperationAllowed to a decoded name and returns an empty
     * string for any other value.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun operationReasonName(reason: Int): String {
        return when (reason) {
            1 -> decode(
                (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 101,
                TextUtils.indexOf("", "").toChar(),
                Color.green(0) + 24
            ).intern()
            2 -> decode(
                125 - View.MeasureSpec.makeMeasureSpec(0, 0),
                (28448 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)).toChar(),
                (ViewConfiguration.getEdgeSlop() shr 16) + 21
            ).intern()
            3 -> decodeWithMask(intArrayOf(), "", false).intern()
            11 -> decode(
                signum(SystemClock.elapsedRealtime()) + 145,
                (-1 - KeyEvent.getModifierMetaStateMask().toByte()).toChar(),
                19 - Drawable.resolveOpacity(0, 0)
            ).intern()
            12 -> decodeWithMask(intArrayOf(), "", false).intern()
            21 -> decode(
                Color.green(0) + 165,
                (TextUtils.getOffsetAfter("", 0) + 29883).toChar(),
                (android.os.Process.myTid() shr 22) + 19
            ).intern()
            22 -> decode(
                (ViewConfiguration.getScrollBarSize() shr 8) + 184,
                View.getDefaultSize(0, 0).toChar(),
                (ViewConfiguration.getPressedStateDuration() shr 16) + 20
            ).intern()
            23 -> decodeWithMask(intArrayOf(), "", true).intern()
            else -> {
                ""
            }
        }
    }

    /**
     * Maps operation types 1 to 3 to names rebuilt from the masked table and returns an empty
     * string for any other type.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun operationTypeName(type: Int): String {
        return when (type) {
            1 -> decodeWithMask(intArrayOf(), "", true).intern()
            2 -> decodeWithMask(intArrayOf(), "", true).intern()
            3 -> decodeWithMask(intArrayOf(), "", true).intern()
            else -> {
                ""
            }
        }
    }

    /**
     * Keeps the character tables, the numeric key and the helpers that turn them back into the
     * strings used above.
     */
    companion object {
        private val encodedChars = charArrayOf()
        /**
         * Passed unchanged to the per-character reflective transform in decode, together with the
         * position and the caller's key character.
         */
        private const val DECODE_KEY = -2959227374677375177L
        private val maskedChars: CharArray? = charArrayOf()

        /**
         * Long sign helper: for example -5L gives -1, 0L gives 0 and 7L gives 1.
         */
        private fun signum(value: Long): Int = if (value < 0L) -1 else if (value == 0L) 0 else 1

        /**
         * Float variant: NaN fails both comparisons and falls through to -1.
         */
        private fun signum(value: Float): Int = if (value > 0.0f) 1 else if (value == 0.0f) 0 else -1

        // Resolves a reflective helper once and keeps it in the shared cache.
        private fun cachedMethod(key: Int, lookup: () -> Method): Method {
            // Methods are looked up by integer key in the shared ReflectionCache, and the lookup
            // lambda runs only when the key is missing. Because the same key is reused in several
            // places with different loadClass arguments, only the lambda that runs first decides
            // which Method is stored.
            val cache = ReflectionCache.methodCache
            var method = cache[key]
            if (method == null) {
                method = lookup()
                cache[key] = method
            }
            // Unchecked cast of the cached entry, so anything other than a Method stored under the
            // key fails here.
            return method as Method
        }

        // Rebuilds an obfuscated string from the encoded table; reflective failures surface with their cause.
        private fun decode(offset: Int, key: Char, length: Int): String {
            try {
                // The cursor's index is advanced only by the reflective helper invoked with the
                // cursor, so both loops depend on that call to make progress and end.
                val cursor = DecodeCursor()
                val values = LongArray(length)
                cursor.index = 0
                while (cursor.index < length) {
                    val position = cursor.index
                    // Reads the table at offset plus position, so a slice that runs past the table
                    // end throws ArrayIndexOutOfBoundsException.
                    val encoded = encodedChars[offset + position]
                    // First step: a helper turns the character code into a long.
                    val raw = cachedMethod(880917567) {
                        (ReflectionCache.loadClass(
                            ExpandableListView.getPackedPositionGroup(0L),
                            View.getDefaultSize(0, 0) + 49,
                            ((KeyEvent.getMaxKeyCode() shr 16) + 5569).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                    }.invoke(null, encoded.code) as Long
                    // Second step: a helper combines the raw value, the position, DECODE_KEY and
                    // the key character into the stored long.
                    values[position] = cachedMethod(-48818808) {
                        (ReflectionCache.loadClass(
                            signum(SystemClock.elapsedRealtimeNanos()) - 1,
                            MotionEvent.axisFromString("") + 50,
                            (View.MeasureSpec.makeMeasureSpec(0, 0) + 5569).toChar()
                        ) as Class<*>).getMethod(
                            "",
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                    }.invoke(null, raw, cursor.index.toLong(), DECODE_KEY, key.code) as Long
                    // Same cache key as the step in the second loop, so both loops share whichever
                    // Method was resolved first.
                    cachedMethod(-1187315196) {
                        (ReflectionCache.loadClass(
                            ViewConfiguration.getWindowTouchSlop() shr 8,
                            49 - KeyEvent.getDeadChar(0, 0),
                            (5570 - signum(SystemClock.elapsedRealtime())).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    }.invoke(null, cursor, cursor)
                }
                // Second pass narrows each long to Int and then to Char, keeping the low 16 bits.
                // Example: 0x10041L becomes 65601, and toChar keeps 65, which is 'A'.
                val chars = CharArray(length)
                cursor.index = 0
                while (cursor.index < length) {
                    val position = cursor.index
                    chars[position] = values[position].toInt().toChar()
                    cachedMethod(-1187315196) {
                        (ReflectionCache.loadClass(
                            Color.green(0),
                            (ViewConfiguration.getTouchSlop() shr 8) + 49,
                            (5568 - MotionEvent.axisFromString("")).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    }.invoke(null, cursor, cursor)
                }
                return String(chars)
            } catch (e: Throwable) {
                // Method.invoke wraps a helper's exception in InvocationTargetException, so
                // rethrowing the cause gives callers the helper's own exception type.
                throw e.cause ?: e
            }
        }

        // Rebuilds an obfuscated string from the masked table: selects a slice, transforms it per mask byte,
        // then optionally rotates, reverses and shifts it.
        private fun decodeWithMask(params: IntArray, mask: String?, reverse: Boolean): String {
            // The charset conversion runs before the try block, so an exception from it is thrown
            // as it is rather than unwrapped.
            val maskBytes = mask?.toByteArray(charset(""))
            try {
                val state = DecodeState()
                // params holds, in order: the slice start, the slice length, the shift subtracted
                // at the end and the left rotation amount.
                val start = params[0]
                val length = params[1]
                val shift = params[2]
                val rotation = params[3]
                var source = maskedChars
                // Every entry of the table is transformed through the helper before slicing, not
                // only the selected slice.
                if (source != null) {
                    val decoded = CharArray(source.size)
                    for (index in source.indices) {
                        decoded[index] = cachedMethod(880768612) {
                            (ReflectionCache.loadClass(
                                ViewConfiguration.getLongPressTimeout() shr 16,
                                signum(SystemClock.elapsedRealtime()) + 48,
                                (signum(ViewConfiguration.getGlobalActionKeyTimeout()) + 5568).toChar()
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                        }.invoke(null, source[index].code) as Char
                    }
                    source = decoded
                }
                var chars = CharArray(length)
                // Copies the selected slice. A start plus length past the table end throws from
                // arraycopy.
                System.arraycopy(source, start, chars, 0, length)
                if (maskBytes != null) {
                    val result = CharArray(length)
                    state.position = 0
                    var previous = '\u0000'
                    while (state.position < length) {
                        val position = state.position
                        if (maskBytes[position] == 1.toByte()) {
                            result[position] = cachedMethod(-1498877757) {
                                (ReflectionCache.loadClass(
                                    KeyEvent.getModifierMetaStateMask().toByte() + 1,
                                    49 - signum(ExpandableListView.getPackedPositionForGroup(0)),
                                    (signum(ExpandableListView.getPackedPositionForGroup(0)) + 5569).toChar()
                                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            }.invoke(null, chars[position].code, previous.code) as Char
                        } else {
                            result[position] = cachedMethod(1908585858) {
                                (ReflectionCache.loadClass(
                                    signum(AudioTrack.getMaxVolume()) - 1,
                                    50 - signum(SystemClock.elapsedRealtime()),
                                    ((ViewConfiguration.getJumpTapTimeout() shr 16) + 5569).toChar()
                                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            }.invoke(null, chars[position].code, previous.code) as Char
                        }
                        previous = result[state.position]
                        // The helper call here is what advances state.position, so the loop relies
                        // on it to move forward.
                        cachedMethod(-2034608640) {
                            (ReflectionCache.loadClass(
                                ViewConfiguration.getScrollDefaultDelay() shr 16,
                                View.resolveSizeAndState(0, 0, 0) + 49,
                                (5569 - signum(AudioTrack.getMinVolume())).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        }.invoke(null, state, state)
                    }
                    chars = result
                }
                // Rotates left by rotation places. Example: "abcde" with rotation 2 puts "ab" at
                // indices 3 and 4 and "cde" at indices 0 to 2, giving "cdeab".
                if (rotation > 0) {
                    val copy = CharArray(length)
                    System.arraycopy(chars, 0, copy, 0, length)
                    val split = length - rotation
                    System.arraycopy(copy, 0, chars, split, rotation)
                    System.arraycopy(copy, rotation, chars, 0, split)
                }
                // When requested, the characters are reversed after the rotation, so changing the
                // order of these steps changes the result.
                if (reverse) {
                    val reversed = CharArray(length)
                    state.position = 0
                    while (state.position < length) {
                        reversed[state.position] = chars[length - state.position - 1]
                        state.position++
                    }
                    chars = reversed
                }
                // Subtracts the shift from each code unit in place. Example: 'd' with a shift of 3
                // becomes 'a'.
                if (shift > 0) {
                    state.position = 0
                    while (state.position < length) {
                        chars[state.position] = chars[state.position] - params[2]
                        state.position++
                    }
                }
                return String(chars)
            } catch (e: Throwable) {
                // Unwraps the reflective wrapper exception in the same way as decode, so callers
                // see the helper's own exception.
                throw e.cause ?: e
            }
        }
    }
}
