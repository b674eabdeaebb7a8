/*
 * Wraps a VisaPushProvisioningListener so that each supported-wallets callback reaches the wrapped
 * listener as supportedWalletSuccess, carrying a response made by buildSupportedWallets instead of
 * the real result. buildSupportedWallets compares Build.MANUFACTURER with a decoded string to pick
 * one wallet entry for the current device. It then appends a second entry for the Web device type.
 * Every entry's token status is derived from provisionStatus through toTokenStatus. The wallet
 * text fields come from decodeString, which runs integer arrays through a 16-round Feistel cipher
 * whose keys and per-round combining step go through methods loaded by reflection and cached in
 * ReflectionCache. The companion counters are static, so every instance and every decodeString
 * call reads and updates the same values.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.auth

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import androidx.annotation.VisibleForTesting
import com.pelvinex.mobileEnablement.pushProvisioning.ReflectionCache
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
import com.pelvinex.mobileFoundation.dataProvider.Logger
import com.pelvinex.mobileEnablement.pushProvisioning.util.CipherState
import java.lang.reflect.Method

/**
 * VisaPushProvisioningListener wrapper for the GetWalletsSuccess test scenario: any supported-wallets
 * result is replaced by a fixed successful response.
 */
class SupportedWalletHandler2(
    listener: VisaPushProvisioningListener,
    @JvmField var provisionStatus: VPProvisionStatus = VPProvisionStatus.ReadyToProvision
) : ProvisioningListenerWrapper(listener) {

    @JvmField
    var testScenarioLabel = "TestScenario: ${VPTestScenario.GetWalletsSuccess}"

    /**
     * The when is used as an expression, so these four branches cover every VPProvisionStatus
     * constant. Both AlreadyProvisioned and AlreadyProvisionedAndSetAsDefault map to
     * VPTokenStatus.AlreadyProvisioned, so the set-as-default distinction survives only in the raw
     * status that VPToken also receives. NotAvailable maps to Unknown. Each call also advances the
     * shared stepA/stepB counters.
     */
    private fun toTokenStatus(status: VPProvisionStatus): VPTokenStatus {
        stepB = (stepA + 89) % 128
        return when (status) {
            VPProvisionStatus.ReadyToProvision -> {
                val tokenStatus = VPTokenStatus.ReadyToProvision
                val step = stepA + 25
                stepB = step % 128
                if (step % 2 == 0) {
                    throw NullPointerException()
                }
                tokenStatus
            }
            VPProvisionStatus.AlreadyProvisioned -> {
                val tokenStatus = VPTokenStatus.AlreadyProvisioned
                stepA = (stepB + 13) % 128
                tokenStatus
            }
            VPProvisionStatus.AlreadyProvisionedAndSetAsDefault -> VPTokenStatus.AlreadyProvisioned
            VPProvisionStatus.NotAvailable -> VPTokenStatus.Unknown
        }
    }

    /**
     * Always returns exactly two wallets. The first is GooglePay or SamsungPay, chosen by
     * manufacturer; the second is the VCEH entry, which is added on every path.
     */
    @VisibleForTesting
    fun buildSupportedWallets() :VPSupportedWalletResponse {

        val wallets = ArrayList<VPSupportedWallet>()

        val manufacturer = Build.MANUFACTURER
        // decodeString returns its text through this one-slot array. The cast to String below
        // relies on decodeString having filled slot 0.
        val manufacturerOut = arrayOfNulls<Any>(1)
        // The second argument is how many characters to keep. Each input int yields two chars, so
        // the value must not exceed twice the array length: here four ints give at most 8 chars.
        decodeString(
            intArrayOf(-917279817, 969097456, -491673673, -1708351280),
            7 - TextUtils.indexOf("", ""),
            manufacturerOut
        )

        // Kotlin's != compares string contents, so intern() does not affect which branch runs. A
        // manufacturer that differs from the decoded text gets the GooglePay entry, and a match
        // gets the SamsungPay entry.
        if (manufacturer != (manufacturerOut[0] as String).intern()) {
                val nameOut = arrayOfNulls<Any>(1)
                decodeString(
                    intArrayOf(38580850, 597962138, -1079997071, -1599691934),
                    View.getDefaultSize(0, 0) + 6,
                    nameOut
                )
                val name = (nameOut[0] as String).intern()
                val secondOut = arrayOfNulls<Any>(1)
                decodeString(
                    intArrayOf(-1485635950, -1388908259),
                    4 - TextUtils.getCapsMode("", 0, 0),
                    secondOut
                )
                val second = (secondOut[0] as String).intern()
                val thirdOut = arrayOfNulls<Any>(1)
                // The sign of the elapsed time feeds the kept length. With a positive clock it
                // gives 22 - 1 = 21 of the 24 chars decoded from these twelve ints.
                val elapsedNanos = SystemClock.elapsedRealtimeNanos()
                decodeString(
                    intArrayOf(
                        595962865, 915775465, 836859192, 305993717, -1342262497, 1164073010, 1229137141, 793765606,
                        2114700414, 886968268, 1791451077, 1410713386
                    ),
                    22 - (if (elapsedNanos < 0L) -1 else if (elapsedNanos == 0L) 0 else 1),
                    thirdOut
                )
                val third = (thirdOut[0] as String).intern()
                // The current-device token gets an empty VPDeviceDetail. It receives both the
                // mapped token status and the unmapped provisionStatus.
                wallets.add(VPSupportedWallet(
                    VPSupportedWalletCode.GooglePayPushProvision,
                    name,
                    second,
                    third,
                    listOf(
                        VPToken(
                            VPDeviceType.CurrentDevice,
                            VPDeviceDetail(),
                            toTokenStatus(provisionStatus),
                            provisionStatus
                        )
                    )
                ))
        }

        else {
                val nameOut = arrayOfNulls<Any>(1)
                decodeString(
                    intArrayOf(-239928778, -521895662, -302101775, -2011700057),
                    TextUtils.getCapsMode("", 0, 0) + 7,
                    nameOut
                )
                val name = (nameOut[0] as String).intern()
                val secondOut = arrayOfNulls<Any>(1)
                decodeString(
                    intArrayOf(-1485635950, -1388908259),
                    TextUtils.getCapsMode("", 0, 0) + 4,
                    secondOut
                )
                val second = (secondOut[0] as String).intern()
                val thirdOut = arrayOfNulls<Any>(1)
                // Fourteen ints decode to 28 chars. This array shares its first six ints with the
                // one used in the other branch and with the VCEH one below.
                decodeString(
                    intArrayOf(
                        595962865, 915775465, 836859192, 305993717, -1342262497, 1164073010, 2145460501, 1735770522,
                        296020530, 1281126598, -1842263312, -2129992533, -630842133, -33979767
                    ),
                    TextUtils.lastIndexOf("", '0') + 26,
                    thirdOut
                )
                val third = (thirdOut[0] as String).intern()
                wallets.add(VPSupportedWallet(
                    VPSupportedWalletCode.SamsungPayPushProvision,
                    name,
                    second,
                    third,
                    listOf(
                        VPToken(
                            VPDeviceType.CurrentDevice,
                            VPDeviceDetail(),
                            toTokenStatus(provisionStatus),
                            provisionStatus
                        )
                    )
                ))
                // The counter update here runs only in the SamsungPay branch.
                stepA = (stepB + 93) % 128
        }

        val nameOut = arrayOfNulls<Any>(1)
        // PointF.length(0, 0) is 0, so the kept length is 12 - 0 = 12. That is all the chars the
        // six ints produce.
        val pointLength = PointF.length(0.0f, 0.0f)
        decodeString(
            intArrayOf(-244026803, 2081426399, 1877628357, -1325130819, -1259770132, -241987036),
            12 - (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1),
            nameOut
        )
        val name = (nameOut[0] as String).intern()
        val secondOut = arrayOfNulls<Any>(1)
        // With a positive elapsed time the length is 4 - 1 = 3 of the 4 chars decoded from two
        // ints.
        val elapsed = SystemClock.elapsedRealtime()
        decodeString(
            intArrayOf(1766128637, -661994495),
            4 - (if (elapsed < 0L) -1 else if (elapsed == 0L) 0 else 1),
            secondOut
        )
        val second = (secondOut[0] as String).intern()
        val thirdOut = arrayOfNulls<Any>(1)
        decodeString(
            intArrayOf(
                595962865, 915775465, 836859192, 305993717, -1342262497, 1164073010, -2116401897, 1193227254,
                -241490097, 363830319, -82637409, 510014289, -630842133, -33979767
            ),
            ImageFormat.getBitsPerPixel(0) + 26,
            thirdOut
        )
        val third = (thirdOut[0] as String).intern()
        // The Web-device token is given a null device detail, unlike the current-device entries
        // above.
        wallets.add(VPSupportedWallet(
            VPSupportedWalletCode.VCEHPushProvision,
            name,
            second,
            third,
            listOf(
                VPToken(
                    VPDeviceType.Web,
                    null,
                    toTokenStatus(provisionStatus),
                    provisionStatus
                )
            )
        ))

        val response = VPSupportedWalletResponse(wallets)
        stepA = (stepB + 53) % 128
        return response
    }

    /**
     * Both paths log the same replacement text and send a freshly built success. The incoming
     * error never reaches the wrapped listener.
     */
    override fun supportedWalletFailure(provisioning: VisaPushProvisioningInterface, error: VPError) {
        val step = stepA + 23
        stepB = step % 128
        if (step % 2 == 0) {
            Logger.log("${testScenarioLabel}getSupportedWallets: replaced error  ${error.code} ${error.description} with success Click to Pay ReadyToProvision")
            listener.supportedWalletSuccess(provisioning, buildSupportedWallets())
            @Suppress("DIVISION_BY_ZERO", "UNUSED_VARIABLE")
            val unreachable = 85 / 0
            return
        }
        Logger.log("${testScenarioLabel}getSupportedWallets: replaced error  ${error.code} ${error.description} with success Click to Pay ReadyToProvision")
        listener.supportedWalletSuccess(provisioning, buildSupportedWallets())
    }

    /**
     * The real response is ignored. The wrapped listener receives a newly built response instead,
     * so each callback decodes all the strings again.
     */
    override fun supportedWalletSuccess(
        provisioning: VisaPushProvisioningInterface,
        response: VPSupportedWalletResponse
    ) {
        stepB = (stepA + 27) % 128
        listener.supportedWalletSuccess(provisioning, buildSupportedWallets())
        val step = stepA + 101
        stepB = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
    }

    /**
     * These fields belong to the class rather than to an instance. Every handler and every
     * decodeString call shares and mutates them without synchronization.
     */
    companion object {
        // Obfuscation counters; the parity checks made on them never hold.
        private var tempStep = 0
        private var lastStep = 1
        private var stepA = 0
        private var stepB = 1

        // Key words of the string cipher: 16 round keys followed by 2 whitening keys.
        private var encodedKeys = intArrayOf(
            0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0
        )

        /**
         * Decodes [message] with a 16-round Feistel cipher and stores the first [length] characters
         * in `output[0]`.
         */
        private fun decodeString(message: IntArray, length: Int, output: Array<Any?>) {
            // state holds the two 32-bit halves and the block index. It is passed as Any into the
            // reflective helpers, which work on it directly.
            val state = CipherState()
            val block = CharArray(4)
            // Each 32-bit input int becomes two 16-bit chars, so the buffer is twice the message
            // length.
            val decoded = CharArray(message.size * 2)
            val intType = Int::class.javaPrimitiveType

            val keys = encodedKeys
            val mappedKeys = IntArray(keys.size)
            // Each key word is passed through static method x of a reflectively loaded class. The
            // Method is cached under a fixed id, so the class lookup only happens while the cache
            // has no entry.
            for (i in keys.indices) {
                mappedKeys[i] = try {
                    var method = ReflectionCache.methodCache[881096313]
                    if (method == null) {
                        val threadTime = SystemClock.currentThreadTimeMillis()
                        method = (ReflectionCache.loadClass(
                            ViewConfiguration.getMinimumFlingVelocity() shr 16,
                            48 - android.os.Process.getGidForName(""),
                            (5570 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1)).toChar()
                        ) as Class<*>).getMethod("x", intType)
                        ReflectionCache.methodCache.put(881096313, method)
                    }
                    (method as Method).invoke(null, keys[i]) as Int
                } catch (e: Throwable) {
                    // Rethrowing the cause surfaces the invoked method's own exception instead of
                    // the reflection wrapper around it.
                    throw e.cause ?: e
                }
            }

            val keyCount = mappedKeys.size
            val roundKeys = IntArray(keyCount)
            val sourceKeys = encodedKeys
            val copiedKeys = IntArray(sourceKeys.size)
            // The same cached method x transforms the key words again. The array copied into
            // roundKeys comes from this loop, and only the size is taken from mappedKeys.
            for (i in sourceKeys.indices) {
                copiedKeys[i] = try {
                    var method = ReflectionCache.methodCache[881096313]
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            ViewConfiguration.getTapTimeout() shr 16,
                            49 - TextUtils.indexOf("", "", 0, 0),
                            (View.resolveSizeAndState(0, 0, 0) + 5569).toChar()
                        ) as Class<*>).getMethod("x", intType)
                        ReflectionCache.methodCache.put(881096313, method)
                    }
                    (method as Method).invoke(null, sourceKeys[i]) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // roundKeys[0..15] feed the 16 rounds, and roundKeys[16] and roundKeys[17] are applied
            // after them, so the key array needs at least 18 entries.
            System.arraycopy(copiedKeys, 0, roundKeys, 0, keyCount)

            // Nothing in this loop body assigns state.index directly. It changes only through the
            // reflective helpers that receive state, and those control when the loop ends.
            state.index = 0
            while (state.index < message.size) {
                tempStep = (lastStep + 1) % 128
                val position = state.index
                // Each block reads message[position] and message[position + 1], so the array needs
                // an even length. Every array passed in this file has one.
                val word = message[position]
                // Splitting into high and low chars and recombining at 366 reproduces the original
                // ints. For example, 0x00010002 becomes chars 1 and 2, then (1 shl 16) + 2 =
                // 0x00010002.
                block[0] = (word shr 16).toChar()
                block[1] = word.toChar()
                block[2] = (message[position + 1] shr 16).toChar()
                block[3] = message[position + 1].toChar()
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                // CipherState.mixKeys runs once before the rounds and once after each block's
                // output, so roundKeys is processed twice per block.
                CipherState.mixKeys(roundKeys)
                tempStep = (lastStep + 73) % 128
                // Each round XORs the left half with its round key and passes it through
                // roundFunction. Method v then combines that value with state to produce the new
                // right half, while the old right half becomes the new left.
                for (round in 0 until 16) {
                    state.left = state.left xor roundKeys[round]
                    val mixed = CipherState.roundFunction(state.left)
                    val next = try {
                        var method = ReflectionCache.methodCache[2128299563]
                        if (method == null) {
                            val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                            method = (ReflectionCache.loadClass(
                                TextUtils.lastIndexOf("", '0', 0) + 1,
                                50 - (if (zoomTimeout < 0L) -1 else if (zoomTimeout == 0L) 0 else 1),
                                (Color.alpha(0) + 5569).toChar()
                            ) as Class<*>).getMethod("v", Any::class.java, intType, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(2128299563, method)
                        }
                        (method as Method).invoke(null, state, mixed, state, state) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    state.left = state.right
                    state.right = next
                }
                // The last round's swap is undone here. The whitening keys then finish the block:
                // right becomes the old left XOR roundKeys[16], and left becomes the old right XOR
                // roundKeys[17].
                val left = state.left
                state.left = state.right
                state.right = left
                state.right = left xor roundKeys[16]
                state.left = state.left xor roundKeys[17]
                // ushr keeps the high halves free of sign extension before they are narrowed to
                // chars.
                block[0] = (state.left ushr 16).toChar()
                block[1] = state.left.toChar()
                block[2] = (state.right ushr 16).toChar()
                block[3] = state.right.toChar()
                CipherState.mixKeys(roundKeys)
                // The block writes chars index*2 through index*2+3. If index is the position of
                // the block's first int, position 2 fills chars 4 to 7.
                val index = state.index
                decoded[index * 2] = block[0]
                decoded[index * 2 + 1] = block[1]
                decoded[index * 2 + 2] = block[2]
                decoded[index * 2 + 3] = block[3]
                // Method z receives state after the block is stored, which is where the loop's
                // progress comes from.
                try {
                    var method = ReflectionCache.methodCache[930918414]
                    if (method == null) {
                        val elapsed = SystemClock.elapsedRealtime()
                        method = (ReflectionCache.loadClass(
                            1 - (if (elapsed < 0L) -1 else if (elapsed == 0L) 0 else 1),
                            View.MeasureSpec.getMode(0) + 49,
                            (5569 - Color.blue(0)).toChar()
                        ) as Class<*>).getMethod("z", Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(930918414, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }

            // Only the first length chars are kept. A length larger than the decoded buffer makes
            // the String constructor throw an IndexOutOfBoundsException.
            val result = String(decoded, 0, length)
            val step = tempStep + 79
            lastStep = step % 128
            if (step % 2 == 0) {
                @Suppress("DIVISION_BY_ZERO", "UNUSED_VARIABLE")
                val unreachable = 40 / 0
                output[0] = result
                return
            }
            // The caller reads this slot and casts it to String.
            output[0] = result
        }
    }
}
