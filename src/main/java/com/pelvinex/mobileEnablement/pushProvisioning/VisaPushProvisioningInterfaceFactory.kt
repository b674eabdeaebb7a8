/*
 * Builds the push-provisioning interface for a caller. It chooses one of two implementations from
 * the global mock flag, and wraps the caller's listener in a scenario-driven delegate when
 * enhanced testing applies. Enhanced testing means a scenario was passed and the configured
 * environment name matches, case-insensitively, a string that decodeString produces at runtime.
 * decodeString advances a CharCipherState one data char at a time, using four static methods it
 * resolves by reflection and caches in ReflectionCache.methodCache. Each output char mixes the
 * state's value with the data char and the three object keys, which init sets through resetKeys
 * before any call can read them.
 */
package com.pelvinex.mobileEnablement.pushProvisioning

import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces.VisaPushProvisioningImpl
import com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces.VisaVCEHPushProvisioningInterfaceImpl
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterfaceFactory
import com.pelvinex.mobileEnablement.pushProvisioning.flags.PushLogFlags
import com.pelvinex.mobileEnablement.pushProvisioning.cipher.CharCipherState
import com.pelvinex.mobileEnablement.pushProvisioning.testScenario.DelegatingListener
import com.pelvinex.mobileFoundation.dataProvider.Logger
import java.lang.reflect.Method
import java.util.Locale

object VisaPushProvisioningInterfaceFactory {

    /**
     * Key material that is XORed with the mask in decodeString; the zero defaults are overwritten
     * by resetKeys in init.
     */
    private var longKey = 0L
    private var intKey = 0
    private var charKey = '\u0000'

    init {
        resetKeys()
    }

    /**
     * Sets the three keys to fixed constants. Only this method assigns them, so calling it again
     * leaves later output unchanged.
     */
    @JvmStatic
    fun resetKeys() {
        longKey = -5048640155436383181L
        intKey = 141624371
        charKey = '\udee6'
    }

    /**
     * The result depends on two independent choices: mock or VCEH implementation, and plain
     * listener or scenario-wrapped listener.
     */
    fun createPushProvisioningInterface(
        pushProvisioningListener: VisaPushProvisioningListener,
        testScenarios: VPTestScenario? = null
    ): VisaPushProvisioningInterface {
        Logger.log("request is $testScenarios")
        // isMock is force-unwrapped, so a null flag throws NullPointerException after the request
        // has been logged.
        return if (PushLogFlags.isMock!!) {
            // With a scenario, the implementation receives both the wrapping DelegatingListener
            // and the scenario itself, not the raw listener.
            if (isEnhancedTesting(testScenarios)) {
                VisaPushProvisioningImpl(
                    DelegatingListener.forScenario(testScenarios, pushProvisioningListener),
                    testScenarios
                )
            } else VisaPushProvisioningImpl(pushProvisioningListener)
        } else {
            // The non-mock branch mirrors the mock branch exactly, with
            // VisaVCEHPushProvisioningInterfaceImpl in place of VisaPushProvisioningImpl.
            if (isEnhancedTesting(testScenarios)) {
                VisaVCEHPushProvisioningInterfaceImpl(
                    DelegatingListener.forScenario(testScenarios, pushProvisioningListener),
                    testScenarios
                )
            } else VisaVCEHPushProvisioningInterfaceImpl(
                pushProvisioningListener
            )
        }
    }

    /**
     * A null scenario short-circuits to false without reading the SDK config. Both sides are
     * lowercased with Locale.ROOT, so the match does not depend on the device locale.
     */
    private fun isEnhancedTesting(testScenarios: VPTestScenario?): Boolean =
        testScenarios != null &&
            VisaInAppCoreInterfaceFactory.visaInAppSdkConfigInterface.environment
                .lowercase(Locale.ROOT) == decodeString(
                    "",
                    (ViewConfiguration.getTapTimeout() shr 16).toChar(),
                    KeyEvent.normalizeMetaState(0) + 27189624,
                    "\u0000\u0000\u0000\u0000",
                    ""
                ).intern().lowercase(Locale.ROOT)

