/*
 * Reports the same verification-not-allowed failure for the Google Pay token check. verify()
 * builds the mapped error, sends an analytics event with three fixed text fields, and then calls
 * the outer listener's failure callback if one is set. Here the text fields come from a seed-based
 * decodeString. It takes a char array from StringDecoder.decode, treats the first four characters
 * as a header, and rewrites each later character through a cached reflective method.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces

import android.graphics.Color
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.mobileEnablement.pushProvisioning.ByteTable
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType
import com.pelvinex.mobileEnablement.pushProvisioning.errors2.PushProvisioningErrorMapper
import com.pelvinex.mobileEnablement.pushProvisioning.status.MepAnalyticsReporter
import com.pelvinex.mobileEnablement.pushProvisioning.util.StringDecoder
import java.lang.reflect.Method

internal class VerifyTokenInGooglePayStep3(
    private val outer: VisaVCEHPushProvisioningInterfaceImpl
) {

    /**
     * Returns null when outer has no wallet listener, and Unit once the failure callback has run.
     */
    internal fun verify(): Unit? {
        val error = PushProvisioningErrorMapper.INSTANCE.fromNetworkError(VPErrorType.VerificationNotAllowed, null)

        MepAnalyticsReporter.INSTANCE.trackFullEvent(
            decodeString("", -1 - TextUtils.lastIndexOf("", '0', 0)).intern(),
            decodeString("", KeyEvent.normalizeMetaState(0)).intern(),
            error.type.description,
            decodeString("", View.MeasureSpec.makeMeasureSpec(0, 0)).intern(),
            error.type.code,
            ProvisioningStore.cardInformation?.cardBrand?.name ?: ""
        )

        val listener = outer.verifyWalletListener ?: return null
        listener.verifyWalletFailure(outer, error)
        return Unit
    }

    private companion object {
        /**
         * This fixed seed goes to StringDecoder.decode after an xor with a constant, and it is
         * also passed unchanged to every per-character call.
         */
        private const val SEED = -9650491626323458L

        // Looks up a cached reflective method (resolving it on a miss) and calls it,
        // rethrowing the underlying cause of any failure.
        private fun invokeCached(id: Int, args: Array<Any?>, lookup: () -> Method): Any? {
            try {
                var method = ByteTable.methodCache[id]
                if (method == null) {
                    method = lookup()
                    ByteTable.methodCache[id] = method
                }
                return (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        // Decodes an obfuscated string; the first four decoded characters are a header
        // used to unmask the rest.
        private fun decodeString(data: String?, key: Int): String {
            val chars = data?.toCharArray()
            val state = StringDecoder()
            // decoded must hold at least four characters for the header; with exactly four, the
            // result is an empty string.
            val decoded = StringDecoder.decode(SEED xor 0x45cb7489945add98L, chars, key)
            state.index = 4
            while (state.index < decoded.size) {
                val index = state.index
                // position counts from the end of the header, so array index 4 is position 0.
                state.position = index - 4
                // Each character is xored with one of the four header characters, cycling by index
                // % 4, e.g. index 6 uses header character 2.
                val masked = (decoded[index].code xor decoded[index % 4].code).toLong()
                // The result overwrites decoded in place, so later positions read the already
                // rewritten array, though only header characters feed the mask.
                decoded[index] = invokeCached(-1827509860, arrayOf<Any?>(masked, state.position.toLong(), SEED)) {
                    (ByteTable.loadClass(
                        ViewConfiguration.getEdgeSlop() shr 16,
                        (ViewConfiguration.getScrollBarSize() shr 8) + 49,
                        (5568 - KeyEvent.getModifierMetaStateMask().toByte()).toChar()
                    ) as Class<*>).getMethod(
                        "",
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType
                    )
                } as Char
                // state.index is not incremented anywhere else in this loop, so the loop ends only
                // if this call on state advances it.
                invokeCached(1171991813, arrayOf<Any?>(state, state)) {
                    (ByteTable.loadClass(
                        View.MeasureSpec.makeMeasureSpec(0, 0),
                        Color.green(0) + 49,
                        (TextUtils.indexOf("", '0') + 5570).toChar()
                    ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                }
            }
            // Drops the four header characters and returns the rest.
            return String(decoded, 4, decoded.size - 4)
        }
    }
}
