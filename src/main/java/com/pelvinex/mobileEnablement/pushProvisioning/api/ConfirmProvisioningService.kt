/*
 * Sends a provisioning confirmation. confirmProvisioning hands the request to postConfirmation,
 * which serializes it to JSON with Gson and POSTs it to an app-specific androidConfirmProvisioning
 * path. The data provider then parses the reply as a ProvisioningResponse through
 * ConfirmResponseType. The name of the extra request header and the first argument to
 * createAuthHeader are not literals: getDecodedString produces them at call time from key material
 * in the companion object. That companion state is shared by every instance of the service, and
 * the reflective methods getDecodedString loads are cached in ByteTable.methodCache after first
 * use.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.api

import android.graphics.Color
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.google.gson.GsonBuilder
import com.pelvinex.mobileEnablement.dms.security.createAuthHeader
import com.pelvinex.mobileEnablement.pushProvisioning.ByteTable
import com.pelvinex.mobileEnablement.pushProvisioning.util.DecodeState3
import com.pelvinex.mobileEnablement.pushProvisioningService.model.PushProvisioningModels
import com.pelvinex.mobileEnablement.service.BaseService
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileFoundation.dataProvider.Content
import com.pelvinex.mobileFoundation.dataProvider.Endpoint
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult
import java.lang.reflect.Method

/**
 * The constructor only forwards both configurations to BaseService; environmentConfig,
 * defaultHeaders and dataProvider used below are not declared in this class.
 */
