/*
 * Holds the claim values describing a signed request (issuer, subject, audience, timestamps,
 * identifier, confirmation, HTTP host, method, path, query, header and body parameters,
 * authorization and body hash) and renders them as JSON through JsonUtil in toString. Values are
 * collected on the mutable Builder, whose setters return the builder for chaining, and build()
 * copies them into the immutable AMClaimSet. Gson SerializedName annotations map several Kotlin
 * field names to the shorter JSON keys used in the output. The companion object computes two
 * string constants once, at class initialization, by running decodeString over its encoded
 * characters after both init helpers have filled the shared arrays that decodeString and
 * decodeMethodName read.
 */
package com.pelvinex.mobileEnablement.dms.model

import android.graphics.ImageFormat
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.cipher.state.DecodeState2
import com.google.gson.annotations.SerializedName
import com.pelvinex.mobileEnablement.service.JsonUtil
import java.lang.reflect.Method
import unnamed.ReflectionCache

/**
 * Every field is a read-only val assigned only from a Builder, so a claim set never changes after
 * build(); nullable fields left unset stay null and how they appear in the JSON depends on
 * JsonUtil.
 */
class AMClaimSet {
    private val iss: String?

    @SerializedName("iss_knd")
    private val issKnd: String?
    private val sub: String?
    private val aud: Array<String?>?
    private val azp: String?
    private val iat: Long
    private val exp: Long
    /**
     * Unlike iat and exp, this time claim is held as a String and copied through unchanged.
     */
    private val nbf: String?
    private val jti: String?

    @SerializedName("cnf")
    private val confirmationClaim: ConfirmationClaim?
    private val host: String?
    private val method: String?
    private val path: String?

    @SerializedName("query")
    private val queryParams: Params?

    @SerializedName("headers")
    private val headerParams: Params?

    @SerializedName("body")
    private val bodyParams: Params?

    @SerializedName("auth")
    private val authorization: Auth?

    @SerializedName("body_hash")
    private val bodyHash: String?

    constructor(claimSetBuilder: Builder) {
        // Copies each value from the builder by reference, so arrays and Params objects passed to
        // the builder are shared with the built claim set.
        iss = claimSetBuilder.iss
        issKnd = claimSetBuilder.issKnd
        sub = claimSetBuilder.sub
        aud = claimSetBuilder.aud
        azp = claimSetBuilder.azp
        iat = claimSetBuilder.iat
        exp = claimSetBuilder.exp
        nbf = claimSetBuilder.nbf
        jti = claimSetBuilder.jti
        confirmationClaim = claimSetBuilder.confirmationClaim
        host = claimSetBuilder.host
        method = claimSetBuilder.method
        path = claimSetBuilder.path
        queryParams = claimSetBuilder.queryParams
        headerParams = claimSetBuilder.headerParams
        bodyParams = claimSetBuilder.bodyParams
        authorization = claimSetBuilder.authorization
        bodyHash = claimSetBuilder.bodyHash
    }

    /**
     * Serializes the whole object, so the JSON keys come from the field names or their
     * SerializedName values.
     */
    override fun toString(): String {
        return JsonUtil.convertObjectToJson(this)
    }

    /**
     * Mutable staging area for the claims; fields are internal so the AMClaimSet constructor can
     * read them directly, and any setter may be called in any order or repeated, the last call
     * winning.
     */
    class Builder {
        internal var iss: String? = null
        internal var issKnd: String? = null
        internal var sub: String? = null
        internal var aud: Array<String?>? = null
        internal var azp: String? = null
        /**
         * Both timestamps default to 0 and are carried through unchanged when their setters are
         * never called.
         */
        internal var iat: Long = 0
        internal var exp: Long = 0
        internal var nbf: String? = null
        internal var jti: String? = null
        internal var confirmationClaim: ConfirmationClaim? = null
        internal var host: String? = null
        internal var method: String? = null
        internal var path: String? = null
        internal var body: String? = null
        internal var queryParams: Params? = null
        internal var headerParams: Params? = null
        internal var bodyParams: Params? = null
        internal var authorization: Auth? = null
        internal var bodyHash: String? = null

