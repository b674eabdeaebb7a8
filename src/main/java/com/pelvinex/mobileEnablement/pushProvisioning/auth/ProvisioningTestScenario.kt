/*
 * Wraps a push-provisioning listener so that, for the wallet code it was built with, wallet
 * lookups are answered with a built wallet whose single token is ReadyToProvision, and card
 * provisioning results, success or failure, are answered with a SessionExpired error. Each
 * override first logs what it replaced, tagged with a label fixed in init, then hands off to one
 * of two private helpers that call the wrapped listener. The companion object holds counters and
 * seeds shared by all instances, plus two routines that rebuild text into a one-element output
 * array. The label and the built wallet's texts come from those routines.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.auth

import android.graphics.Color
import android.os.Process
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.mobileEnablement.pushProvisioning.ByteTable
import com.pelvinex.mobileEnablement.pushProvisioning.VPCardProvisioningResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceDetail
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceType
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType
import com.pelvinex.mobileEnablement.pushProvisioning.VPProvisionStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWallet
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPToken
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningListener
import com.pelvinex.mobileEnablement.pushProvisioning.support.Logger
import com.pelvinex.mobileEnablement.pushProvisioning.logging.TokenSelector
import com.pelvinex.mobileEnablement.pushProvisioning.util.DecodeState5
import com.pelvinex.mobileEnablement.pushProvisioning.util.StringDecoder
import java.lang.reflect.Method

/**
 * Test listener that replaces wallet lookups with a ready-to-provision wallet
 * and every provisioning result with a session-expired error.
 */
