/*
 * For VCEHPushProvision, replaces supported-wallet and card-provisioning results. A
 * supported-wallet success or failure becomes a success listing one Web token that is ready to
 * provision. A card-provisioning success or failure becomes a WalletProvisioningError failure. The
 * constructor passes VCEHPushProvision as walletCode; for any other code, each handler logs a
 * decoded message through Logger instead. In the card-provisioning handlers, those other codes
 * also leave the downstream listener uncalled. Every label comes from the companion's decode,
 * which drives a keystream over a DecodeState5 through four cached reflective steps.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.testScenario

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.mobileEnablement.pushProvisioning.VPCardProvisioningResponse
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
import com.pelvinex.mobileEnablement.pushProvisioning.ReflectionCache
import com.pelvinex.mobileEnablement.pushProvisioning.util.DecodeState5
import com.pelvinex.mobileEnablement.pushProvisioning.util.ConfigStrings
import com.pelvinex.mobileEnablement.pushProvisioning.logging.TokenSelector
import com.pelvinex.mobileFoundation.dataProvider.Logger
import java.lang.reflect.Method
import kotlin.math.sign

internal class SessionTimeoutListener(listener: VisaPushProvisioningListener) :
    DelegatingListener(listener, VPSupportedWalletCode.VCEHPushProvision) {

    /**
     * Decoded once per instance. The char argument is xored into seed char 0 and the int is added
     * to table char 2 before decoding.
     */
    private var logPrefix: String = decode(
        "",
        (37025 - Process.getElapsedCpuTime().sign).toChar(),
        -211306383 - View.resolveSize(0, 0),
        "\u0000\u0000\u0000\u0000",
        ""
    ).intern()

    /**
     * Only the log line depends on the incoming response; what is forwarded is always the
     * synthetic list from sendSupportedWallets.
     */
    override fun supportedWalletSuccess(
        vppi: VisaPushProvisioningInterface,
        response: VPSupportedWalletResponse
    ) {
        // Log the first token of this wallet whose status differs from the encoded reference value
        for (wallet in response.wallets) {
            // findToken runs for every wallet, including those skipped right after for a different
            // code.
            val token = TokenSelector.findToken(wallet)
            if (wallet.code != walletCode) {
                continue
            }
            // A token whose provision status name equals the decoded reference is skipped, so only
            // a differing status is logged.
            if (token.provisionStatus.name == decode(
                    "",
                    (47690 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)).toChar(),
                    Color.blue(0),
                    "\u0000\u0000\u0000\u0000",
                    ""
                ).intern()
            ) {
                continue
            }
            when (walletCode) {
                VPSupportedWalletCode.VCEHPushProvision -> {
                    ConfigStrings.printMessage("$logPrefix${token.provisionStatus.name}")
                }
                else -> {
                    Logger.log(
                        decode(
                            "",
                            (-1 - KeyEvent.getModifierMetaStateMask().toByte()).toChar(),
                            KeyEvent.keyCodeFromString("") + 1043810615,
                            "\u0000\u0000\u0000\u0000",
                            ""
                        ).intern()
                    )
                }
            }
            // Stops at the first wallet that was logged, so each call writes at most one line.
            break
        }

        sendSupportedWallets(vppi)
    }

    /**
     * The error is logged and then replaced by a success, so the downstream listener never sees
     * this failure.
     */
    override fun supportedWalletFailure(vppi: VisaPushProvisioningInterface, e: VPError) {
        when (walletCode) {
            VPSupportedWalletCode.VCEHPushProvision -> {
                ConfigStrings.printMessage("${logPrefix}${e.code} ${e.description}")
            }
            else -> {
                val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                Logger.log(
                    decode(
                        "",
                        (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1).toChar(),
                        1043810616 - ViewConfiguration.getZoomControlsTimeout().sign,
                        "\u0000\u0000\u0000\u0000",
                        ""
                    ).intern()
                )
            }
        }
        sendSupportedWallets(vppi)
    }

    /**
     * A successful provisioning is reported downstream as a WalletProvisioningError failure; the
     * response is not forwarded.
     */
    override fun cardProvisioningSuccess(
        vppi: VisaPushProvisioningInterface,
        response: VPCardProvisioningResponse
    ) {
        when (walletCode) {
            VPSupportedWalletCode.VCEHPushProvision -> {
                ConfigStrings.printMessage("$logPrefix${VPErrorType.WalletProvisioningError.code} ${VPErrorType.WalletProvisioningError.description}")
                sendProvisioningFailure(vppi)
            }
            else -> {
                Logger.log(
                    decode(
                        "",
                        (ViewConfiguration.getJumpTapTimeout() shr 16).toChar(),
                        1043810615 - View.combineMeasuredStates(0, 0),
                        "\u0000\u0000\u0000\u0000",
                        ""
                    ).intern()
                )
            }
        }
    }

    /**
     * The incoming error's code and description are dropped and replaced by the fixed
     * WalletProvisioningError.
     */
    override fun cardProvisioningFailure(vppi: VisaPushProvisioningInterface, e: VPError) {
        when (walletCode) {
            VPSupportedWalletCode.VCEHPushProvision -> {
                sendProvisioningFailure(vppi)
            }
            else -> {
                Logger.log(
                    decode(
                        "",
                        (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar(),
                        SystemClock.elapsedRealtimeNanos().sign + 1043810614,
                        "\u0000\u0000\u0000\u0000",
                        ""
                    ).intern()
                )
            }
        }
    }

    /**
     * Builds the error from the type's own code and description with an empty fourth argument,
     * matching the other listeners' replacements.
     */
    private fun sendProvisioningFailure(vppi: VisaPushProvisioningInterface) {
        val listener = listener
        val type = VPErrorType.WalletProvisioningError
        listener.cardProvisioningFailure(
            vppi,
            VPError(type, type.code, type.description, "")
        )
    }

    /**
     * For VCEHPushProvision the list holds exactly one wallet with one token: Web device type,
     * null device detail, and ReadyToProvision as both token and provision status. For other codes
     * the list stays empty.
     */
    private fun sendSupportedWallets(vppi: VisaPushProvisioningInterface) {
        val wallets: MutableList<VPSupportedWallet> = mutableListOf()

        when (walletCode) {
            VPSupportedWalletCode.VCEHPushProvision -> {
                wallets.add(
                    VPSupportedWallet(
                        walletCode,
                        decode(
                            "",
                            (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar(),
                            ViewConfiguration.getJumpTapTimeout() shr 16,
                            "\u0000\u0000\u0000\u0000",
                            ""
                        ).intern(),
                        decode(
                            "",
                            (-1 - ExpandableListView.getPackedPositionForChild(0, 0).sign).toChar(),
                            KeyEvent.getDeadChar(0, 0),
                            "\u0000\u0000\u0000\u0000",
                            ""
                        ).intern(),
                        decode(
                            "",
                            (Process.myTid() shr 22).toChar(),
                            Process.getGidForName("") + 544264811,
                            "\u0000\u0000\u0000\u0000",
                            ""
                        ).intern(),
                        listOf(
                            VPToken(
                                VPDeviceType.Web,
                                null,
                                VPTokenStatus.ReadyToProvision,
                                VPProvisionStatus.ReadyToProvision,
                                decode(
                                    "",
                                    (SystemClock.elapsedRealtimeNanos().sign + 46058).toChar(),
                                    ImageFormat.getBitsPerPixel(0) + 1,
                                    "\u0000\u0000\u0000\u0000",
                                    ""
                                ).intern()
                            )
                        )
                    )
                )
            }
            else -> {
                Logger.log(
                    decode(
                        "",
                        KeyEvent.keyCodeFromString("").toChar(),
                        1043810614 - TextUtils.lastIndexOf("", '0', 0),
                        "\u0000\u0000\u0000\u0000",
                        ""
                    ).intern()
                )
            }
        }

        val response = VPSupportedWalletResponse(wallets)
        // Sent as a success even when the list is empty.
        listener.supportedWalletSuccess(vppi, response)
    }

    companion object {
        /**
         * Each of the three KEY_ constants is xored with KEY_MASK where it is used. Together they
         * form one fixed value folded into every output char.
         */
        private const val KEY_INT = 141624371
        private const val KEY_LONG = -5048640155436383181L
        private const val KEY_CHAR = '\ub78f'

        // 0xb9efa08708710433 as a signed long
        private const val KEY_MASK = -0x46105f78f78efbcdL

        /**
         * Decodes an obfuscated string; the cipher steps are looked up reflectively and cached.
         */
        private fun decode(seed: String, key: Char, offset: Int, table: String, data: String): String {
            // seedCopy[0] and tableCopy[2] are written unconditionally, so seed needs at least one
            // char and table at least three. Data of length zero still returns an empty string.
            val dataChars = data.toCharArray()
            val tableChars = table.toCharArray()
            val seedChars = seed.toCharArray()
            val state = DecodeState5()
            val seedCopy = CharArray(seedChars.size)
            val tableCopy = CharArray(tableChars.size)
            System.arraycopy(seedChars, 0, seedCopy, 0, seedChars.size)
            System.arraycopy(tableChars, 0, tableCopy, 0, tableChars.size)
            // For example, offset 5 turns a table char with code 10 into 15. key changes the first
            // seed char the same way through xor.
            seedCopy[0] = (seedCopy[0].code xor key.code).toChar()
            tableCopy[2] = tableCopy[2] + offset
            val result = CharArray(dataChars.size)
            val intType = Int::class.javaPrimitiveType
            state.index = 0
            // One output char per data char. state.index advances only at the end of a step, so an
            // exception from any reflective call stops the whole decode.
            while (state.index < dataChars.size) {
                try {
                    val cache = ReflectionCache.cache
                    var tableIndexMethod = cache[-1662807287]
                    if (tableIndexMethod == null) {
                        tableIndexMethod = (ReflectionCache.loadClass(
                            ViewConfiguration.getMaximumDrawingCacheSize() shr 24,
                            ExpandableListView.getPackedPositionChild(0L) + 50,
                            (Drawable.resolveOpacity(0, 0) + 5569).toChar()
                        ) as Class<*>).getMethod("", Any::class.java)
                        cache[-1662807287] = tableIndexMethod
                    }
                    // tableIndex and seedIndex come from state through two cached methods and
                    // index tableCopy and seedCopy, so they must fall inside those arrays.
                    val tableIndex = (tableIndexMethod as Method).invoke(null, state) as Int

                    var seedIndexMethod = cache[-2085509113]
                    if (seedIndexMethod == null) {
                        val minVolume = AudioTrack.getMinVolume()
                        seedIndexMethod = (ReflectionCache.loadClass(
                            if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1,
                            TextUtils.getTrimmedLength("") + 49,
                            ((ViewConfiguration.getJumpTapTimeout() shr 16) + 5569).toChar()
                        ) as Class<*>).getMethod("", Any::class.java)
                        cache[-2085509113] = seedIndexMethod
                    }
                    val seedIndex = (seedIndexMethod as Method).invoke(null, state) as Int

                    // The seed char is scaled before the step; for example, a seed char with code
                    // 2 gives 65436.
                    val seedMix = seedCopy[state.index % 4].code * 32718
                    val tableChar = tableCopy[tableIndex]
                    var stepMethod = cache[1814042405]
                    if (stepMethod == null) {
                        stepMethod = (ReflectionCache.loadClass(
                            TextUtils.indexOf("", ""),
                            View.resolveSize(0, 0) + 49,
                            (KeyEvent.getDeadChar(0, 0) + 5569).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, intType, intType)
                        cache[1814042405] = stepMethod
                    }
                    (stepMethod as Method).invoke(null, state, seedMix, tableChar.code)

                    val swapMix = seedCopy[seedIndex].code * 32718
                    val swapChar = tableCopy[tableIndex]
                    var swapMethod = cache[-151523722]
                    if (swapMethod == null) {
                        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        swapMethod = (ReflectionCache.loadClass(
                            globalActionKeyTimeout.sign - 1,
                            49 - (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1),
                            (5568 - Process.getGidForName("")).toChar()
                        ) as Class<*>).getMethod("", intType, intType)
                        cache[-151523722] = swapMethod
                    }
                    // The swap result replaces the table entry at seedIndex, so later positions
                    // read a changed table.
                    tableCopy[seedIndex] = (swapMethod as Method).invoke(null, swapMix, swapChar.code) as Char

                    val current = state.value
                    // The current keystream char is written back into the seed, so each output
                    // affects the positions after it.
                    seedCopy[seedIndex] = current
                    val position = state.index
                    // The output is the keystream char xored with the data char and with the fixed
                    // key combination. toInt().toChar() keeps only the low 16 bits.
                    result[position] = ((current.code xor dataChars[position].code).toLong()
                            xor (KEY_LONG xor KEY_MASK)
                            xor (KEY_INT.toLong() xor KEY_MASK).toInt().toLong()
                            xor (KEY_CHAR.code.toLong() xor KEY_MASK).toInt().toChar().code.toLong())
                        .toInt().toChar()
                    state.index = position + 1
                } catch (e: Throwable) {
                    // Unwraps the reflective wrapper so callers see the exception the invoked
                    // method threw. The wrapper is rethrown only when it has no cause.
                    throw e.cause ?: e
                }
            }
            return String(result)
        }
    }
}
