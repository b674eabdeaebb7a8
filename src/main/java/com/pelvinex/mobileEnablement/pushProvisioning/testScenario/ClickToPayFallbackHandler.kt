/*
 * Builds a fixed supported-wallets answer for the GetWalletsSuccess test scenario and hands it to
 * the wrapped listener, whichever way the real lookup ended. Both wallet callbacks lead to
 * buildSupportedWallets, which always returns two wallets: one device wallet chosen by
 * Build.MANUFACTURER and one web wallet. Each wallet gets one token whose status comes from the
 * constructor's provisionStatus through toTokenStatus. Titles, asset and terms links are rebuilt
 * at run time by decodeString from packed int arrays. decodeString resolves its helper methods by
 * reflection and keeps them in the shared ReflectionCache, so only the first call pays for the
 * lookup.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.testScenario

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.os.Build
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration

import androidx.annotation.VisibleForTesting

import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceDetail
import com.pelvinex.mobileEnablement.pushProvisioning.VPDeviceType
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPProvisionStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWallet
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VPTestScenario
import com.pelvinex.mobileEnablement.pushProvisioning.VPToken
import com.pelvinex.mobileEnablement.pushProvisioning.VPTokenStatus
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningListener
import com.pelvinex.mobileEnablement.pushProvisioning.ReflectionCache
import com.pelvinex.mobileEnablement.pushProvisioning.cipher.BlockCipher
import com.pelvinex.mobileEnablement.pushProvisioning.util.ConfigStrings

import java.lang.reflect.Method

/**
 *
 * VPTestScenario.GetWalletsSuccess
 * Replaces the getSupportedWallets result with locally built supported wallets
 *
 */

