/*
 * Runs a device-integrity check against the backend. onResult fetches a nonce on the IO dispatcher
 * and passes it to requestToken, which asks the Play Integrity API for a token bound to that
 * nonce; on success postToken sends token, nonce and request id back for verification. Each
 * outcome reaches the injected NetworkErrorListener through onComplete or onError, and a 404 from
 * the nonce call counts as completion. The two private decoder objects build the log text used
 * along the way, resolving helper methods by reflection. Those methods are cached by integer id
 * through cachedMethod, and unwrapping surfaces the real exception from a failed reflective call.
 */
package com.pelvinex.integrity.nonce

import android.content.Context
import android.graphics.ImageFormat
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.annotation.VisibleForTesting
import com.google.android.play.core.integrity.IntegrityManagerFactory
import com.google.android.play.core.integrity.IntegrityTokenRequest
import com.google.android.play.core.integrity.IntegrityTokenResponse
import com.runtime.cipher.ArrayCipherOutput
import com.runtime.cipher.BlockCipher
import com.pelvinex.integrity.google.GoogleIntegrityService
import com.pelvinex.integrity.google.NonceTokenService
import com.pelvinex.security.model.GetNonceRequest
import com.pelvinex.security.model.PlayIntegrityRequestConfig
import com.pelvinex.security.model.VerifyTokenRequest
import com.pelvinex.network.listeners.NetworkErrorListener
import com.pelvinex.network.listeners.ResultCallback
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration
import com.pelvinex.mobileFoundation.dataProvider.Logger
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult
import com.pelvinex.mobileFoundation.dataProvider.getStatusCode
import java.lang.reflect.Method
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ReflectionLookup

/**
 * Handles the flow for generating and validating nonce using Google PlayIntegrityAPI.
 * It facilitates the following:
 * 1. Request a nonce from the backend and use it to request an integrity token from Google Integrity
 * 2. Send the requested token to the backend for validation
 */
