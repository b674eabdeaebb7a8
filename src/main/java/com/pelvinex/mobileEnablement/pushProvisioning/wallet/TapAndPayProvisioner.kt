/*
 * Wraps the Tap and Pay client to look up the active wallet, list tokens, and start push
 * tokenization, tokenization, wallet creation and token selection. Results arrive through task
 * completion listeners. The wallet lookup goes through dispatch to handleTaskResult, which turns
 * the task into a WalletResult for a TokenEventListener. fetchTokenReference suspends until
 * awaitTokenReference's task resumes it. Card brands map to two integer codes used by the
 * brand-specific requests, and error text is rebuilt by decodeStrings from encodedChars using
 * reflectively resolved methods cached in ByteTable.methodCache.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.wallet

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Process
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.android.gms.tapandpay.TapAndPay
import com.google.android.gms.tapandpay.issuer.UserAddress
import com.google.android.gms.tasks.Task
import com.pelvinex.mobileEnablement.pushProvisioning.ByteTable
import com.pelvinex.mobileEnablement.pushProvisioning.util.DecodeState
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels
import com.pelvinex.mobileFoundation.dataProvider.Logger
import java.lang.reflect.Method
import kotlin.coroutines.Continuation
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tapandpay.issuer.PushTokenizeRequest
import com.google.android.gms.tapandpay.issuer.TokenInfo
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Communicates with Tap and Pay to manage Google wallet.
 */

class TapAndPayProvisioner(context: Context) {

    /**
     * One client is created per provisioner from the given context and is shared by every request
     * method and by awaitTokenReference in the companion.
     */
    private val tapAndPayClient = TapAndPay.getClient(context)

    /**
     * Error text keyed by status code. Each value is built once, when the provisioner is
     * constructed, by running decodeStrings and interning the resulting string. errorForCode falls
     * back to the entry under key 8 for any code not listed here.
     */
    private val errorMessages: Map<Int, String> = mapOf(
        8 to run {
            val out = arrayOfNulls<Any>(1)
            decodeStrings(intArrayOf(), null, true, out)
            (out[0] as String).intern()
        },
        15005 to run {
            val out = arrayOfNulls<Any>(1)
            decodeStrings(intArrayOf(), "", true, out)
            (out[0] as String).intern()
        },
        15009 to run {
            val out = arrayOfNulls<Any>(1)
            decodeStrings(intArrayOf(), "", false, out)
            (out[0] as String).intern()
        },
        15 to run {
            val out = arrayOfNulls<Any>(1)
            decodeStrings(intArrayOf(), "", true, out)
            (out[0] as String).intern()
        }
    )

    /**
     * Checks whether an active wallet exists and reports the outcome to [tokenEventListener].
     *
     * @param tokenEventListener - object that implements interface [TokenEventListener].
     */
    fun fetchWalletState(tokenEventListener: TokenEventListener) {
        // The listener runs when the wallet id task finishes, whether it succeeded or failed, so
        // forwardProvisionResult always receives a completed task.
        tapAndPayClient.getActiveWalletId().addOnCompleteListener {
            forwardProvisionResult(tokenEventListener, this@TapAndPayProvisioner, it)
        }
    }

    /**
     * Lists the tokens in the wallet and hands them to [callback]. On failure the error is
     * logged and [TokenListCallback.onRefresh] is called instead.
     *
     * @param callback - object that implements interface [TokenListCallback]
     */
    fun loadCardList(callback: TokenListCallback) {
        // Both success and failure are handled in notifyCardList, so the callback receives exactly
        // one of onTokensUpdated or onRefresh for each call.
        tapAndPayClient.listTokens().addOnCompleteListener {
            notifyCardList(callback, it)
        }
    }

    /**
     * Builds a push tokenize request and starts adding the payment card to Google Wallet.
     *
     * @param activity Activity that button was clicked in.
     * @param requestCode - used for onActivityResult
     * @param opaquePaymentCard - opaque payment card data for the request
     * @param userAddress - the user address associated with the payment card
     * @param cardDisplayName - appended to the brand name for the display name and also passed
     * as the last digits
     * @param brand - the card brand
     */

