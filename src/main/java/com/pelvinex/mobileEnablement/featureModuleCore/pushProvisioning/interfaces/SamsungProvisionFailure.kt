/*
 * Handles a failed Samsung Pay card add by choosing between a user-cancelled error and an unknown
 * error, based on the error reason in SamsungPayAddCardInfo. Both errors are built through
 * PushProvisioningErrorMapper. In either case one analytics event goes out through
 * MepAnalyticsReporter with the mapped error's description and code and the stored card brand, and
 * only after that is the failure handed to the listener of the given interface implementation. The
 * event labels and the text that is matched come from decrypt. decrypt first converts the key
 * array word by word through a reflected method, then runs sixteen rounds over each pair of input
 * ints.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.pushProvisioning.interfaces

import android.os.Process
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.mobileEnablement.pushProvisioning.ByteTable
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType
import com.pelvinex.mobileEnablement.pushProvisioning.errors2.PushProvisioningErrorMapper
import com.pelvinex.mobileEnablement.pushProvisioning.samsungpay.SamsungPayAddCardInfo
import com.pelvinex.mobileEnablement.pushProvisioning.status.MepAnalyticsReporter
import com.pelvinex.mobileEnablement.pushProvisioning.util.CipherState
import java.lang.reflect.Method

/**
 * Turns a Samsung Pay failure into exactly one analytics event and then one
 * cardProvisioningFailure callback on impl.listener, passing impl itself as the first argument.
 */
internal fun handleSamsungProvisionFailure(
    provisionInfo: SamsungPayAddCardInfo,
    impl: VisaVCEHPushProvisioningInterfaceImpl
) {
    val entryGuard = guardBase + 71
    guardState = entryGuard % 128
    if (entryGuard % 2 == 0) {
        60 / 0
    }
    val friendlyErrorMessage = provisionInfo.errorReason
    // The cancel branch needs a reason that is non-null, non-empty and contains the decoded
    // marker; a null, empty or any other reason goes to the unknown-error branch. The marker comes
    // from ten ints, which decode to twenty chars, and MeasureSpec.getSize(0) is zero, so only the
    // first 19 chars are kept.
    if (!friendlyErrorMessage.isNullOrEmpty() && friendlyErrorMessage.contains(decrypt(intArrayOf(1713275940, 1864070867, 178089513, -941229039, 1238991522, 1233117724, 799345088, 1847721420, -1754321967, -201923158), View.MeasureSpec.getSize(0) + 19).intern())
    ) {
        guardState = (guardBase + 99) % 128
        // The mapper gets no network error payload, so the result depends only on the error type
        // passed in.
        val parseError = PushProvisioningErrorMapper.INSTANCE.fromNetworkError(VPErrorType.CancelledByUser, null)
        // The brand argument falls back to an empty string when ProvisioningStore holds no card
        // information or the card has no brand.
        MepAnalyticsReporter.INSTANCE.trackFullEvent(
            decrypt(intArrayOf(345843899, -971818753, 143894515, 1892640024, 1085522362, 1605065501, -1590904524, 641679328, 1279801308, -1860242630, -875778825, -1295522172), 21 - View.combineMeasuredStates(0, 0)).intern(),
            decrypt(intArrayOf(-2098714339, 412768257, -1408473636, 1228960656, -1609055122, 1804058039), 9 - TextUtils.lastIndexOf("", '0', 0, 0)).intern(),
            parseError.type.description,
            decrypt(intArrayOf(606125648, -44179096, -1553681147, 1534372589, -1982826547, 930959477), View.resolveSize(0, 0) + 9).intern(),
            parseError.type.code,
            ProvisioningStore.cardInformation?.cardBrand?.name ?: ""
        )
        // Tracking runs before this callback, so a listener that throws cannot stop the event from
        // being sent.
        impl.listener.cardProvisioningFailure(impl, parseError)
    } else {
        // This branch makes the same tracking call and the same callback shape as the cancel
        // branch; only the mapped error type differs.
        val parseError = PushProvisioningErrorMapper.INSTANCE.fromNetworkError(VPErrorType.UnknownErrorOccured, null)
        MepAnalyticsReporter.INSTANCE.trackFullEvent(
            decrypt(intArrayOf(345843899, -971818753, 143894515, 1892640024, 1085522362, 1605065501, -1590904524, 641679328, 1279801308, -1860242630, -875778825, -1295522172), 21 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)).intern(),
            decrypt(intArrayOf(-2098714339, 412768257, -1408473636, 1228960656, -1609055122, 1804058039), 10 - TextUtils.getOffsetBefore("", 0)).intern(),
            parseError.type.description,
            decrypt(intArrayOf(606125648, -44179096, -1553681147, 1534372589, -1982826547, 930959477), 9 - (Process.myTid() shr 22)).intern(),
            parseError.type.code,
            ProvisioningStore.cardInformation?.cardBrand?.name ?: ""
        )
        impl.listener.cardProvisioningFailure(impl, parseError)
    }
}

// Opaque counters driven by the obfuscated control flow.
private var guardBase: Int = 0

private var guardState: Int = 1

private var cipherGuard: Int = 0

private var cipherGuardBase: Int = 1

// Key words, decoded through reflection before each use by decrypt.
private var cipherKey: IntArray? = IntArray(18)

