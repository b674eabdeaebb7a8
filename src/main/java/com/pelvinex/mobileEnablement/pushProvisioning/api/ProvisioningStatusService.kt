/*
 * Polls provisioning status. fetchStatus joins the configured product path, the external app id
 * and a caller-supplied statusUri, then sends a GET for that path on baseUrl with one extra
 * header. The data provider parses the reply as a ProvisioningStatus through StatusResponseType.
 * The header's name and the first argument to createAuthHeader come from getDecodedString, which
 * combines a seed and shift computed at call time with static keys in the companion object. That
 * companion state is shared by all instances, and the reflective methods the decoder needs are
 * cached in ByteTable.methodCache.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.api

import android.os.Process
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.pelvinex.mobileEnablement.dms.security.createAuthHeader
import com.pelvinex.mobileEnablement.pushProvisioning.ByteTable
import com.pelvinex.mobileEnablement.pushProvisioning.util.DecodeState5
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels
import com.pelvinex.mobileEnablement.service.BaseService
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileFoundation.dataProvider.Endpoint
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult
import java.lang.reflect.Method

/**
 * The constructor only forwards both configurations to BaseService; environmentConfig,
 * defaultHeaders and dataProvider used below are not declared in this class.
 */
class ProvisioningStatusService(environmentConfig: EnvironmentConfiguration, httpConfig: HttpConfiguration) :
    BaseService(
        environmentConfig = environmentConfig,
        httpConfig = httpConfig,
    ) {

    suspend fun fetchStatus(statusUri: String): NetworkResult<PushProvisioningModels.ProvisioningStatus> {
        // The three parts are joined with no separator, so any slash between apiProductPath,
        // externalAppId and statusUri must already be part of those values.
        val path = "${environmentConfig.apiProductPath}" +
                "${environmentConfig.externalAppId}" +
                statusUri

        val endpoint = Endpoint("${environmentConfig.baseUrl}$path")
        val builder = defaultHeaders.newBuilder()
        val elapsedCpuTime = Process.getElapsedCpuTime()
        // Any positive elapsed CPU time gives a sign of 1, so headerSeed is the char 40883.
        val headerSeed = ((if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) + 40882).toChar()
        // Thread ids below 2^22 shift to 0, leaving -162512658.
        val headerShift = -162512658 - (Process.myTid() shr 22)
        val headerName = getDecodedString("", headerSeed, headerShift, "\u0000\u0000\u0000\u0000", "").intern()
        // Fading edge lengths under 65536 shift to 0, so authSeed is 30896.
        val authSeed = (30896 - (ViewConfiguration.getFadingEdgeLength() shr 16)).toChar()
        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
        // A positive timeout gives 153850126 + 1 = 153850127.
        val authShift =
            (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1) + 153850126
        val authName = getDecodedString("", authSeed, authShift, "\u0000\u0000\u0000\u0000", "").intern()

        // The !! throws NullPointerException if get returns null. createAuthHeader receives the
        // path without baseUrl.
        val response: NetworkResult<PushProvisioningModels.ProvisioningStatus> = dataProvider.get(
            endpoint = endpoint,
            headers = builder
                .add(headerName, createAuthHeader(authName, path))
                .build(),
            type = StatusResponseType().type,
        )!!
        stateCounter = (stateIndex3 + 37) % 128
        return response
    }

    companion object {
        private var previousCounter = 0

        private var currentCounter = 1

        /**
         * keyInt, keyChar and keyLong are only read in this class; getDecodedString folds all
         * three into the mask applied to every output character.
         */
        private var keyInt = 141624371

        private var stateIndex3 = 1

        private var stateCounter = 0

        private var keyChar = '\u1676'

        private var keyLong = -5048640155436383181L

        // Decodes an obfuscated literal with a keystream driven by the block and key data.
        private fun getDecodedString(
            blockData: String,
            seed: Char,
            shift: Int,
            keyData: String,
            data: String,
        ): String {
            var counter = currentCounter
            previousCounter = (counter + 27) % 128
            counter += 95
            previousCounter = counter % 128
            val inputData: CharArray
            if (counter % 2 != 0) {
                inputData = data.toCharArray()
                0 / 0
            } else {
                inputData = data.toCharArray()
            }
            val keyStep = previousCounter + 89
            currentCounter = keyStep % 128
            val keyChars: CharArray
            if (keyStep % 2 == 0) {
                keyChars = keyData.toCharArray()
                14 / 0
            } else {
                keyChars = keyData.toCharArray()
            }
            val blockChars = blockData.toCharArray()
            currentCounter = (previousCounter + 41) % 128

            // The block and key working copies are changed below, so each call starts from the
            // unaltered strings.
            val state = DecodeState5()
            val block = CharArray(blockChars.size)
            val key = CharArray(keyChars.size)
            System.arraycopy(blockChars, 0, block, 0, blockChars.size)
            System.arraycopy(keyChars, 0, key, 0, keyChars.size)
            // The seed is XORed into the first block character and the shift is added to the third
            // key character. Char conversion keeps only the low 16 bits, so a large shift wraps.
            // This needs at least one block character and three key characters.
            block[0] = (block[0].code xor seed.code).toChar()
            key[2] = (key[2].code + shift).toChar()
            val arrayChars = CharArray(inputData.size)
            val intType = Int::class.javaPrimitiveType
            state.i = 0
            // Each step depends on state, block and key as the previous step left them, so
            // characters must be decoded in order from index 0.
            while (state.i < inputData.size) {
                val cache = ByteTable.methodCache
                // Two cached reflective calls derive this step's key index and block index from
                // state.
                val firstIndex = try {
                    var method = cache[-1662807287]
                    if (method == null) {
                        val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                        method = (ByteTable.loadClass(
                            if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1,
                            48 - TextUtils.lastIndexOf("", '0', 0),
                            (5569 - (ViewConfiguration.getDoubleTapTimeout() shr 16)).toChar(),
                        ) as Class<*>).getMethod("", Any::class.java)
                        cache[-1662807287] = method
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val secondIndex = try {
                    var method = cache[-2085509113]
                    if (method == null) {
                        method = (ByteTable.loadClass(
                            View.getDefaultSize(0, 0),
                            49 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                            (5569 - (ViewConfiguration.getWindowTouchSlop() shr 8)).toChar(),
                        ) as Class<*>).getMethod("", Any::class.java)
                        cache[-2085509113] = method
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // block[i % 4] cycles over the first four block entries, so block must hold at
                // least four characters. Its code times 32718 is passed in with the key char to
                // advance state.
                val mixed = block[state.i % 4].code * 32718
                val keyValue = key[firstIndex]
                try {
                    var method = cache[1814042405]
                    if (method == null) {
                        val axis = MotionEvent.axisFromString("") + 1
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        method = (ByteTable.loadClass(
                            axis,
                            50 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1),
                            ((ViewConfiguration.getTapTimeout() shr 16) + 5569).toChar(),
                        ) as Class<*>).getMethod("", Any::class.java, intType, intType)
                        cache[1814042405] = method
                    }
                    (method as Method).invoke(null, state, mixed, keyValue.code)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val replacedMix = block[secondIndex].code * 32718
                val replacedKey = key[firstIndex]
                // A further call computes a replacement key character from the block entry at
                // secondIndex and the current key char. The result overwrites key[secondIndex],
                // and state.nextChar replaces block[secondIndex].
                val replaced = try {
                    var method = cache[-151523722]
                    if (method == null) {
                        method = (ByteTable.loadClass(
                            -1 - TextUtils.lastIndexOf("", '0'),
                            TextUtils.indexOf("", '0') + 50,
                            (5569 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)).toChar(),
                        ) as Class<*>).getMethod("", intType, intType)
                        cache[-151523722] = method
                    }
                    (method as Method).invoke(null, replacedMix, replacedKey.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                key[secondIndex] = replaced
                val nextChar = state.nextChar
                block[secondIndex] = nextChar
                val position = state.i
                // The output is nextChar XOR the input char XOR a mask built from keyLong, keyInt
                // and keyChar, each first XORed with the same 64-bit constant. The int and char
                // parts are narrowed to 32 and 16 bits before combining, and the final toChar
                // keeps only the low 16 bits.
                arrayChars[position] = (nextChar.code xor inputData[position].code).toLong()
                    .xor(keyLong xor 0xb9efa08708710433uL.toLong())
                    .xor((keyInt.toLong() xor 0xb9efa08708710433uL.toLong()).toInt().toLong())
                    .xor((keyChar.code.toLong() xor 0xb9efa08708710433uL.toLong()).toInt().toChar().code.toLong())
                    .toInt()
                    .toChar()
                state.i = position + 1
            }
            return String(arrayChars)
        }
    }
}