    // Builds Request and calls TapAndPay to initiate push
    fun pushCard(
        activity: Activity,
        requestCode: Int,
        opaquePaymentCard: ByteArray,
        userAddress: UserAddress,
        cardDisplayName: String,
        brand: PushProvisioningModels.CardBrand
    ) {
        // The builder is filled inside apply and built at once, so the request carries the card
        // data, both brand codes, the names and the address together.
        val pushRequest: PushTokenizeRequest = PushTokenizeRequest.Builder().apply {
            setOpaquePaymentCard(opaquePaymentCard)
            setNetwork(networkId(brand))
            setTokenServiceProvider(networkCode(brand))
            // The empty string adds nothing, so the display name is the enum name directly
            // followed by cardDisplayName, for example VISA and "1234" give "VISA1234".
            setDisplayName(brand.name + "" + cardDisplayName)
            setLastDigits(cardDisplayName)
            setUserAddress(userAddress)
        }.build()

        tapAndPayClient.pushTokenize(activity, pushRequest, requestCode)
    }

    /**
     * Starts tokenizing an existing token given by tokenReferenceID. It sends the same provider
     * code, display name and network code that pushCard builds for the brand, and the result is
     * reported to the activity under requestCode.
     */
    fun pushProvision(
        activity: Activity,
        requestCode: Int,
        cardDisplayName: String,
        brand: PushProvisioningModels.CardBrand,
        tokenReferenceID: String
    ) {
        tapAndPayClient.tokenize(
            activity,
            tokenReferenceID,
            networkCode(brand),
            brand.name + "" + cardDisplayName,
            networkId(brand),
            requestCode
        )
    }

    /**
     * Asks the client to create a wallet from the activity, with the outcome reported under
     * requestCode.
     */
    fun launchDeviceSetup(activity: Activity, requestCode: Int) {
        tapAndPayClient.createWallet(activity, requestCode)
    }

    /**
     * Asks Google Wallet to select the token given by [cardNetwork] for the card brand.
     */
    fun startCardPush(
        activity: Activity,
        cardNetwork: String,
        brand: PushProvisioningModels.CardBrand,
        requestCode: Int
    ) {
        // Only the provider code is derived from the brand here; cardNetwork is passed through
        // unchanged as the token identifier.
        tapAndPayClient.requestSelectToken(activity, cardNetwork, networkCode(brand), requestCode)
    }

    /**
     * Maps a failed task's status code to a WalletResult. Code 15002 means no wallet is present;
     * every other code becomes ErrorRetrievingWallet with the matching errorMessages text, or the
     * key 8 text when the code is not listed.
     */
    private fun errorForCode(code: Int): WalletResult {
        return when (code) {
            15002 ->
                WalletResult.WalletAbsent
            else -> {
                val default = errorMessages[8]
                // For example, code 15009 is a key and gets its own text, while code 7 is not and
                // gets the key 8 text.
                val errorMsg = if (errorMessages.containsKey(code)) {
                    errorMessages[code]
                } else {
                    default
                }
                WalletResult.ErrorRetrievingWallet(errorMsg.toString())
            }
        }
    }

    // Code passed as the token service provider for the brand
    private fun networkCode(brand: PushProvisioningModels.CardBrand): Int {
        // The when covers every CardBrand entry, so adding a brand to the enum makes this fail to
        // compile until a code is given.
        return when (brand) {
            PushProvisioningModels.CardBrand.VISA -> 4
            PushProvisioningModels.CardBrand.MASTER_CARD -> 3
            PushProvisioningModels.CardBrand.JCB -> 13
        }
    }

    // Code passed as the card network for the brand
    private fun networkId(brand: PushProvisioningModels.CardBrand): Int {
        // Matches networkCode for VISA and MASTER_CARD but differs for JCB, 11 here against 13
        // there.
        return when (brand) {
            PushProvisioningModels.CardBrand.VISA -> 4
            PushProvisioningModels.CardBrand.MASTER_CARD -> 3
            PushProvisioningModels.CardBrand.JCB -> 11
        }
    }

    // Resolves with the id reported by the client, or an empty string when it is null
    suspend fun fetchTokenReference(): String = suspendCancellableCoroutine { continuation ->
        dispatch(arrayOf(this, continuation), 699053769, -699053768, System.identityHashCode(this))
    }