    // Decodes an obfuscated string literal.
    private fun decodeString(key: String, seed: Char, shift: Int, table: String, data: String): String {
        // The key fields are always XORed with this mask before use, so their stored values are
        // never used directly.
        val mask = 0xb9efa08708710433UL.toLong()
        try {
            val dataChars = data.toCharArray()
            val tableChars = table.toCharArray()
            val keyChars = key.toCharArray()
            val state = CharCipherState()
            // The cipher rewrites slots of the key and the table on each step, so it works on
            // copies and leaves the caller's strings untouched.
            val keyCopy = CharArray(keyChars.size)
            val tableCopy = CharArray(tableChars.size)
            System.arraycopy(keyChars, 0, keyCopy, 0, keyChars.size)
            System.arraycopy(tableChars, 0, tableCopy, 0, tableChars.size)
            // Reads key index 0 and table index 2, so the key needs at least one char and the
            // table at least three.
            keyCopy[0] = (keyCopy[0].code xor seed.code).toChar()
            tableCopy[2] = (tableCopy[2].code + shift).toChar()
            val output = CharArray(dataChars.size)
            state.index = 0
            // Produces exactly one output char per data char, at the same position.
            while (state.index < dataChars.size) {
                // Each reflected method is resolved once, stored under its fixed integer key, and
                // reused by later iterations and later calls.
                val cache = ReflectionCache.methodCache
                var tableIndexMethod = cache[-1662807287]
                if (tableIndexMethod == null) {
                    tableIndexMethod = (ReflectionCache.loadClass(
                        ViewConfiguration.getKeyRepeatDelay() shr 16,
                        49 - Color.alpha(0),
                        ((ViewConfiguration.getTapTimeout() shr 16) + 5569).toChar()
                    ) as Class<*>).getMethod("", Any::class.java)
                    cache[-1662807287] = tableIndexMethod
                }
                // The table index and the slot come from the current state, so they change as the
                // state advances.
                val tableIndex = (tableIndexMethod as Method).invoke(null, state) as Int
                var slotMethod = cache[-2085509113]
                if (slotMethod == null) {
                    val scrollFriction = ViewConfiguration.getScrollFriction()
                    slotMethod = (ReflectionCache.loadClass(
                        1 - (if (scrollFriction > 0f) 1 else if (scrollFriction == 0f) 0 else -1),
                        49 - KeyEvent.getDeadChar(0, 0),
                        (5569 - View.resolveSizeAndState(0, 0, 0)).toChar()
                    ) as Class<*>).getMethod("", Any::class.java)
                    cache[-2085509113] = slotMethod
                }
                val slot = (slotMethod as Method).invoke(null, state) as Int
                // Reads key position index % 4, which requires the key copy to hold at least four
                // chars.
                val keyMix = keyCopy[state.index % 4].code * 32718
                val tableChar = tableCopy[tableIndex]
                var stepMethod = cache[1814042405]
                if (stepMethod == null) {
                    stepMethod = (ReflectionCache.loadClass(
                        -1 - TextUtils.lastIndexOf("", '0', 0),
                        49 - View.getDefaultSize(0, 0),
                        (ExpandableListView.getPackedPositionType(0L) + 5569).toChar()
                    ) as Class<*>).getMethod(
                        "",
                        Any::class.java,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType
                    )
                    cache[1814042405] = stepMethod
                }
                (stepMethod as Method).invoke(null, state, keyMix, tableChar.code)
                val slotMix = keyCopy[slot].code * 32718
                val slotTableChar = tableCopy[tableIndex]
                var replaceMethod = cache[-151523722]
                if (replaceMethod == null) {
                    val threadTime = SystemClock.currentThreadTimeMillis()
                    replaceMethod = (ReflectionCache.loadClass(
                        1 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1),
                        (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 49,
                        ((ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 5569).toChar()
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    cache[-151523722] = replaceMethod
                }
                // The char computed from the slot key and the table entry is written back into the
                // table, so later steps see the updated table.
                val replaced = (replaceMethod as Method).invoke(null, slotMix, slotTableChar.code) as Char
                tableCopy[slot] = replaced
                val current = state.value
                // Feeding the state's value back into the key makes each step depend on all
                // earlier ones. The loop therefore cannot be reordered or run in parallel.
                keyCopy[slot] = current
                val position = state.index
                // Output char is the state value XOR the data char XOR each unmasked key, narrowed
                // to 16 bits when converted to Char.
                val mixed = current.code.toLong() xor dataChars[position].code.toLong() xor (longKey xor mask)
                output[position] = ((intKey.toLong() xor mask).toInt().toLong() xor mixed xor
                    (charKey.code.toLong() xor mask).toInt().toChar().code.toLong()).toInt().toChar()
                state.index = position + 1
            }
            return String(output)
        } catch (e: Throwable) {
            // Rethrows the cause when there is one, so an exception raised inside a reflected
            // method surfaces as itself, not wrapped.
            throw e.cause ?: e
        }
    }
}