internal class ProvisioningTestScenario(
    listener: VisaPushProvisioningListener,
    walletCode: VPSupportedWalletCode = VPSupportedWalletCode.GooglePayPushProvision
): ProvisioningListenerWrapper(listener, walletCode) {
    /**
     * Prefix for every log line this instance writes. It is set once in init and read by all four
     * overridden callbacks.
     */
    private val label: String

    init {
        // Each known wallet code, plus an else branch for any other, produces its own prefix. The
        // key and offset come from Android framework calls on fixed arguments, and the decoded
        // text lands in out[0].
        val prefix = when(walletCode) {
            VPSupportedWalletCode.GooglePayPushProvision -> {
                val key = (20570 - Color.green(0)).toChar()
                val offset = 2127300518 - ExpandableListView.getPackedPositionChild(0L)
                val out = arrayOfNulls<Any>(1)
                // decodeString returns nothing and writes its result into the one-element array,
                // so out[0] is read and cast to String right after. Interning shares one instance
                // among equal strings.
                decodeString("", key, offset, "", "", out)
                (out[0] as String).intern()
            }
            VPSupportedWalletCode.SamsungPayPushProvision -> {
                val key = (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar()
                val offset = MotionEvent.axisFromString("") + 1
                val out = arrayOfNulls<Any>(1)
                decodeString("", key, offset, "", "", out)
                (out[0] as String).intern()
            }
            VPSupportedWalletCode.VCEHPushProvision -> {
                val key = View.MeasureSpec.getSize(0).toChar()
                val offset = TextUtils.getTrimmedLength("")
                val out = arrayOfNulls<Any>(1)
                decodeString("", key, offset, "", "", out)
                (out[0] as String).intern()
            }
            else -> {
                val key = View.resolveSize(0, 0).toChar()
                val offset = Color.rgb(0, 0, 0) + 1333227234
                val out = arrayOfNulls<Any>(1)
                decodeString("", key, offset, "", "", out)
                (out[0] as String).intern()
            }
        }
        // No separator follows the prefix. The getSupportedWallets log lines append their text
        // directly to label, while the startCardProvisioning lines add a space first.
        label = "TestScenario: $prefix"
    }

    /**
     * The incoming error is only logged. Whatever its code, the wrapped listener gets a
     * SessionExpired error instead, through reportSessionExpired.
     */
    override fun cardProvisioningFailure(provisioningInterface: VisaPushProvisioningInterface, error: VPError) {
        // flowCounter and flowIndex live in the companion object, so their values carry across
        // calls and across instances. The % 128 keeps them within 0..127.
        val step = flowIndex + 29
        flowCounter = step % 128
        if (step % 2 != 0) {
            walletCode.ordinal
            throw NullPointerException()
        }
        // Only the three listed wallet codes log here. Any other code skips logging but still
        // reaches reportSessionExpired.
        when (walletCode) {
            VPSupportedWalletCode.GooglePayPushProvision -> {
                // newError only feeds the log message. The error actually delivered is built
                // separately in reportSessionExpired.
                val newError = VPErrorType.SessionExpired
                Logger.log("$label startCardProvisioning: replaced error GOOGLE PAY ${error.code} ${error.description} with error GOOGLE PAY ${newError.code} ${newError.description}")
            }
            VPSupportedWalletCode.SamsungPayPushProvision -> {
                val newError = VPErrorType.SessionExpired
                Logger.log("$label startCardProvisioning: replaced error SAMSUNG PAY ${error.code} ${error.description} with error SAMSUNG PAY ${newError.code} ${newError.description}")
            }
            VPSupportedWalletCode.VCEHPushProvision -> {
                val newError = VPErrorType.SessionExpired
                Logger.log("$label startCardProvisioning: replaced error Click to Pay ${error.code} ${error.description} with error Click to Pay ${newError.code} ${newError.description}")
                flowIndex = (flowCounter + 79) % 128
            }
            else -> {}
        }
        reportSessionExpired(provisioningInterface)
    }

    /**
     * A successful provisioning is turned into a failure. The response is dropped and this
     * override never forwards it. Only the wrapped listener's failure callback is invoked.
     */
    override fun cardProvisioningSuccess(provisioningInterface: VisaPushProvisioningInterface, response: VPCardProvisioningResponse) {
        val newError = VPErrorType.SessionExpired
        when (walletCode) {
            VPSupportedWalletCode.GooglePayPushProvision -> {
                Logger.log("$label startCardProvisioning: replaced success GOOGLE PAY  with error GOOGLE PAY ${newError.code} ${newError.description}")
            }
            VPSupportedWalletCode.SamsungPayPushProvision -> {
                Logger.log("$label startCardProvisioning: replaced success SAMSUNG PAY  with error SAMSUNG PAY ${newError.code} ${newError.description}")
                flowIndex = (flowCounter + 111) % 128
            }
            VPSupportedWalletCode.VCEHPushProvision -> {
                Logger.log("$label startCardProvisioning: replaced success Click to Pay  with error Click to Pay ${newError.code} ${newError.description}")
                flowIndex = (flowCounter + 57) % 128
            }
            else -> {}
        }
        reportSessionExpired(provisioningInterface)
    }

    /**
     * A lookup failure becomes a success. The error is logged, then buildSupportedWallets delivers
     * a built response through the wrapped listener's supportedWalletSuccess.
     */
    override fun supportedWalletFailure(provisioningInterface: VisaPushProvisioningInterface, failure: VPError) {
        flowIndex = (flowCounter + 25) % 128
        when (walletCode) {
            VPSupportedWalletCode.GooglePayPushProvision -> {
                Logger.log("${label}getSupportedWallets: replaced error GOOGLE PAY ${failure.code} ${failure.description} with success GOOGLE PAY ReadyToProvision")
            }
            VPSupportedWalletCode.SamsungPayPushProvision -> {
                Logger.log("${label}getSupportedWallets: replaced error SAMSUNG PAY ${failure.code} ${failure.description} with success SAMSUNG PAY ReadyToProvision")
            }
            VPSupportedWalletCode.VCEHPushProvision -> {
                Logger.log("${label}getSupportedWallets: replaced error Click to Pay ${failure.code} ${failure.description} with success Click to Pay ReadyToProvision")
            }
            else -> {}
        }
        buildSupportedWallets(provisioningInterface)
        // This runs after buildSupportedWallets. For the VCEH code it therefore reads the
        // flowIndex that helper just set; for example, flowIndex 10 gives flowCounter 33.
        flowCounter = (flowIndex + 23) % 128
    }

    /**
     * The real response is scanned only to log what status the matching wallet's token had. The
     * response itself is not passed on; the wrapped listener receives the built wallet from
     * buildSupportedWallets instead.
     */
    override fun supportedWalletSuccess(
        provisioningInterface: VisaPushProvisioningInterface,
        response: VPSupportedWalletResponse
    ) {
        val step = flowCounter + 31
        flowIndex = step % 128
        val iterator: Iterator<VPSupportedWallet>
        if (step % 2 == 0) {
            iterator = response.wallets.iterator()
            33 / 0
        } else {
            iterator = response.wallets.iterator()
        }
        // The loop ends at the first wallet whose code equals walletCode, whether or not it
        // logged. Wallets with other codes are skipped.
        for (supportedWallet in iterator) {
            // findToken runs before the code check, so it is called for non-matching wallets too.
            val token = TokenSelector.findToken(supportedWallet)
            if (supportedWallet.code != walletCode) continue
            val walletStep = flowCounter + 41
            flowIndex = walletStep % 128
            if (walletStep % 2 == 0) {
                token.provisionStatus
                VPProvisionStatus.CREATOR
                throw NullPointerException()
            }
            val provisionStatus = token.provisionStatus
            // A matching wallet that is already ReadyToProvision needs no replacement message, so
            // the loop exits without logging.
            if (provisionStatus == VPProvisionStatus.ReadyToProvision) {
                break
            }
            when (walletCode) {
                VPSupportedWalletCode.GooglePayPushProvision ->
                    Logger.log("${label}getSupportedWallets: replaced success GOOGLE PAY ${token.provisionStatus.name} with success GOOGLE PAY ReadyToProvision")
                VPSupportedWalletCode.SamsungPayPushProvision ->
                    Logger.log("${label}getSupportedWallets: replaced success SAMSUNG PAY ${token.provisionStatus.name} with success SAMSUNG PAY ReadyToProvision")
                VPSupportedWalletCode.VCEHPushProvision ->
                    Logger.log("${label}getSupportedWallets: replaced success Click to Pay ${token.provisionStatus.name} with success Click to Pay ReadyToProvision")
                else -> {}
            }
            // Only the first matching wallet is considered. A later wallet with the same code is
            // ignored.
            break
        }
        // Reached whether or not a match was found, including when the wallet list is empty.
        buildSupportedWallets(provisioningInterface)
    }

    /**
     * Builds a VPError from SessionExpired's own code and description and sends it to the wrapped
     * listener's failure callback. Both card-provisioning overrides end here.
     */
    private fun reportSessionExpired(provisioningInterface: VisaPushProvisioningInterface) {
        val error = VPErrorType.SessionExpired
        listener.cardProvisioningFailure(provisioningInterface, VPError(error, error.code, error.description, ""))
        flowIndex = (flowCounter + 101) % 128
    }

    /**
     * Builds a response holding at most one wallet, for walletCode only, with one token whose
     * token status and provision status are both ReadyToProvision. For any other wallet code the
     * list stays empty, and the listener still receives a success with no wallets.
     */
    private fun buildSupportedWallets(provisioningInterface: VisaPushProvisioningInterface){
        val allWallets = mutableListOf<VPSupportedWallet>()

        when(walletCode)
        {
            // The VCEH branch uses VPDeviceType.Web and passes null as the device detail. The
            // other two branches use CurrentDevice with a new VPDeviceDetail.
            VPSupportedWalletCode.VCEHPushProvision ->
            {
                val tokenCode = walletCode
                // Each branch decodes four texts separately, each into its own one-element array.
                // decodeString gives the first and third wallet texts; decodeSegment gives the
                // second text and the token text.
                val key = (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar()
                val offset = KeyEvent.getModifierMetaStateMask().toByte() + 1
                val out = arrayOfNulls<Any>(1)
                decodeString("", key, offset, "", "", out)
                val firstText = (out[0] as String).intern()
                val count = -KeyEvent.getModifierMetaStateMask().toByte()
                val out1 = arrayOfNulls<Any>(1)
                decodeSegment("", count, out1)
                val secondText = (out1[0] as String).intern()
                val key2 = (60146 - View.resolveSize(0, 0)).toChar()
                val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                val offset2 = if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1
                val out2 = arrayOfNulls<Any>(1)
                decodeString("", key2, offset2, "", "", out2)
                val thirdText = (out2[0] as String).intern()
                val deviceType = VPDeviceType.Web
                val tokenStatus = VPTokenStatus.ReadyToProvision
                val provisionStatus = VPProvisionStatus.ReadyToProvision
                val count2 = 1 - Color.argb(0, 0, 0, 0)
                val out3 = arrayOfNulls<Any>(1)
                decodeSegment("", count2, out3)
                val tokenText = (out3[0] as String).intern()
                // A single-token list. VPSupportedWallet takes its arguments in the order wallet
                // code, first, second and third text, then tokens.
                val tokens = listOf(VPToken(deviceType, null, tokenStatus, provisionStatus, tokenText))
                allWallets.add(VPSupportedWallet(tokenCode, firstText, secondText, thirdText, tokens))
                flowIndex = (flowCounter + 109) % 128
            }
            VPSupportedWalletCode.SamsungPayPushProvision ->
            {
                val tokenCode1 = walletCode
                val key = (Process.myPid() shr 22).toChar()
                val offset = View.getDefaultSize(0, 0) + 1729284737
                val out = arrayOfNulls<Any>(1)
                decodeString("", key, offset, "", "", out)
                val firstText1 = (out[0] as String).intern()
                val count = 1 - (ViewConfiguration.getLongPressTimeout() shr 16)
                val out1 = arrayOfNulls<Any>(1)
                decodeSegment("", count, out1)
                val secondText1 = (out1[0] as String).intern()
                val key2 = (60146 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)).toChar()
                val offset2 = ViewConfiguration.getFadingEdgeLength() shr 16
                val out2 = arrayOfNulls<Any>(1)
                decodeString("", key2, offset2, "", "", out2)
                val thirdText1 = (out2[0] as String).intern()
                // Same token shape as the GooglePayPushProvision branch: CurrentDevice, a fresh
                // VPDeviceDetail, and ReadyToProvision for both statuses. Only the decoded texts
                // differ.
                val deviceType1 = VPDeviceType.CurrentDevice
                val deviceDetail1 = VPDeviceDetail()
                val tokenStatus1 = VPTokenStatus.ReadyToProvision
                val provisionStatus1 = VPProvisionStatus.ReadyToProvision
                val count2 = TextUtils.indexOf("", "", 0) + 1
                val out3 = arrayOfNulls<Any>(1)
                decodeSegment("", count2, out3)
                val tokenText1 = (out3[0] as String).intern()
                val tokens1 = listOf(VPToken(deviceType1, deviceDetail1, tokenStatus1, provisionStatus1, tokenText1))
                allWallets.add(VPSupportedWallet(tokenCode1, firstText1, secondText1, thirdText1, tokens1))
            }
            VPSupportedWalletCode.GooglePayPushProvision ->
            {
                val tokenCode2 = walletCode
                val key = (42206 - TextUtils.getCapsMode("", 0, 0)).toChar()
                val complexToFloat = TypedValue.complexToFloat(0)
                val offset = if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1
                val out = arrayOfNulls<Any>(1)
                decodeString("", key, offset, "", "", out)
                val firstText2 = (out[0] as String).intern()
                val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                val count = packedPositionForGroup.compareTo(0L) + 1
                val out1 = arrayOfNulls<Any>(1)
                decodeSegment("", count, out1)
                val secondText2 = (out1[0] as String).intern()
                val key2 = (View.MeasureSpec.getSize(0) + 60146).toChar()
                val offset2 = Color.red(0)
                val out2 = arrayOfNulls<Any>(1)
                decodeString("", key2, offset2, "", "", out2)
                val thirdText2 = (out2[0] as String).intern()
                val deviceType2 = VPDeviceType.CurrentDevice
                val deviceDetail2 = VPDeviceDetail()
                val tokenStatus2 = VPTokenStatus.ReadyToProvision
                val provisionStatus2 = VPProvisionStatus.ReadyToProvision
                val count2 = 1 - TextUtils.getTrimmedLength("")
                val out3 = arrayOfNulls<Any>(1)
                decodeSegment("", count2, out3)
                val tokenText2 = (out3[0] as String).intern()
                val tokens2 = listOf(VPToken(deviceType2, deviceDetail2, tokenStatus2, provisionStatus2, tokenText2))
                allWallets.add(VPSupportedWallet(tokenCode2, firstText2, secondText2, thirdText2, tokens2))
            }
            else -> { }
        }
        // The list is wrapped and delivered through the wrapped listener's success callback. Both
        // wallet-lookup overrides reach the listener only through this call.
        val supportedWalletResponse = VPSupportedWalletResponse(allWallets)
        listener.supportedWalletSuccess(provisioningInterface, supportedWalletResponse)
    }
    /**
     * All state here is shared by every instance of the class, not held per object.
     */
    companion object {
        private var guardSecondary = 1
        /**
         * XORed with a constant to form the key for StringDecoder.decodeChars. It is also passed
         * unchanged as the third argument of decodeSegment's per-character call.
         */
        private var cipherSeedLongB = 1324873369277847525L
        private var flowCounter = 0
        private var guardPrimary = 0
        /**
         * cipherSeedLong, cipherSeedInt and cipherSeedChar are each XORed with the same 64-bit
         * constant inside decodeString's per-character step. The int and char results are
         * truncated first, so only their low bits count.
         */
        private var cipherSeedLong = 7922629262904243003L
        private var cipherSeedInt = 141624371
        private var cipherSeedChar = 'г'
        private var flowIndex = 1

        // Decodes an obfuscated string into os[0], skipping the four leading key characters.
        private fun decodeSegment(text: String?, count: Int, os: Array<Any?>) {
            val text2 = if (text != null) {
                val step = guardSecondary + 39
                guardPrimary = step % 128
                if (step % 2 != 0) {
                    text.toCharArray()
                    throw NullPointerException()
                }
                text.toCharArray()
            } else {
                null
            }
            val hasher = StringDecoder()
            // decodeChars returns the working char array. Its key is cipherSeedLongB XORed with a
            // constant, and count is handed on unchanged.
            val decoded = StringDecoder.decodeChars(cipherSeedLongB xor 0x45cb7489945add98L, text2, count)
            // Starting at 4, position % 4 cycles through indices 0..3 as the mask source. For
            // example, position 9 XORs decoded[9] with decoded[1], and base becomes 5.
            hasher.position = 4
            while (hasher.position < decoded.size) {
                val position = hasher.position
                // base = position - 4, so the counter argument is 0 for the first output char and
                // rises by one per char.
                hasher.base = position - 4
                val mask = (decoded[position].code xor decoded[position % 4].code).toLong()
                val counter = hasher.base.toLong()
                val seed = cipherSeedLongB
                val cache = ByteTable.methodCache
                val result = try {
                    // The reflective method is cached in ByteTable.methodCache under a fixed int
                    // key. loadClass and getMethod run only when the cache has no entry; otherwise
                    // the cached Method is reused.
                    var method = cache.get(-1827509860)
                    if (method == null) {
                        val packedPositionType = ExpandableListView.getPackedPositionType(0L)
                        val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                        val owner = ByteTable.loadClass(packedPositionType,
                            packedPositionForGroup.compareTo(0L) + 49,
                            (5569 - TextUtils.getOffsetAfter("", 0)).toChar()) as Class<*>
                        method = owner.getMethod("", Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType, Long::class.javaPrimitiveType)
                        cache.put(-1827509860, method)
                    }
                    (method as Method).invoke(null, mask, counter, seed) as Char
                } catch (e: Throwable) {
                    // Reflection wraps anything the target throws in InvocationTargetException.
                    // Rethrowing its cause surfaces the underlying exception to the caller.
                    throw e.cause ?: e
                }
                // The char is written back in place. Indices 0..3 are never overwritten because
                // position starts at 4, so every step reads the same mask chars.
                decoded[position] = result
                try {
                    // This call receives the hasher as both arguments. Nothing else in this loop
                    // changes hasher.position, which the while condition depends on.
                    var method = cache.get(1171991813)
                    if (method == null) {
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        method = (ByteTable.loadClass(zoomControlsTimeout.compareTo(0L) - 1,
                            48 - Process.getGidForName(""),
                            (5569 - (ViewConfiguration.getScrollDefaultDelay() shr 16)).toChar()) as Class<*>)
                            .getMethod("", Any::class.java, Any::class.java)
                        cache.put(1171991813, method)
                    }
                    (method as Method).invoke(null, hasher, hasher)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                guardPrimary = (guardSecondary + 107) % 128
            }
            // The result leaves out the four mask chars, so decoded must hold at least four chars;
            // otherwise the String constructor throws.
            os[0] = String(decoded, 4, decoded.size - 4)

        }

        // Decodes an obfuscated string into os[0] using the key text and aux table.
        private fun decodeString(text: String?, xor: Char, add: Int, aux: String?, payload: String?, os: Array<Any?>) {
            val start = guardPrimary
            guardSecondary = (start + 21) % 128
            val payloadChars = if (payload != null) {
                guardSecondary = (start + 93) % 128
                payload.toCharArray()
            } else {
                null
            }
            val auxChars = if (aux != null) {
                guardPrimary = (guardSecondary + 95) % 128
                aux.toCharArray()
            } else {
                null
            }
            // text and aux are copied into working arrays before any change, so the caller's
            // strings are not modified. A null text, aux or payload throws at the !! below.
            val textChars = text?.toCharArray()
            val decodeState = DecodeState5()
            val length = textChars!!.size
            val workingText = CharArray(length)
            val length2 = auxChars!!.size
            val workingAux = CharArray(length2)
            System.arraycopy(textChars, 0, workingText, 0, length)
            System.arraycopy(auxChars, 0, workingAux, 0, length2)
            // These two lines are the only places xor and add are used: the key is XORed into the
            // first text char, and add shifts the third aux char.
            workingText[0] = (workingText[0].code xor xor.code).toChar()
            workingAux[2] = (workingAux[2].code + add).toChar()
            val length3 = payloadChars!!.size
            val payloadDecoded = CharArray(length3)
            decodeState.index = 0
            guardPrimary = (guardSecondary + 35) % 128
            // One output char is produced per payload char. decodeState.index is the loop position
            // and advances only at the bottom of the loop.
            while (decodeState.index < length3) {
                guardPrimary = (guardSecondary + 97) % 128
                val cache = ByteTable.methodCache
                // Two cached reflective calls read decodeState to pick the aux index and the text
                // index used in this step.
                val auxIndex = try {
                    var method = cache.get(-1662807287)
                    if (method == null) {
                        method = (ByteTable.loadClass(ViewConfiguration.getMaximumFlingVelocity() shr 16,
                            Process.getGidForName("") + 50,
                            (5569 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)).toChar()) as Class<*>)
                            .getMethod("", Any::class.java)
                        cache.put(-1662807287, method)
                    }
                    (method as Method).invoke(null, decodeState) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val textIndex = try {
                    var method = cache.get(-2085509113)
                    if (method == null) {
                        method = (ByteTable.loadClass(TextUtils.indexOf("", '0', 0) + 1,
                            49 - (ViewConfiguration.getScrollBarSize() shr 8),
                            (5569 - KeyEvent.keyCodeFromString("")).toChar()) as Class<*>)
                            .getMethod("", Any::class.java)
                        cache.put(-2085509113, method)
                    }
                    (method as Method).invoke(null, decodeState) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // index % 4 cycles through the first four working text chars; for example, step 6
                // uses workingText[2]. The product with 32718 is passed on as an Int.
                val textProduct = workingText[decodeState.index % 4].code * 32718
                val auxChar = workingAux[auxIndex]
                // This call's result is not used. The key char for this step is read back from
                // decodeState afterwards.
                try {
                    var method = cache.get(1814042405)
                    if (method == null) {
                        method = (ByteTable.loadClass(TextUtils.indexOf("", '0') + 1,
                            (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 49,
                            (View.MeasureSpec.makeMeasureSpec(0, 0) + 5569).toChar()) as Class<*>)
                            .getMethod("", Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        cache.put(1814042405, method)
                    }
                    (method as Method).invoke(null, decodeState, textProduct, auxChar.code)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val swapProduct = workingText[textIndex].code * 32718
                val swapChar = workingAux[auxIndex]
                val mixed = try {
                    var method = cache.get(-151523722)
                    if (method == null) {
                        method = (ByteTable.loadClass(-1 - TextUtils.lastIndexOf("", '0'),
                            (Process.myPid() shr 22) + 49,
                            (5569 - KeyEvent.keyCodeFromString("")).toChar()) as Class<*>)
                            .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        cache.put(-151523722, method)
                    }
                    (method as Method).invoke(null, swapProduct, swapChar.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Both working arrays are updated at textIndex, so later steps see the mixed aux
                // char and the new key char.
                workingAux[textIndex] = mixed
                val keyChar = decodeState.keyChar
                workingText[textIndex] = keyChar
                val position = decodeState.index
                // Each output char is the payload char XORed with this step's key char and three
                // seed-derived terms. The seeds are never written in this class, so those terms
                // stay the same for the whole call. The final value is truncated to a 16-bit char.
                payloadDecoded[position] = (keyChar.code.toLong() xor
                        payloadChars[position].code.toLong() xor
                        (cipherSeedLong xor 0xb9efa08708710433uL.toLong()) xor
                        (cipherSeedInt.toLong() xor 0xb9efa08708710433uL.toLong()).toInt().toLong() xor
                        (cipherSeedChar.code.toLong() xor 0xb9efa08708710433uL.toLong()).toInt().toChar().code.toLong()).toInt().toChar()
                decodeState.index = position + 1
            }
            // The decoded chars become the result in os[0], with the same length as the payload.
            os[0] = String(payloadDecoded)
        }

    }
}