        /**
         * Each setter stores its argument and returns this, allowing calls such as
         * Builder().setIss(a).setSub(b).build().
         */
        fun setIssKnd(issKnd: String): Builder {
            this.issKnd = issKnd
            return this
        }

        fun setIss(iss: String): Builder {
            this.iss = iss
            return this
        }

        fun setSub(sub: String): Builder {
            this.sub = sub
            return this
        }

        fun setAud(aud: Array<String?>): Builder {
            this.aud = aud
            return this
        }

        fun setIssuedAt(iat: Long): Builder {
            this.iat = iat
            return this
        }

        fun setExpiry(expiry: Long): Builder {
            this.exp = expiry
            return this
        }

        fun setNbf(nbf: String): Builder {
            this.nbf = nbf
            return this
        }

        fun setJti(jti: String): Builder {
            this.jti = jti
            return this
        }

        fun setConfirmationClaim(confirmationClaim: ConfirmationClaim): Builder {
            this.confirmationClaim = confirmationClaim
            return this
        }

        /**
         * The add prefix on host, method and path still replaces the previous value; nothing is
         * accumulated.
         */
        fun addHost(host: String): Builder {
            this.host = host
            return this
        }

        fun addMethod(method: String): Builder {
            this.method = method
            return this
        }

        fun addPath(path: String): Builder {
            this.path = path
            return this
        }

        fun setQueryParamList(queryParamList: Params): Builder {
            queryParams = queryParamList
            return this
        }

        fun setHeaderParamList(headerParamList: Params): Builder {
            headerParams = headerParamList
            return this
        }

        fun setBodyParamList(bodyParamList: Params): Builder {
            bodyParams = bodyParamList
            return this
        }

        fun setBody(body: String): Builder {
            this.body = body
            return this
        }

        fun setAuthorization(authorization: Auth): Builder {
            this.authorization = authorization
            return this
        }

        fun setBodyHash(bodyHash: String): Builder {
            this.bodyHash = bodyHash
            return this
        }

        /**
         * Can be called more than once; each call makes a new AMClaimSet from the builder's
         * current values.
         */
        fun build(): AMClaimSet {
            return AMClaimSet(this)
        }
    }

