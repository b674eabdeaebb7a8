/*
 * Wraps a push-provisioning listener so that one wallet always appears to reach a fixed outcome in
 * tests. Wallet-list results, whether success or failure, are replaced by a single made-up
 * ReadyToProvision wallet. Card-provisioning results, whether success or failure, are replaced by
 * a SessionExpired failure. Each override logs the swap through ConfigStrings.printMessage,
 * prefixed by a label built at construction, then passes the replacement to the wrapped listener.
 * All text comes from two companion decoders that look up their per-character steps by reflection,
 * and four companion counters, stepped mod 128, steer parity checks across every instance.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.testScenario

import android.graphics.Color
import android.os.Parcelable
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.mobileEnablement.pushProvisioning.ReflectionCache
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
import com.pelvinex.mobileEnablement.pushProvisioning.cipher.CharCipherState
import com.pelvinex.mobileEnablement.pushProvisioning.cipher.CharDecoder
import com.pelvinex.mobileEnablement.pushProvisioning.util.ConfigStrings
import com.pelvinex.mobileEnablement.pushProvisioning.util.TokenLookup
import java.lang.reflect.Method
import java.util.ArrayList

/**
 * Takes the wallet code to simulate, defaulting to Google Pay, and hands both arguments to
 * DelegatingListener; the overrides below read the inherited listener and walletCode members
 * rather than these constructor parameters.
 */
internal class ProvisioningTestScenario(listener: VisaPushProvisioningListener, code: VPSupportedWalletCode = VPSupportedWalletCode.GooglePayPushProvision) : DelegatingListener(listener, code) {
    /**
     * Prefix for every log line the overrides print; set once in init and never changed. The log
     * strings append the method name directly after it, with no separator.
     */
    private val label: String