class IntegrityNonceHandler(
    private val context: Context,
    private val environmentConfiguration: EnvironmentConfiguration,
    private val httpConfiguration: HttpConfiguration,
    val nonceStore: NetworkErrorListener,
    val dispatcher: CoroutineDispatcher
) : ResultCallback {

    /**
     * Both services are built once per handler from the same environment and HTTP configuration:
     * tokenService supplies nonces in onResult and apiService verifies tokens in postToken.
     */
    private var tokenService: NonceTokenService = NonceTokenService(environmentConfiguration, httpConfiguration)
    private var apiService: GoogleIntegrityService = GoogleIntegrityService(environmentConfiguration, httpConfiguration)

    /**
     * Fully qualified class name, used as the prefix of this handler's log lines.
     */
    private val logTag = IntegrityNonceHandler::class.java.name

    /**
     * Only forwards the Play response to the success lambda, so the success listener and onSuccess
     * share one code path.
     */
    private fun play(
        success: (IntegrityTokenResponse) -> Unit,
        it: IntegrityTokenResponse
    ) = success(it)

    /**
     * Takes the handler explicitly and reads its logTag and nonceStore. The message is logged only
     * when the exception has one, but onError always fires, with null because a Play-side failure
     * carries no network error.
     */
    private fun failure(manager: IntegrityNonceHandler, e: Exception) {
        e.message?.let {
            Logger.log("${manager.logTag} PlayIntegrity Response Failed:  $it ")
        }
        manager.nonceStore.onError(null)
    }

    /**
     * Requests an integrity token for the nonce; a received token is posted for verification.
     */
    @VisibleForTesting
    fun requestToken(
        nonce: String,
        requestId: String
    ) {

        // The nonce is written to the log in plain text.
        Logger.log("$logTag NONCE $nonce")

        // A new IntegrityManager is created on every call; nothing is kept between requests.
        val integrityManager = IntegrityManagerFactory.create(context)

        // Binding the nonce into the request ties the returned token to this specific nonce, which
        // postToken sends alongside it for the backend to check. The project number is a fixed
        // literal.
        val integrityTokenRequest =
            IntegrityTokenRequest.builder()
                .setCloudProjectNumber(588155881361L)
                .setNonce(nonce).build()

        // postToken is a suspend function and the Play success listener is not a coroutine, so a
        // fresh CoroutineScope on the injected dispatcher is launched for it; the scope is not
        // stored anywhere.
        val onSuccess: (IntegrityTokenResponse) -> Unit = { response ->
            Logger.log(" $logTag PlayIntegrity Response is Successful, TOKEN :  $response.token()")
            CoroutineScope(dispatcher).launch {
                postToken(response.token(), nonce, requestId)
            }
        }

        // The call returns a Play Task; its success or failure listener fires once the request
        // settles, and without an executor those listeners run on the main thread.
        integrityManager.requestIntegrityToken(integrityTokenRequest)
            .addOnSuccessListener {
                play(onSuccess, it)
            }
            .addOnFailureListener {
                // Inside this lambda, this still refers to the enclosing handler, so failure
                // receives the handler and the Play exception.
                failure(this, it)
            }

    }

    /**
     * Request a nonce from backend and use it to request an integrity token from Google Integrity
     */
    override fun onResult(request: PlayIntegrityRequestConfig) {

        // The whole flow runs in a new coroutine on the injected dispatcher, so onResult returns
        // at once and results arrive later through nonceStore.
        CoroutineScope(dispatcher).launch {

            // App id, package name and device id from the config form the nonce request body.
            val headers = GetNonceRequest(request.appId, request.packageName, request.deviceId)

            // The network call is moved to Dispatchers.IO; the returned NetworkResult is then
            // handled back on the injected dispatcher.
            val scope = withContext(Dispatchers.IO) {
                tokenService.postNonce(headers)
            }

            // Success continues to the token request; Failure ends the flow through the listener;
            // any other NetworkResult subtype is only logged and the listener is not called.
            when (scope) {
                is NetworkResult.Success -> {
                    val nonce = scope.result.nonce
                    Logger.log("GET NONCE API SUCCESS NONCE: $nonce")
                    // The package name is what gets passed as requestId, and postToken later sends
                    // it as nonceRequestId.
                    requestToken(nonce, headers.packageName)
                }
                is NetworkResult.Failure -> {
                    Logger.log("GET NONCE API FAILED WITH ${scope.error.getStatusCode()}")

                    // A 404 ends the flow as complete rather than failed: status 404 calls
                    // onComplete, while e.g. 500 calls onError with the error.
                    if (scope.error.getStatusCode() == 404) {
                        nonceStore.onComplete()
                    } else {
                        nonceStore.onError(scope.error)
                    }
                }
                else -> {
                    // For this branch nothing is reported to nonceStore, so a listener waiting for
                    // onComplete or onError gets neither.
                    Logger.log(
                        NonceMessages.decode(
                            intArrayOf(),
                            51 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
                        ).intern()
                    )
                }
            }
        }
    }

    /**
     * Posts the integrity token with its nonce for verification and reports the result to the listener.
     */
    @VisibleForTesting
    suspend fun postToken(
        integrityToken: String,
        nonce: String,
        nonceRequestId: String
    ) {

        // Token, nonce and request id are bundled in the order the verify endpoint receives them.
        val data = VerifyTokenRequest(integrityToken, nonce, nonceRequestId)

        // Both the verify call and the listener callbacks run inside this IO context, so
        // onComplete and onError are invoked on an IO thread.
        withContext(Dispatchers.IO) {
            // Same three-way split as onResult: Success completes, Failure reports the error, any
            // other subtype only logs.
            when (val response = apiService.verify(data)) {
                is NetworkResult.Success -> {
                    Logger.log(
                        VerificationMessages.decode(
                            null,
                            null,
                            128 - ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L),
                            ""
                        ).intern()
                    )
                    // Verification success is the only path in this method that ends the flow as
                    // complete.
                    nonceStore.onComplete()
                }
                is NetworkResult.Failure -> {
                    Logger.log(
                        VerificationMessages.decode(null, null, View.combineMeasuredStates(0, 0) + 127, "")
                            .intern()
                    )
                    // The network error is passed on unchanged so the listener can inspect it.
                    nonceStore.onError(response.error)
                }
                else -> {
                    Logger.log(
                        VerificationMessages.decode(null, null, 127 - TextUtils.indexOf("", "", 0, 0), "")
                            .intern()
                    )
                }
            }
        }
    }
}

