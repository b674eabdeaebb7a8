/*
 * Turns every initialization outcome into a DeviceAuthenticationFailed error for the downstream
 * listener. Both initializationSuccess and initializationFailure log which result is being
 * replaced, then call notifyDeviceAuthenticationFailed. That method builds the error and hands it
 * to the listener held by DelegatingListener. The companion's static block decodes logPrefix once,
 * and it must call initXorKey before decryptString, because the decoder derives its key from
 * xorKey. The counters in the companion are class-wide state shared by every instance, with no
 * synchronization.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.testScenario

import android.os.Process
import android.text.TextUtils
import android.view.View
import com.pelvinex.mobileEnablement.pushProvisioning.ByteTable
import com.pelvinex.mobileEnablement.pushProvisioning.VPError
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType
import com.pelvinex.mobileEnablement.pushProvisioning.VPInitResponse
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningInterface
import com.pelvinex.mobileEnablement.pushProvisioning.VisaPushProvisioningListener
import com.pelvinex.mobileEnablement.pushProvisioning.util.ConfigStrings
import com.pelvinex.mobileEnablement.pushProvisioning.util.StringDecoder
import java.lang.reflect.Method

/**
 * Listener that reports every initialization result, successful or not,
 * as a device authentication failure.
 */
internal class IncorrectAppIdListener(listener: VisaPushProvisioningListener) : DelegatingListener(listener) {
    /**
     * Builds the VPError from the type's own code and description, with an empty fourth argument.
     * The downstream listener therefore sees the same error whatever the incoming result carried.
     */
    private fun notifyDeviceAuthenticationFailed(provisioningInterface: VisaPushProvisioningInterface) {
        val type = VPErrorType.DeviceAuthenticationFailed
        // listener comes from DelegatingListener, so the replacement goes to the wrapped listener,
        // not back to the caller of this object.
        listener.initializationFailure(
            provisioningInterface,
            VPError(type, type.code, type.description, "")
        )
        val i2: Int = sequence + 77
        sequenceIndex = i2 % 128
        if (i2 % 2 == 0) {
            throw NullPointerException()
        }
    }

    override fun initializationFailure(
        provisioningInterface: VisaPushProvisioningInterface,
        error: VPError
    ) {
        sequenceIndex = (sequence + 95) % 128
        val type = VPErrorType.DeviceAuthenticationFailed
        // The log line names both the incoming code and description and the replacement. The
        // incoming error itself is never forwarded, so the log is the only trace of it.
        ConfigStrings.printMessage(
            logPrefix + "initialization: replaced error Google Pay/Samsung Pay " + error.code + " " +
                error.description + " with error Google Pay/Samsung Pay " + type.code + " " + type.description
        )
        notifyDeviceAuthenticationFailed(provisioningInterface)
        sequenceIndex = (sequence + 97) % 128
    }

    /**
     * A success is reported as a failure too. The response is dropped: nothing in this method
     * forwards or reads it.
     */
    override fun initializationSuccess(
        provisioningInterface: VisaPushProvisioningInterface,
        response: VPInitResponse
    ) {
        val i2: Int = sequence + 123
        sequenceIndex = i2 % 128
        if (i2 % 2 == 0) {
            val type = VPErrorType.DeviceAuthenticationFailed
            ConfigStrings.printMessage(
                logPrefix + "initialization: replaced success Google Pay/Samsung Pay  with error Google Pay/Samsung Pay " +
                    type.code + " " + type.description
            )
            notifyDeviceAuthenticationFailed(provisioningInterface)
            throw ArithmeticException()
        }
        // Unlike the failure path, the log line carries no detail from the incoming response, only
        // the replacement type's code and description.
        val type = VPErrorType.DeviceAuthenticationFailed
        ConfigStrings.printMessage(
            logPrefix + "initialization: replaced success Google Pay/Samsung Pay  with error Google Pay/Samsung Pay " +
                type.code + " " + type.description
        )
        notifyDeviceAuthenticationFailed(provisioningInterface)
    }

