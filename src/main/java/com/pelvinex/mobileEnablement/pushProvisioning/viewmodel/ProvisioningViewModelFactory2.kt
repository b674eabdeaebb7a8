/*
 * Builds the Mastercard provisioning view model for the ViewModelProvider, passing it the
 * application, an encrypted-payload service from ServiceFactory, a dispatcher and five identifier
 * strings fixed at construction. Any other requested class ends in an IllegalArgumentException
 * whose message is produced at run time by the companion's decodeString. That routine maps a key
 * table and a seed character through reflectively resolved, cached helpers, then walks its input
 * two characters at a time against a table read as rows of key-wide entries, and finally XORs
 * every character before storing the string in a one-slot array. The companion's counters are
 * shared mutable state touched by every create and decode call.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.viewmodel

import android.app.Application
import android.graphics.PointF
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.ViewConfiguration
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.pelvinex.mobileEnablement.pushProvisioning.ByteTable
import com.pelvinex.mobileEnablement.pushProvisioning.api.EncryptedPayloadService
import com.pelvinex.mobileEnablement.pushProvisioning.api.ServiceFactory
import com.pelvinex.mobileEnablement.pushProvisioning.api.ServiceType
import com.pelvinex.mobileEnablement.pushProvisioning.flow.MastercardProvisionViewModel
import com.pelvinex.mobileEnablement.pushProvisioning.util.DecodeState3
import java.lang.reflect.Method
import unnamed.DispatcherProvider

/**
 * Needed because create returns the built view model through an unchecked cast to T.
 */
