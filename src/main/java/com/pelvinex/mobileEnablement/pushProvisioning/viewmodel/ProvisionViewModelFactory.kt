/*
 * Builds the provisioning view model for a ViewModelProvider, passing in the application, two
 * services from the shared ServiceFactory, a dispatcher and the four key strings given to the
 * constructor. For any other requested class, create decodes an error message through a private
 * companion routine and throws IllegalArgumentException with it. That routine walks the output
 * characters with a DecodeState5, calling four methods found by reflection and cached in
 * ByteTable.methodCache, and returns its string through a one-element array.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.viewmodel

import android.app.Application
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Process
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.pelvinex.mobileEnablement.pushProvisioning.ByteTable
import com.pelvinex.mobileEnablement.pushProvisioning.api.ProvisionService
import com.pelvinex.mobileEnablement.pushProvisioning.api.ProvisioningStatusService
import com.pelvinex.mobileEnablement.pushProvisioning.api.ServiceFactory
import com.pelvinex.mobileEnablement.pushProvisioning.api.ServiceType
import com.pelvinex.mobileEnablement.pushProvisioning.flow.ProvisioningViewModel
import com.pelvinex.mobileEnablement.pushProvisioning.util.DecodeState5
import java.lang.reflect.Method
import unnamed.DispatcherProvider

/**
 * Factory for creating ProvisioningViewModel with proper dependency injection.
 *
 * This factory ensures that the ProvisioningViewModel is created with the correct
 * dependencies including the Application instance and service dependencies.
 */
