/*
 * Wraps a Google Pay TapAndPay wallet client to run push-provisioning operations: reading the
 * wallet id, opening tokenization, push tokenization, creating a wallet, viewing or listing tokens
 * and reading a status string. Each public method fills an ApiCall builder with an executor and a
 * method key and submits it on the one WalletClientImpl the instance holds. Calls with a result
 * attach a completion listener that reports to a ProvisioningListener, a ProvisioningCallback or a
 * suspended coroutine. The wallet id and status paths pass through the static dispatch method,
 * which picks its handler from the sum of two selectors. The companion counters are shared by
 * every instance, and error messages are rebuilt by decodeChars from a character table through
 * reflectively loaded methods.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.tapAndPay

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import com.google.android.gms.tapandpay.issuer.UserAddress
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.pelvinex.mobileEnablement.pushProvisioning.ReflectionCache
import com.pelvinex.mobileEnablement.pushProvisioning.cipher.DecodeState
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels
import com.pelvinex.mobileFoundation.dataProvider.Logger

import java.lang.reflect.Method

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import unnamed.ActivityRequestCall
import unnamed.ApiCall
import unnamed.ApiOptionsDefaults
import unnamed.ApiSettings
import unnamed.PushTokenizeCall
import unnamed.PushTokenizeRequest
import unnamed.PushTokenizeRequestBuilder
import unnamed.StatusResult
import unnamed.StringConcat
import unnamed.TokenizeCall
import unnamed.ViewTokenCall
import unnamed.WalletApi
import unnamed.WalletClient
import unnamed.WalletClientImpl
import unnamed.WalletFeatures

class TapAndPayProvisioner(context: Context) {
    /**
     * Bridges a Play services Task to a coroutine suspended by suspendCoroutine, casting the task
     * result to String? and resuming the continuation when the task completes.
     */
    private class TaskContinuationListener(private val continuation: Continuation<String>) : OnCompleteListener<Any?> {
        override fun onComplete(task: Task<Any?>) {
            // A failed or canceled task resumes the waiting caller with an empty string, as a null token does
            val token = if (task.isSuccessful) task.result as String? else null
            // The continuation must be resumed only once, so this listener must not be attached to
            // more than one task; a second resume on a suspendCoroutine continuation throws
            // IllegalStateException.
            continuation.resume(token ?: "")
        }
    }

    /**
     * Built once from the constructor's context and reused by every call; each method casts it
     * back to WalletClientImpl to reach submitCall.
     */
    private val client: WalletClient =
        WalletClientImpl(context, null, WalletApi.DEFINITION, ApiOptionsDefaults.NO_OPTIONS, ApiSettings.DEFAULT)

    /**
     * A map that associates error codes with their corresponding error messages.
     * The default error message is linked to the error code 8.
     */
    private val errorMessages: Map<Int, String> = mapOf(
        8 to decodeChars(intArrayOf(), null, true).intern(),
        15005 to decodeChars(intArrayOf(), "", true).intern(),
        15009 to decodeChars(intArrayOf(), "", false).intern(),
        15 to decodeChars(intArrayOf(), "", true).intern(),
    )

    /**
     * The listener is not called before this returns: completion goes through onWalletIdComplete,
     * handleDispatchResult and dispatch to onTaskResult, which reports Success for a non-blank
     * string and Error otherwise.
     */
    fun fetchWalletId(listener: ProvisioningListener) {
        val step = stateIndexB + 113
        stateIndex = step % 128
        val walletClient = client as WalletClientImpl
        val builder = ApiCall.builder()
        builder.executor = com.google.android.gms.internal.tapandpay.a_2(walletClient, 0)
        builder.methodKey = 2103
        walletClient.submitCall(0, builder.build())
            .addOnCompleteListener { task -> onWalletIdComplete(listener, this, task) }
        if (step % 2 != 0) {
            throw NullPointerException()
        }
    }

    /**
     * Only submits the call; no listener is attached here, so nothing about the outcome is
     * reported back through this class.
     */
    fun tokenize(
        activity: Activity,
        requestCode: Int,
        panSource: String,
        cardDetails: PushProvisioningModels.CardBrand,
        opc: String,
    ) {
        stateIndexB = (stateIndex + 111) % 128
        val walletClient = client
        // Network code and id differ only for JCB: VISA gives 4 and 4, MASTER_CARD gives 3 and 3,
        // JCB gives 13 and 11. Any other brand throws NoWhenBranchMatchedException here, before
        // anything is submitted.
        val networkCode = cardNetworkCode(cardDetails)
        // The display name joins the brand name and panSource through StringConcat.
        val displayName = StringConcat.concat(cardDetails.name, "", panSource)
        val networkId = cardNetworkId(cardDetails)
        val apiClient = walletClient as WalletClientImpl
        val builder = ApiCall.builder()
        builder.executor = TokenizeCall(networkCode, opc, displayName, networkId, activity, requestCode)
        builder.methodKey = 2101
        apiClient.submitCall(0, builder.build())
        stateIndexB = (stateIndex + 87) % 128
    }

    /**
     * The loaded tokens or the failure arrive later through onTokenListComplete, which forwards to
     * handleCompletion.
     */
    fun listTokens(callback: ProvisioningCallback) {
        stateIndex = (stateIndexB + 5) % 128
        val walletClient = client as WalletClientImpl
        val builder = ApiCall.builder()
        builder.executor = com.google.android.gms.internal.tapandpay.a_2(walletClient, 2)
        // Declares the TOKEN_LISTING feature as required by this call.
        builder.features = arrayOf(WalletFeatures.TOKEN_LISTING)
        builder.methodKey = 2163
        walletClient.submitCall(0, builder.build())
            .addOnCompleteListener { task -> onTokenListComplete(callback, task) }
        val step = stateIndex + 61
        stateIndexB = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
    }

    /**
     * Like tokenize, this only submits the call and attaches no listener.
     */
    fun createWallet(activity: Activity, requestCode: Int) {
        val step = stateIndexB + 51
        stateIndex = step % 128
        val apiClient = client as WalletClientImpl
        val builder = ApiCall.builder()
        builder.executor = ActivityRequestCall(requestCode, 17, activity)
        builder.methodKey = 2112
        apiClient.submitCall(0, builder.build())
        if (step % 2 == 0) {
            stateIndexB = (stateIndex + 73) % 128
            return
        }
        throw NullPointerException()
    }

    /**
     * Builds the request first: the brand sets both network values, and a brand other than VISA,
     * MASTER_CARD or JCB throws before submission.
     */
    fun pushTokenize(
        activity: Activity,
        requestCode: Int,
        opaquePaymentCard: ByteArray,
        userAddress: UserAddress,
        displaySuffix: String,
        cardDetails: PushProvisioningModels.CardBrand,
    ) {
        // The builder only holds the values for a moment; they are read straight back into the
        // PushTokenizeRequest constructor below.
        val requestBuilder = PushTokenizeRequestBuilder(0)
        requestBuilder.opaqueCard = opaquePaymentCard
        requestBuilder.cardNetworkId = cardNetworkId(cardDetails)
        requestBuilder.cardNetworkCode = cardNetworkCode(cardDetails)
        val displayName = StringConcat.concat(cardDetails.name, "", displaySuffix)
        // displaySuffix is passed on its own and also inside displayName, which is the brand name
        // joined with it. For example, a VISA card carries network id 4 and network code 4.
        val request = PushTokenizeRequest(
            requestBuilder.cardNetworkId,
            requestBuilder.cardNetworkCode,
            requestBuilder.opaqueCard,
            displaySuffix,
            displayName,
            userAddress,
            false,
        )
        val apiClient = client as WalletClientImpl
        val builder = ApiCall.builder()
        builder.executor = PushTokenizeCall(request, activity, requestCode)
        builder.methodKey = 2106
        apiClient.submitCall(0, builder.build())
        stateIndexB = (stateIndex + 5) % 128
    }

    /**
     * Only the network code is passed, not the network id, together with cardSuffix as the call's
     * reference and the activity and request code.
     */
    fun viewToken(
        activity: Activity,
        cardSuffix: String,
        cardDetails: PushProvisioningModels.CardBrand,
        requestCode: Int,
    ) {
        stateIndexB = (stateIndex + 101) % 128
        val walletClient = client
        val networkCode = cardNetworkCode(cardDetails)
        val apiClient = walletClient as WalletClientImpl
        val builder = ApiCall.builder()
        val call = ViewTokenCall(0)
        call.cardNetworkCode = networkCode
        call.reference = cardSuffix
        call.activity = activity
        call.requestCode = requestCode
        builder.executor = call
        builder.methodKey = 2105
        apiClient.submitCall(0, builder.build())
        val step = stateIndex + 113
        stateIndexB = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
    }

    /**
     * Suspends until the status task completes. The selectors sum to 1 (699053769 + -699053768),
     * so dispatch routes to awaitProvisioningStatus with this provisioner and the continuation; a
     * failed or canceled task yields an empty string.
     */
    suspend fun getProvisioningStatus(): String = suspendCoroutineUninterceptedOrReturn { continuation ->
        dispatch(arrayOf(this, continuation), 699053769, -699053768, System.identityHashCode(this))
    }

    /**
     * Returns Unknown when the code matches the special value tested first; any other code becomes
     * an Error whose text comes from errorMessages.
     */
    private fun mapErrorCode(code: Int): ProvisioningResult {
        var index = stateIndex
        val step = index + 125
        stateIndexB = step % 128
        if (if (step % 2 == 0) code == 21539 else code == 15002) {
            index += 79
            stateIndexB = index % 128
            if (index % 2 == 0) {
                throw NullPointerException()
            }
            return ProvisioningResult.Unknown
        }
        val message: String?
        if (errorMessages.containsKey(code)) {
            val lookupStep = stateIndex + 113
            stateIndexB = lookupStep % 128
            if (lookupStep % 2 == 0) {
                errorMessages[code]
                throw NullPointerException()
            }
            message = errorMessages[code]
        } else {
            message = errorMessages[8]
        }
        // toString turns the nullable map lookup into the String that Error takes.
        return ProvisioningResult.Error(message.toString())
    }

    /**
     * Gives the network code used by tokenize, pushTokenize and viewToken; see the table at
     * tokenize for the values per brand.
     */
    private fun cardNetworkCode(cardDetails: PushProvisioningModels.CardBrand): Int {
        stateIndexB = (stateIndex + 29) % 128
        return when (cardDetails) {
            PushProvisioningModels.CardBrand.VISA -> 4
            PushProvisioningModels.CardBrand.MASTER_CARD -> 3
            PushProvisioningModels.CardBrand.JCB -> {
                val step = stateIndex + 15
                stateIndexB = step % 128
                if (step % 2 == 0) {
                    @Suppress("DIVISION_BY_ZERO", "UNUSED_VARIABLE")
                    val zero = 12 / 0
                }
                13
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Gives the network id used by tokenize and pushTokenize; it matches the network code except
     * for JCB, which gets 11 here and 13 as its code.
     */
    private fun cardNetworkId(cardDetails: PushProvisioningModels.CardBrand): Int {
        val step = stateIndexB + 33
        stateIndex = step % 128
        if (step % 2 != 0) {
            cardDetails.ordinal
            throw NullPointerException()
        }
        return when (cardDetails) {
            PushProvisioningModels.CardBrand.VISA -> 4
            PushProvisioningModels.CardBrand.MASTER_CARD -> 3
            PushProvisioningModels.CardBrand.JCB -> {
                val jcbStep = stateIndex + 5
                stateIndexB = jcbStep % 128
                if (jcbStep % 2 == 0) {
                    throw NullPointerException()
                }
                11
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * These fields are shared by all instances. The two state indexes are advanced modulo 128 by
     * almost every method, and decodeChars advances the two counters.
     */
    companion object {
        private var counterA = 0
        private var counterB = 1
        private var stateIndex = 0
        private var stateIndexB = 1

        /**
         * decodeChars maps every character of this table on each call before taking its slice, so
         * the whole table is processed whatever slice is wanted.
         */
        private var encodedChars: CharArray? = charArrayOf()

        /**
         * Forwards a task result to the wallet id handling.
         */
        @JvmStatic
        fun onWalletIdComplete(listener: ProvisioningListener, provisioner: TapAndPayProvisioner, task: Task<*>) {
            // Goes through handleDispatchResult, whose selectors sum to zero, which makes dispatch
            // choose onTaskResult.
            handleDispatchResult(listener, provisioner, task)
        }

        /**
         * Handles the result of the token list task and invokes the callback.
         * @param callback The callback to invoke with the result.
         * @param task The task containing the result.
         */
        @JvmStatic
        fun onTokenListComplete(callback: ProvisioningCallback, task: Task<*>) {
            handleCompletion(callback, task)
        }

        /**
         * The layout of args depends on the handler chosen: [listener, provisioner, task] for
         * onTaskResult, and [provisioner, continuation] for awaitProvisioningStatus. A caller
         * passing the wrong layout for its selectors fails with a ClassCastException inside the
         * handler.
         */
        @JvmStatic
        fun dispatch(
            args: Array<Any?>,
            selectorA: Int,
            selectorB: Int,
            selectorC: Int,
        ): Any? {
            val invA = selectorA.inv()
            val invB = selectorB.inv()
            val invC = selectorC.inv()
            // Checked bit by bit, this expression equals selectorA + selectorB with Int
            // wraparound, and selectorC cancels out. So -1138840462 + 1138840462 gives 0, and
            // 699053769 + -699053768 gives 1, whatever the third selector is.
            val sum = ((invB or invC).inv() or invA) * 68 +
                ((selectorB or (invA or invC)).inv() * -68 +
                    (((selectorA or selectorB).inv() or (invA or invB or invC).inv() or (selectorC or selectorB).inv()) * -68 +
                        (selectorB * -67 + selectorA * 69)))
            // Any sum other than exactly 1 goes to onTaskResult.
            if (sum != 1) {
                return onTaskResult(args)
            }
            return awaitProvisioningStatus(args)
        }

        /**
         * The time value passed as the third selector has no effect on the route, because
         * dispatch's sum does not depend on it.
         */
        private fun handleDispatchResult(
            listener: ProvisioningListener,
            provisioner: TapAndPayProvisioner,
            task: Task<*>,
        ) {
            dispatch(
                arrayOf(listener, provisioner, task),
                -1138840462,
                1138840462,
                System.currentTimeMillis().toInt(),
            )
        }

        /**
         * A successful result is cast to a list without checking its elements, so a wrong element
         * type only shows up when the callback reads them.
         */
        private fun handleCompletion(callback: ProvisioningCallback, task: Task<*>) {
            if (task.isSuccessful) {
                @Suppress("UNCHECKED_CAST")
                val tokens = task.result as List<Nothing>
                callback.onTokensLoaded(tokens)
                stateIndexB = (stateIndex + 7) % 128
                return
            }
            // A canceled task has no exception, so toString then logs the text "null".
            // onTokensFailed is called in either case.
            Logger.log(task.exception.toString())
            callback.onTokensFailed()
            stateIndex = (stateIndexB + 89) % 128
        }

        /**
         * Rebuilds a string from the encoded character table.
         * Every table character is mapped through a reflectively loaded method, the slice of
         * `params[1]` characters starting at `params[0]` is taken, mixed character by character
         * when [prefix] is given (its bytes choose the mixing method), rotated by `params[3]`,
         * reversed when [reverse] is set, and shifted down by `params[2]`.
         * @param params An array containing four integers which control how the decoding is done.
         * @param prefix An optional string whose bytes select the mixing step for each character.
         * @param reverse A flag that, when true, reverses the string.
         * @return The decoded string after applying all transformations.
         */
        private fun decodeChars(params: IntArray, prefix: String?, reverse: Boolean): String {
            val step = counterA + 73
            counterB = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
            // Each byte of the prefix picks the mixing method for the character at the same
            // position: a byte equal to 1 picks one method, any other value picks the other. The
            // prefix therefore needs at least length bytes.
            val prefixBytes = prefix?.toByteArray(charset(""))
            // The index of this state is the loop cursor for mixing, reversing and shifting.
            // Mixing advances it through a reflective call, while the reverse and shift loops
            // reset it to 0 and step it themselves.
            val state = DecodeState()
            var charIndex = 0
            val offset = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]
            var source = encodedChars
            val intType = Int::class.java
            if (source != null) {
                val sourceLength = source.size
                val mapped = CharArray(sourceLength)
                // Maps every table character through a one-argument reflective method that takes
                // the character code and returns a Char.
                while (charIndex < sourceLength) {
                    counterA = (counterB + 83) % 128
                    val encoded = source[charIndex]
                    val decoded = try {
                        val args = arrayOf<Any?>(encoded.code)
                        val cache = ReflectionCache.methods
                        // Methods are cached in ReflectionCache.methods under an integer key, so
                        // the class load and getMethod lookup happen only on the first miss for
                        // that key.
                        var method = cache[880768612]
                        if (method == null) {
                            val deadChar = KeyEvent.getDeadChar(0, 0)
                            val complexFloat = TypedValue.complexToFloat(0)
                            val complexFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            method = (ReflectionCache.loadClass(
                                deadChar,
                                (if (complexFloat > 0.0f) 1 else if (complexFloat == 0.0f) 0 else -1) + 49,
                                (5569 - (if (complexFraction > 0.0f) 1 else if (complexFraction == 0.0f) 0 else -1)).toChar(),
                            ) as Class<*>).getMethod("", intType)
                            cache[880768612] = method
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (error: Throwable) {
                        // Rethrows the cause of the reflection wrapper, so callers see the
                        // exception thrown by the invoked method itself rather than the wrapper.
                        throw error.cause ?: error
                    }
                    mapped[charIndex] = decoded
                    charIndex++
                }
                source = mapped
            }
            var chars = CharArray(length)
            // Takes length characters starting at offset. Example: offset 2 and length 3 on a
            // 10-character table give table characters 2, 3 and 4. If offset + length passes the
            // table's end, arraycopy throws IndexOutOfBoundsException.
            System.arraycopy(source, offset, chars, 0, length)
            if (prefixBytes != null) {
                val mixed = CharArray(length)
                state.index = 0
                var previous = '\u0000'
                while (true) {
                    val position = state.index
                    if (position >= length) {
                        chars = mixed
                        break
                    }
                    if (prefixBytes[position].toInt() == 1) {
                        val current = chars[position]
                        val result = try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = previous.code
                            args[0] = current.code
                            val cache = ReflectionCache.methods
                            var method = cache[-1498877757]
                            if (method == null) {
                                val keyCode = KeyEvent.keyCodeFromString("")
                                val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
                                method = (ReflectionCache.loadClass(
                                    keyCode,
                                    (if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1) + 48,
                                    (5568 - TextUtils.lastIndexOf("", '0', 0)).toChar(),
                                ) as Class<*>).getMethod("", intType, intType)
                                cache[-1498877757] = method
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (error: Throwable) {
                            throw error.cause ?: error
                        }
                        mixed[position] = result
                    } else {
                        val current = chars[position]
                        val result = try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = previous.code
                            args[0] = current.code
                            val cache = ReflectionCache.methods
                            var method = cache[1908585858]
                            if (method == null) {
                                val first = TextUtils.indexOf("", '0', 0, 0) + 1
                                val complexFloat = TypedValue.complexToFloat(0)
                                method = (ReflectionCache.loadClass(
                                    first,
                                    49 - (if (complexFloat > 0.0f) 1 else if (complexFloat == 0.0f) 0 else -1),
                                    (Color.red(0) + 5569).toChar(),
                                ) as Class<*>).getMethod("", intType, intType)
                                cache[1908585858] = method
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (error: Throwable) {
                            throw error.cause ?: error
                        }
                        mixed[position] = result
                    }
                    // The output just written becomes the chaining input for the next position,
                    // and it must be read before the state advances.
                    previous = mixed[state.index]
                    // Advances the decode state to the next position
                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = state
                        args[0] = state
                        val cache = ReflectionCache.methods
                        var method = cache[-2034608640]
                        if (method == null) {
                            method = (ReflectionCache.loadClass(
                                ExpandableListView.getPackedPositionChild(0L) + 1,
                                49 - (android.os.Process.myTid() shr 22),
                                (android.os.Process.getGidForName("") + 5570).toChar(),
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            cache[-2034608640] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (error: Throwable) {
                        throw error.cause ?: error
                    }
                }
            }

            // Rotates left by rotation places. Example: "abcde" with rotation 2 gives split 3:
            // "ab" moves to positions 3 and 4 and "cde" to positions 0 to 2, giving "cdeab". A
            // rotation larger than length makes split negative, and arraycopy then throws.
            if (rotation > 0) {
                val tempArray = CharArray(length)
                System.arraycopy(chars, 0, tempArray, 0, length)
                val split = length - rotation
                System.arraycopy(tempArray, 0, chars, split, rotation)
                System.arraycopy(tempArray, rotation, chars, 0, split)
            }
            // Runs after the rotation, so order matters: "cdeab" reversed gives "baedc".
            if (reverse) {
                val reversedArray = CharArray(length)
                state.index = 0
                while (true) {
                    var position = state.index
                    if (position >= length) {
                        break
                    }
                    reversedArray[position] = chars[length - position - 1]
                    position++
                    state.index = position
                }
                chars = reversedArray
            }
            // Subtracts shift from every character code, which is the last step. Char minus Int
            // wraps within 16 bits, so 'd' shifted by 3 gives 'a'.
            if (shift > 0) {
                counterB = (counterA + 9) % 128
                state.index = 0
                while (true) {
                    var position = state.index
                    if (position >= length) {
                        break
                    }
                    chars[position] = chars[position] - params[2]
                    position++
                    state.index = position
                    counterA = (counterB + 7) % 128
                }
            }
            return String(chars)
        }

        /**
         * Runs the status request as a suspending lambda started directly on the caller's
         * continuation, without interception. It returns either COROUTINE_SUSPENDED, which
         * getProvisioningStatus passes up while the task is pending, or the finished string.
         */
        private fun awaitProvisioningStatus(args: Array<Any?>): Any? {
            val provisioner = args[0] as TapAndPayProvisioner
            @Suppress("UNCHECKED_CAST")
            val continuation = args[1] as Continuation<String>
            // Runs the request as a suspending call on the caller's continuation
            val request: suspend () -> String = {
                suspendCoroutine { safeContinuation ->
                    val walletClient = provisioner.client as WalletClientImpl
                    val builder = ApiCall.builder()
                    // The status call uses method key 2109, and its completion resumes the
                    // coroutine through TaskContinuationListener.
                    builder.executor = com.google.android.gms.internal.tapandpay.a_2(walletClient, 1)
                    builder.methodKey = 2109
                    walletClient.submitCall(0, builder.build())
                        .addOnCompleteListener(TaskContinuationListener(safeContinuation))
                }
            }
            // When the result is COROUTINE_SUSPENDED, the string is delivered later by the
            // listener resuming the caller's continuation, not by this return value.
            val outcome = request.startCoroutineUninterceptedOrReturn(continuation)
            if (outcome === COROUTINE_SUSPENDED) {
                val step = stateIndex + 21
                stateIndexB = step % 128
                if (step % 2 == 0) {
                    @Suppress("DIVISION_BY_ZERO", "UNUSED_VARIABLE")
                    val zero = 30 / 0
                }
                stateIndex = (stateIndexB + 69) % 128
            }
            return outcome
        }

        /**
         * A successful task with a non-blank string is reported as Success. A null or blank
         * string, for example "  ", is reported as an Error with a decoded message. A failed task
         * has its status code mapped by mapErrorCode.
         */
        private fun onTaskResult(args: Array<Any?>): Any? {
            val listener = args[0] as ProvisioningListener
            val provisioner = args[1] as TapAndPayProvisioner
            val task = args[2] as Task<*>
            if (task.isSuccessful) {
                val result = task.result as String?
                if (result != null) {
                    stateIndexB = (stateIndex + 47) % 128
                    if (result.isNotBlank()) {
                        val success = ProvisioningResult.Success(result)
                        stateIndexB = (stateIndex + 67) % 128
                        listener.onResult(success)
                        return null
                    }
                }
                val message = decodeChars(intArrayOf(), "", false).intern()
                listener.onResult(ProvisioningResult.Error(message))
                return null
            }
            val exception = task.exception
            // The failure exception is cast to StatusResult to read its status code, which
            // mapErrorCode turns into Unknown or an Error message.
            listener.onResult(provisioner.mapErrorCode((exception as StatusResult).statusCode))
            val step = stateIndex + 121
            stateIndexB = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
            return null
        }
    }
}