    init {
        // Each of the three named wallet codes decodes its own scenario name, and every other code
        // shares the else branch. In each branch a mask and an offset are built from framework
        // calls and passed to decodeWithTable along with the embedded inputs; intern() makes equal
        // results share one String instance.
        val scenario = when (code) {
            VPSupportedWalletCode.GooglePayPushProvision -> {
                val keyMask = (20570 - Color.green(0)).toChar()
                val tableOffset = 2127300518 - ExpandableListView.getPackedPositionChild(0L)
                decodeWithTable("", keyMask, tableOffset, "", "").intern()
            }
            VPSupportedWalletCode.SamsungPayPushProvision -> {
                val keyMask = (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar()
                val tableOffset = MotionEvent.axisFromString("") + 1
                decodeWithTable("", keyMask, tableOffset, "", "").intern()
            }
            VPSupportedWalletCode.VCEHPushProvision -> {
                val keyMask = View.MeasureSpec.getSize(0).toChar()
                val tableOffset = TextUtils.getTrimmedLength("")
                decodeWithTable("", keyMask, tableOffset, "", "").intern()
            }
            else -> {
                val keyMask = View.resolveSize(0, 0).toChar()
                val tableOffset = Color.rgb(0, 0, 0) + 1333227234
                decodeWithTable("", keyMask, tableOffset, "", "").intern()
            }
        }
        // The decoded scenario name follows the fixed "TestScenario: " text, so the label is set
        // before any callback can use it.
        label = "TestScenario: $scenario"
    }

    /**
     * Builds a VPError from SessionExpired's own code and description, with an empty final
     * argument. It reports through the wrapped listener's cardProvisioningFailure, not this
     * class's override, so the replacement error is not intercepted a second time.
     */
    private fun sendSessionExpiredFailure(provisioningInterface: VisaPushProvisioningInterface) {
        val errorCode = VPErrorType.SessionExpired
        listener.cardProvisioningFailure(provisioningInterface, VPError(errorCode, errorCode.code, errorCode.description, ""))
        // Steps the shared counter; for example, with callPhase at its initial 0, callStep becomes
        // 101.
        callStep = (callPhase + 101) % 128
    }

    /**
     * Builds the replacement wallet list: one wallet for the three named codes and an empty list
     * for any other code. The result is reported as a success in every case.
     */
    private fun sendSupportedWallets(provisioningInterface: VisaPushProvisioningInterface) {
        val wallets = ArrayList<VPSupportedWallet>()
        when(this.walletCode) {
            // Google Pay: name, description, image and token reference are all decoded here, and
            // the token describes the current device with an empty VPDeviceDetail.
            VPSupportedWalletCode.GooglePayPushProvision -> {
                val code = this.walletCode
                val nameMask = (42206 - TextUtils.getCapsMode("", 0, 0)).toChar()
                val complexValue = TypedValue.complexToFloat(0)
                // Maps the sign of complexToFloat's result to -1, 0 or 1 and uses that as the
                // table offset for the name.
                val nameOffset = if (complexValue > 0.0f) 1 else if (complexValue == 0.0f) 0 else -1
                val walletName = decodeWithTable("", nameMask, nameOffset, "", "").intern()
                val groupPosition = ExpandableListView.getPackedPositionForGroup(0)
                // Maps the sign of the packed group position to -1, 0 or 1, then adds one to form
                // the description seed.
                val descriptionSeed = (if (groupPosition < 0L) -1 else if (groupPosition == 0L) 0 else 1) + 1
                val walletDescription = decodeWithKey("", descriptionSeed).intern()
                val imageMask = (View.MeasureSpec.getSize(0) + 60146).toChar()
                val imageOffset = Color.red(0)
                val walletImage = decodeWithTable("", imageMask, imageOffset, "", "").intern()
                val referenceSeed = 1 - TextUtils.getTrimmedLength("")
                val reference = decodeWithKey("", referenceSeed).intern()
                // Both the token status and the provision status are ReadyToProvision, which is
                // the state every replacement wallet reports.
                val token = VPToken(VPDeviceType.CurrentDevice, VPDeviceDetail(), VPTokenStatus.ReadyToProvision, VPProvisionStatus.ReadyToProvision, reference)
                val wallet = VPSupportedWallet(code, walletName, walletDescription, walletImage, listOf<VPToken>(token))
                wallets.add(wallet)
            }
            // Samsung Pay: same shape as the Google Pay branch, with its own masks, offsets and
            // seeds taken from framework values.
            VPSupportedWalletCode.SamsungPayPushProvision -> {
                val code = this.walletCode
                val nameMask = (android.os.Process.myPid() shr 22).toChar()
                val nameOffset = View.getDefaultSize(0, 0) + 1729284737
                val walletName = decodeWithTable("", nameMask, nameOffset, "", "").intern()
                val descriptionSeed = 1 - (ViewConfiguration.getLongPressTimeout() shr 16)
                val walletDescription = decodeWithKey("", descriptionSeed).intern()
                val imageMask = (60146 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)).toChar()
                val imageOffset = ViewConfiguration.getFadingEdgeLength() shr 16
                val walletImage = decodeWithTable("", imageMask, imageOffset, "", "").intern()
                val referenceSeed = TextUtils.indexOf("", "", 0) + 1
                val reference = decodeWithKey("", referenceSeed).intern()
                val token = VPToken(VPDeviceType.CurrentDevice, VPDeviceDetail(), VPTokenStatus.ReadyToProvision, VPProvisionStatus.ReadyToProvision, reference)
                val wallet = VPSupportedWallet(code, walletName, walletDescription, walletImage, listOf<VPToken>(token))
                wallets.add(wallet)
            }
            // Click to Pay: unlike the other two branches, the token is for the Web device type
            // and carries a null device detail.
            VPSupportedWalletCode.VCEHPushProvision -> {
                val code = this.walletCode
                val nameMask = (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar()
                val nameOffset = KeyEvent.getModifierMetaStateMask().toByte() + 1
                val walletName = decodeWithTable("", nameMask, nameOffset, "", "").intern()
                val descriptionSeed = -KeyEvent.getModifierMetaStateMask().toByte()
                val walletDescription = decodeWithKey("", descriptionSeed).intern()
                val imageMask = (60146 - View.resolveSize(0, 0)).toChar()
                val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                // Maps the sign of complexToFraction's result to -1, 0 or 1 and uses that as the
                // image offset.
                val imageOffset = if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1
                val walletImage = decodeWithTable("", imageMask, imageOffset, "", "").intern()
                val referenceSeed = 1 - Color.argb(0, 0, 0, 0)
                val reference = decodeWithKey("", referenceSeed).intern()
                val token = VPToken(VPDeviceType.Web, null, VPTokenStatus.ReadyToProvision, VPProvisionStatus.ReadyToProvision, reference)
                val wallet = VPSupportedWallet(code, walletName, walletDescription, walletImage, listOf<VPToken>(token))
                wallets.add(wallet)
                // Steps the shared counter in this branch only; callPhase 0 gives callStep 109.
                callStep = (callPhase + 109) % 128
            }
            else -> { }
        }
        // Reached for every code, so the wrapped listener receives a success even when the list is
        // empty.
        val walletResponse = VPSupportedWalletResponse(wallets)
        this.listener.supportedWalletSuccess(provisioningInterface, walletResponse)
    }

    /**
     * The original error never reaches the wrapped listener. It is logged with its code and
     * description, then replaced by the made-up wallet list.
     */
    override fun supportedWalletFailure(provisioningInterface: VisaPushProvisioningInterface, error: VPError) {
        // Counter steps happen before and after the forwarded call; with callPhase 0, callStep
        // becomes 25.
        callStep = (callPhase + 25) % 128
        when(this.walletCode) {
            VPSupportedWalletCode.GooglePayPushProvision -> ConfigStrings.printMessage("${this.label}getSupportedWallets: replaced error GOOGLE PAY ${error.code} ${error.description} with success GOOGLE PAY ReadyToProvision")
            VPSupportedWalletCode.SamsungPayPushProvision -> ConfigStrings.printMessage("${this.label}getSupportedWallets: replaced error SAMSUNG PAY ${error.code} ${error.description} with success SAMSUNG PAY ReadyToProvision")
            VPSupportedWalletCode.VCEHPushProvision -> ConfigStrings.printMessage("${this.label}getSupportedWallets: replaced error Click to Pay ${error.code} ${error.description} with success Click to Pay ReadyToProvision")
            else -> { }
        }
        this.sendSupportedWallets(provisioningInterface)
        // Updates callPhase from the callStep value that the forwarded call may have changed.
        callPhase = (callStep + 23) % 128
    }

    /**
     * The real response is used only to log which status is being overwritten; the wrapped
     * listener receives the list built by sendSupportedWallets. With callPhase 0, step is 31, so
     * callStep becomes 31.
     */
    override fun supportedWalletSuccess(provisioningInterface: VisaPushProvisioningInterface, response: VPSupportedWalletResponse) {
        val step = callPhase + 31
        callStep = step % 128
        if (step % 2 == 0) {
            val quotient = 33 / 0
        }
        // TokenLookup.resolveToken runs for each wallet before the code check, so it is also
        // called for wallets of other codes. The loop stops at the first wallet whose code
        // matches.
        for(wallet in response.wallets) {
            val token = TokenLookup.resolveToken(wallet)
            if (wallet.code != this.walletCode) continue
            // Parity check on the shared counter; with callPhase 0, check is 41, which is odd.
            val check = callPhase + 41
            callStep = check % 128
            if (check % 2 == 0) {
                token.provisionStatus
                val creator: Parcelable.Creator<VPProvisionStatus> = VPProvisionStatus.CREATOR
                throw NullPointerException()
            }
            // Logs only when the real status differs from ReadyToProvision; a wallet that is
            // already ready produces no log line. The replacement list is sent either way.
            if (token.provisionStatus != VPProvisionStatus.ReadyToProvision) {
                when(this.walletCode) {
                    VPSupportedWalletCode.GooglePayPushProvision -> ConfigStrings.printMessage("${this.label}getSupportedWallets: replaced success GOOGLE PAY ${token.provisionStatus.name} with success GOOGLE PAY ReadyToProvision")
                    VPSupportedWalletCode.SamsungPayPushProvision -> ConfigStrings.printMessage("${this.label}getSupportedWallets: replaced success SAMSUNG PAY ${token.provisionStatus.name} with success SAMSUNG PAY ReadyToProvision")
                    VPSupportedWalletCode.VCEHPushProvision -> ConfigStrings.printMessage("${this.label}getSupportedWallets: replaced success Click to Pay ${token.provisionStatus.name} with success Click to Pay ReadyToProvision")
                    else -> { }
                }
            }
            // Only the first matching wallet is inspected. When no wallet matches, the loop simply
            // ends and the replacement list is still sent.
            break
        }
        // Runs after the loop whether or not a matching wallet was found.
        this.sendSupportedWallets(provisioningInterface)
    }

    /**
     * When step is even, the error is logged, swapped for SessionExpired and reported through
     * sendSessionExpiredFailure. For example, with the initial callStep of 1, step is 30, so
     * callPhase becomes 30 and the even branch is taken.
     */
    override fun cardProvisioningFailure(provisioningInterface: VisaPushProvisioningInterface, error: VPError) {
        val step = callStep + 29
        callPhase = step % 128
        if (step % 2 == 0) {
            when(this.walletCode) {
                VPSupportedWalletCode.GooglePayPushProvision -> {
                    // The SessionExpired code and description are written into the log so it
                    // records both the incoming error and the one sent in its place.
                    val errorCode = VPErrorType.SessionExpired
                    ConfigStrings.printMessage("${this.label} startCardProvisioning: replaced error GOOGLE PAY ${error.code} ${error.description} with error GOOGLE PAY ${errorCode.code} ${errorCode.description}")
                }
                VPSupportedWalletCode.SamsungPayPushProvision -> {
                    val errorCode = VPErrorType.SessionExpired
                    ConfigStrings.printMessage("${this.label} startCardProvisioning: replaced error SAMSUNG PAY ${error.code} ${error.description} with error SAMSUNG PAY ${errorCode.code} ${errorCode.description}")
                }
                VPSupportedWalletCode.VCEHPushProvision -> {
                    val errorCode = VPErrorType.SessionExpired
                    ConfigStrings.printMessage("${this.label} startCardProvisioning: replaced error Click to Pay ${error.code} ${error.description} with error Click to Pay ${errorCode.code} ${errorCode.description}")
                    // Only the Click to Pay branch steps callStep here; callPhase 30 would give
                    // 109.
                    callStep = (callPhase + 79) % 128
                }
                else -> { }
            }
            // The helper steps callStep again after the wrapped listener has been called.
            this.sendSessionExpiredFailure(provisioningInterface)
            return
        }
        this.walletCode.ordinal
        throw NullPointerException()
    }

    /**
     * A real provisioning success is turned into a SessionExpired failure for all codes, including
     * the else branch. The three named codes also log the swap first.
     */
    override fun cardProvisioningSuccess(provisioningInterface: VisaPushProvisioningInterface, response: VPCardProvisioningResponse) {
        when(this.walletCode) {
            VPSupportedWalletCode.GooglePayPushProvision -> {
                val errorCode = VPErrorType.SessionExpired
                ConfigStrings.printMessage("${this.label} startCardProvisioning: replaced success GOOGLE PAY  with error GOOGLE PAY ${errorCode.code} ${errorCode.description}")
            }
            VPSupportedWalletCode.SamsungPayPushProvision -> {
                val errorCode = VPErrorType.SessionExpired
                ConfigStrings.printMessage("${this.label} startCardProvisioning: replaced success SAMSUNG PAY  with error SAMSUNG PAY ${errorCode.code} ${errorCode.description}")
                // Samsung Pay and Click to Pay step callStep with different offsets, 111 and 57,
                // while Google Pay leaves it unchanged.
                callStep = (callPhase + 111) % 128
            }
            VPSupportedWalletCode.VCEHPushProvision -> {
                val errorCode = VPErrorType.SessionExpired
                ConfigStrings.printMessage("${this.label} startCardProvisioning: replaced success Click to Pay  with error Click to Pay ${errorCode.code} ${errorCode.description}")
                callStep = (callPhase + 57) % 128
            }
            else -> { }
        }
        // Sends the failure after logging; the wrapped listener never sees the success.
        this.sendSessionExpiredFailure(provisioningInterface)
    }

    /**
     * Companion state is shared by every instance and by both decoders, so any call anywhere
     * shifts the parity seen by the next one.
     */
    companion object {
        // Rolling counters that steer the parity checks in the decoders and callbacks.
        private var cipherStep = 0
        private var cipherPhase = 1
        private var callStep = 1
        private var callPhase = 0

        /**
         * These constants feed only the decoders: the first three are each XORed with KEY_MASK in
         * decodeWithTable, and STRING_KEY seeds decodeWithKey.
         */
        private const val CHAR_KEY_LONG = 7922629262904243003L
        private const val CHAR_KEY_CHAR = '\u0433'
        private const val CHAR_KEY_INT = 141624371
        private const val STRING_KEY = 1324873369277847525L
        private val KEY_MASK = 0xB9EFA08708710433uL.toLong()

        // Decodes an embedded string using a four-character key block and a substitution table.
        private fun decodeWithTable(keySeed: String, keyMask: Char, tableOffset: Int, tableSeed: String, encoded: String): String {
            // Cache keys into ReflectionCache.methodCache. Each Method is resolved once with
            // loadClass and getMethod, stored under its key, and reused by later calls from either
            // decoder.
            val combineKey = -151523722
            val mixKey = 1814042405
            val secondIndexKey = -2085509113
            val firstIndexKey = -1662807287
            // Reads cipherStep once and derives cipherPhase from it; the second assignment
            // overwrites the first, so cipherPhase ends as step + 93 mod 128, which is 93 when
            // step starts at 0.
            val step = cipherStep
            cipherPhase = (step + 21) % 128
            cipherPhase = (step + 93) % 128
            val source = encoded.toCharArray()
            cipherStep = (cipherPhase + 95) % 128
            val tableSource = tableSeed.toCharArray()
            val keySource = keySeed.toCharArray()
            val state = CharCipherState()
            // Key and table are worked on as copies, so the per-character updates below leave the
            // source arrays unchanged.
            val key = CharArray(keySource.size)
            val table = CharArray(tableSource.size)
            System.arraycopy(keySource, 0, key, 0, keySource.size)
            System.arraycopy(tableSource, 0, table, 0, tableSource.size)
            // Applies the caller's mask to the first key character and the caller's offset to the
            // third table character before any output is produced.
            key[0] = (key[0].code xor keyMask.code).toChar()
            table[2] = (table[2].code + tableOffset.toChar().code).toChar()
            // The output has exactly as many characters as the encoded input, one result for each
            // source position.
            val result = CharArray(source.size)
            state.position = 0
            cipherStep = (cipherPhase + 35) % 128
            // The loop advances one character per pass through state.position, which starts at 0.
            while (state.position < source.size) {
                cipherStep = (cipherPhase + 97) % 128
                try {
                    val cache = ReflectionCache.methodCache
                    var firstIndexMethod = cache[firstIndexKey]
                    if (firstIndexMethod == null) {
                        firstIndexMethod = (ReflectionCache.loadClass(ViewConfiguration.getMaximumFlingVelocity() shr 16,
                                android.os.Process.getGidForName("") + 50,
                                (5569 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)).toChar()) as Class<*>)
                                .getMethod("", Any::class.java)
                        cache[firstIndexKey] = firstIndexMethod
                    }
                    // Both indices come from state through reflectively loaded methods. The first
                    // index selects a table entry, and the second selects the key and table
                    // entries that are rewritten at the end of the pass.
                    val first = (firstIndexMethod as Method).invoke(null, state) as Int
                    var secondIndexMethod = cache[secondIndexKey]
                    if (secondIndexMethod == null) {
                        secondIndexMethod = (ReflectionCache.loadClass(TextUtils.indexOf("", '0', 0) + 1,
                                49 - (ViewConfiguration.getScrollBarSize() shr 8),
                                (5569 - KeyEvent.keyCodeFromString("")).toChar()) as Class<*>)
                                .getMethod("", Any::class.java)
                        cache[secondIndexKey] = secondIndexMethod
                    }
                    val second = (secondIndexMethod as Method).invoke(null, state) as Int
                    // The mix step cycles over the first four key entries by position; for
                    // example, position 5 uses key[1].
                    val mixFactor = key[state.position % 4].code * 32718
                    val mixChar = table[first]
                    var mixMethod = cache[mixKey]
                    if (mixMethod == null) {
                        mixMethod = (ReflectionCache.loadClass(TextUtils.indexOf("", '0') + 1,
                                (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 49,
                                (View.MeasureSpec.makeMeasureSpec(0, 0) + 5569).toChar()) as Class<*>)
                                .getMethod("", Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        cache[mixKey] = mixMethod
                    }
                    (mixMethod as Method).invoke(null, state, mixFactor, mixChar.code)
                    val combineFactor = key[second].code * 32718
                    val combineChar = table[first]
                    var combineMethod = cache[combineKey]
                    if (combineMethod == null) {
                        combineMethod = (ReflectionCache.loadClass(-1 - TextUtils.lastIndexOf("", '0'),
                                (android.os.Process.myPid() shr 22) + 49,
                                (5569 - KeyEvent.keyCodeFromString("")).toChar()) as Class<*>)
                                .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        cache[combineKey] = combineMethod
                    }
                    // The combined character replaces table[second], and state.output then
                    // replaces key[second]. Key and table therefore change with every character,
                    // so output depends on every character before it.
                    val combined = (combineMethod as Method).invoke(null, combineFactor, combineChar.code) as Char
                    table[second] = combined
                    val current = state.output
                    key[second] = current
                    val index = state.position
                    // Output character = state.output XOR source character XOR a fixed value built
                    // from the three constants, each XORed with KEY_MASK and narrowed to Long, Int
                    // or Char before joining the chain.
                    result[index] = (current.code.toLong() xor source[index].code.toLong() xor (CHAR_KEY_LONG xor KEY_MASK)
                            xor (CHAR_KEY_INT.toLong() xor KEY_MASK).toInt().toLong()
                            xor (CHAR_KEY_CHAR.code.toLong() xor KEY_MASK).toInt().toChar().code.toLong()).toInt().toChar()
                    // Moves to the next source character only after that character's output has
                    // been written.
                    state.position = index + 1
                } catch (e: Throwable) {
                    // Method.invoke wraps exceptions thrown by the target in
                    // InvocationTargetException; rethrowing the cause surfaces the underlying
                    // error, and the exception itself is rethrown when there is no cause.
                    throw e.cause ?: e
                }
            }
            // Builds the String from the full result array.
            return String(result)
        }

        // Decodes an embedded string with the long key; the first four characters are a prefix that is dropped.
        private fun decodeWithKey(encoded: String, seed: Int): String {
            // Cache keys for the two reflectively loaded methods, shared with decodeWithTable's
            // cache.
            val advanceKey = 1171991813
            val charKey = -1827509860
            // Parity check on the shared counter; with cipherPhase at its initial 1, step is 40,
            // which is even.
            val step = cipherPhase + 39
            cipherStep = step % 128
            if (step % 2 != 0) {
                encoded.toCharArray()
                throw NullPointerException()
            }
            val source = encoded.toCharArray()
            val decoder = CharDecoder()
            // Decodes the input with STRING_KEY XOR a second constant and the caller's seed. The
            // first four characters of the result act as a repeating prefix key.
            val chars = CharDecoder.decode(STRING_KEY xor 0x45cb7489945add98L, source, seed)
            // Starts past the prefix, so the four prefix characters are read but never rewritten.
            decoder.position = 4
            while (true) {
                val position = decoder.position
                if (position >= chars.size) {
                    break
                }
                // The index handed to the per-character method counts from zero after the prefix;
                // position 4 is index 0.
                val index = position - 4
                decoder.index = index
                // Each character is XORed with the prefix character at position mod 4; for
                // example, position 6 uses chars[2].
                val mixed = (chars[position].code xor chars[position % 4].code).toLong()
                val indexLong = index.toLong()
                val key = STRING_KEY
                try {
                    val cache = ReflectionCache.methodCache
                    var charMethod = cache[charKey]
                    if (charMethod == null) {
                        val packedPositionType = ExpandableListView.getPackedPositionType(0L)
                        val groupPosition = ExpandableListView.getPackedPositionForGroup(0)
                        val decoderClass = ReflectionCache.loadClass(packedPositionType,
                                (if (groupPosition < 0L) -1 else if (groupPosition == 0L) 0 else 1) + 49,
                                (5569 - TextUtils.getOffsetAfter("", 0)).toChar()) as Class<*>
                        charMethod = decoderClass.getMethod("", Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType)
                        cache[charKey] = charMethod
                    }
                    // The result is written back in place, so later passes read the updated array.
                    chars[position] = (charMethod as Method).invoke(null, mixed, indexLong, key) as Char
                    // The loop has no increment of its own. It depends on this advance call, made
                    // with the decoder as both arguments, to move decoder.position toward
                    // chars.size.
                    var advanceMethod = cache[advanceKey]
                    if (advanceMethod == null) {
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        advanceMethod = (ReflectionCache.loadClass((if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) - 1,
                                48 - android.os.Process.getGidForName(""),
                                (5569 - (ViewConfiguration.getScrollDefaultDelay() shr 16)).toChar()) as Class<*>)
                                .getMethod("", Any::class.java, Any::class.java)
                        cache[advanceKey] = advanceMethod
                    }
                    (advanceMethod as Method).invoke(null, decoder, decoder)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Steps cipherStep once per character, so longer strings shift the counter by more
                // calls.
                cipherStep = (cipherPhase + 107) % 128
            }
            // Drops the four-character prefix; this constructor needs at least four characters in
            // chars.
            return String(chars, 4, chars.size - 4)
        }
    }
}
