/*
 * Starts push provisioning for a card request by sending it to the owner's Google Pay, Samsung Pay
 * or VCEH start method, chosen by the request's wallet code. The companion object keeps counters
 * and a key table shared by every instance. Its private decoder turns the key table into an
 * 18-entry round key array through reflected calls. It then runs each pair of encoded ints through
 * 16 mixing rounds and stores the first requested number of characters as a String in the caller's
 * array. Reflected methods are looked up once and cached in ByteTable.methodCache under fixed
 * integer keys.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.os.Process
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ViewConfiguration

import com.pelvinex.mobileEnablement.pushProvisioning.ByteTable
import com.pelvinex.mobileEnablement.pushProvisioning.VPCardProvisioningRequest
import com.pelvinex.mobileEnablement.pushProvisioning.VPSupportedWalletCode
import com.pelvinex.mobileEnablement.pushProvisioning.util.CipherState
import com.pelvinex.mobileFoundation.dataProvider.Logger

import java.lang.reflect.Method

import kotlin.jvm.internal.Ref.ObjectRef
import unnamed.UnsupportedWalletException

/**
 * The request supplies the wallet code and wallet name, owner performs the provisioning, and
 * eventType's element must hold a String when a supported wallet is chosen.
 */
internal class StartProvisioningStep (
    private val request: VPCardProvisioningRequest,
    private val owner: VisaVCEHPushProvisioningInterfaceImpl,
    private val eventType: ObjectRef<*>
) {
    /**
     * Starts card provisioning through the path that matches the wallet code of the request.
     */
    suspend fun execute() {
        // This writes companion state shared by all instances without synchronization; with
        // sequenceB at 0 it sets sequenceA to 45.
        sequenceA = (sequenceB + 45) % 128
        Logger.log("startCardProvisioning : " + request.walletCode)

        when (request.walletCode) {
            // The cast throws if eventType.element is null or not a String, so the event type must
            // be set before execute runs.
            VPSupportedWalletCode.GooglePayPushProvision -> owner.startProvisioningGoogle(eventType.element as String)
            VPSupportedWalletCode.SamsungPayPushProvision -> owner.startProvisioningSamsung(eventType.element as String)
            VPSupportedWalletCode.VCEHPushProvision -> owner.startProvisioningVCEH(request.walletName, eventType.element as String)
            // An MCTC request fails with UnsupportedWalletException, while any code not listed
            // here falls to the empty else and returns without starting anything or signalling the
            // caller.
            VPSupportedWalletCode.MCTCPushProvision ->

            throw UnsupportedWalletException()
            else -> { }
        }
    }
    companion object {
        /**
         * The two counter pairs are mutated on every decode pass and every execute call; each
         * update keeps them in the range 0 to 127.
         */
        private var counterHi: Int = 0
        private var sequenceA: Int = 1
        private var sequenceB: Int = 0
        private var counterLo: Int = 1
        /**
         * There are 18 entries, which matches the expanded[16] and expanded[17] whitening reads
         * further down.
         */
        private val encodedKeys = intArrayOf(-1726758696, 810047878,
            582733803, 1351795262, 1011025179, -731849661, -1418488081,
            -581996658, -710526420, -644791348, 1592179237, -423853642, 1583575755, 527392720,
            -1309112688, -1960201972, -326262746, -1752153581)

        /**
         * Decodes [encoded] with the converted key table and stores the first [textLength]
         * characters as a String in os[0].
         */
        private fun decryptStrings(encoded: IntArray, textLength: Int, os: Array<Any?>) {
            // Any failure, including an unwrapped reflection cause, reaches the outer catch and is
            // rethrown unchanged by sneakyRethrow.
            try {
                val cipher = CipherState()
                val block = CharArray(4)
                // Each pair of input ints yields four characters, so the buffer holds encoded.size
                // * 2 chars; encoded must have an even length for the position + 1 reads to stay
                // in bounds.
                val output = CharArray(encoded.size * 2)
                var keys = encodedKeys
                val c: Class<Int> = Int::class.javaPrimitiveType!!

                // First conversion of the key table; only its length is used further on
                val firstPass = IntArray(keys.size)
                var index = 0
                while (index < keys.size) {
                    // counterHi does not change inside this loop, so step has the same parity on
                    // every pass, and each iteration takes the same branch.
                    val step = counterHi + 89
                    counterLo = step % 128
                    if (step % 2 == 0) {
                        val key = keys[index]
                        val value = try {
                            val cache = ByteTable.methodCache
                            // Both branches resolve and cache under the same key, 881096313.
                            // Whichever branch runs first fills the cache, and later lookups in
                            // either pass skip resolveClass.
                            var method = cache[881096313]
                            if (method == null) {
                                val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                                method = (ByteTable.resolveClass(
                                    if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1,
                                    49 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                                    (KeyEvent.normalizeMetaState(0) + 5569).toChar()
                                ) as Class<*>).getMethod("x", c)
                                cache.put(881096313, method)
                            }
                            (method as Method).invoke(null, key) as Int
                        } catch (throwable: Throwable) {
                            // Method.invoke wraps exceptions thrown by the target, so the cause is
                            // rethrown to surface the real error; the throwable itself is used
                            // only when it has no cause.
                            throw throwable.cause ?: throwable
                        }
                        firstPass[index] = value
                        continue
                    }
                    val key = keys[index]
                    val value = try {
                        val cache = ByteTable.methodCache
                        var method = cache[881096313]
                        if (method == null) {
                            method = (ByteTable.resolveClass(
                                Process.myPid() shr 22,
                                KeyEvent.getDeadChar(0, 0) + 49,
                                (ImageFormat.getBitsPerPixel(0) + 5570).toChar()
                            ) as Class<*>).getMethod("x", c)
                            cache.put(881096313, method)
                        }
                        (method as Method).invoke(null, key) as Int
                    } catch (throwable: Throwable) {
                        throw throwable.cause ?: throwable
                    }
                    firstPass[index] = value
                    index++
                }
                keys = firstPass

                // Both passes size their arrays from encodedKeys, so the copy below fills all 18
                // slots of expanded with second-pass values.
                val expanded = IntArray(keys.size)
                var source = encodedKeys
                // This reseeds counterHi from the value the first pass left in counterLo, which
                // decides the branch parity for the second pass.
                counterHi = (counterLo + 111) % 128
                val secondPass = IntArray(source.size)
                index = 0
                while (index < source.size) {
                    val step = counterHi + 49
                    counterLo = step % 128
                    if (step % 2 == 0) {
                        val key = source[index]
                        val value = try {
                            val cache = ByteTable.methodCache
                            var method = cache[881096313]
                            if (method == null) {
                                method = (ByteTable.resolveClass(
                                    Process.getGidForName("") + 1,
                                    MotionEvent.axisFromString("") + 50,
                                    (TextUtils.indexOf("", "") + 5569).toChar()
                                ) as Class<*>).getMethod("x", c)
                                cache.put(881096313, method)
                            }
                            (method as Method).invoke(null, key) as Int
                        } catch (throwable: Throwable) {
                            throw throwable.cause ?: throwable
                        }
                        secondPass[index] = value
                        index = index shl 1
                    } else {
                        val key = source[index]
                        val value = try {
                            val cache = ByteTable.methodCache
                            var method = cache[881096313]
                            if (method == null) {
                                val emptyIndex = TextUtils.indexOf("", "", 0, 0)
                                val classArgument = -16777167 - Color.rgb(0, 0, 0)
                                val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                                method = (ByteTable.resolveClass(
                                    emptyIndex,
                                    classArgument,
                                    (5570 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1)).toChar()
                                ) as Class<*>).getMethod("x", c)
                                cache.put(881096313, method)
                            }
                            (method as Method).invoke(null, key) as Int
                        } catch (throwable: Throwable) {
                            throw throwable.cause ?: throwable
                        }
                        secondPass[index] = value
                        index++
                    }
                }
                source = secondPass
                // Only keys.size is read from the first-pass result, and it equals
                // secondPass.size, so nothing is truncated.
                System.arraycopy(source, 0, expanded, 0, keys.size)

                cipher.round = 0
                while (cipher.round < encoded.size) {
                    val position = cipher.round
                    val first = encoded[position]
                    // Each int splits into its high and low 16 bits as two chars. For example,
                    // 0x00410042 gives 'A' then 'B', and recombining them with shl 16 plus the low
                    // char rebuilds the same 32-bit value.
                    val c1 = (first shr 16).toChar()
                    block[0] = c1
                    val c2 = first.toChar()
                    block[1] = c2
                    val c3 = (encoded[position + 1] shr 16).toChar()
                    block[2] = c3
                    val c4 = encoded[position + 1].toChar()
                    block[3] = c4
                    cipher.left = (c1.code shl 16) + c2.code
                    cipher.right = (c3.code shl 16) + c4.code
                    // This runs on the key array before every block and again after each block is
                    // produced, so expanded is passed through CipherState twice per block.
                    CipherState.expandKey(expanded)

                    // Each of the 16 rounds XORs the left half with round key expanded[step] and
                    // feeds CipherState.transform's result, together with the state, to the
                    // reflected v method. The old right half then becomes left and v's result
                    // becomes the new right.
                    for (step in 0 until 16) {
                        cipher.left = cipher.left xor expanded[step]
                        val mixed = CipherState.transform(cipher.left)
                        val value = try {
                            val cache = ByteTable.methodCache
                            var method = cache[2128299563]
                            if (method == null) {
                                val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                                method = (ByteTable.resolveClass(
                                    (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1) - 1,
                                    Color.blue(0) + 49,
                                    (5568 - TextUtils.indexOf("", '0', 0)).toChar()
                                ) as Class<*>).getMethod("v", Any::class.java, c, Any::class.java, Any::class.java)
                                cache.put(2128299563, method)
                            }
                            (method as Method).invoke(null, cipher, mixed, cipher, cipher) as Int
                        } catch (throwable: Throwable) {
                            throw throwable.cause ?: throwable
                        }
                        cipher.left = cipher.right
                        cipher.right = value
                    }

                    // Undo the last swap and whiten both halves
                    val savedLeft = cipher.left
                    cipher.left = cipher.right
                    val swappedLeft = cipher.left
                    cipher.right = savedLeft
                    val rightOut = savedLeft xor expanded[16]
                    cipher.right = rightOut
                    val leftOut = swappedLeft xor expanded[17]
                    cipher.left = leftOut
                    // ushr keeps the high half free of sign bits, so negative words still split
                    // into two 16-bit chars.
                    block[0] = (leftOut ushr 16).toChar()
                    block[1] = leftOut.toChar()
                    block[2] = (rightOut ushr 16).toChar()
                    block[3] = rightOut.toChar()
                    CipherState.expandKey(expanded)
                    // Output is written at cipher.round * 2 through cipher.round * 2 + 3, so
                    // consecutive blocks land correctly only if round advances by two per block.
                    val outputPosition = cipher.round
                    output[outputPosition * 2] = block[0]
                    output[outputPosition * 2 + 1] = block[1]
                    output[outputPosition * 2 + 2] = block[2]
                    output[outputPosition * 2 + 3] = block[3]

                    try {
                        val cache = ByteTable.methodCache
                        var method = cache[930918414]
                        if (method == null) {
                            val fadingShift = ViewConfiguration.getFadingEdgeLength() shr 16
                            val pointLength = PointF.length(0.0f, 0.0f)
                            method = (ByteTable.resolveClass(
                                fadingShift,
                                (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1) + 49,
                                (MotionEvent.axisFromString("") + 5570).toChar()
                            ) as Class<*>).getMethod("z", Any::class.java, Any::class.java)
                            cache.put(930918414, method)
                        }
                        (method as Method).invoke(null, cipher, cipher)
                    } catch (throwable: Throwable) {
                        throw throwable.cause ?: throwable
                    }
                }
                // textLength must not exceed encoded.size * 2, or the String constructor throws
                // and the error is rethrown as it is.
                os[0] = String(output, 0, textLength)
            } catch (undeclared: Throwable) {
                throw sneakyRethrow(undeclared)
            }

        }

        /**
         * The declared RuntimeException return type lets callers write throw sneakyRethrow(x). The
         * function itself throws the original throwable unchanged, so the outer throw is never
         * reached.
         */
        private fun sneakyRethrow(thrown: Throwable): RuntimeException {
            throw thrown
        }
    }
}
