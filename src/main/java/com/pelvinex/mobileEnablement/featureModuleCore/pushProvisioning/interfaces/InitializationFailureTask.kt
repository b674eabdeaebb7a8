/*
 * Reports a push-provisioning initialization failure to analytics and then passes it on to the
 * listener. The companion's decrypt turns an int array into a string: a fixed 18-entry key is run
 * through reflected helpers, and each pair of ints goes through 16 Feistel-style rounds. The
 * helper methods are resolved once and kept in ByteTable.methodCache. execute maps the VICError to
 * a reporting error, picks an event label by error type, decodes the event name, attaches an
 * optional HTTP status, and calls trackFullEvent before initializationFailure.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.mobileEnablement.inAppCore.VICError
import com.pelvinex.mobileEnablement.inAppCore.VICErrorType
import com.pelvinex.mobileEnablement.pushProvisioning.ByteTable
import com.pelvinex.mobileEnablement.pushProvisioning.errors2.PushProvisioningErrorMapper
import com.pelvinex.mobileEnablement.pushProvisioning.status.MepAnalyticsReporter
import com.pelvinex.mobileEnablement.pushProvisioning.util.CipherState
import com.pelvinex.mobileFoundation.dataProvider.getStatusCode
import java.lang.reflect.Method

/**
 * Handles one failure: it reads impl's config, writes impl.context and calls impl.listener,
 * reporting the error it was built with.
 */
