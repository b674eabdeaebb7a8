/*
 * Manages payment-token lifecycle requests for a calling app: it lists the token details tied to
 * an encrypted payload and changes a token's status. Each public call launches a fresh coroutine
 * on the IO dispatcher and reports back through the supplied listener on the Main dispatcher.
 * Listing first validates the payload and checks that a required feature is offered on this
 * platform, then calls the token-list service and maps each returned token into a VTLTokenDetails.
 * Status updates check the operation type and reason pair synchronously, turn both numeric codes
 * into strings, and send them to the lifecycle service. Request fields, feature and platform names
 * and log text come from two table-driven decoders, which look up their helper methods by
 * reflection through ByteTable and keep them in its shared cache.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.tokenCallbacks

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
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
import com.pelvinex.mobileEnablement.pushProvisioning.ByteTable
import com.pelvinex.mobileEnablement.pushProvisioning.tokenlifecycle.TokenLifeCycleService
import com.pelvinex.mobileEnablement.pushProvisioning.tokenlifecycle.TokenListService
import com.pelvinex.mobileEnablement.pushProvisioning.decoding.DecodeCursor
import com.pelvinex.mobileEnablement.pushProvisioning.decoding.DecodeState
import com.pelvinex.mobileEnablement.pushProvisioning.errors.ErrorMapper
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
import com.pelvinex.mobileEnablement.validatePayloadService.model.SupportedPlatform
import com.pelvinex.mobileEnablement.validatePayloadService.model.ValidatePayloadRequest
import com.pelvinex.mobileEnablement.validatePayloadService.orchestrator.ValidatePayloadOrchestratorFactory
import com.pelvinex.mobileFoundation.dataProvider.Logger
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult
import java.lang.reflect.Method
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

/**
 * This class implements the logic for SDK level APIs for the following APIs
 * --> listTokenDetails - filters the SDK errors and passes to calling app
 * --> updateTokenStatus  - filters the SDK errors and passes to calling app
 */
class TokenLifecycleService : VisaTLCMInterface {

    /**
     * Read once when the instance is built, so both services below are created with the
     * environment and HTTP configuration returned at construction time.
     */
    private val configInterface = VisaInAppCoreInterfaceFactory.visaInAppSdkConfigInterface
    /**
     * Used only by listTokenDetailsJob to fetch the tokens.
     */
    private val lifecycleApi = TokenListService(configInterface.getEnvironmentConfiguration(), configInterface.httpConfiguration)
    /**
     * Used only by updateTokenStatusJob to send the apply-lifecycle request.
     */
    private val tokenApi = TokenLifeCycleService(configInterface.getEnvironmentConfiguration(), configInterface.httpConfiguration)

    /**
     * Companion state is shared by every instance and every coroutine, so the decoder tables and
     * the key are the same for all calls.
     */
    companion object {
        private var y = 1
        private var x = 0

        // Encoded character table read by decodeString
        private var tableChars = charArrayOf()

        // Key passed to the string decoder
        private var ko: Long = -2959227374677375177L

        // Encoded character table read by decodeLiteral
        private var literalChars = charArrayOf()

        // Returns the sign of a Long as -1, 0 or 1; its results only feed the decoder arguments.
        private fun signum(value: Long): Int = if (value < 0L) -1 else if (value == 0L) 0 else 1

        // Float version; a NaN fails both comparisons and yields -1, unlike the Long version,
        // which has no such case.
        private fun signum(value: Float): Int = if (value > 0.0f) 1 else if (value == 0.0f) 0 else -1
    }

    /**
     * Goes through dispatch; the cast succeeds only if dispatch takes the branch that builds a
     * ListTokensRequest, because the other branch would fail when it casts the request as
     * ListTokenResponse.
     */
    private fun buildListRequest(r: VTLListTokenDetailsRequest): ListTokensRequest {
        return dispatch(arrayOf(this, r), 556350078, -556350078, System.identityHashCode(this)) as ListTokensRequest
    }