/**
 * Decodes the encrypted messages logged after token verification. Helper methods are
 * looked up reflectively under encoded names.
 */
private object VerificationMessages {
    /**
     * Byte data that methodName steps through, read from index start + 5 onward.
     */
    private val nameData: ByteArray? = byteArrayOf()
    /**
     * Masked with 0xb and 1 to produce the seed arguments given to methodName.
     */
    private val nameSeed = 39
    /**
     * When non-null, every entry is remapped through a reflective helper before lookup, and the
     * mapped copy becomes the lookup alphabet.
     */
    private val table: CharArray? = charArrayOf()
    /**
     * Passed to a reflective helper whose int result becomes the shift subtracted from every
     * output char.
     */
    private val key = 1705809742
    /**
     * The two flags pick which input decode reads: decodeBytes selects the bytes string, otherwise
     * decodeChars selects chars, otherwise ints.
     */
    private val decodeChars = true
    private val decodeBytes = true

    /**
     * Each output char is taken from the alphabet at an index derived from an input element, minus
     * the shift. The input is read back to front: with three elements, result[0] comes from
     * input[2]. The returned string has the input's length.
     */
    fun decode(chars: String?, ints: IntArray?, offset: Int, bytes: String?): String {
        // ISO_8859_1 maps every char up to 255 to exactly one byte, so the byte array has the same
        // length as the string.
        val byteInput = bytes?.toByteArray(Charsets.ISO_8859_1)
        val charInput = chars?.toCharArray()
        val output = ArrayCipherOutput()
        var alphabet = table
        if (alphabet != null) {
            val mapped = CharArray(alphabet.size)
            for (index in alphabet.indices) {
                val source = alphabet[index]
                mapped[index] = unwrapping {
                    cachedMethod(-419499336) {
                        val type = ReflectionLookup.findClass(
                            26 - (ViewConfiguration.getEdgeSlop() shr 16),
                            KeyEvent.keyCodeFromString("").toChar(),
                            compareToZero(CdmaCellLocation.convertQuartSecToDecDegrees(0)) + 278
                        ) as Class<*>
                        type.getMethod(methodName(0, -1, 0), Int::class.javaPrimitiveType)
                    }.invoke(null, source.code) as Char
                }
            }
            alphabet = mapped
        }
        val shift = unwrapping {
            cachedMethod(-963444768) {
                val type = ReflectionLookup.findClass(
                    View.resolveSizeAndState(0, 0, 0) + 19,
                    (-1 - ImageFormat.getBitsPerPixel(0)).toChar(),
                    KeyEvent.getDeadChar(0, 0) + 866
                ) as Class<*>
                // seed is nameSeed masked to its low bits and start is seed minus 4; both go to
                // methodName to build the helper's name.
                val seed = (nameSeed and 0xb).toByte()
                val start = (seed - 4).toByte()
                type.getMethod(
                    methodName(seed.toInt(), start.toInt(), (start + 1).toByte().toInt()),
                    Int::class.javaPrimitiveType
                )
            }.invoke(null, key) as Int
        }
        if (!decodeBytes) {
            if (decodeChars) {
                // This branch assumes chars was passed non-null and throws otherwise.
                val input = charInput!!
                output.length = input.size
                val result = CharArray(output.length)
                output.index = 0
                while (true) {
                    val index = output.index
                    val count = output.length
                    if (index >= count) {
                        return String(result)
                    }
                    // The char code minus offset gives the alphabet index; e.g. a char with code
                    // 200 and offset 127 reads alphabet[73].
                    result[index] = (alphabet!![input[count - 1 - index].code - offset].code - shift).toChar()
                    // Nothing in this loop advances output.index itself; the loop relies on the
                    // reflectively invoked method, which receives output, to move it forward.
                    unwrapping {
                        cachedMethod(398924098) {
                            val type = ReflectionLookup.findClass(
                                25 - KeyEvent.keyCodeFromString(""),
                                (SystemClock.currentThreadTimeMillis().compareTo(-1L) + 17075).toChar(),
                                compareToZero(TypedValue.complexToFloat(0)) + 304
                            ) as Class<*>
                            val seed = (nameSeed and 1).toByte()
                            val start = (-seed).toByte()
                            type.getMethod(
                                methodName(seed.toInt(), start.toInt(), (start + 1).toByte().toInt()),
                                Any::class.java,
                                Any::class.java
                            )
                        }.invoke(null, output, output)
                    }
                }
            }
            val input = ints!!
            output.length = input.size
            val result = CharArray(output.length)
            output.index = 0
            while (true) {
                var index = output.index
                val count = output.length
                if (index >= count) {
                    break
                }
                // Unlike the other branches, this one advances output.index locally, without a
                // reflective call.
                result[index] = (alphabet!![input[count - 1 - index] - offset].code - shift).toChar()
                index++
                output.index = index
            }
            return String(result)
        }
        // Used when decodeBytes is set; bytes must be non-null or this throws.
        val input = byteInput!!
        output.length = input.size
        val result = CharArray(output.length)
        output.index = 0
        while (true) {
            val index = output.index
            val count = output.length
            if (index >= count) {
                return String(result)
            }
            // Bytes are signed, so the offset is added: a byte of -1 with offset 128 reads
            // alphabet[127], and a byte of 5 reads alphabet[133].
            result[index] = (alphabet!![input[count - 1 - index] + offset].code - shift).toChar()
            // As in the char branch, termination depends on the reflective call advancing
            // output.index.
            unwrapping {
                cachedMethod(398924098) {
                    val type = ReflectionLookup.findClass(
                        (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 25,
                        (Process.getElapsedCpuTime().compareTo(0L) + 17075).toChar(),
                        304 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)
                    ) as Class<*>
                    val seed = (nameSeed and 1).toByte()
                    val start = (-seed).toByte()
                    type.getMethod(
                        methodName(seed.toInt(), start.toInt(), (start + 1).toByte().toInt()),
                        Any::class.java,
                        Any::class.java
                    )
                }.invoke(null, output, output)
            }
        }
    }