// Decodes an obfuscated string: every two ints form one four-char block that runs through sixteen cipher rounds.
private fun decrypt(x: IntArray, size: Int): String {
    val cipherState = CipherState()
    val block = CharArray(4)
    // Each input int yields two 16-bit chars, so the buffer holds x.size * 2 chars, and size must
    // not exceed that.
    val keyData = CharArray(x.size * 2)
    val intType = Int::class.javaPrimitiveType
    var decodedKey = cipherKey
    // Every key word is converted by the reflected static method x. This first converted array is
    // used only for its length, and the same conversion is repeated below for the words that are
    // actually copied.
    if (decodedKey != null) {
        val words = IntArray(decodedKey.size)
        for (i in words.indices) {
            words[i] = try {
                val cache = ByteTable.methodCache
                // The reflected method is looked up once per cache key and stored in
                // ByteTable.methodCache, so later calls skip class resolution.
                var method = cache[881096313]
                if (method == null) {
                    val classIndex = ViewConfiguration.getMaximumDrawingCacheSize() shr 24
                    val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                    method = (ByteTable.resolveClass(
                        classIndex,
                        (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) + 49,
                        ((ViewConfiguration.getDoubleTapTimeout() shr 16) + 5569).toChar()
                    ) as Class<*>).getMethod("x", intType)
                    cache[881096313] = method
                }
                (method as Method).invoke(null, decodedKey[i]) as Int
            } catch (e: Throwable) {
                // Reflection wraps failures, so the underlying cause is rethrown when one exists,
                // and otherwise the caught throwable itself.
                throw e.cause ?: e
            }
        }
        decodedKey = words
    }
    // cipherKey must be non-null at this point, or the !! throws before any block is decoded.
    val length = decodedKey!!.size
    val roundKeys = IntArray(length)
    var sourceKey = cipherKey
    if (sourceKey != null) {
        val words = IntArray(sourceKey.size)
        for (i in words.indices) {
            words[i] = try {
                val cache = ByteTable.methodCache
                var method = cache[881096313]
                if (method == null) {
                    method = (ByteTable.resolveClass(
                        TextUtils.getOffsetAfter("", 0),
                        View.resolveSize(0, 0) + 49,
                        (5569 - ExpandableListView.getPackedPositionGroup(0L)).toChar()
                    ) as Class<*>).getMethod("x", intType)
                    cache[881096313] = method
                }
                (method as Method).invoke(null, sourceKey[i]) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        cipherGuard = (cipherGuardBase + 25) % 128
        sourceKey = words
    }
    System.arraycopy(sourceKey, 0, roundKeys, 0, length)
    cipherState.next = 0

    // Each pass decodes one pair of ints. The reflected call at the end of the pass moves next
    // forward, so x should hold an even count, or x[index + 1] goes out of bounds.
    while (cipherState.next < x.size) {
        val index = cipherState.next
        val aa = x[index]
        // The high and low halves of each int become separate chars, and these are rejoined into
        // the 32-bit left and right halves.
        block[0] = (aa shr 16).toChar()
        block[1] = aa.toChar()
        val bb = x[index + 1]
        block[2] = (bb shr 16).toChar()
        block[3] = bb.toChar()
        cipherState.left = (block[0].code shl 16) + block[1].code
        cipherState.right = (block[2].code shl 16) + block[3].code
        // roundKeys goes through CipherState.expandKey before the rounds and again after each
        // block, so each block uses whatever that call leaves in the array.
        CipherState.expandKey(roundKeys)
        cipherGuard = (cipherGuardBase + 3) % 128
        // Each round XORs left with the next key, runs it through transform and then through the
        // reflected v mix, and then swaps the halves, which uses keys 0 to 15.
        for (i in 0 until 16) {
            cipherState.left = cipherState.left xor roundKeys[i]
            val transformed = CipherState.transform(cipherState.left)
            val mixed = try {
                val cache = ByteTable.methodCache
                var method = cache[2128299563]
                if (method == null) {
                    method = (ByteTable.resolveClass(
                        TextUtils.indexOf("", "", 0, 0),
                        48 - KeyEvent.getModifierMetaStateMask().toByte(),
                        (TextUtils.lastIndexOf("", '0') + 5570).toChar()
                    ) as Class<*>).getMethod("v", Any::class.java, intType, Any::class.java, Any::class.java)
                    cache[2128299563] = method
                }
                (method as Method).invoke(null, cipherState, transformed, cipherState, cipherState) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            cipherState.left = cipherState.right
            cipherState.right = mixed
        }
        // This undoes the last swap and whitens the halves with keys 16 and 17, so the key array
        // needs at least eighteen words; cipherKey is created with exactly eighteen.
        val previousLeft = cipherState.left
        cipherState.left = cipherState.right
        cipherState.right = previousLeft xor roundKeys[16]
        cipherState.left = cipherState.left xor roundKeys[17]

        block[0] = cipherState.left.ushr(16).toChar()
        block[1] = cipherState.left.toChar()
        block[2] = cipherState.right.ushr(16).toChar()
        block[3] = cipherState.right.toChar()
        CipherState.expandKey(roundKeys)
        // Four chars are written starting at next * 2, which matches the two chars each input int
        // contributes.
        keyData[cipherState.next * 2] = block[0]
        keyData[cipherState.next * 2 + 1] = block[1]
        keyData[cipherState.next * 2 + 2] = block[2]
        keyData[cipherState.next * 2 + 3] = block[3]
        // Advances the block position of the cipher state.
        try {
            val cache = ByteTable.methodCache
            var method = cache[930918414]
            if (method == null) {
                method = (ByteTable.resolveClass(
                    ViewConfiguration.getScrollDefaultDelay() shr 16,
                    97 - AndroidCharacter.getMirror('0').code,
                    (5568 - TextUtils.indexOf("", '0')).toChar()
                ) as Class<*>).getMethod("z", Any::class.java, Any::class.java)
                cache[930918414] = method
            }
            (method as Method).invoke(null, cipherState, cipherState)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
    }
    // The decoded chars are cut to size, which lets callers drop padding; for example, twelve ints
    // give twenty-four chars and a size of 21 keeps the first 21.
    return String(keyData, 0, size)
}