    /**
     * Also goes through dispatch, this time with a time-based seed; the cast needs the branch that
     * calls toTokenDetailsResponse, since the other branch would fail when it casts the token list
     * as VTLListTokenDetailsRequest.
     */
    private fun buildTokenDetailsResponse(tokens: ListTokenResponse): VTLTokenDetailsResponse {
        return dispatch(arrayOf(this, tokens), -532835962, 532835963, System.currentTimeMillis().toInt()) as VTLTokenDetailsResponse
    }

    /**
     * used to validate  payload
     * if validation is success then lists the tokens
     * if validation is failure then shares the failure to caller
     */
    @VisibleForTesting
    suspend fun validateAndListTokens(payload: String, listener: VTLTokenDetailsListener): Boolean {
        // An empty payload is rejected before any orchestrator or network work; the listener gets
        // EmptyEncryptedPayload on Main and the caller gets false.
        if(payload.isEmpty()) {
            withContext(Dispatchers.Main) {
                listener.listTokenDetailsFailure(this@TokenLifecycleService, ErrorMapper.INSTANCE.mapNetworkError(VTLErrorType.EmptyEncryptedPayload, null))
            }
            return false
        }

        // A new orchestrator is created on every call, using the same configuration interface as
        // the two services.
        val validatePayloadOrchestrator = ValidatePayloadOrchestratorFactory.createValidatePayloadOrchestrator(
            environmentConfiguration = configInterface.getEnvironmentConfiguration(),
            httpConfiguration = configInterface.httpConfiguration
        )
        // This flag is the return value; it becomes true only when a platform-supported feature
        // with the required code is found, so every failure path returns false after notifying the
        // listener.
        var isFound: Boolean = false
        // The sdkType comes from decodeString and the caller's payload is passed through
        // unchanged.
        val request = ValidatePayloadRequest(
            sdkType = decodeString(
                ExpandableListView.getPackedPositionChild(0L) + 1,
                TextUtils.getTrimmedLength("").toChar(),
                8 - signum(AudioTrack.getMinVolume())
            ).intern(),
            encPayload = payload
        )
        val externalId = decodeLiteral(intArrayOf(), "", false).intern()
        // Three outcomes are handled: Success checks the features, Failed forwards the
        // orchestrator's error, and any other state is reported as a generic ApiError.
        when (val validatePayloadState =
            validatePayloadOrchestrator.validatePayload(request, externalId)) {
            is ValidatePayloadState.Success -> {
                Logger.log(decodeLiteral(intArrayOf(), "", true).intern())
                // keep the features offered on this platform, then look for the required feature code
                val platformFeatures = validatePayloadState.success.supportedFeatures.filter {
                    isSupportedOnPlatform(it.supportivePlatforms)
                }
                // Stops at the first matching feature, so duplicate entries with the same code
                // make no difference to the result.
                for (feature in platformFeatures) {
                    y = (x + 91) % 128
                    if (feature.code == decodeString(
                            KeyEvent.normalizeMetaState(0) + 8,
                            View.resolveSize(0, 0).toChar(),
                            4 - Color.blue(0)
                        ).intern()
                    ) {
                        Logger.log(decodeLiteral(intArrayOf(), "", true).intern())
                        isFound = true
                        break
                    }
                }
                // If validation succeeded but no platform-supported feature matched, the listener
                // gets FeatureNotSupported and the caller gets false, which stops the listing.
                if (!isFound) {
                    x = (y + 73) % 128
                    Logger.log(
                        decodeString(
                            Process.getGidForName("") + 13,
                            (Process.myPid() shr 22).toChar(),
                            (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 27
                        ).intern()
                    )
                    withContext(Dispatchers.Main) {
                        listener.listTokenDetailsFailure(this@TokenLifecycleService, ErrorMapper.INSTANCE.mapNetworkError(VTLErrorType.FeatureNotSupported, null))
                    }
                }
            }
            is ValidatePayloadState.Failed -> {
                // Only this branch passes the orchestrator's error object to ErrorMapper; the
                // other branches pass null and report the error type alone.
                withContext(Dispatchers.Main) {
                    listener.listTokenDetailsFailure(this@TokenLifecycleService, ErrorMapper.INSTANCE.mapNetworkError(VTLErrorType.ApiError, validatePayloadState.error))
                }
                Logger.log(decodeLiteral(intArrayOf(), "", false).intern())
            }
            else -> {
                withContext(Dispatchers.Main) {
                    listener.listTokenDetailsFailure(this@TokenLifecycleService, ErrorMapper.INSTANCE.mapNetworkError(VTLErrorType.ApiError, null))
                }
                Logger.log(
                    decodeString(
                        38 - ImageFormat.getBitsPerPixel(0),
                        (Color.argb(0, 0, 0, 0) + 18662).toChar(),
                        (ViewConfiguration.getTouchSlop() shr 8) + 51
                    ).intern()
                )
            }
        }
        // True means the caller may go ahead and list the tokens; the listener has not been told
        // anything yet in that case.
        return isFound
    }

    /**
     * Based on the input, returns the operation type string
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun getOperationType(operationType: Int): String {
        // Codes other than 1, 2 and 3 fall through the when and return this empty string.
        var operationTypeString = ""
        y = (x + 35) % 128

        // Each of the three type codes maps to its own decoded string; updateTokenStatus has
        // already checked the code through isValidOperation before this runs.
        when (operationType) {
            1 -> {
                operationTypeString = decodeLiteral(intArrayOf(), "", true).intern()
                x = (y + 81) % 128
            }
            2 -> {
                operationTypeString = decodeLiteral(intArrayOf(), "", true).intern()
                y = (x + 105) % 128
            }
            3 -> {
                operationTypeString = decodeLiteral(intArrayOf(), "", true).intern()
            }
        }
        return operationTypeString
    }

    /**
     * Based on the input, returns the operation reason string
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun getOperationReason(operationReason: Int): String {
        // Starts empty, so any reason code without a branch below returns an empty string.
        var operationReasonString = ""
        // The branches cover exactly the eight reason codes that isValidOperation accepts: 1 to 3,
        // 11 and 12, and 21 to 23.
        when (operationReason) {
            1 -> {
                operationReasonString = decodeString(
                    (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 101,
                    TextUtils.indexOf("", "").toChar(),
                    Color.green(0) + 24
                ).intern()
            }
            2 -> {
                operationReasonString = decodeString(
                    125 - View.MeasureSpec.makeMeasureSpec(0, 0),
                    (28448 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)).toChar(),
                    (ViewConfiguration.getEdgeSlop() shr 16) + 21
                ).intern()
            }
            3 -> {
                operationReasonString = decodeLiteral(intArrayOf(), "", false).intern()
                x = (y + 43) % 128
            }
            11 -> {
                operationReasonString = decodeString(
                    signum(SystemClock.elapsedRealtime()) + 145,
                    (-1 - KeyEvent.getModifierMetaStateMask().toByte()).toChar(),
                    19 - Drawable.resolveOpacity(0, 0)
                ).intern()
            }
            12 -> {
                operationReasonString = decodeLiteral(intArrayOf(), "", false).intern()
            }
            21 -> {
                operationReasonString = decodeString(
                    Color.green(0) + 165,
                    (TextUtils.getOffsetAfter("", 0) + 29883).toChar(),
                    (Process.myTid() shr 22) + 19
                ).intern()
            }
            22 -> {
                operationReasonString = decodeString(
                    (ViewConfiguration.getScrollBarSize() shr 8) + 184,
                    View.getDefaultSize(0, 0).toChar(),
                    (ViewConfiguration.getPressedStateDuration() shr 16) + 20
                ).intern()
            }
            23 -> {
                operationReasonString = decodeLiteral(intArrayOf(), "", true).intern()
            }
            else -> {
                x = (y + 79) % 128
            }
        }
        return operationReasonString
    }

    /**
     * Called only from updateTokenStatusJob, which runs after isValidOperation has passed, so both
     * code conversions hit a listed branch rather than the empty default.
     */
    private fun buildApplyTokenRequest(r: VTLUpdateTokenStatusRequest): ApplyTokenLifeCycleRequest {
        x = (y + 99) % 128
        return ApplyTokenLifeCycleRequest(
            tokenRequestorId = r.tokenRequestorId,
            tokenReferenceId = r.tokenReferenceId,
            operationType = getOperationType(r.operationType),
            operationReason = getOperationReason(r.operationReason),
            encPayload = r.encPayload
        )
    }

    /**
     * Iterates through the list of extracted supported platforms and verifies whether
     * one of them matches the expected platform name.
     */
    @VisibleForTesting
    fun isSupportedOnPlatform(supportivePlatforms:List<SupportedPlatform>): Boolean {
        // Returns true as soon as any entry's platform name equals the decoded expected name; an
        // empty list returns false.
        y = (x + 65) % 128
        // The lambda destructures each SupportedPlatform by its first component; because forEach
        // is inline, the return below exits the whole method, not just the lambda.
        supportivePlatforms.forEach { (platformName) ->
            if(platformName == decodeString(
                    90 - Color.argb(0, 0, 0, 0),
                    ((ViewConfiguration.getDoubleTapTimeout() shr 16) + 28940).toChar(),
                    AndroidCharacter.getMirror('0').code - 37
                ).intern()) {
                return true
            }
        }
        return false
    }

    /**
     * Keeps the service's order and adds one entry per token; an empty token list gives an empty
     * response rather than an error.
     */
    private fun toTokenDetailsResponse(tokens: ListTokenResponse): VTLTokenDetailsResponse {
        val response = VTLTokenDetailsResponse()
        tokens.forEach { response.add(toTokenDetails(it)) }
        return response
    }

    /**
     * Copies the five identifying and status fields one to one; any other fields on ListToken are
     * not carried over.
     */
    private fun toTokenDetails(t: ListToken): VTLTokenDetails {
        x = (y + 93) % 128
        return VTLTokenDetails(
            tokenRequestorId = t.tokenRequestorId,
            tokenRequestorName = t.tokenRequestorName,
            tokenReferenceId = t.tokenReferenceId,
            tokenType = t.tokenType,
            tokenStatus = t.tokenStatus
        )
    }

    /**
     * Each type accepts only its own range of reasons: type 1 takes 1 to 3, type 2 takes 11 and
     * 12, type 3 takes 21 to 23. For example, type 2 with reason 3 gives false, type 3 with reason
     * 22 gives true, and an unknown type 4 is always false.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun isValidOperation(operationType: Int, operationReason: Int): Boolean {
        return when (operationType) {
            1 -> {
                operationReason in 1..3
            }
            2 -> {
                operationReason in 11..12
            }
            3 -> {
                operationReason in 21..23
            }
            else -> {
                false
            }
        }
    }

    /************** Public APIs********************************************* */

    override fun initialize(listener: VTLInitialisationListener) {
        // Nothing is set up here; success is still posted on Main through a new coroutine, so the
        // callback always arrives after initialize has returned.
        CoroutineScope(Dispatchers.IO).launch {
            withContext(Dispatchers.Main) {
                listener.initialisationSuccess(this@TokenLifecycleService)
            }
        }
        x = (y + 77) % 128
    }

    /**
     * Returns at once; the result reaches the caller only through the listener.
     */
    override fun listTokenDetails(request: VTLListTokenDetailsRequest, listener: VTLTokenDetailsListener) {
        ListTokenDetailsCoroutine(request, listener)
        x = (y + 45) % 128
    }

    /**
     * A new unscoped CoroutineScope is created per call and is not stored, so this class has no
     * handle to cancel a running listing.
     */
    private fun ListTokenDetailsCoroutine(request: VTLListTokenDetailsRequest, listener: VTLTokenDetailsListener) {
        CoroutineScope(Dispatchers.IO).launch {
            listTokenDetailsJob(request, listener)
        }
    }

    /**
     * The order matters: payload validation and the feature check must pass before any token-list
     * request is built or sent, and validateAndListTokens has already notified the listener when
     * it returns false.
     */
    private suspend fun listTokenDetailsJob(request: VTLListTokenDetailsRequest, listener: VTLTokenDetailsListener) {
        val isValidPayload = validateAndListTokens(request.encPayload,listener)
        if(!isValidPayload) return
        // The request is built through buildListRequest, which copies the payload and the optional
        // metadata.
        when (val resp = lifecycleApi.listTokens(buildListRequest(request))) {
            is NetworkResult.Failure -> {
                withContext(Dispatchers.Main) {
                    listener.listTokenDetailsFailure(this@TokenLifecycleService, ErrorMapper.INSTANCE.mapNetworkError(VTLErrorType.ApiError, null))
                }
            }
            is NetworkResult.Success -> {
                // The response mapping runs inside the Main context, just before the success
                // callback.
                withContext(Dispatchers.Main) {
                    listener.listTokenDetailsSuccess(this@TokenLifecycleService, buildTokenDetailsResponse(resp.result))
                }
            }
            is NetworkResult.SuccessEmpty -> {
                // An empty success body is reported as an ApiError failure here, because a listing
                // needs token data; updateTokenStatusJob treats the same result as success.
                withContext(Dispatchers.Main) {
                    listener.listTokenDetailsFailure(this@TokenLifecycleService, ErrorMapper.INSTANCE.mapNetworkError(VTLErrorType.ApiError, null))
                }
            }
            else -> {}
        }
    }

    /**
     * Validation is synchronous, so an invalid type and reason pair is reported on the caller's
     * own thread before this method returns, not on Main.
     */
    override fun updateTokenStatus(request: VTLUpdateTokenStatusRequest, listener: VTLUpdateTokenStatusListener) {
        x = (y + 105) % 128
        if(!isValidOperation(request.operationType, request.operationReason)) {
            listener.updateTokenStatusFailure(this, ErrorMapper.INSTANCE.mapNetworkError(VTLErrorType.InvalidOperationInput, null))
            y = (x + 91) % 128
            return
        }
        // Only valid pairs reach the network call, which runs on IO.
        UpdateTokenStatusCoroutine(request, listener)
    }

    private fun UpdateTokenStatusCoroutine(request: VTLUpdateTokenStatusRequest, listener: VTLUpdateTokenStatusListener) {
        CoroutineScope(Dispatchers.IO).launch {
            updateTokenStatusJob(request, listener)
        }
    }

    private suspend fun updateTokenStatusJob(request: VTLUpdateTokenStatusRequest, listener: VTLUpdateTokenStatusListener) {
        // Success and SuccessEmpty both count as success, since the listener is given no data for
        // a status change.
        when (tokenApi.requestTokenLifeCycle(buildApplyTokenRequest(request))) {
            is NetworkResult.Failure -> {
                withContext(Dispatchers.Main) {
                    listener.updateTokenStatusFailure(this@TokenLifecycleService, ErrorMapper.INSTANCE.mapNetworkError(VTLErrorType.ApiError, null))
                }
            }
            is NetworkResult.Success -> {
                withContext(Dispatchers.Main) {
                    listener.updateTokenStatusSuccess(this@TokenLifecycleService)
                }
            }
            is NetworkResult.SuccessEmpty -> {
                withContext(Dispatchers.Main) {
                    listener.updateTokenStatusSuccess(this@TokenLifecycleService)
                }
            }
            else -> {}
        }
    }

    /**
     * Decodes [count] characters of [tableChars], starting at [offset], through the
     * helper methods registered in [ByteTable].
     */
    private fun decodeString(offset: Int, key: Char, count: Int): String {
        // Works in two passes over count positions: the first reads tableChars at offset plus
        // position, expands the character, and mixes it with the position, ko and key into a Long;
        // the second narrows each Long to a Char. Offset plus count must stay within tableChars.
        try {
            val cursor = DecodeCursor()
            val values = LongArray(count)
            // Nothing else in either loop changes cursor.index, so the loop relies on the advance
            // helper to move it forward.
            cursor.index = 0
            while (cursor.index < count) {
                val position = cursor.index
                val encoded = tableChars[offset + position]
                val cache = ByteTable.cache
                // Helpers are looked up once per cache key and then reused from ByteTable.cache,
                // which is shared across calls and instances.
                var expand = cache[880917567]
                if (expand == null) {
                    expand = (ByteTable.resolveClass(
                        ExpandableListView.getPackedPositionGroup(0L),
                        View.getDefaultSize(0, 0) + 49,
                        ((KeyEvent.getMaxKeyCode() shr 16) + 5569).toChar()
                    ) as Class<*>).getMethod("", Int::class.java)
                    cache[880917567] = expand
                }
                val expanded = (expand as Method).invoke(null, encoded.code) as Long
                var mix = cache[-48818808]
                if (mix == null) {
                    mix = (ByteTable.resolveClass(
                        signum(SystemClock.elapsedRealtimeNanos()) - 1,
                        MotionEvent.axisFromString("") + 50,
                        (View.MeasureSpec.makeMeasureSpec(0, 0) + 5569).toChar()
                    ) as Class<*>).getMethod("", Long::class.java, Long::class.java, Long::class.java, Int::class.java)
                    cache[-48818808] = mix
                }
                // Each value depends on its position as well as on the shared key and the per-call
                // key argument, so the same encoded character can decode differently at different
                // positions.
                values[position] = (mix as Method).invoke(null, expanded, position.toLong(), ko, key.code) as Long
                var advance = cache[-1187315196]
                if (advance == null) {
                    advance = (ByteTable.resolveClass(
                        ViewConfiguration.getWindowTouchSlop() shr 8,
                        49 - KeyEvent.getDeadChar(0, 0),
                        (5570 - signum(SystemClock.elapsedRealtime())).toChar()
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    cache[-1187315196] = advance
                }
                (advance as Method).invoke(null, cursor, cursor)
            }
            val chars = CharArray(count)
            cursor.index = 0
            while (cursor.index < count) {
                val position = cursor.index
                chars[position] = values[position].toInt().toChar()
                val cache = ByteTable.cache
                // Uses the same cache key as the advance helper in the first loop, so the method
                // found there is normally reused and this lookup is skipped.
                var advance = cache[-1187315196]
                if (advance == null) {
                    advance = (ByteTable.resolveClass(
                        Color.green(0),
                        (ViewConfiguration.getTouchSlop() shr 8) + 49,
                        (5568 - MotionEvent.axisFromString("")).toChar()
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                    cache[-1187315196] = advance
                }
                (advance as Method).invoke(null, cursor, cursor)
            }
            return String(chars)
        } catch (e: Throwable) {
            // Method.invoke wraps a helper's exception in InvocationTargetException; rethrowing
            // the cause surfaces the helper's own exception, and a throwable without a cause is
            // rethrown as it is.
            throw e.cause ?: e
        }
    }

    /**
     * Decodes a slice of [literalChars]: parts holds offset, length, shift and rotation,
     * flags selects the helper per character and [reverse] flips the result.
     */
    private fun decodeLiteral(parts: IntArray, flags: String?, reverse: Boolean): String {
        try {
            // A null flags string skips the character-chaining step entirely; otherwise it needs
            // at least length bytes, one per output character.
            val flagBytes = flags?.toByteArray(charset(""))
            val state = DecodeState()
            // Parts must hold at least four entries: start, length, shift and rotation.
            val start = parts[0]
            val length = parts[1]
            val shift = parts[2]
            val rotation = parts[3]
            val cache = ByteTable.cache
            val table = literalChars
            // The whole literal table is unmasked on every call, and then only the slice from
            // start to start plus length is copied out.
            val unmasked = CharArray(table.size)
            for (index in table.indices) {
                var unmask = cache[880768612]
                if (unmask == null) {
                    unmask = (ByteTable.resolveClass(
                        ViewConfiguration.getLongPressTimeout() shr 16,
                        signum(SystemClock.elapsedRealtime()) + 48,
                        (signum(ViewConfiguration.getGlobalActionKeyTimeout()) + 5568).toChar()
                    ) as Class<*>).getMethod("", Int::class.java)
                    cache[880768612] = unmask
                }
                unmasked[index] = (unmask as Method).invoke(null, table[index].code) as Char
            }
            var chars = CharArray(length)
            System.arraycopy(unmasked, start, chars, 0, length)
            // Each character is combined with the previously decoded character, starting from the
            // zero character, so an error at one position carries into every later one.
            if (flagBytes != null) {
                val decoded = CharArray(length)
                state.index = 0
                var previous = '\u0000'
                while (state.index < length) {
                    val position = state.index
                    // A flag byte of 1 selects one combine helper; any other value selects the
                    // second helper.
                    if (flagBytes[position].toInt() == 1) {
                        var combine = cache[-1498877757]
                        if (combine == null) {
                            combine = (ByteTable.resolveClass(
                                KeyEvent.getModifierMetaStateMask().toByte() + 1,
                                49 - signum(ExpandableListView.getPackedPositionForGroup(0)),
                                (signum(ExpandableListView.getPackedPositionForGroup(0)) + 5569).toChar()
                            ) as Class<*>).getMethod("", Int::class.java, Int::class.java)
                            cache[-1498877757] = combine
                        }
                        decoded[position] = (combine as Method).invoke(null, chars[position].code, previous.code) as Char
                    } else {
                        var combine = cache[1908585858]
                        if (combine == null) {
                            combine = (ByteTable.resolveClass(
                                signum(AudioTrack.getMaxVolume()) - 1,
                                50 - signum(SystemClock.elapsedRealtime()),
                                ((ViewConfiguration.getJumpTapTimeout() shr 16) + 5569).toChar()
                            ) as Class<*>).getMethod("", Int::class.java, Int::class.java)
                            cache[1908585858] = combine
                        }
                        decoded[position] = (combine as Method).invoke(null, chars[position].code, previous.code) as Char
                    }
                    // Reads the character just decoded at the current index, before the advance
                    // helper moves that index.
                    previous = decoded[state.index]
                    var advance = cache[-2034608640]
                    if (advance == null) {
                        advance = (ByteTable.resolveClass(
                            ViewConfiguration.getScrollDefaultDelay() shr 16,
                            View.resolveSizeAndState(0, 0, 0) + 49,
                            (5569 - signum(AudioTrack.getMinVolume())).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        cache[-2034608640] = advance
                    }
                    (advance as Method).invoke(null, state, state)
                }
                chars = decoded
            }
            // Rotates left by rotation positions, which must lie between 0 and length. For
            // example, abcde with rotation 2 gives split 3; ab is copied to the end and cde to the
            // front, giving cdeab.
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            }
            // Reversal is applied after the rotation, so cdeab would become baedc.
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    val position = state.index
                    reversed[position] = chars[length - position - 1]
                    state.index = position + 1
                }
                chars = reversed
            }
            // The shift is subtracted last, from every character code; for example, a shift of 3
            // turns d into a.
            if (shift > 0) {
                state.index = 0
                while (state.index < length) {
                    val position = state.index
                    chars[position] = (chars[position].code - shift).toChar()
                    state.index = position + 1
                }
            }
            return String(chars)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
    }

    /**
     * Picks one of the two builders by testing an integer expression over first, second and seed
     * against 1; the callers' casts succeed only when the branch that fits their pair is taken.
     */
    private fun dispatch(args: Array<Any?>, first: Int, second: Int, seed: Int): Any? {
        if (first * 530 + 1058 + second * 530 +
            ((seed.inv() or first).inv() or (first or second).inv()) * 529 +
            ((first or seed).inv() or second.inv()) * 529 != 1
        ) {
            // A result other than 1 builds a list request from args.
            return buildListTokensRequestFromArray(args)
        }
        // A result of exactly 1 builds a token-details response from args.
        return toTokenDetailsResponseFromArray(args)
    }

    /**
     * Expects args to hold this service and a VTLListTokenDetailsRequest in that order; a null
     * tokenMetaData stays null in the outgoing request.
     */
    private fun buildListTokensRequestFromArray(args: Array<Any?>): ListTokensRequest {
        val flow = args[0] as TokenLifecycleService
        val request = args[1] as VTLListTokenDetailsRequest
        return ListTokensRequest(
            encPayload = request.encPayload,
            tokenMetaData = request.tokenMetaData?.let {
                TokenMetaData(
                    clientWalletAccountId = it.clientWalletAccountId,
                    tokenLast4 = it.tokenLast4
                )
            }
        )
    }

    /**
     * Expects args to hold this service and a ListTokenResponse, and uses the first element as the
     * receiver for the mapping.
     */
    private fun toTokenDetailsResponseFromArray(args: Array<Any?>): VTLTokenDetailsResponse {
        val flow = args[0] as TokenLifecycleService
        val tokens = args[1] as ListTokenResponse
        return flow.toTokenDetailsResponse(tokens)
    }
}