    /**
     * Builds a byte string of span * 2 + 1 bytes: the first is seed + 65, and each later byte adds
     * the next nameData entry to the previous value. For span 1 the name has three bytes.
     */
    private fun methodName(seed: Int, start: Int, span: Int): String {
        var value = seed + 65
        val data = nameData
        val length = span * 2 + 1
        // The first data byte read is at start + 5, since position is incremented before each
        // read.
        var position = start + 4
        val out = ByteArray(length)
        var written = 0
        // Without data, the starting position is folded into the first byte instead.
        if (data == null) {
            value += position
        }
        while (true) {
            out[written] = value.toByte()
            written++
            position++
            if (written == length) {
                return asciiString(out)
            }
            // Byte values accumulate as an Int and are truncated to a byte only when stored.
            value += data!![position]
        }
    }
}

/**
 * Decodes the encrypted messages logged while requesting a nonce: pairs of ints run through
 * a 16-round block cipher whose keys and steps are looked up reflectively.
 */
private object NonceMessages {
    /**
     * Byte data that methodName reads from, stepping forward as each byte of a name is built.
     */
    private val nameData: ByteArray? = byteArrayOf()
    /**
     * Source of the round keys; each entry is remapped through a reflective helper before use.
     */
    private val keyTable: IntArray? = intArrayOf()

