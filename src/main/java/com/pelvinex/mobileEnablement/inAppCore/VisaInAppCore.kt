package com.pelvinex.mobileEnablement.inAppCore

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.pelvinex.mobileEnablement.module.inAppCore.InAppCoreManager
import kotlinx.coroutines.flow.Flow
import unnamed.ReflectionCache
import java.lang.reflect.Method

/**
 * Entry point for Visa IN-App SDK:
 * - Configure SDK with [VisaInAppConfig]
 * - Read device/session info
 */
class VisaInAppCore {

    companion object {
        private val NAME_TABLE = byteArrayOf()
        private const val NAME_TABLE_TAG = 24

        /**
         * Builds the name of a reflectively resolved method into `out[0]`.
         */
        private fun buildMethodName(offset: Short, length: Short, seed: Byte, out: Array<Any?>) {
            var index = 3 - offset * 2
            val table: ByteArray? = NAME_TABLE
            var current = 101 - seed * 4
            val last = length * 3
            val bytes = ByteArray(last + 1)
            var position: Int
            if (table == null) {
                current += -last
                position = 0
            } else {
                position = 0
            }
            while (true) {
                bytes[position] = current.toByte()
                index++
                val next = position + 1
                if (position == last) {
                    // Each byte becomes one char with a zero high byte
                    out[0] = String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                    return
                }
                current += -table!![index]
                position = next
            }
        }

        /**
         * Configures the SDK for the given environment.
         */
        fun configure(context: Context, config: VisaInAppConfig) {
            InAppCoreManager.initialize(context, config)
        }

        /**
         * Adds or updates additional custom key-value pairs passed to the SDK.
         *
         * @param extraInfo A map of extra metadata.
         */
        fun addExtraOtherInfo(extraInfo: Map<String, Any>) {
            InAppCoreManager.mergeOtherInfo(extraInfo)
        }

        /**
         * Returns a flow that emits `true` whenever the device registration state
         * reaches [com.pelvinex.mobileEnablement.module.inAppCore.SyncState.Done].
         */
        fun isDeviceRegistrationSuccess(): Flow<Boolean> {
            val state = InAppCoreManager.registrationStateFlow()
            val filtered = IsDeviceRegistrationSuccessFilterFlow(state)
            return IsDeviceRegistrationSuccessMapFlow(filtered)
        }

        /**
         * Retrieves the runtime Correlation ID of the current session.
         *
         * @return Correlation ID, or `null` if the SDK config interface is not initialized.
         */
        fun getCorrelationId(): String? {
            val factory = VisaInAppCoreInterfaceFactory
            if (!factory.isVisaInAppSdkConfigInterfaceInitialized()) {
                return null
            }
            return factory.visaInAppSdkConfigInterface.correlationId
        }

        /**
         * Runtime integrity check: detects if an emulator is being used.
         * The check is resolved and invoked reflectively.
         */
        fun isRunningInEmulator(context: Context): Int {
            try {
                val cache = ReflectionCache.methods
                var method = cache[-987186039]
                if (method == null) {
                    val target = ReflectionCache.loadClass(
                        18 - (ViewConfiguration.getTapTimeout() shr 16),
                        (11491 - TextUtils.lastIndexOf("", '0', 0)).toChar(),
                        Color.blue(0) + 204
                    ) as Class<*>
                    val offset: Byte = 0
                    val length: Byte = offset
                    val name = arrayOfNulls<Any>(1)
                    buildMethodName(offset.toShort(), length.toShort(), (length + 1).toByte(), name)
                    method = target.getMethod(name[0] as String, Context::class.java)
                    cache.put(-987186039, method)
                }
                return (method as Method).invoke(null, context) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        /**
         * Runtime integrity check: detects if a debugger is attached.
         * The check is resolved and invoked reflectively.
         */
        fun isDebuggerConnected(): Int {
            try {
                val cache = ReflectionCache.methods
                var method = cache[-1359371552]
                if (method == null) {
                    val target = ReflectionCache.loadClass(
                        17 - MotionEvent.axisFromString(""),
                        (TextUtils.lastIndexOf("", '0') + 21319).toChar(),
                        View.combineMeasuredStates(0, 0) + 186
                    ) as Class<*>
                    val offset: Byte = 0
                    val length: Byte = offset
                    val name = arrayOfNulls<Any>(1)
                    buildMethodName(offset.toShort(), length.toShort(), length, name)
                    method = target.getMethod(name[0] as String)
                    cache.put(-1359371552, method)
                }
                return (method as Method).invoke(null) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
    }
}