internal class InitializationFailureTask(
    private val impl: VisaVCEHPushProvisioningInterfaceImpl,
    private val error: VICError,
) {

    /**
     * These counters and decrypt live in the companion, so every instance shares the same counter
     * values.
     */
    companion object {
        // Control-flow counters
        private var cipherCounter: Int = 0
        private var cipherStep: Int = 1
        private var flowCounter: Int = 1
        private var flowState: Int = 0

        // Decodes an obfuscated string of the given length into out[0]
        private fun decrypt(encoded: IntArray, length: Int, out: Array<Any?>) {
            // Preconditions: encoded.size must be even, because each step reads encoded[position +
            // 1]. length must not exceed encoded.size * 2, and out needs at least one slot, since
            // the result goes into out[0].
            val cipherState = CipherState()
            val block = CharArray(4)
            // Each int splits into two 16-bit chars, so 12 ints give a 24-char buffer.
            val chars = CharArray(encoded.size * 2)
            // Placeholder key
            val key = IntArray(18)
            val intClass = Int::class.javaPrimitiveType
            val transformedKey = IntArray(key.size)
            var i = 0
            while (i < key.size) {
                val value = try {
                    // A cached Method is looked up by integer id. On a miss, the class is loaded
                    // through ByteTable.loadClass, its static method is resolved by name and
                    // parameter types, and the result is stored so later calls skip reflection.
                    var method = ByteTable.methodCache[881096313]
                    if (method == null) {
                        method = (ByteTable.loadClass(
                            ViewConfiguration.getScrollBarFadeDuration() shr 16,
                            (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 49,
                            ((ViewConfiguration.getMaximumFlingVelocity() shr 16) + 5569).toChar()
                        ) as Class<*>).getMethod("x", intClass)
                        ByteTable.methodCache[881096313] = method
                    }
                    (method as Method).invoke(null, key[i]) as Int
                } catch (th: Throwable) {
                    // Method.invoke wraps anything the target throws in an
                    // InvocationTargetException. Rethrowing the cause lets callers see the
                    // original exception.
                    throw th.cause ?: th
                }
                transformedKey[i] = value
                i++
                cipherCounter = (cipherStep + 25) % 128
            }
            // keyLength is 18, the size of key. Entries 0 to 15 serve the rounds, and 16 and 17
            // are applied once after the last round.
            val keyLength = transformedKey.size
            val roundKeys = IntArray(keyLength)
            val sourceKey = IntArray(key.size)
            for (j in key.indices) {
                val value = try {
                    var method = ByteTable.methodCache[881096313]
                    if (method == null) {
                        // These arguments work out the same as on the first miss path:
                        // resolveOpacity(0, 0) and indexOf("", "") are 0, and indexOf("", '0') is
                        // -1, so 5570 - 1 gives 5569. Both paths resolve the same cached method.
                        method = (ByteTable.loadClass(
                            Drawable.resolveOpacity(0, 0),
                            TextUtils.indexOf("", "") + 49,
                            (TextUtils.indexOf("", '0') + 5570).toChar()
                        ) as Class<*>).getMethod("x", intClass)
                        ByteTable.methodCache[881096313] = method
                    }
                    (method as Method).invoke(null, key[j]) as Int
                } catch (th: Throwable) {
                    throw th.cause ?: th
                }
                sourceKey[j] = value
            }
            // roundKeys gets the values produced by the second pass, not transformedKey.
            System.arraycopy(sourceKey, 0, roundKeys, 0, keyLength)
            cipherState.index = 0
            while (cipherState.index < encoded.size) {
                cipherCounter = (cipherStep + 69) % 128
                val position = cipherState.index
                // Two ints become four 16-bit chars, which are rejoined into two 32-bit halves,
                // left and right, for the rounds.
                block[0] = (encoded[position] shr 16).toChar()
                block[1] = encoded[position].toChar()
                block[2] = (encoded[position + 1] shr 16).toChar()
                block[3] = encoded[position + 1].toChar()
                cipherState.left = (block[0].toInt() shl 16) + block[1].toInt()
                cipherState.right = (block[2].toInt() shl 16) + block[3].toInt()
                // expandKey runs on roundKeys before each block and again after it.
                CipherState.expandKey(roundKeys)
                var round = 0
                while (true) {
                    if (round >= 16) {
                        break
                    }
                    val step = cipherStep + 31
                    cipherCounter = step % 128
                    if (step % 2 != 0) {
                        cipherState.left = cipherState.left xor roundKeys[round]
                        val transformed = CipherState.transform(cipherState.left)
                        val roundValue = try {
                            var method = ByteTable.methodCache[2128299563]
                            if (method == null) {
                                method = (ByteTable.loadClass(
                                    ViewConfiguration.getScrollBarFadeDuration() shr 16,
                                    (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 49,
                                    (5569 - (ViewConfiguration.getTouchSlop() shr 8)).toChar()
                                ) as Class<*>).getMethod("v", Any::class.java, intClass, Any::class.java, Any::class.java)
                                ByteTable.methodCache[2128299563] = method
                            }
                            (method as Method).invoke(null, cipherState, transformed, cipherState, cipherState) as Int
                        } catch (th: Throwable) {
                            throw th.cause ?: th
                        }
                        cipherState.left = cipherState.right
                        cipherState.right = roundValue
                        round += 56
                    } else {
                        // One round: left is XORed with roundKeys[round], passed through transform
                        // and then the reflected helper, and the halves swap. The old right
                        // becomes left and the helper's result becomes right. Counting up by one
                        // gives 16 rounds over keys 0 to 15.
                        cipherState.left = cipherState.left xor roundKeys[round]
                        val transformed = CipherState.transform(cipherState.left)
                        val roundValue = try {
                            var method = ByteTable.methodCache[2128299563]
                            if (method == null) {
                                method = (ByteTable.loadClass(
                                    48 - AndroidCharacter.getMirror('0').code,
                                    49 - TextUtils.indexOf("", ""),
                                    (View.resolveSize(0, 0) + 5569).toChar()
                                ) as Class<*>).getMethod("v", Any::class.java, intClass, Any::class.java, Any::class.java)
                                ByteTable.methodCache[2128299563] = method
                            }
                            (method as Method).invoke(null, cipherState, transformed, cipherState, cipherState) as Int
                        } catch (th: Throwable) {
                            throw th.cause ?: th
                        }
                        cipherState.left = cipherState.right
                        cipherState.right = roundValue
                        round++
                    }
                }
                // After the loop, the halves are exchanged. The final right is the last left XOR
                // roundKeys[16], and left is XORed with roundKeys[17].
                val left = cipherState.left
                cipherState.left = cipherState.right
                cipherState.right = left
                cipherState.right = left xor roundKeys[16]
                cipherState.left = cipherState.left xor roundKeys[17]
                // ushr is used so the top 16 bits come out without sign extension before they are
                // narrowed to a char.
                block[0] = (cipherState.left ushr 16).toChar()
                block[1] = cipherState.left.toChar()
                block[2] = (cipherState.right ushr 16).toChar()
                block[3] = cipherState.right.toChar()
                CipherState.expandKey(roundKeys)
                // cipherState.index counts ints and each int holds two chars, so the output offset
                // is index * 2. A pair at index 4 fills chars 8 to 11.
                chars[cipherState.index * 2] = block[0]
                chars[(cipherState.index * 2) + 1] = block[1]
                chars[(cipherState.index * 2) + 2] = block[2]
                chars[(cipherState.index * 2) + 3] = block[3]
                try {
                    var method = ByteTable.methodCache[930918414]
                    if (method == null) {
                        method = (ByteTable.loadClass(
                            ViewConfiguration.getScrollDefaultDelay() shr 16,
                            (ViewConfiguration.getJumpTapTimeout() shr 16) + 49,
                            (5569 - TextUtils.getOffsetBefore("", 0)).toChar()
                        ) as Class<*>).getMethod("z", Any::class.java, Any::class.java)
                        ByteTable.methodCache[930918414] = method
                    }
                    (method as Method).invoke(null, cipherState, cipherState)
                } catch (th: Throwable) {
                    throw th.cause ?: th
                }
            }
            // Only the first length chars are kept. With 10 ints and length 19, the 20th char is
            // dropped.
            out[0] = String(chars, 0, length)
        }
    }

    /**
     * Runs the steps in order: set the context, map the error, decode the labels, report
     * analytics, then notify the listener. If trackFullEvent throws, initializationFailure is
     * never called.
     */
    suspend fun execute() {
        val step = flowState + 75
        flowCounter = step % 128
        if (step % 2 == 0) {
            // Opaque control-flow guard
            val trap = 21 / 0
        }
        // impl.context is set from the in-app config's application context before anything else
        // runs.
        val appContext = impl.inAppConfig.applicationContext
        impl.context = appContext

        // The mapped error supplies the description and code sent to analytics and is the object
        // handed to the listener.
        val reportingError = PushProvisioningErrorMapper.INSTANCE.fromInAppError(error)
        // Each branch decodes its own label. DeviceAuthorizationFailed and the else branch share
        // the same encoded array and a length of 19, so every unlisted type reports the same label
        // as an authorization failure.
        val eventNameForError = when (error.errorType) {
            VICErrorType.DeviceRegistrationFailed -> {

                val encoded = intArrayOf(-1650030427, 1185824817, -194302597, -1316556693, 228715435, -1354910019, -1567365165, -1653899748, 144836210, -655544438, -662834283, 1329380421)
                val elapsedRealtime = SystemClock.elapsedRealtime()
                // elapsedRealtime counts time since boot and is positive, so the sign term is 1
                // and length is 24, which is all 24 chars from 12 ints.
                val length = (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) + 23
                val result = arrayOfNulls<Any>(1)
                decrypt(encoded, length, result)
                (result[0] as String).intern()

            }
            VICErrorType.DeviceAuthenticationFailed -> {

                val encoded = intArrayOf(-1650030427, 1185824817, -194302597, -1316556693, 228715435, -1354910019, -385145757, -1387335433, -557425382, 1230033212)
                // Any double-tap timeout below 65536 ms shifts to 0, giving 19 of the 20 chars.
                val length = (ViewConfiguration.getDoubleTapTimeout() shr 16) + 19
                val result = arrayOfNulls<Any>(1)
                decrypt(encoded, length, result)
                (result[0] as String).intern()
            }
            VICErrorType.DeviceAuthorizationFailed -> {

                val encoded = intArrayOf(-1650030427, 1185824817, 810143298, -33853175, 194088278, -1646804239, 1411003354, 828282560, -309206845, 1901250699)
                // indexOf of an empty string in an empty string returns 0, so length is 19.
                val length = TextUtils.indexOf("", "", 0, 0) + 19
                val result = arrayOfNulls<Any>(1)
                decrypt(encoded, length, result)
                (result[0] as String).intern()
            }
            VICErrorType.HookDetection -> {

                val encoded = intArrayOf(-297369851, 2050809122, 1242321633, -639943284)
                // The packed position 0L is of group type 0, so length is 6 of the 8 chars from 4
                // ints.
                val length = 6 - ExpandableListView.getPackedPositionType(0L)
                val result = arrayOfNulls<Any>(1)
                decrypt(encoded, length, result)
                val decoded = (result[0] as String).intern()
                // This updates the shared counter only on the HookDetection path. The branch still
                // yields the decoded label.
                flowCounter = (flowState + 123) % 128
                decoded
            }
            VICErrorType.DeviceRootDetection -> {

                val encoded = intArrayOf(-1462387939, -870227403, 1242321633, -639943284)
                // getDefaultSize(0, 0) returns 0, so length is 6 of 8.
                val length = 6 - View.getDefaultSize(0, 0)
                val result = arrayOfNulls<Any>(1)
                decrypt(encoded, length, result)
                (result[0] as String).intern()
            }
            VICErrorType.PlayIntegrityCheckFailed -> {

                val encoded = intArrayOf(-1932147600, -271153846, 436387846, -150076065, -1324725341, -351318830, 27110265, 968526711, 642555945, -1635974743, 1667615585, -932070998, 831800811, 2080383444)
                // Color.alpha(0) is 0, so length is 25 of the 28 chars from 14 ints.
                val length = Color.alpha(0) + 25
                val result = arrayOfNulls<Any>(1)
                decrypt(encoded, length, result)
                (result[0] as String).intern()
            }
            else -> {
                val encoded = intArrayOf(-1650030427, 1185824817, 810143298, -33853175, 194088278, -1646804239, 1411003354, 828282560, -309206845, 1901250699)
                // Color.red(0) is 0, so length is 19, the same as the authorization branch.
                val length = 19 - Color.red(0)
                val result = arrayOfNulls<Any>(1)
                decrypt(encoded, length, result)
                (result[0] as String).intern()
            }
        }

        val encodedEventName = intArrayOf(-258305300, -150512153, 1456062973, -248148139, 588334845, -506013119, -1380850239, -1542534372, 1261337831, -694136961)
        val maxVolume = AudioTrack.getMaxVolume()
        // AudioTrack.getMaxVolume returns 1.0f, so the sign term is 1 and the event name keeps 17
        // of 20 chars.
        val eventNameLength = (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 16
        val eventNameResult = arrayOfNulls<Any>(1)
        decrypt(encodedEventName, eventNameLength, eventNameResult)
        val eventName = (eventNameResult[0] as String).intern()
        // The description comes from the mapped error's type, not from the raw VICError.
        val description = reportingError.type.description
        // This stays null unless the error carries a network error, in which case the status code
        // comes from it.
        var statusCode: Int? = null
        error.networkError?.let {
            flowState = (flowCounter + 117) % 128
            statusCode = it.getStatusCode()
        }
        // statusCode.toString() on a null Int yields the text "null", so failures without a
        // network error still send a status argument.
        MepAnalyticsReporter.INSTANCE.trackFullEvent(eventName, eventNameForError, description, statusCode.toString(), reportingError.type.code, "")
        // The listener receives the mapped error, and only after analytics has been called.
        impl.listener.initializationFailure(impl, reportingError)
    }

}