    /**
     * Treats each pair of ints as one 64-bit block, runs it through 16 rounds in a Feistel layout,
     * and writes the block out as four chars. result holds two chars per input int, and the
     * returned string is cut to length.
     */
    fun decode(blocks: IntArray, length: Int): String {
        val cipher = BlockCipher()
        val block = CharArray(4)
        val result = CharArray(blocks.size * 2)
        var keys = keyTable
        if (keys != null) {
            val mapped = IntArray(keys.size)
            for (index in keys.indices) {
                val value = keys[index]
                mapped[index] = unwrapping {
                    cachedMethod(1335554724) {
                        val type = ReflectionLookup.findClass(
                            18 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                            (compareToZero(TypedValue.complexToFloat(0)) + 11492).toChar(),
                            204 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)
                        ) as Class<*>
                        // The nameData length, taken as a byte, selects which helper name
                        // methodName builds.
                        val size = nameData!!.size.toByte()
                        type.getMethod(
                            methodName(0, size.toInt(), (size - 4).toByte().toInt()),
                            Int::class.javaPrimitiveType
                        )
                    }.invoke(null, value) as Int
                }
            }
            keys = mapped
        }
        val keyCount = keys!!.size
        val roundKeys = IntArray(keyCount)
        var source = keyTable
        if (source != null) {
            val mapped = IntArray(source.size)
            for (index in source.indices) {
                val value = source[index]
                mapped[index] = unwrapping {
                    // Same cache id as the loop above, so this lookup reuses the method already
                    // resolved there.
                    cachedMethod(1335554724) {
                        val type = ReflectionLookup.findClass(
                            18 - (ViewConfiguration.getLongPressTimeout() shr 16),
                            (TextUtils.indexOf("", "") + 11492).toChar(),
                            ExpandableListView.getPackedPositionType(0L) + 204
                        ) as Class<*>
                        val size = nameData!!.size.toByte()
                        type.getMethod(
                            methodName(0, size.toInt(), (size - 4).toByte().toInt()),
                            Int::class.javaPrimitiveType
                        )
                    }.invoke(null, value) as Int
                }
            }
            source = mapped
        }
        // roundKeys gets its own copy because reverseKeys rewrites it in place around every block.
        System.arraycopy(source, 0, roundKeys, 0, keyCount)
        cipher.index = 0
        // The loop never advances cipher.index itself; it relies on the reflective call at the end
        // of each block to move it forward.
        while (cipher.index < blocks.size) {
            var position = cipher.index
            // Each int splits into a high and a low 16-bit char; e.g. 0x00410042 gives chars 0x41
            // and 0x42.
            val first = blocks[position]
            block[0] = (first shr 16).toChar()
            block[1] = first.toChar()
            // block[2] and block[3] both come from the second int of the pair: position + 1 first,
            // then position after the increment.
            block[2] = (blocks[position + 1] shr 16).toChar()
            position++
            block[3] = blocks[position].toChar()
            // The four chars are packed back into two 32-bit halves, left from the first int and
            // right from the second.
            cipher.left = (block[0].code shl 16) + block[1].code
            cipher.right = (block[2].code shl 16) + block[3].code
            // Called before the rounds and again after the block is written, so each block sees
            // the key order in the same state.
            BlockCipher.reverseKeys(roundKeys)
            // Each round xors left with its round key, mixes it, derives a new value through the
            // reflective call, then moves right into left and the new value into right.
            for (round in 0 until 16) {
                cipher.left = cipher.left xor roundKeys[round]
                val mixed = BlockCipher.round(cipher.left)
                val next = unwrapping {
                    cachedMethod(351930785) {
                        val type = ReflectionLookup.findClass(
                            19 - ExpandableListView.getPackedPositionGroup(0L),
                            compareToZero(CdmaCellLocation.convertQuartSecToDecDegrees(0)).toChar(),
                            1042 - TextUtils.indexOf("", '0', 0, 0)
                        ) as Class<*>
                        type.getMethod(
                            methodName(0, 0, 0),
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Any::class.java,
                            Any::class.java
                        )
                    }.invoke(null, cipher, mixed, cipher, cipher) as Int
                }
                cipher.left = cipher.right
                cipher.right = next
            }
            // Swapping the halves back undoes the exchange made in the last round.
            val left = cipher.left
            val right = cipher.right
            cipher.left = right
            cipher.right = left
            // Indices 16 and 17 are read here, so the key table needs at least 18 entries.
            val newRight = left xor roundKeys[16]
            cipher.right = newRight
            val newLeft = right xor roundKeys[17]
            cipher.left = newLeft
            // ushr keeps the high halves free of sign bits before they are cut to chars.
            block[0] = (newLeft ushr 16).toChar()
            block[1] = newLeft.toChar()
            block[2] = (newRight ushr 16).toChar()
            block[3] = newRight.toChar()
            BlockCipher.reverseKeys(roundKeys)
            // Two ints in give four chars out at index * 2; e.g. the pair starting at index 2
            // fills result[4] through result[7].
            val index = cipher.index
            result[index * 2] = block[0]
            result[index * 2 + 1] = block[1]
            result[index * 2 + 2] = block[2]
            result[index * 2 + 3] = block[3]
            // Receives cipher, and this call is what advances cipher.index to the next pair.
            unwrapping {
                cachedMethod(96984594) {
                    val type = ReflectionLookup.findClass(
                        ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L) + 19,
                        View.MeasureSpec.getMode(0).toChar(),
                        compareToZero(TypedValue.complexToFraction(0, 0.0f, 0.0f)) + 1023
                    ) as Class<*>
                    type.getMethod(methodName(0, 3, 0), Any::class.java, Any::class.java)
                }.invoke(null, cipher, cipher)
            }
        }
        // Only the first length chars are returned; length must not exceed blocks.size * 2.
        return String(result, 0, length)
    }

    /**
     * Builds a byte string of 1 - span * 2 bytes, so a span of -1 gives three bytes. The first
     * byte is 111 - seed, and each later byte subtracts the next nameData entry from the previous
     * value.
     */
    private fun methodName(offset: Int, seed: Int, span: Int): String {
        var value = 111 - seed
        // offset moves the starting read position back three bytes per step.
        var position = 4 - offset * 3
        val length = 1 - span * 2
        val data = nameData
        val out = ByteArray(length)
        var written = 0
        // Without data, the first byte is negated and offset by the length, and reading would
        // start one position later.
        if (data == null) {
            value = -value + length
            position++
        }
        while (true) {
            val next = written + 1
            out[written] = value.toByte()
            if (next == length) {
                return asciiString(out)
            }
            // Subtraction accumulates in an Int; only the stored byte is truncated.
            value = -data!![position] + value
            position++
            written = next
        }
    }
}

