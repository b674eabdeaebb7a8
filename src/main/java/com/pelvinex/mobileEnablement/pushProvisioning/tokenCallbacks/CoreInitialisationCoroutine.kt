/*
 * Starts the in-app core: invoke wraps the initialisation listener and the token lifecycle service
 * in an InitialisationListenerAdapter, builds a core interface around it through the factory, and
 * calls initialize. The class also holds a private string decoder that works through the input two
 * chars at a time. Its round functions are looked up by reflection through ByteTable and kept in
 * ByteTable's method cache. Its two counters live in instance fields, so their values carry over
 * from one decode call to the next.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.tokenCallbacks

import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterface
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterfaceFactory
import com.pelvinex.mobileEnablement.pushProvisioning.ByteTable
import com.pelvinex.mobileEnablement.pushProvisioning.util.CharCursor
import com.pelvinex.mobileEnablement.tlcmFeature.VTLInitialisationListener
import java.lang.reflect.Method
import kotlinx.coroutines.CoroutineScope

internal class CoreInitialisationCoroutine (
    private val listener: VTLInitialisationListener,
    private val handler : TokenLifecycleService) {
    // Decodes an obfuscated string two chars at a time, mixing each pair for 16 rounds
    // through reflectively loaded round functions
    private fun decryptString(encoded: String, length: Int, result: Array<Any>) {
        val methodCache = ByteTable.methodCache
        // Reseeds decodeCounter from the parity left by the previous call, so its result depends
        // on calls made earlier on this instance.
        decodeCounter = (decodeParity + 7) % 128
        val source = encoded.toCharArray()
        val cursor = CharCursor()
        // Same size as the input, while the result is cut to length at the end, so any trailing
        // chars past length are dropped.
        val decoded = CharArray(source.size)
        cursor.position = 0
        val block = CharArray(2)

        while (cursor.position < source.size) {
            // The parity of this step chooses which neighbouring char joins the current one in the
            // pair.
            val step = decodeCounter + 113
            decodeParity = step % 128
            if (step % 2 == 0) {
                block[0] = source[cursor.position]
                block[1] = source[cursor.position - 1]
            } else {
                block[0] = source[cursor.position]
                block[1] = source[cursor.position + 1]
            }

            // The delta falls by 40503 each round: 58224, then 17721, then -22782, and so on for
            // 16 rounds.
            var delta = 58224
            var round = 0

            while (round < 16) {
                decodeParity = (decodeCounter + 105) % 128
                try {
                    val left = block[0]
                    // The round function is looked up once and cached, and the second half-round
                    // reuses the same cache key.
                    var roundMethod = methodCache[-1356538531]
                    if (roundMethod == null) {
                        roundMethod = (ByteTable.decode(View.combineMeasuredStates(0, 0),
                            49 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                            (TextUtils.getOffsetBefore("", 0) + 5569).toChar()) as Class<*>)
                            .getMethod("", Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE)
                        methodCache[-1356538531] = roundMethod
                    }
                    // The first half-round rewrites the second char from its old value, the first
                    // char shifted and offset by delta, and two key chars. KEY_CHAR3 is first
                    // mixed with a 64-bit constant and then narrowed to a char.
                    block[1] = (roundMethod as Method).invoke(
                        null,
                        block[1].code,
                        (left.code + delta) xor ((left.code shl 4) + (KEY_CHAR3.code.toLong() xor 0xB00C1F31D9A5ADFDuL.toLong()).toInt().toChar().code),
                        left.code ushr 5,
                        KEY_CHAR4.code
                    ) as Char

                    val right = block[1]
                    roundMethod = methodCache[-1356538531]
                    if (roundMethod == null) {
                        val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                        roundMethod = (ByteTable.decode((if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) + 1,
                            TextUtils.lastIndexOf("", '0') + 50,
                            ((ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 5569).toChar()) as Class<*>)
                            .getMethod("", Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE)
                        methodCache[-1356538531] = roundMethod
                    }
                    // The second half-round mirrors the first. It rewrites the first char from the
                    // freshly updated second char using KEY_CHAR2 and KEY_CHAR1, so the two
                    // half-rounds must stay in this order.
                    block[0] = (roundMethod as Method).invoke(
                        null,
                        block[0].code,
                        (right.code + delta) xor ((right.code shl 4) + (KEY_CHAR2.code.toLong() xor 0xB00C1F31D9A5ADFDuL.toLong()).toInt().toChar().code),
                        right.code ushr 5,
                        KEY_CHAR1.code
                    ) as Char
                } catch (error: Throwable) {
                    // Reflective calls wrap exceptions from the target in an
                    // InvocationTargetException, so its cause is rethrown to surface the real
                    // failure.
                    throw error.cause ?: error
                }
                delta -= 40503
                ++round
            }

            // Both decoded chars are written at the cursor position before the cursor is advanced.
            decoded[cursor.position] = block[0]
            decoded[cursor.position + 1] = block[1]
            try {
                var advanceMethod = methodCache[1413065212]
                if (advanceMethod == null) {
                    val threadTime = SystemClock.currentThreadTimeMillis()
                    advanceMethod = (ByteTable.decode(1 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1),
                        49 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                        (5569 - TextUtils.getCapsMode("", 0, 0)).toChar()) as Class<*>)
                        .getMethod("", Any::class.java, Any::class.java)
                    methodCache[1413065212] = advanceMethod
                }
                (advanceMethod as Method).invoke(null, cursor, cursor)
            } catch (error: Throwable) {
                throw error.cause ?: error
            }
        }
        // The result goes back through the caller's array instead of a return value. A length
        // larger than the input makes the String constructor throw.
        result[0] = String(decoded, 0, length)
    }

    /**
     * The listener is reached only through the adapter, so initialisation outcomes arrive wherever
     * the adapter forwards them.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        val viaci: VisaInAppCoreInterface = VisaInAppCoreInterfaceFactory.createCoreInterface(
                InitialisationListenerAdapter(listener, handler)
            )
        viaci.initialize()
    }

    /**
     * decodeCounter and decodeParity change on every decode call and are never reset.
     */
    private var decodeCounter = 0
    private var decodeParity = 1
    private val KEY_CHAR1 = 52817.toChar()
    private val KEY_CHAR2 = 5350.toChar()
    private val KEY_CHAR3 = 20393.toChar()
    private val KEY_CHAR4 = 26535.toChar()
}