@Suppress("UNCHECKED_CAST")
class ProvisioningViewModelFactory2(
    private val application: Application,
    private val clientToken: String,
    private val walletId: String,
    private val tenantId: String,
    private val deviceId: String,
    private val accountId: String
) : ViewModelProvider.AndroidViewModelFactory(application) {

    /**
     * Chooses the product by assignability, so a request for MastercardProvisionViewModel or any
     * of its supertypes gets the same concrete instance.
     */
    public override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // With hide at its initial 1 this sets show to 6; show is written again on the success
        // path before returning.
        show = (hide + 5) % 128

        return when {
            modelClass.isAssignableFrom(MastercardProvisionViewModel::class.java) -> {
                // The service is cast to EncryptedPayloadService, so a factory returning another
                // type for this ServiceType fails here with a ClassCastException.
                val service =
                    (ServiceFactory.instance.createService(
                        ServiceType.MASTERCARD_ENCRYPT_PAYLOAD
                    )) as EncryptedPayloadService
                val dispatcher =
                    DispatcherProvider.getDispatcher()
                // Argument order must match the MastercardProvisionViewModel constructor, because
                // all five identifiers are plain strings and a swap would still compile.
                val mastercardProvisionViewModel =
                    MastercardProvisionViewModel(
                        application,
                        service,
                        dispatcher,
                        clientToken,
                        walletId,
                        tenantId,
                        deviceId,
                        accountId
                    )
                show = (hide + 1) % 128
                // The unchecked cast holds because the branch is entered only when modelClass
                // accepts a MastercardProvisionViewModel.
                mastercardProvisionViewModel as T
            }
            else -> {
                // The message length comes from the sign of the thread CPU time: a positive or
                // zero time gives 24 - 1 = 23, exactly -1 gives 24, and anything below -1 gives
                // 25.
                val threadTime = SystemClock.currentThreadTimeMillis()
                val count = 24 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1)
                // complexToFloat(0) yields 0.0f, so the sign test picks 0 and the shift becomes
                // 37.
                val complexValue = TypedValue.complexToFloat(0)
                val shift = (37 - (if (complexValue > 0.0f) 1 else if (complexValue == 0.0f) 0 else -1)).toByte()
                val result = arrayOfNulls<Any>(1)
                decodeString("", count, shift, result)
                // The decoded message is interned before being used as the exception text.
                val message = (result[0] as String).intern()
                throw IllegalArgumentException(message)
            }
        }
    }

    companion object {
        /**
         * decodeCounter and decodeStep are kept in the range 0 to 127 by the mod-128 updates in
         * decodeString, and their parity picks branches there.
         */
        private var decodeCounter = 0
        private var decodeStep = 1
        private var show = 0
        private var hide = 1
        /**
         * Each entry of keyTable is mapped through a helper at the start of every decode call, and
         * the mapped copy becomes the lookup table.
         */
        private var keyTable: CharArray = charArrayOf()
        /**
         * seedChar is mapped through the same helper to get the key, whose code is the row width
         * and column modulus.
         */
        private var seedChar: Char = '\u3c17'

        /**
         * Decodes [count] chars of [encoded] pair by pair against the key table and stores the
         * resulting string in dest[0]. Helper methods are resolved reflectively and cached.
         */
        private fun decodeString(encoded: String?, count: Int, shift: Byte, dest: Array<Any?>) {
            // When encoded is null, chars stays null and the later chars!! accesses throw as soon
            // as count is above zero.
            val chars: CharArray?
            if (encoded != null) {
                // With decodeStep at its initial 1, step is 56, which is even, so the char array
                // is built normally.
                val step = decodeStep + 55
                decodeCounter = step % 128
                if (step % 2 != 0) {
                    encoded.toCharArray()
                    throw NullPointerException()
                }
                chars = encoded.toCharArray()
            } else {
                chars = null
            }
            // The shared state holds the current pair position, both characters and their rows and
            // columns, and is passed to the reflective helpers, which read and write it.
            val currentCharData: DecodeState3 = DecodeState3()
            var table = keyTable
            val intType = Int::class.javaPrimitiveType
            val objectType = Any::class.java
            val decodedTable = CharArray(table.size)
            for (index in table.indices) {
                val entry = table[index]
                val mapped = try {
                    val args = arrayOf<Any?>(entry.code)
                    val cache = ByteTable.methodCache
                    // The helper is resolved once and kept in ByteTable.methodCache under this
                    // key, so later entries and later calls reuse the same Method.
                    var method = cache[881006940]
                    if (method == null) {
                        val minVolume = AudioTrack.getMinVolume()
                        val elapsed = SystemClock.elapsedRealtimeNanos()
                        method = (ByteTable.resolveClass(
                            if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1,
                            (if (elapsed < 0L) -1 else if (elapsed == 0L) 0 else 1) + 48,
                            (TextUtils.lastIndexOf("", '0', 0, 0) + 5570).toChar()
                        ) as Class<*>).getMethod("", intType)
                        cache[881006940] = method
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (t: Throwable) {
                    // Reflection wraps the helper's own exception, so its cause is rethrown to
                    // surface the original failure.
                    throw t.cause ?: t
                }
                decodedTable[index] = mapped
            }
            table = decodedTable

            val key = try {
                val args = arrayOf<Any?>(seedChar.code)
                val cache = ByteTable.methodCache
                // This looks up the same cache key as the table loop, so whichever block runs
                // first stores the Method and this lookup normally finds it already cached.
                var method = cache[881006940]
                if (method == null) {
                    val length = PointF.length(0.0f, 0.0f)
                    method = (ByteTable.resolveClass(
                        if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1,
                        49 - TextUtils.indexOf("", "", 0),
                        (TextUtils.indexOf("", '0') + 5570).toChar()
                    ) as Class<*>).getMethod("", intType)
                    cache[881006940] = method
                }
                (method as Method).invoke(null, *args) as Char
            } catch (t: Throwable) {
                throw t.cause ?: t
            }

            // An odd count leaves one unpaired tail character that is only shifted down; for count
            // 5, pairEnd is 4 and charArray[4] = chars[4] - shift.
            val charArray: CharArray = CharArray(count)
            val pairEnd: Int
            if (count % 2 != 0) {
                pairEnd = count - 1
                charArray[pairEnd] = (chars!![pairEnd].code - shift).toChar()
            } else {
                pairEnd = count
            }
            // Pair decoding runs only if at least one full pair exists.
            if (pairEnd > 1) {
                // With decodeStep at 1, step is 54, which is even, so decoding starts at position
                // 0.
                val step = decodeStep + 53
                decodeCounter = step % 128
                if (step % 2 != 0) {
                    currentCharData.position = 1
                } else {
                    currentCharData.position = 0
                }
                while (true) {
                    var position = currentCharData.position
                    if (position >= pairEnd) {
                        break
                    }
                    decodeStep = (decodeCounter + 109) % 128
                    val first = chars!![position]
                    currentCharData.firstChar = first
                    val second = chars[position + 1]
                    currentCharData.secondChar = second
                    // A pair of identical characters bypasses the table and both are just shifted
                    // down; position++ moves only the local copy, so the shared position still
                    // advances by two at the end.
                    if (first == second) {
                        charArray[position] = (first.code - shift).toChar()
                        position++
                        charArray[position] = (second.code - shift).toChar()
                    } else {
                        val cache = ByteTable.methodCache
                        // The helper's return value is compared with secondColumn read back from
                        // the shared state after the call.
                        val resolvedColumn = try {
                            val args = arrayOf<Any?>(
                                currentCharData, currentCharData, key.code,
                                currentCharData, currentCharData, key.code,
                                currentCharData, currentCharData, key.code,
                                currentCharData, currentCharData, key.code,
                                currentCharData
                            )
                            var method = cache[1535502173]
                            if (method == null) {
                                val metaState = KeyEvent.getModifierMetaStateMask().toByte() + 1
                                val capsMode = TextUtils.getCapsMode("", 0, 0) + 49
                                val maxVolume = AudioTrack.getMaxVolume()
                                val owner = ByteTable.resolveClass(
                                    metaState,
                                    capsMode,
                                    ((if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 5568).toChar()
                                ) as Class<*>
                                val types = arrayOf<Class<*>?>(
                                    objectType, objectType, intType,
                                    objectType, objectType, intType,
                                    objectType, objectType, intType,
                                    objectType, objectType, intType,
                                    objectType
                                )
                                method = owner.getMethod("", *types)
                                cache[1535502173] = method
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (t: Throwable) {
                            throw t.cause ?: t
                        }
                        val secondColumn = currentCharData.secondColumn
                        // When the helper's result equals the second column, the first index comes
                        // from a second helper and the second index is secondRow * key +
                        // secondColumn; with key 5, row 2 and column 3 that is 13.
                        if (resolvedColumn == secondColumn) {
                            decodeCounter = (decodeStep + 125) % 128
                            val firstIndex = try {
                                val args = arrayOf<Any?>(
                                    currentCharData, currentCharData, key.code, key.code,
                                    currentCharData, currentCharData, key.code, key.code,
                                    currentCharData, key.code, currentCharData
                                )
                                var method = cache[-709142630]
                                if (method == null) {
                                    val owner = ByteTable.resolveClass(
                                        TextUtils.indexOf("", '0') + 1,
                                        (ViewConfiguration.getLongPressTimeout() shr 16) + 49,
                                        (android.os.Process.getGidForName("") + 5570).toChar()
                                    ) as Class<*>
                                    val types = arrayOf<Class<*>?>(
                                        objectType, objectType, intType, intType,
                                        objectType, objectType, intType, intType,
                                        objectType, intType, objectType
                                    )
                                    method = owner.getMethod("", *types)
                                    cache[-709142630] = method
                                }
                                (method as Method).invoke(null, *args) as Int
                            } catch (t: Throwable) {
                                throw t.cause ?: t
                            }
                            val secondIndex = currentCharData.secondRow * key.code + currentCharData.secondColumn
                            val at = currentCharData.position
                            charArray[at] = table[firstIndex]
                            charArray[at + 1] = table[secondIndex]
                        } else {
                            val firstRow = currentCharData.firstRow
                            val secondRow = currentCharData.secondRow
                            // Characters in the same row each move one column left with
                            // wrap-around: (column + key - 1) % key, so with key 5 column 0
                            // becomes 4.
                            if (firstRow == secondRow) {
                                currentCharData.firstColumn = (currentCharData.firstColumn + key.code - 1) % key.code
                                val shiftedFirst = currentCharData.firstColumn
                                currentCharData.secondColumn = (secondColumn + key.code - 1) % key.code
                                val shiftedSecond = currentCharData.secondColumn
                                val at = currentCharData.position
                                charArray[at] = table[firstRow * key.code + shiftedFirst]
                                charArray[at + 1] = table[secondRow * key.code + shiftedSecond]
                            } else {
                                val secondIndex = secondRow * key.code + currentCharData.firstColumn
                                val at = currentCharData.position
                                charArray[at] = table[firstRow * key.code + secondColumn]
                                charArray[at + 1] = table[secondIndex]
                            }
                        }
                    }
                    // Each loop pass consumes exactly two characters, so the loop ends once
                    // position reaches pairEnd.
                    currentCharData.position += 2
                }
            }
            // Every output character, including the odd tail, is XORed with the same fixed mask as
            // the last step.
            for (i in 0 until count) {
                charArray[i] = (charArray[i].code xor 0x359a).toChar()
            }
            val decoded = String(charArray)
            decodeCounter = (decodeStep + 35) % 128
            // The caller reads the decoded string from slot 0 of the array it passed in.
            dest[0] = decoded
        }
    }
}