/** Returns the cached method for the id, resolving and caching it on first use. */
private inline fun cachedMethod(id: Int, resolve: () -> Method): Method {
    // The cache is shared by both decoders, so an id used in two places is resolved only once.
    val cache = ReflectionLookup.cache
    var method = cache[id]
    // A cached method is never replaced; resolve runs only when the id has no entry yet.
    if (method == null) {
        method = resolve()
        cache[id] = method
    }
    return method as Method
}

/** Runs the block and rethrows a failure's cause when it has one. */
private inline fun <T> unwrapping(block: () -> T): T =
    try {
        // Method.invoke wraps any exception thrown by the target in InvocationTargetException.
        block()
    } catch (failure: Throwable) {
        // Rethrowing the cause surfaces the target's own exception; a failure with no cause is
        // rethrown as it is.
        throw failure.cause ?: failure
    }

/** One char per byte, each byte taken as unsigned. */
private fun asciiString(bytes: ByteArray): String =
    String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })

/**
 * NaN fails both comparisons and returns -1, the same as a negative value.
 */
private fun compareToZero(value: Double): Int = if (value > 0.0) 1 else if (value == 0.0) 0 else -1

/**
 * Float counterpart: 0.5f gives 1, 0.0f gives 0, and -0.0f also gives 0 because it compares equal
 * to 0.0f.
 */
private fun compareToZero(value: Float): Int = if (value > 0.0f) 1 else if (value == 0.0f) 0 else -1