class ProvisionViewModelFactory(
    private val application: Application,
    private val primaryKey: String,
    private val secondaryKey: String,
    private val optionalKey: String?,
    private val requestKey: String
) : ViewModelProvider.AndroidViewModelFactory(application) {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a supertype such as ViewModel itself, and that request
        // still gets a ProvisioningViewModel; the unchecked cast to T holds in each accepted case.
        return if (modelClass.isAssignableFrom(ProvisioningViewModel::class.java)) {
            // Each cast throws ClassCastException if createService returns another type for its
            // ServiceType.
            val serviceFactory = ServiceFactory.instance
            ProvisioningViewModel(
                application,
                serviceFactory.createService(ServiceType.SEND_PROVISION_REQUEST) as ProvisionService,
                serviceFactory.createService(ServiceType.GET_PROVISION_STATUS) as ProvisioningStatusService,
                DispatcherProvider.getDispatcher(),
                primaryKey,
                secondaryKey,
                optionalKey,
                requestKey
            ) as T
        } else {
            val shift = TextUtils.indexOf("", "").toChar()
            // A child packed position sets the top bit, so it is negative, compareTo gives -1 and
            // keyLength becomes -1434923067.
            val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
            val keyLength = -1434923066 + packedPosition.compareTo(0L)
            // The decoder returns its string through slot 0 of this array.
            val result = arrayOfNulls<Any>(1)
            decryptString("", shift, keyLength, "\u0000\u0000\u0000\u0000", "", result)
            // The decoded text becomes the message for every unsupported model class.
            throw IllegalArgumentException((result[0] as String).intern())
        }
    }


    private companion object {
        /**
         * Each mask is xored on use with the same 64-bit constant, so changing one changes the
         * combined mask for every output character.
         */
        private const val LONG_MASK = -5048640155436383181L
        private const val INT_MASK = 141624371
        private const val CHAR_MASK = '\u2021'

        // Decodes an obfuscated string; the per-character steps are resolved reflectively and cached by id.
        @JvmStatic
        private fun decryptString(
            encrypted: String?,
            shift: Char,
            keyLength: Int,
            part1: String?,
            part2: String?,
            result: Array<Any?>
        ) {
            // encrypted, part1 and part2 must be non-null; the !! throws NullPointerException
            // otherwise.
            val encArray = encrypted!!.toCharArray()
            val keyArray = part1!!.toCharArray()
            val state = DecodeState5()
            // The loop writes into these copies: encArrayCopy at partOffset, whose first four
            // slots are also read through index % 4, and keyArrayCopy at partOffset.
            val encArrayCopy = CharArray(encArray.size)
            val keyArrayCopy = CharArray(keyArray.size)
            System.arraycopy(encArray, 0, encArrayCopy, 0, encArray.size)
            System.arraycopy(keyArray, 0, keyArrayCopy, 0, keyArray.size)
            // encrypted must have at least one character for this xor with shift.
            encArrayCopy[0] = (encArrayCopy[0].code xor shift.code).toChar()
            // part1 needs at least three characters; adding keyLength wraps to 16 bits, so the
            // factory's -1434923067 shifts this char modulo 65536.
            keyArrayCopy[2] = (keyArrayCopy[2].code + keyLength).toChar()
            val partArray = part2!!.toCharArray()
            val partResult = CharArray(partArray.size)
            // The output has one character per part2 character; each pass fills
            // partResult[state.index] and then moves the index on by one.
            state.index = 0
            while (state.index < partResult.size) {
                try {
                    // Each of the four reflective methods is resolved only while its id is missing
                    // from ByteTable.methodCache, then reused.
                    var indexReader = ByteTable.methodCache[-1662807287]
                    if (indexReader == null) {
                        indexReader = (ByteTable.resolveClass(
                            TextUtils.getOffsetAfter("", 0),
                            Color.rgb(0, 0, 0) + 16777265,
                            (5569 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)).toChar()
                        ) as Class<*>).getMethod("", Any::class.java)
                        ByteTable.methodCache[-1662807287] = indexReader
                    }
                    // shiftIndex and partOffset come from methods that read the state;
                    // out-of-range values throw ArrayIndexOutOfBoundsException when they index the
                    // copied arrays.
                    val shiftIndex = (indexReader as Method).invoke(null, state) as Int
                    var offsetReader = ByteTable.methodCache[-2085509113]
                    if (offsetReader == null) {
                        val complexToFloat = TypedValue.complexToFloat(0)
                        offsetReader = (ByteTable.resolveClass(
                            ViewConfiguration.getKeyRepeatDelay() shr 16,
                            (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 49,
                            (Drawable.resolveOpacity(0, 0) + 5569).toChar()
                        ) as Class<*>).getMethod("", Any::class.java)
                        ByteTable.methodCache[-2085509113] = offsetReader
                    }
                    val partOffset = (offsetReader as Method).invoke(null, state) as Int
                    // At index 6 this takes the char at index 2 of encArrayCopy and multiplies its
                    // code by 32718.
                    val mixed = encArrayCopy[state.index % 4].code * 32718
                    val keyChar = keyArrayCopy[shiftIndex]
                    // The stepper gets the state with mixed and the key char, and it runs before
                    // state.current is read below.
                    var stepper = ByteTable.methodCache[1814042405]
                    if (stepper == null) {
                        stepper = (ByteTable.resolveClass(
                            ViewConfiguration.getMaximumDrawingCacheSize() shr 24,
                            48 - Process.getGidForName(""),
                            ((ViewConfiguration.getFadingEdgeLength() shr 16) + 5569).toChar()
                        ) as Class<*>).getMethod(
                            "",
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ByteTable.methodCache[1814042405] = stepper
                    }
                    (stepper as Method).invoke(null, state, mixed, keyChar.code)
                    val offsetMixed = encArrayCopy[partOffset].code * 32718
                    val offsetKeyChar = keyArrayCopy[shiftIndex]
                    var combiner = ByteTable.methodCache[-151523722]
                    if (combiner == null) {
                        combiner = (ByteTable.resolveClass(
                            View.combineMeasuredStates(0, 0),
                            49 - TextUtils.getCapsMode("", 0, 0),
                            (5569 - (ViewConfiguration.getJumpTapTimeout() shr 16)).toChar()
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ByteTable.methodCache[-151523722] = combiner
                    }
                    // The combiner's Char result replaces the key char at partOffset, so later
                    // passes that read that key position see the new value.
                    keyArrayCopy[partOffset] = (combiner as Method).invoke(null, offsetMixed, offsetKeyChar.code) as Char
                    val current = state.current
                    // Writing current back at partOffset changes what later passes read through
                    // index % 4 whenever partOffset is below 4.
                    encArrayCopy[partOffset] = current
                    val position = state.index
                    // The output char is current xor the part2 char xor three masks; the int mask
                    // is cut to its low 32 bits, the char mask to 16 bits, and the final toChar
                    // keeps the low 16 bits of the whole xor.
                    partResult[position] =
                        ((current.code xor partArray[position].code).toLong() xor
                                (LONG_MASK xor 0xb9efa08708710433uL.toLong()) xor
                                (INT_MASK.toLong() xor 0xb9efa08708710433uL.toLong()).toInt().toLong() xor
                                (CHAR_MASK.code.toLong() xor 0xb9efa08708710433uL.toLong()).toInt().toChar().code.toLong()).toInt().toChar()
                    state.index = position + 1
                } catch (e: Throwable) {
                    // As in StringDecoder, the cause of a reflective failure is rethrown.
                    throw e.cause ?: e
                }
            }
            // result is filled only after every character decodes, so an exception leaves slot 0
            // unset.
            result[0] = String(partResult)
        }
    }

}