    companion object {

        /**
         * On failure the exception text is logged and onRefresh is called, and the early return
         * keeps the unchecked cast below from running on a failed task.
         */
        private fun notifyCardList(callback: TokenListCallback, task: Task<*>) {
            if (!task.isSuccessful) {
                Logger.log(task.exception.toString())
                callback.onRefresh()
                return
            }

            // The result is cast without element checks, so a non-TokenInfo element would fail
            // only when the callback reads it.
            @Suppress("UNCHECKED_CAST")
            callback.onTokensUpdated(
                task.result as List<TokenInfo>
            )
        }

        /**
         * The array order listener, provisioner, task is the order handleTaskResult reads back.
         * The first two integers sum to 0, so dispatch takes the wallet state path; the time-based
         * third value does not affect the choice.
         */
        private fun forwardProvisionResult(
            listener: TokenEventListener,
            provisioner: TapAndPayProvisioner,
            task: Task<*>
        ) {
            dispatch(arrayOf(listener, provisioner, task), -1138840462, 1138840462, System.currentTimeMillis().toInt())
        }


        /**
         * Reads the listener, provisioner and task from args by position. A successful task with a
         * null or blank id reports ErrorRetrievingWallet with decoded text, and a non-blank id
         * reports WalletExists. A failed task reports the result of errorForCode for its
         * ApiException status code.
         */
        private fun handleTaskResult(args: Array<Any>): Void? {
            val listener = args[0] as TokenEventListener
            val provisioner = args[1] as TapAndPayProvisioner
            val task = args[2] as Task<*>
            if (task.isSuccessful) {
                val walletId: String? = task.result as String?
                when {
                    walletId.isNullOrBlank() -> {
                        val out = arrayOfNulls<Any>(1)
                        decodeStrings(intArrayOf(), "", false, out)
                        listener.onTokenEvent(
                            WalletResult.ErrorRetrievingWallet((out[0] as String).intern()))
                    }
                    else -> {
                        listener.onTokenEvent(WalletResult.WalletExists(walletId))
                    }
                }
            } else {
                // The status code is what errorForCode matches against its 15002 case and the
                // errorMessages keys.
                val errorCode = (task.exception as ApiException).statusCode
                listener.onTokenEvent(provisioner.errorForCode(errorCode))
            }
            return null
        }


        /**
         * Expects args to hold the provisioner and then the continuation, the order
         * fetchTokenReference passes. It registers a ProvisionCompletionListener on the stable
         * hardware id task and returns immediately, and the suspended caller resumes only when
         * that task completes.
         */
        @Suppress("UNCHECKED_CAST")
        private fun awaitTokenReference(args: Array<Any>): Any? {
            val provisioner = args[0] as TapAndPayProvisioner
            val cont: Continuation<String> = args[1] as Continuation<String>
            provisioner.tapAndPayClient.getStableHardwareId()
                .addOnCompleteListener(
                    ProvisionCompletionListener(cont)
                )
            return null
        }

        // Routes to the wallet state handler or to the token reference wait, as selected by the
        // three integer arguments.
        @JvmStatic
        fun dispatch(args: Array<Any>, first: Int, second: Int, third: Int): Any? {
            // The bitwise expression below works out to first + second, with third having no
            // effect. For example, 699053769 + -699053768 = 1 selects awaitTokenReference, while
            // -1138840462 + 1138840462 = 0 selects handleTaskResult.
            val notFirst = first.inv()
            val notSecond = second.inv()
            val notThird = third.inv()
            if (first * 69 +
                second * -67 +
                ((first or second).inv() or (notFirst or notSecond or notThird).inv() or
                        (third or second).inv()) * -68 +
                (notFirst or notThird or second).inv() * -68 +
                ((notSecond or notThird).inv() or notFirst) * 68
                != 1
            ) {
                return handleTaskResult(args)
            }
            return awaitTokenReference(args)
        }

        /**
         * Source characters for decodeStrings, and its length sets the size of the first working
         * buffer.
         */
        @JvmStatic
        private var encodedChars = charArrayOf()


        // Rebuilds a string from encodedChars as described by params and stores it in out[0].
        @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN", "DEPRECATION")
        @JvmStatic
        private fun decodeStrings(params: IntArray, rawInput: String?, reverseText: Boolean, out: Array<Any?>) {
            // A string input is turned into its bytes to serve as the per-position mask, and a
            // null input leaves the mask null, which skips the chained transform step.
            val input: Any? = rawInput
            val byteMask: ByteArray? = if (rawInput != null) (input as java.lang.String).getBytes("") else input as ByteArray?
            val cursor = DecodeState()
            // params must hold at least four values: start index, window length, a subtraction
            // amount and a rotation distance, in that order.
            val fromIdx: Int = params[0]
            val substrLen: Int = params[1]
            val mode: Int = params[2]
            val relocation: Int = params[3]
            val src: CharArray = encodedChars
            try {
                val workBuf = CharArray(src.size)
                for (i in src.indices) {
                    // The reflective method is resolved only on first use and stored under a fixed
                    // key in ByteTable.methodCache, so later passes reuse it.
                    var method = ByteTable.methodCache[880768612]
                    if (method == null) {
                        val deadChar = KeyEvent.getDeadChar(0, 0)
                        val complexToFloat = TypedValue.complexToFloat(0)
                        val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        method = (ByteTable.resolveClass(
                            deadChar,
                            (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 49,
                            (5569 - (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1)).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                        ByteTable.methodCache[880768612] = method
                    }
                    // Each source character is mapped through the cached static method, and the
                    // mapped array is then cut down to substrLen characters starting at fromIdx.
                    workBuf[i] = (method as Method).invoke(null, src[i].code) as Char
                }

                var windowBuf = CharArray(substrLen)
                System.arraycopy(workBuf, fromIdx, windowBuf, 0, substrLen)
                if (byteMask != null) {
                    // Each position is transformed together with the previous output char; the mask picks the transform.
                    val newBuf = CharArray(substrLen)
                    var xorWith: Char = 0.toChar()
                    cursor.index = 0
                    // Each output character depends on the mask byte for its position and on the
                    // previous output character, starting from zero. Positions must therefore be
                    // handled in order, and the mask must be at least substrLen long.
                    while (cursor.index < substrLen) {
                        if (byteMask[cursor.index].toInt() == 1) {
                            var method = ByteTable.methodCache[-1498877757]
                            if (method == null) {
                                val keyCodeFromString = KeyEvent.keyCodeFromString("")
                                val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                                method = (ByteTable.resolveClass(
                                    keyCodeFromString,
                                    (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1) + 48,
                                    (5568 - TextUtils.lastIndexOf("", '0', 0)).toChar()
                                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ByteTable.methodCache[-1498877757] = method
                            }
                            newBuf[cursor.index] = (method as Method).invoke(null, windowBuf[cursor.index].code, xorWith.code) as Char
                        } else {
                            var method = ByteTable.methodCache[1908585858]
                            if (method == null) {
                                val first = TextUtils.indexOf("", '0', 0, 0) + 1
                                val complexToFloat = TypedValue.complexToFloat(0)
                                method = (ByteTable.resolveClass(
                                    first,
                                    49 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1),
                                    (Color.red(0) + 5569).toChar()
                                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ByteTable.methodCache[1908585858] = method
                            }
                            newBuf[cursor.index] = (method as Method).invoke(null, windowBuf[cursor.index].code, xorWith.code) as Char
                        }
                        xorWith = newBuf[cursor.index]
                        // Nothing else in this loop changes cursor.index, so this reflective call
                        // on the cursor is what moves the loop forward.
                        var advance = ByteTable.methodCache[-2034608640]
                        if (advance == null) {
                            advance = (ByteTable.resolveClass(
                                ExpandableListView.getPackedPositionChild(0L) + 1,
                                49 - (Process.myTid() shr 22),
                                (Process.getGidForName("") + 5570).toChar()
                            ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                            ByteTable.methodCache[-2034608640] = advance
                        }
                        (advance as Method).invoke(null, cursor, cursor)
                    }
                    windowBuf = newBuf
                }

                // Rotates the window left by relocation places. For example, with substrLen 5 and
                // relocation 2, "abcde" becomes "cdeab", because the first two characters are
                // copied to the end and the remaining three to the front.
                if (relocation > 0) {
                    val tmpBuf = CharArray(substrLen)
                    System.arraycopy(windowBuf, 0, tmpBuf, 0, substrLen)
                    val exchanged = substrLen - relocation
                    System.arraycopy(tmpBuf, 0, windowBuf, exchanged, relocation)
                    System.arraycopy(tmpBuf, relocation, windowBuf, 0, exchanged)
                }

                // Reverses the window, so "cdeab" becomes "baedc".
                if (reverseText) {
                    val reversed = CharArray(substrLen)
                    cursor.index = 0
                    while (cursor.index < substrLen) { reversed[cursor.index] = windowBuf[(substrLen - cursor.index) - 1]; cursor.index += 1 }
                    windowBuf = reversed
                }

                // Subtracts mode from every character code, so a mode of 1 turns 'b' into 'a'.
                if (mode > 0) {
                    cursor.index = 0
                    while (cursor.index < substrLen) { windowBuf[cursor.index] = (windowBuf[cursor.index] - mode.toChar()).toChar(); cursor.index += 1 }
                }
                out[0] = windowBuf.concatToString()
            } catch (t: Throwable) {
                // Exceptions thrown inside reflectively invoked methods arrive wrapped by
                // Method.invoke, and rethrowing the cause surfaces the original exception to the
                // caller.
                throw t.cause ?: t
            }
        }
    }
}