internal class ClickToPayFallbackHandler(
    listener: VisaPushProvisioningListener,
    private var provisionStatus: VPProvisionStatus = VPProvisionStatus.ReadyToProvision
) :
    DelegatingListener(listener) {
    /**
     * Prefix for log lines; the failure path puts it straight before "getSupportedWallets" with no
     * space between.
     */
    private var scenarioLabel = "TestScenario: ${VPTestScenario.GetWalletsSuccess}"

    /**
     * The real response is ignored, so the caller always sees the wallets built here and never the
     * ones the service returned.
     */
    override fun supportedWalletSuccess(
        provisioning: VisaPushProvisioningInterface,
        response: VPSupportedWalletResponse
    ) {
        listener.supportedWalletSuccess(provisioning, buildSupportedWallets())
    }

    /**
     * Any error is hidden from the wrapped listener: it is logged and turned into the same success
     * that supportedWalletSuccess sends.
     */
    override fun supportedWalletFailure(
        provisioning: VisaPushProvisioningInterface,
        error: VPError
    ) {
        ConfigStrings.printMessage(
            "${scenarioLabel}getSupportedWallets: replaced error  ${error.code} ${error.description}" +
                    " with success Click to Pay ReadyToProvision"
        )

        listener.supportedWalletSuccess(provisioning, buildSupportedWallets())
    }

    /**
     * Each call builds a new list, so changing provisionStatus later is not possible from outside,
     * but every call gives equal contents.
     */
    @VisibleForTesting
    fun buildSupportedWallets(): VPSupportedWalletResponse {
        // The order is fixed: the device wallet comes first and the VCEHPushProvision web wallet
        // last.
        val wallets = ArrayList<VPSupportedWallet>()

        // The manufacturer is compared with a decoded constant; decodeString is given 4 ints,
        // which make 8 chars, and length 7 (indexOf of two empty strings is 0) keeps the first 7.
        if (Build.MANUFACTURER == decodeString(
                intArrayOf(-917279817, 969097456, -491673673, -1708351280),
                7 - TextUtils.indexOf("", "")
            ).intern()
        ) {
            // Both device branches give their token VPDeviceType.CurrentDevice with an empty
            // VPDeviceDetail and the same status pair, so they differ only in wallet code and
            // text.
            wallets.add(
                VPSupportedWallet(
                    code = VPSupportedWalletCode.SamsungPayPushProvision,
                    name = decodeString(
                        intArrayOf(-239928778, -521895662, -302101775, -2011700057),
                        TextUtils.getCapsMode("", 0, 0) + 7
                    ).intern(),
                    category = decodeString(
                        intArrayOf(-1485635950, -1388908259),
                        TextUtils.getCapsMode("", 0, 0) + 4
                    ).intern(),
                    logoImageUrlString = decodeString(
                        intArrayOf(
                            595962865, 915775465, 836859192, 305993717, -1342262497, 1164073010, 2145460501,
                            1735770522, 296020530, 1281126598, -1842263312, -2129992533, -630842133, -33979767
                        ),
                        TextUtils.lastIndexOf("", '0') + 26
                    ).intern(),
                    tokens = listOf(
                        VPToken(
                            VPDeviceType.CurrentDevice,
                            VPDeviceDetail(),
                            toTokenStatus(provisionStatus),
                            provisionStatus
                        )
                    )
                )
            )
        } else {
            // When the manufacturer does not match, the device wallet becomes
            // GooglePayPushProvision; its asset link uses the same packed ints as the other
            // branch, so it decodes to the same text.
            wallets.add(
                VPSupportedWallet(
                    code = VPSupportedWalletCode.GooglePayPushProvision,
                    name = decodeString(
                        intArrayOf(38580850, 597962138, -1079997071, -1599691934),
                        View.getDefaultSize(0, 0) + 6
                    ).intern(),
                    category = decodeString(
                        intArrayOf(-1485635950, -1388908259),
                        4 - TextUtils.getCapsMode("", 0, 0)
                    ).intern(),
                    logoImageUrlString = decodeString(
                        intArrayOf(
                            595962865, 915775465, 836859192, 305993717, -1342262497, 1164073010, 1229137141,
                            793765606, 2114700414, 886968268, 1791451077, 1410713386
                        ),
                        22 - SystemClock.elapsedRealtimeNanos().compareTo(0L)
                    ).intern(),
                    tokens = listOf(
                        VPToken(
                            VPDeviceType.CurrentDevice,
                            VPDeviceDetail(),
                            toTokenStatus(provisionStatus),
                            provisionStatus
                        )
                    )
                )
            )
        }

        // Added on every device; its token is VPDeviceType.Web and has null device detail, unlike
        // the device tokens.
        wallets.add(
            VPSupportedWallet(
                code = VPSupportedWalletCode.VCEHPushProvision,
                name = decodeString(
                    intArrayOf(-244026803, 2081426399, 1877628357, -1325130819, -1259770132, -241987036),
                    12 - PointF.length(0.0f, 0.0f).compareTo(0.0f)
                ).intern(),
                category = decodeString(
                    intArrayOf(1766128637, -661994495),
                    4 - SystemClock.elapsedRealtime().compareTo(0L)
                ).intern(),
                logoImageUrlString = decodeString(
                    intArrayOf(
                        595962865, 915775465, 836859192, 305993717, -1342262497, 1164073010, -2116401897,
                        1193227254, -241490097, 363830319, -82637409, 510014289, -630842133, -33979767
                    ),
                    ImageFormat.getBitsPerPixel(0) + 26
                ).intern(),
                tokens = listOf(
                    VPToken(
                        VPDeviceType.Web,
                        null,
                        toTokenStatus(provisionStatus),
                        provisionStatus
                    )
                )
            )
        )

        // Always holds exactly two wallets.
        return VPSupportedWalletResponse(wallets)
    }

    /**
     * Turns the scenario's provision status into the token status that is stored next to it in
     * each VPToken.
     */
    private fun toTokenStatus(provisionStatus: VPProvisionStatus): VPTokenStatus {
        return when (provisionStatus) {
            VPProvisionStatus.ReadyToProvision -> VPTokenStatus.ReadyToProvision
            VPProvisionStatus.AlreadyProvisioned -> VPTokenStatus.AlreadyProvisioned
            // Both already-provisioned variants become AlreadyProvisioned, so a token cannot show
            // the set-as-default part.
            VPProvisionStatus.AlreadyProvisionedAndSetAsDefault -> VPTokenStatus.AlreadyProvisioned
            // The when has no else branch, so a new VPProvisionStatus value stops compilation
            // until it is mapped here.
            VPProvisionStatus.NotAvailable -> VPTokenStatus.Unknown
        }
    }

    companion object {
        /**
         * Eighteen key words: entries 0 to 15 are used one per round and 16 and 17 in the final
         * whitening step of decodeString.
         */
        private val cipherKeys = intArrayOf(
            -1702077626, -528374275, -1673716408, -1177667406, 939799157, -1679825395, -2132928235,
            -1357770088, 981317707, -757502983, -894981049, 235359121, 402406733, 2095454912, -1065574839, 1407037477,
            -2085069840, -1185666799
        )

        // Decrypts a string packed into ints; the cipher's helper routines are looked up reflectively.
        private fun decodeString(data: IntArray, length: Int): String {
            try {
                val finishMethodKey = 930918414
                val roundMethodKey = 2128299563
                val keyMethodKey = 881096313
                // BlockCipher carries index, left and right between this loop and the reflected
                // helpers, which get the same object as their arguments.
                val state = BlockCipher()
                val block = CharArray(4)
                // Each pair of ints gives four chars, so the buffer is twice the input size;
                // length then cuts off the padding, e.g. 14 ints make 28 chars, and length 25
                // (lastIndexOf gives -1, plus 26) keeps 25.
                val chars = CharArray(data.size * 2)

                // Each key word goes through the static method x, which is looked up once under
                // keyMethodKey and then taken from the cache.
                val transformedKeys = IntArray(cipherKeys.size) { i ->
                    var keyMethod = ReflectionCache.cache[keyMethodKey]
                    if (keyMethod == null) {
                        val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                        keyMethod = (ReflectionCache.resolveClass(
                            ViewConfiguration.getMinimumFlingVelocity() shr 16,
                            48 - Process.getGidForName(""),
                            (5570 - currentThreadTimeMillis.compareTo(-1L)).toChar()
                        ) as Class<*>).getMethod("x", Int::class.java)
                        ReflectionCache.cache[keyMethodKey] = keyMethod
                    }
                    (keyMethod as Method).invoke(null, cipherKeys[i]) as Int
                }
                val keys = IntArray(transformedKeys.size)
                // A second pass through the same cached x method makes the array that is copied
                // into keys; the decryption rounds use that copy.
                val copiedKeys = IntArray(cipherKeys.size) { i ->
                    var keyMethod = ReflectionCache.cache[keyMethodKey]
                    if (keyMethod == null) {
                        keyMethod = (ReflectionCache.resolveClass(
                            ViewConfiguration.getTapTimeout() shr 16,
                            49 - TextUtils.indexOf("", "", 0, 0),
                            (View.resolveSizeAndState(0, 0, 0) + 5569).toChar()
                        ) as Class<*>).getMethod("x", Int::class.java)
                        ReflectionCache.cache[keyMethodKey] = keyMethod
                    }
                    (keyMethod as Method).invoke(null, cipherKeys[i]) as Int
                }
                System.arraycopy(copiedKeys, 0, keys, 0, transformedKeys.size)

                // state.index counts ints of data and goes up in pairs; nothing in this loop body
                // changes it, so the loop only moves on because the z call updates the state.
                state.index = 0
                while (state.index < data.size) {
                    val position = state.index
                    val first = data[position]
                    // The two ints are split into four 16-bit chars and joined again into the
                    // 32-bit left and right halves.
                    block[0] = (first shr 16).toChar()
                    block[1] = first.toChar()
                    block[2] = (data[position + 1] shr 16).toChar()
                    block[3] = data[position + 1].toChar()
                    state.left = (block[0].code shl 16) + block[1].code
                    state.right = (block[2].code shl 16) + block[3].code
                    // reorderKeys runs once before the rounds and once after each block, so every
                    // block starts from the key order the previous block left behind.
                    BlockCipher.reorderKeys(keys)

                    // Sixteen Feistel-style rounds: left is mixed with round key k, passed through
                    // BlockCipher.mix, and the reflected v call returns the new right while the
                    // old right becomes left.
                    for (round in 0 until 16) {
                        val mixedLeft = state.left xor keys[round]
                        state.left = mixedLeft
                        val mixed = BlockCipher.mix(mixedLeft)
                        // v takes four parameters and is cached under roundMethodKey, so only the
                        // first round of the first call resolves it.
                        var roundMethod = ReflectionCache.cache[roundMethodKey]
                        if (roundMethod == null) {
                            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                            roundMethod = (ReflectionCache.resolveClass(
                                TextUtils.lastIndexOf("", '0', 0) + 1,
                                50 - zoomControlsTimeout.compareTo(0L),
                                (Color.alpha(0) + 5569).toChar()
                            ) as Class<*>).getMethod(
                                "v",
                                Any::class.java,
                                Int::class.java,
                                Any::class.java,
                                Any::class.java
                            )
                            ReflectionCache.cache[roundMethodKey] = roundMethod
                        }
                        val next = (roundMethod as Method).invoke(null, state, mixed, state, state) as Int
                        state.left = state.right
                        state.right = next
                    }

                    // The halves are swapped back to undo the swap made in the last round, and
                    // then keys 16 and 17 are applied to them.
                    val left = state.left
                    val right = state.right
                    state.left = right
                    state.right = left
                    val finalRight = left xor keys[16]
                    state.right = finalRight
                    val finalLeft = right xor keys[17]
                    state.left = finalLeft
                    // ushr shifts in zero bits, so the sign of the halves has no effect on the
                    // high chars.
                    block[0] = (finalLeft ushr 16).toChar()
                    block[1] = finalLeft.toChar()
                    block[2] = (finalRight ushr 16).toChar()
                    block[3] = finalRight.toChar()
                    BlockCipher.reorderKeys(keys)

                    // The output chars go at twice the input index, so input ints 0 and 1 fill
                    // chars 0 to 3, and ints 2 and 3 fill chars 4 to 7.
                    val index = state.index
                    chars[index * 2] = block[0]
                    chars[index * 2 + 1] = block[1]
                    chars[index * 2 + 2] = block[2]
                    chars[index * 2 + 3] = block[3]

                    // z is called with the state once per block after the chars are written; it is
                    // cached under finishMethodKey.
                    var finishMethod = ReflectionCache.cache[finishMethodKey]
                    if (finishMethod == null) {
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        finishMethod = (ReflectionCache.resolveClass(
                            1 - elapsedRealtime.compareTo(0L),
                            View.MeasureSpec.getMode(0) + 49,
                            (5569 - Color.blue(0)).toChar()
                        ) as Class<*>).getMethod("z", Any::class.java, Any::class.java)
                        ReflectionCache.cache[finishMethodKey] = finishMethod
                    }
                    (finishMethod as Method).invoke(null, state, state)
                }
                // A length greater than data.size * 2 would make String throw, and that exception
                // is passed on by the catch below.
                return String(chars, 0, length)
            } catch (thrown: Throwable) {
                // Reflective invoke wraps any exception from the called method, so the cause is
                // thrown when there is one and the caller sees the real exception.
                throw thrown.cause ?: thrown
            }
        }
    }
}