    /**
     * Companion members belong to the class, so every instance shares logPrefix, xorKey and the
     * counters.
     */
    companion object {
        private var decodeSequenceIndex = 0
        private var decodeSequence = 1
        private var sequence = 0
        private var xorKey = 0L
        private val logPrefix: String
        private var sequenceIndex = 1

        /**
         * Order matters here: decryptString reads xorKey both for the key it passes to
         * StringDecoder.prepare and for every per-char mixing call, so initXorKey must run first.
         */
        init {
            initXorKey()
            // TextUtils.indexOf returns -1 when the char is absent, so for an empty string offset
            // is -1 + 1 = 0.
            val offset = TextUtils.indexOf("", '0') + 1
            // decryptString returns its result through this one-slot array; element 0 holds the
            // decoded String after the call.
            val objArr = arrayOfNulls<Any>(1)
            decryptString("", offset, objArr)
            // intern() makes the prefix the pooled instance shared by any equal string.
            logPrefix = (objArr[0] as String).intern()
            val i1 = sequence + 45
            sequenceIndex = i1 % 128
            if (i1 % 2 == 0) {
                throw NullPointerException()
            }
        }

        @JvmStatic
        fun initXorKey() {
            xorKey = -2950767671282060520L
        }

        /** Decodes [encoded] from [offset] on and stores the resulting string in [result]. */
        private fun decryptString(encoded: String?, offset: Int, result: Array<Any?>) {
            decodeSequenceIndex = (decodeSequence + 23) % 128
            val input: CharArray?
            if (encoded != null) {
                // A non-null input is copied to a char array. A null input stays null and is
                // passed to StringDecoder.prepare as is.
                input = encoded.toCharArray()
                decodeSequenceIndex = (decodeSequence + 113) % 128
            } else {
                input = null
            }
            // The loop below exits only once decoder.position reaches chars.size. Nothing in the
            // loop body writes position except the reflective advancer, which receives decoder as
            // both arguments.
            val decoder = StringDecoder()
            val chars = StringDecoder.prepare(xorKey xor 0x45cb7489945add98L, input, offset)
            // The first four prepared chars act as a header: they are xored into each payload char
            // at index % 4 and dropped from the result.
            decoder.position = 4
            decodeSequenceIndex = (decodeSequence + 67) % 128
            while (true) {
                val index = decoder.position
                if (index >= chars.size) {
                    break
                }
                // relative is the index within the payload; for example, index 4 gives 0 and index
                // 9 gives 5. It is stored on the decoder and passed to the mixer.
                val relative = index - 4
                decoder.relativePosition = relative
                // Each payload char is xored with the header char at index % 4. For example, index
                // 6 uses header char 2 and index 8 uses header char 0.
                val mixed = (chars[index].code xor chars[index % 4].code).toLong()
                val key = xorKey
                try {
                    // Each Method is looked up once per cache key and reused, so the class load
                    // and getMethod cost is paid only on the first char.
                    val cache = ByteTable.methodCache
                    var charMixer = cache.get(-1827509860)
                    if (charMixer == null) {
                        val first = TextUtils.lastIndexOf("", '0') + 1
                        val second = 48 - TextUtils.lastIndexOf("", '0', 0, 0)
                        val elapsedCpuTime = Process.getElapsedCpuTime()
                        // Reduces the CPU time to its sign (-1, 0 or 1), which shifts the char
                        // argument given to loadClass.
                        val sign = if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1
                        val mixerClass = ByteTable.loadClass(first, second, (5570 - sign).toChar()) as Class<*>
                        charMixer = mixerClass.getMethod(
                            "",
                            java.lang.Long.TYPE,
                            java.lang.Long.TYPE,
                            java.lang.Long.TYPE
                        )
                        cache.put(-1827509860, charMixer)
                    }
                    // The mixer takes three longs (the xored char, the payload position and the
                    // key) and returns the decoded char, which overwrites the input in place.
                    chars[index] = (charMixer as Method).invoke(null, mixed, relative.toLong(), key) as Char
                    var positionAdvancer = cache.get(1171991813)
                    if (positionAdvancer == null) {
                        positionAdvancer = (ByteTable.loadClass(
                            TextUtils.indexOf("", '0', 0) + 1,
                            View.MeasureSpec.getSize(0) + 49,
                            (TextUtils.getTrimmedLength("") + 5569).toChar()
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java)
                        cache.put(1171991813, positionAdvancer)
                    }
                    (positionAdvancer as Method).invoke(null, decoder, decoder)
                } catch (thrown: Throwable) {
                    // Reflective calls wrap exceptions thrown inside the invoked method.
                    // Rethrowing the cause surfaces the original exception, and the wrapper itself
                    // is rethrown only when it has no cause.
                    throw thrown.cause ?: thrown
                }
            }
            // Skips the four header chars. A prepared array of exactly four chars yields an empty
            // string.
            result[0] = String(chars, 4, chars.size - 4)
        }
    }
}