class ConfirmProvisioningService(environmentConfig: EnvironmentConfiguration, httpConfig: HttpConfiguration) :
    BaseService(environmentConfig = environmentConfig, httpConfig = httpConfig) {

    /**
     * The URL is baseUrl + path, where path is
     * apiProductPath/apps/externalAppId/androidConfirmProvisioning; createAuthHeader receives path
     * alone, without the base URL.
     */
    private suspend fun postConfirmation(
        request: PushProvisioningModels.ProvisioningRequest,
    ): NetworkResult<PushProvisioningModels.ProvisioningResponse> {
        val path = "${environmentConfig.apiProductPath}/apps/" +
                   "${environmentConfig.externalAppId}/androidConfirmProvisioning"

        val endpoint = Endpoint("${environmentConfig.baseUrl}$path")
        // The extra header is added to a builder seeded from defaultHeaders, not to defaultHeaders
        // itself.
        val builder = defaultHeaders.newBuilder()
        // (getLongPressTimeout() shr 16) is 0 for any timeout under 65536 ms, so in that case the
        // length is 13.
        val headerLength = (ViewConfiguration.getLongPressTimeout() shr 16) + 13
        // getMirror('0') returns '0' because a digit has no mirrored form, so the offset is 48 +
        // 19 = 67.
        val headerOffset = (AndroidCharacter.getMirror('0').code + 19).toByte()
        // intern() returns the pooled instance, so equal decoded values share one String object
        // across calls.
        val headerName = getDecodedString("", headerLength, headerOffset).intern()
        // resolveSize(0, 0) reads the spec 0 as UNSPECIFIED and returns the size 0, so authLength
        // is 4.
        val authLength = View.resolveSize(0, 0) + 4
        // complexToFloat(0) is 0.0, so the sign term below is 0 and authOffset is 41.
        val complexToFloat = TypedValue.complexToFloat(0)
        val authOffset = (41 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1)).toByte()
        val authName = getDecodedString("", authLength, authOffset).intern()

        // The !! turns a null from post into a NullPointerException. disableHtmlEscaping keeps
        // characters such as <, > and & literal in the JSON body instead of writing them as
        // escapes.
        val response: NetworkResult<PushProvisioningModels.ProvisioningResponse> = dataProvider.post(
            endpoint = endpoint,
            headers = builder
                .add(headerName, createAuthHeader(authName, path))
                .build(),
            content = Content(GsonBuilder().disableHtmlEscaping().create().toJson(request)),
            type = ConfirmResponseType().type,
        )!!
        stateIndex2 = (stateCounter + 49) % 128
        return response
    }

    /**
     * Public entry point. It adds nothing to the request and returns whatever postConfirmation
     * yields, including any exception it throws.
     */
    suspend fun confirmProvisioning(
        request: PushProvisioningModels.ProvisioningRequest,
    ): NetworkResult<PushProvisioningModels.ProvisioningResponse> {
        stateIndex2 = (stateCounter + 77) % 128
        val response = postConfirmation(request)
        stateIndex2 = (stateCounter + 33) % 128
        return response
    }

    companion object {
        private var previousCounter = 0

        private var currentCounter = 1

        private var stateIndex2 = 1

        private var stateCounter = 0

        /**
         * Source characters for the lookup grid; getDecodedString remaps each one through a
         * reflectively loaded method before indexing into the result.
         */
        private var cipherKey = charArrayOf()

        /**
         * Mapped through the same method to give charA, whose code serves as both the grid width
         * and the modulus for column shifts.
         */
        private var cipherSeed = '\u3c17'

        // Decodes an obfuscated literal with a pair-substitution table derived from cipherKey.
        private fun getDecodedString(
            data: String,
            length: Int,
            offset: Byte,
        ): String {
            // Decoding works on a grid stored row by row in cStateManager: cell (row, col) sits at
            // index row * charA.code + col. Output pairs are read from it using row and column
            // values that reflective calls write into sm.
            val inputData = data.toCharArray()
            val sm = DecodeState3()
            val intType = Int::class.javaPrimitiveType
            var cStateManager = cipherKey
            val tableChars = CharArray(cStateManager.size)
            // The remapped table goes into the new tableChars array, so the cipherKey array itself
            // is left unchanged.
            for (index in cStateManager.indices) {
                tableChars[index] = try {
                    val cache = ByteTable.methodCache
                    // Looks up the method by a fixed int key. On a miss it loads the class through
                    // ByteTable.loadClass, resolves the method taking one int and stores it, so
                    // later calls skip the reflective lookup. The charA lookup below uses the same
                    // key and reuses this entry.
                    var method = cache[881006940]
                    if (method == null) {
                        method = (ByteTable.loadClass(
                            ExpandableListView.getPackedPositionType(0L),
                            49 - View.resolveSize(0, 0),
                            (KeyEvent.getDeadChar(0, 0) + 5569).toChar(),
                        ) as Class<*>).getMethod("", intType)
                        cache[881006940] = method
                    }
                    (method as Method).invoke(null, cStateManager[index].code) as Char
                } catch (e: Throwable) {
                    // Method.invoke wraps exceptions from the target in InvocationTargetException;
                    // rethrowing the cause gives the caller the original exception.
                    throw e.cause ?: e
                }
            }
            cStateManager = tableChars

            val charA = try {
                val cache = ByteTable.methodCache
                var method = cache[881006940]
                if (method == null) {
                    method = (ByteTable.loadClass(
                        TextUtils.indexOf("", '0', 0, 0) + 1,
                        Color.alpha(0) + 49,
                        (TextUtils.lastIndexOf("", '0', 0) + 5570).toChar(),
                    ) as Class<*>).getMethod("", intType)
                    cache[881006940] = method
                }
                (method as Method).invoke(null, cipherSeed.code) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            val arrayChars = CharArray(length)
            val q: Int
            // With an odd length the last character has no partner, so it is decoded alone by
            // subtracting offset, and the pair loop stops at q = length - 1. For example, length
            // 13 gives q = 12 and six pairs.
            if (length % 2 != 0) {
                q = length - 1
                arrayChars[q] = (inputData[q].code - offset).toChar()
            } else {
                q = length
            }

            // Each iteration decodes the characters at cursor and cursor + 1, so q is even and
            // inputData must hold at least q characters.
            if (q > 1) {
                currentCounter = (previousCounter + 121) % 128
                sm.cursor = 0
                while (sm.cursor < q) {
                    val cursor = sm.cursor
                    val first = inputData[cursor]
                    sm.charA = first
                    val second = inputData[cursor + 1]
                    sm.charB = second
                    // A pair of identical characters bypasses the grid, and each character is
                    // shifted down by offset.
                    if (first == second) {
                        arrayChars[cursor] = (first.code - offset).toChar()
                        arrayChars[cursor + 1] = (second.code - offset).toChar()
                        currentCounter = (previousCounter + 15) % 128
                    } else {
                        val cache = ByteTable.methodCache
                        // This call fills sm's row and column fields for both characters and
                        // returns a value that is compared with colB to choose one of three cases.
                        val caseIndex = try {
                            var method = cache[1535502173]
                            if (method == null) {
                                val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                                val decoderClass = ByteTable.loadClass(
                                    (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) - 1,
                                    (ViewConfiguration.getTouchSlop() shr 8) + 49,
                                    ((ViewConfiguration.getScrollDefaultDelay() shr 16) + 5569).toChar(),
                                ) as Class<*>
                                method = decoderClass.getMethod(
                                    "",
                                    Any::class.java,
                                    Any::class.java,
                                    intType,
                                    Any::class.java,
                                    Any::class.java,
                                    intType,
                                    Any::class.java,
                                    Any::class.java,
                                    intType,
                                    Any::class.java,
                                    Any::class.java,
                                    intType,
                                    Any::class.java,
                                )
                                cache[1535502173] = method
                            }
                            (method as Method).invoke(
                                null,
                                sm, sm, charA.code, sm, sm, charA.code, sm, sm, charA.code, sm, sm, charA.code, sm,
                            ) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        val colB = sm.colB
                        // First case: the first output index comes from a second reflective call,
                        // and the second is rowA * width + colB.
                        if (caseIndex == colB) {
                            val firstIndex = try {
                                var method = cache[-709142630]
                                if (method == null) {
                                    val classIndex = ViewConfiguration.getEdgeSlop() shr 16
                                    val classGroup = 48 - TextUtils.indexOf("", '0')
                                    val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                                    val decoderClass = ByteTable.loadClass(
                                        classIndex,
                                        classGroup,
                                        (5569 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)).toChar(),
                                    ) as Class<*>
                                    method = decoderClass.getMethod(
                                        "",
                                        Any::class.java,
                                        Any::class.java,
                                        intType,
                                        intType,
                                        Any::class.java,
                                        Any::class.java,
                                        intType,
                                        intType,
                                        Any::class.java,
                                        intType,
                                        Any::class.java,
                                    )
                                    cache[-709142630] = method
                                }
                                (method as Method).invoke(
                                    null,
                                    sm, sm, charA.code, charA.code, sm, sm, charA.code, charA.code, sm, charA.code, sm,
                                ) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            val secondIndex = sm.rowA * charA.code + sm.colB
                            val position = sm.cursor
                            arrayChars[position] = cStateManager[firstIndex]
                            arrayChars[position + 1] = cStateManager[secondIndex]
                        } else {
                            val rowB = sm.rowB
                            val rowA = sm.rowA
                            // Same row: both columns move one step left with wraparound, and the
                            // new columns are written back to sm. With width 5, a column of 0
                            // becomes (0 + 5 - 1) % 5 = 4.
                            if (rowB == rowA) {
                                currentCounter = (previousCounter + 41) % 128
                                sm.colA = (sm.colA + charA.code - 1) % charA.code
                                val colA = sm.colA
                                sm.colB = (colB + charA.code - 1) % charA.code
                                val newColB = sm.colB
                                val position = sm.cursor
                                arrayChars[position] = cStateManager[(rowB * charA.code) + colA]
                                arrayChars[position + 1] = cStateManager[(rowA * charA.code) + newColB]
                            } else {
                                val secondIndex = (rowA * charA.code) + sm.colA
                                val position = sm.cursor
                                arrayChars[position] = cStateManager[(rowB * charA.code) + colB]
                                arrayChars[position + 1] = cStateManager[secondIndex]
                            }
                        }
                    }
                    // Advances by one whole pair.
                    sm.cursor += 0x2
                }
            }
            // Every character, including the odd last one and those from equal pairs, is finally
            // XORed with 0x359a, which changes only the low 16 bits.
            for (i in 0 until length) {
                arrayChars[i] = (arrayChars[i].code xor 0x359a).toChar()
            }
            return String(arrayChars)
        }
    }
}
