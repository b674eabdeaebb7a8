/*
 * Turns verification lifecycle events into initialization results for the listener. Error events
 * map the DmsError through ErrorMapper into a registration or authentication failure. onComplete
 * builds an AuthorizationRequest from the current session and hands it to the initializer's result
 * callback, and onComplete and onStart both schedule a check from the session timestamp. The
 * companion holds shared counters and a string builder that resolves its per-character transforms
 * by reflection and caches each Method.
 */
package com.pelvinex.mobileEnablement.module.inAppCore

import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import com.codec.state.DecodeState2
import com.pelvinex.mobileEnablement.authorization.model.AuthorizationRequest
import com.pelvinex.mobileEnablement.dms.DmsError
import com.pelvinex.mobileEnablement.dms.VerificationController
import com.pelvinex.mobileEnablement.dms.VerificationListener
import com.pelvinex.mobileEnablement.inAppCore.VICErrorType
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterface
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreListener
import com.pelvinex.mobileEnablement.module.inAppCore.error.ErrorMapper

import java.lang.reflect.Method

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import unnamed.DispatcherProvider
import unnamed.ReflectionCache

/**
 * Handles DMS verification lifecycle during registration.
 */
class RegistrationCallbackHandler(
    private val listener: VisaInAppCoreListener,
    private val viaInterface: VisaInAppCoreInterface
) : VerificationListener {

    override fun onStartDetail(
        controller: VerificationController,
        error: DmsError
    ) {
        val next = stateB + 19
        stateA = next % 128
        if (next % 2 != 0) {
            InAppCoreInitializer.getTag()
            listener.initializationFailure(
                viaInterface,
                ErrorMapper.createErrorFromState(
                    VICErrorType.DeviceRegistrationFailed,
                    error
                )
            )
            throw NullPointerException()
        }
        InAppCoreInitializer.getTag()
        listener.initializationFailure(
            viaInterface,
            ErrorMapper.createErrorFromState(
                VICErrorType.DeviceRegistrationFailed,
                error
            )
        )
        stateB = (stateA + 93) % 128
    }

    override fun onCompleteDetail(
        controller: VerificationController,
        error: DmsError
    ) {
        val next = stateB + 105
        stateA = next % 128
        if (next % 2 != 0) {
            InAppCoreInitializer.getTag()
            // Clears the stored app version to an empty string, replacing the encNonce that
            // AuthorizationCallback stores on success.
            InAppCoreManager.setAppVersion("")
            InAppCoreInitializer.getDmsClient()
            throw NullPointerException()
        }
        InAppCoreInitializer.getTag()
        InAppCoreManager.setAppVersion("")
        // The client may be null; only when it is present is its callback cleared and stateA
        // advanced.
        val dmsClient = InAppCoreInitializer.getDmsClient()
        if (dmsClient != null) {
            dmsClient.setCallback(null)
            stateA = (stateB + 83) % 128
        }
    }

    override fun onComplete(controller: VerificationController) {
        InAppCoreInitializer.getTag()
        // Each of the three session lookups uses !!, so a null session throws NullPointerException
        // before any request or check exists. The locale is read with the context from
        // ApplicationContextProvider.
        val request = AuthorizationRequest(
            InAppCoreInitializer.getSession()!!.getEnvironment3(),
            decode(false, intArrayOf(), "").intern(),
            InAppCoreInitializer.getSession()!!.getLocale(
                ApplicationContextProvider.getContext()
            )
        )

        // Start periodic software statement checks
        InAppCoreInitializer.scheduleCheck(
            interval = InAppCoreInitializer.getSession()!!
                .getTimestamp()
        )

        // The request is handed on only if a result callback is registered; with none, it is
        // dropped after the check has already been scheduled.
        InAppCoreInitializer.getResultCallback()?.onStateChanged(request)
    }

    override fun onProgress(
        controller: VerificationController,
        error: DmsError
    ) {
        stateA = (stateB + 115) % 128
        InAppCoreInitializer.getTag()
        // A progress event carrying an error is reported as DeviceAuthenticationFailed, unlike the
        // start and detail failures, which use DeviceRegistrationFailed.
        listener.initializationFailure(
            viaInterface,
            ErrorMapper.createErrorFromState(
                VICErrorType.DeviceAuthenticationFailed,
                error
            )
        )
        val next = stateA + 31
        stateB = next % 128
        if (next % 2 == 0) {
            35 / 0
        }
    }

    override fun onStart(controller: VerificationController) {
        val next = stateA + 119
        stateB = next % 128
        if (next % 2 == 0) {
            InAppCoreInitializer.getTag()
            InAppCoreInitializer.getSession()
            throw NullPointerException()
        }
        InAppCoreInitializer.getTag()
        val session = InAppCoreInitializer.getSession()
        if (session == null) {
            stateA = (stateB + 93) % 128
        }
        InAppCoreInitializer.scheduleCheck(
            interval = session!!
                .getTimestamp()
        )
    }

    override fun onStop(controller: VerificationController) {
        InAppCoreInitializer.getTag()
        // The sync work runs in a new scope on the provider's dispatcher, so onStop returns
        // without waiting for it and keeps no handle to cancel it.
        CoroutineScope(DispatcherProvider.getDispatcher()).launch {
            DmsSyncCoroutine()
        }
        val next = stateB + 121
        stateA = next % 128
        if (next % 2 != 0) {
            76 / 0
        }
    }

    companion object {
        @JvmStatic
        private var keyTable: ByteArray? = null
        @JvmStatic
        private var keySeed: Int = 0

        init {
            initKeys()
        }

        /**
         * These counters stay in 0..127 because every update applies % 128. The handlers and
         * decode advance them and pick a branch by the parity of the sum taken before the modulo.
         */
        @JvmStatic
        private var sequenceA: Int = 0
        @JvmStatic
        private var sequenceB: Int = 1
        @JvmStatic
        private var stateA: Int = 0
        @JvmStatic
        private var stateB: Int = 1
        /**
         * Source characters for decode, each mapped through a reflected transform before slicing;
         * with an empty array the translation loop does no work.
         */
        @JvmStatic
        private var encodedChars: CharArray? = CharArray(0)

        /**
         * Sets keyTable to an empty, non-null array, so buildKeyString skips its null-table
         * adjustment, and sets keySeed to a fixed value.
         */
        @JvmStatic
        fun initKeys() {
            keyTable = ByteArray(0)
            keySeed = 188
        }

        /**
         * Translates encodedChars, then copies params[1] chars from offset params[0] and
         * optionally chains the mask transforms. After that it rotates left by params[3], reverses
         * when asked, and lowers each char code by params[2]. params needs at least four entries,
         * and each step works on the previous step's output.
         */
        private fun decode(reverse: Boolean, params: IntArray, mask: String?): String {
            val start = sequenceA + 109
            sequenceB = start % 128
            if (start % 2 == 0) {
                18 / 0
            }
            // ISO_8859_1 turns each char of mask into one byte, so maskBytes[i] lines up with
            // output position i; a null mask skips the mask stage.
            val maskBytes = mask?.toByteArray(Charsets.ISO_8859_1)
            val state = DecodeState2()
            val offset = params[0]
            val length = params[1]
            val subtract = params[2]
            val rotation = params[3]
            val intType = Int::class.javaPrimitiveType
            var source = encodedChars
            if (source != null) {
                val translated = CharArray(source.size)
                var index = 0
                while (index < source.size) {
                    val step = sequenceB + 61
                    sequenceA = step % 128
                    if (step % 2 != 0) {
                        val code = source[index].code
                        val translatedChar = try {
                            // The Method is looked up once under a fixed cache key and reused for
                            // every later char and call. Both branches use the same key, so
                            // whichever runs first fills it.
                            var method = ReflectionCache.cache[485317979]
                            if (method == null) {
                                val classIndex = 19 - (android.os.Process.myTid() shr 22)
                                val complexToFloat = TypedValue.complexToFloat(0)
                                val maxVolume = AudioTrack.getMaxVolume()
                                val type = ReflectionCache.loadClass(
                                    classIndex,
                                    (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1).toChar(),
                                    1063 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)
                                ) as Class<*>
                                method = type.getMethod(buildKeyString(0, 0, 2), intType)
                                ReflectionCache.cache[485317979] = method
                            }
                            (method as Method).invoke(null, code) as Char
                        } catch (e: Throwable) {
                            // Method.invoke wraps exceptions thrown by the target in
                            // InvocationTargetException; rethrowing the cause surfaces the
                            // original error, or the throwable itself when it has no cause.
                            throw e.cause ?: e
                        }
                        translated[index] = translatedChar
                    } else {
                        val code = source[index].code
                        val translatedChar = try {
                            var method = ReflectionCache.cache[485317979]
                            if (method == null) {
                                val classIndex = 19 - (ViewConfiguration.getPressedStateDuration() shr 16)
                                val marker = View.getDefaultSize(0, 0).toChar()
                                val elapsedRealtime = SystemClock.elapsedRealtime()
                                val type = ReflectionCache.loadClass(
                                    classIndex,
                                    marker,
                                    1063 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1)
                                ) as Class<*>
                                method = type.getMethod(buildKeyString(0, 0, 2), intType)
                                ReflectionCache.cache[485317979] = method
                            }
                            (method as Method).invoke(null, code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        translated[index] = translatedChar
                        index++
                    }
                }
                source = translated
            }
            var chars = CharArray(length)
            // offset + length must not exceed the source size, or arraycopy throws
            // IndexOutOfBoundsException.
            System.arraycopy(source, offset, chars, 0, length)
            if (maskBytes != null) {
                sequenceB = (sequenceA + 77) % 128
                val masked = CharArray(length)
                state.index = 0
                // previous carries the last masked output into the next transform, so each masked
                // char depends on the one before it; the first position is paired with the NUL
                // char.
                var previous = '\u0000'
                while (true) {
                    val index = state.index
                    if (index >= length) {
                        chars = masked
                        break
                    }
                    // A mask byte of 1 selects the transform cached under one key, and any other
                    // byte selects the one under another key; both take the current and previous
                    // char codes.
                    if (maskBytes[index].toInt() == 1) {
                        val current = chars[index]
                        val maskedChar = try {
                            var method = ReflectionCache.cache[708409294]
                            if (method == null) {
                                val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                                val type = ReflectionCache.loadClass(
                                    (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1) + 18,
                                    (34704 - (ViewConfiguration.getScrollBarSize() shr 8)).toChar(),
                                    ExpandableListView.getPackedPositionGroup(0L) + 446
                                ) as Class<*>
                                method = type.getMethod(buildKeyString(0, 0, 5), intType, intType)
                                ReflectionCache.cache[708409294] = method
                            }
                            (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        masked[index] = maskedChar
                    } else {
                        val current = chars[index]
                        val maskedChar = try {
                            var method = ReflectionCache.cache[520944403]
                            if (method == null) {
                                val classIndex = 19 - KeyEvent.getDeadChar(0, 0)
                                val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                                val type = ReflectionCache.loadClass(
                                    classIndex,
                                    (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1).toChar(),
                                    TextUtils.getOffsetBefore("", 0) + 539
                                ) as Class<*>
                                method = type.getMethod(buildKeyString(0, 0, 3), intType, intType)
                                ReflectionCache.cache[520944403] = method
                            }
                            (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        masked[index] = maskedChar
                        sequenceA = (sequenceB + 61) % 128
                    }
                    previous = masked[state.index]
                    // advances the decoder state
                    try {
                        // The loop ends only when state.index reaches length, and inside this loop
                        // only this reflected call, given the state object twice, can change
                        // state.index.
                        var method = ReflectionCache.cache[237829324]
                        if (method == null) {
                            val type = ReflectionCache.loadClass(
                                20 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                                (View.resolveSizeAndState(0, 0, 0) + 27628).toChar(),
                                (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 799
                            ) as Class<*>
                            method = type.getMethod(buildKeyString(0, 0, 0), Any::class.java, Any::class.java)
                            ReflectionCache.cache[237829324] = method
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }
            // Rotates left by rotation: for length 5 and rotation 2, split is 3, so copy[0..1]
            // goes to positions 3..4 and copy[2..4] to 0..2, and "abcde" becomes "cdeab".
            // Reversing then gives "baedc".
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            }
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (true) {
                    val index = state.index
                    if (index >= length) {
                        break
                    }
                    reversed[index] = chars[length - index - 1]
                    state.index = index + 1
                }
                chars = reversed
            }
            // Lowers every char code by subtract: 'd' (100) with subtract 3 becomes 'a' (97).
            // Codes below subtract wrap to high values, because toChar keeps only the low 16 bits.
            if (subtract > 0) {
                state.index = 0
                while (true) {
                    val index = state.index
                    if (index >= length) {
                        break
                    }
                    chars[index] = (chars[index].code - subtract).toChar()
                    state.index = index + 1
                }
            }
            return String(chars)
        }

        /**
         * Builds a string of halfLength * 2 + 1 chars. The first byte comes from valueBase, and
         * each later byte is the previous value minus the next keyTable entry, read from index 4 -
         * indexBase * 2 onward. When halfLength is 0, only the first byte is written and the table
         * is never read.
         */
        private fun buildKeyString(indexBase: Byte, halfLength: Int, valueBase: Int): String {
            var index = 4 - indexBase * 2
            val lastPosition = halfLength * 2
            var value = 122 - valueBase
            val table = keyTable
            val bytes = ByteArray(lastPosition + 1)
            var position = 0
            // With a null table, the start index and value shift by one step here; with the
            // non-null table that initKeys leaves, this is skipped.
            if (table == null) {
                val nextIndex = index + 1
                value = -index + value
                index = nextIndex
            }
            while (true) {
                bytes[position] = value.toByte()
                if (position == lastPosition) {
                    // each byte becomes one char with a zero high byte
                    return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xFF).toChar() })
                }
                // Each further byte needs keyTable[index], so the table must hold halfLength * 2
                // entries from the start index; toByte keeps only the low 8 bits of value.
                position++
                val delta = table!![index]
                index++
                value = -delta + value
            }
        }
    }
}