    companion object {
        // Bytes from which the names of the reflectively resolved cipher methods are built
        private var methodNameBytes: ByteArray? = null
        /**
         * Set together with methodNameBytes by initMethodNameBytes.
         */
        private var methodNameKey = 0

        // Encoded characters that the string cipher slices its results from
        private var cipherChars: CharArray? = null

        /**
         * Assigned exactly once in the init block below; intern() makes each result the shared
         * canonical instance of its text.
         */
        private val DEFAULT_MEDIA_TYPE: String
        private val DEFAULT_ALGORITHM: String

        /**
         * The two init helpers must run first: decodeString reads cipherChars and decodeMethodName
         * reads methodNameBytes, and both would otherwise see null.
         */
        init {
            initMethodNameBytes()
            initCipherChars()
            val mediaTypeOut = arrayOfNulls<Any>(1)
            // The first constant is decoded with reversal enabled and the second without, each
            // result returned through a one-element array.
            decodeString(true, intArrayOf(), "", mediaTypeOut)
            DEFAULT_MEDIA_TYPE = (mediaTypeOut[0] as String).intern()
            val algorithmOut = arrayOfNulls<Any>(1)
            decodeString(false, intArrayOf(), "", algorithmOut)
            DEFAULT_ALGORITHM = (algorithmOut[0] as String).intern()
        }

        @JvmStatic
        fun initCipherChars() {
            cipherChars = charArrayOf()
        }

        @JvmStatic
        fun initMethodNameBytes() {
            methodNameBytes = byteArrayOf()
            methodNameKey = 12
        }

        /**
         * Decodes a string: params holds offset, length, shift and rotation into the cipher characters;
         * each masked character is transformed through reflectively resolved helper methods.
         */
        private fun decodeString(reverse: Boolean, params: IntArray, mask: String?, out: Array<Any?>) {
            // One mask byte per output character; a byte equal to 1 selects the first of the two
            // character helpers below, any other value selects the second.
            val maskBytes = mask?.toByteArray(charset(""))
            val state = DecodeState2()
            // Layout of params: offset and length pick the slice of cipherChars, shift is
            // subtracted from every character code at the end, and rotation moves leading
            // characters to the end.
            val offset = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]
            var source = cipherChars
            val intType = Int::class.javaPrimitiveType
            // First pass maps every character of the whole source array through a one-argument
            // helper method, resolved by reflection on first use.
            if (source != null) {
                val mapped = CharArray(source.size)
                for (index in source.indices) {
                    val original = source[index]
                    mapped[index] = try {
                        val args = arrayOf<Any?>(original.code)
                        val cache = ReflectionCache.methodCache
                        // Resolved methods are stored in the shared ReflectionCache under a fixed
                        // key, so the class lookup and getMethod run only until the first success.
                        var cached = cache[485317979]
                        if (cached == null) {
                            val classId = (ViewConfiguration.getDoubleTapTimeout() shr 16) + 19
                            val classKey = KeyEvent.getDeadChar(0, 0).toChar()
                            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            val ownerClass = ReflectionCache.resolveClass(
                                classId, classKey,
                                1062 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1)
                            ) as Class<*>
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeMethodName(0, 0, 3, nameOut)
                            cached = ownerClass.getMethod(nameOut[0] as String, intType)
                            cache[485317979] = cached
                        }
                        (cached as Method).invoke(null, *args) as Char
                    } catch (failure: Throwable) {
                        // Rethrows the cause when present, so an exception from the invoked helper
                        // surfaces instead of the reflection wrapper around it.
                        throw failure.cause ?: failure
                    }
                }
                source = mapped
            }
            var chars = CharArray(length)
            // Takes length characters starting at offset from the mapped array.
            System.arraycopy(source, offset, chars, 0, length)
            if (maskBytes != null) {
                val decoded = CharArray(length)
                state.position = 0
                var previous = '\u0000'
                // The loop body never increments state.position itself; it relies on the helper
                // invoked at the end of each pass to advance it.
                while (state.position < length) {
                    val index = state.position
                    val current = chars[index]
                    if (maskBytes[index] == 1.toByte()) {
                        decoded[index] = try {
                            // Each output character depends on the current encoded character and
                            // the previously decoded one, so the characters must be decoded
                            // strictly in order from index 0.
                            val args = arrayOf<Any?>(current.code, previous.code)
                            val cache = ReflectionCache.methodCache
                            var cached = cache[708409294]
                            if (cached == null) {
                                val classId = 19 - (android.os.Process.myPid() shr 22)
                                val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                                val ownerClass = ReflectionCache.resolveClass(
                                    classId,
                                    ((if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) + 34705).toChar(),
                                    ImageFormat.getBitsPerPixel(0) + 447
                                ) as Class<*>
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeMethodName(0, 0, 0, nameOut)
                                cached = ownerClass.getMethod(nameOut[0] as String, intType, intType)
                                cache[708409294] = cached
                            }
                            (cached as Method).invoke(null, *args) as Char
                        } catch (failure: Throwable) {
                            throw failure.cause ?: failure
                        }
                    } else {
                        decoded[index] = try {
                            val args = arrayOf<Any?>(current.code, previous.code)
                            val cache = ReflectionCache.methodCache
                            var cached = cache[520944403]
                            if (cached == null) {
                                val classId = View.resolveSizeAndState(0, 0, 0) + 19
                                val classKey = TextUtils.getOffsetBefore("", 0).toChar()
                                val uptimeMillis = SystemClock.uptimeMillis()
                                val ownerClass = ReflectionCache.resolveClass(
                                    classId, classKey,
                                    (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) + 538
                                ) as Class<*>
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeMethodName(0, 0, 2, nameOut)
                                cached = ownerClass.getMethod(nameOut[0] as String, intType, intType)
                                cache[520944403] = cached
                            }
                            (cached as Method).invoke(null, *args) as Char
                        } catch (failure: Throwable) {
                            throw failure.cause ?: failure
                        }
                    }
                    // Feeds this character into the next iteration as the previous value; the
                    // first character is paired with the zero character.
                    previous = decoded[state.position]
                    // Advances the decode state to the next character
                    try {
                        // Passes the same DecodeState2 as both arguments to a two-argument helper,
                        // which is the only place position changes in this loop.
                        val args = arrayOf<Any?>(state, state)
                        val cache = ReflectionCache.methodCache
                        var cached = cache[237829324]
                        if (cached == null) {
                            val classId = 20 - (ViewConfiguration.getTapTimeout() shr 16)
                            val elapsedNanos = SystemClock.elapsedRealtimeNanos()
                            val ownerClass = ReflectionCache.resolveClass(
                                classId,
                                ((if (elapsedNanos < 0L) -1 else if (elapsedNanos == 0L) 0 else 1) + 27627).toChar(),
                                ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 799
                            ) as Class<*>
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeMethodName(0, 0, 5, nameOut)
                            cached = ownerClass.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                            cache[237829324] = cached
                        }
                        (cached as Method).invoke(null, *args)
                    } catch (failure: Throwable) {
                        throw failure.cause ?: failure
                    }
                }
                chars = decoded
            }
            // Left rotation by rotation places: with length 5 and rotation 2, "abcde" becomes
            // "cdeab", since copy[0..1] goes to positions 3..4 and copy[2..4] to 0..2.
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            }
            // Reverses after rotating, so with the example above "cdeab" would become "baedc".
            if (reverse) {
                val reversed = CharArray(length)
                state.position = 0
                while (state.position < length) {
                    val index = state.position
                    reversed[index] = chars[length - index - 1]
                    state.position = index + 1
                }
                chars = reversed
            }
            // Subtracts the shift from each code, e.g. shift 3 turns 'd' (100) into 'a' (97); it
            // runs last, after rotation and reversal.
            if (shift > 0) {
                state.position = 0
                while (state.position < length) {
                    val index = state.position
                    chars[index] = (chars[index].code - params[2]).toChar()
                    state.position = index + 1
                }
            }
            // The result is returned through out[0] rather than as a return value.
            out[0] = String(chars)
        }

        // Builds a method name by accumulating the deltas stored in methodNameBytes
        private fun decodeMethodName(seed: Int, lengthHalf: Byte, base: Short, out: Array<Any?>) {
            // The first byte is base + 117; each later byte adds the next signed delta from
            // methodNameBytes, read from index 4 - seed * 3 upward.
            var value = base + 117
            var sourceIndex = 4 - seed * 3
            val doubled = lengthHalf * 2
            val source = methodNameBytes
            // Name length is 1 - 2 * lengthHalf, so lengthHalf 0 gives one byte and lengthHalf -1
            // gives three, e.g. base 0 and seed 0 writes 117, then 117 + source[4], then that plus
            // source[5].
            val nameBytes = ByteArray(1 - doubled)
            val lastIndex = 0 - doubled
            var index: Int
            // When the byte table is null the starting value is raised by sourceIndex and the read
            // position moves one step ahead.
            if (source == null) {
                var next = sourceIndex
                next++
                value = sourceIndex + value
                sourceIndex = next
                index = 0
            } else {
                index = 0
            }
            while (true) {
                nameBytes[index] = value.toByte()
                val nextIndex = index + 1
                // Stops after writing the byte at lastIndex, so no delta is read once the last
                // byte is written and a one-byte name never touches the table.
                if (index == lastIndex) {
                    // This String constructor sets each char's high byte to 0, so each byte
                    // becomes a char from 0 to 255.
                    out[0] = java.lang.String(nameBytes, 0).toString()
                    return
                }
                val step = source!![sourceIndex]
                sourceIndex++
                value += step
                index = nextIndex
            }
        }
    }
}
