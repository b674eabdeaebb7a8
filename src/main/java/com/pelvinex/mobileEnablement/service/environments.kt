/*
 * Builds EnvironmentConfiguration objects for a set of named back-end environments, with every
 * text field rebuilt at run time from a character table stored as a class resource. On first use
 * the singleton's init fills the key table, resets the shared counters, loads the char table and
 * seed, then decodes five strings into its private vals. Each getter calls decodeString once per
 * text field, passing a length, a table offset and a seed character, interns each result and hands
 * the values positionally to the EnvironmentConfiguration constructor. decodeString maps each
 * table character through methods found by reflection and cached in ReflectionCache, and
 * decodeBytes supplies the name of one of those methods. The counters toggleHigh, toggleLow,
 * mixCount and decodeKey are plain vars shared by every call, so their values at any moment depend
 * on which getters ran before and in what order.
 */
package com.pelvinex.mobileEnablement.service

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.cipher.state.CounterState2
import java.lang.reflect.Method
import java.nio.ByteBuffer
import java.nio.channels.Channels
import unnamed.ReflectionCache

/**
 * As a Kotlin object its init block runs once, on first access to any member, so the first getter
 * call also pays for reading the resource and decoding five strings. If anything in init throws,
 * the JVM reports ExceptionInInitializerError, and later accesses to the object fail with
 * NoClassDefFoundError rather than retrying.
 */
object environments {
    /**
     * Byte source for decodeBytes. It holds null until initKeyTable runs at the top of init, and
     * decodeBytes takes an extra adjustment step only when it finds null here.
     */
    private var keyTable: ByteArray? = null
    private var keyTableSize: Int = 0
    /**
     * Passed unchanged as the third argument of the reflective second-stage call in decodeString.
     * Only loadCharTable assigns it, and it does so right after the table is filled, so both are
     * ready before init's first decode.
     */
    private var seed: Long = 0L
    /**
     * Filled by loadCharTable with 136164 chars. decodeString reads one char per output position
     * from it, and any read before loadCharTable has run throws
     * UninitializedPropertyAccessException because the property is lateinit.
     */
    private lateinit var charTable: CharArray
    /**
     * Parity source for the branch in decodeString's first loop: each iteration takes toggleHigh +
     * 103, and the low bit of that sum decides how the table position is formed. It is not changed
     * inside the loop, only reset from toggleLow at the end of each decodeString call.
     */
    private var toggleHigh: Int = 0
    /**
     * Holds (toggleHigh + 103) % 128 from the last loop iteration of decodeString. Init seeds it
     * with 1, a value that reaches toggleHigh only if a zero-length decode runs before any loop
     * iteration has overwritten it.
     */
    private var toggleLow: Int = 0
    /**
     * decodeKey and mixCount are stepped from each other, mod 128, by init, by most getters and by
     * the default arguments of getMockoonConfig; each step reads one and writes the other. Because
     * nothing resets them between calls, the values a getter sees depend on the full sequence of
     * earlier calls.
     */
    private var decodeKey: Int = 0
    /**
     * Init sets this to 1 before its own counter step, which makes that step's sum 1 + 17 = 18.
     */
    private var mixCount: Int = 0

    /**
     * These five vals have no initializer, so Kotlin requires init to assign each exactly once;
     * init does so in declaration order, only after loadCharTable has filled the table.
     */
    private val appVersion: String
    private val keyAuthenticityJson: String
    private val keyAgreementJson: String
    private val externalAppId: String
    private val packageName: String

    init {
        // Runs first because decodeString calls decodeBytes when it resolves its advance method,
        // and decodeBytes reads keyTable.
        initKeyTable()
        // Starting counter values. With toggleHigh at 0 every first-loop iteration of decodeString
        // computes 0 + 103 = 103, an odd sum, so the odd branch reading charTable[xorKey + index]
        // is the one taken.
        toggleHigh = 0
        toggleLow = 1
        decodeKey = 0
        mixCount = 1
        // Loads charTable and seed. Every decodeString call below reads both, so this line cannot
        // move after the first decode without the table access throwing.
        loadCharTable()
        // decodeString returns nothing; it writes its result into slot 0 of this one-element
        // array, and the next line reads that slot back and casts it to String.
        val s0 = arrayOfNulls<Any>(1)
        // Arguments are the output length, the table offset and the seed character. Each is a
        // constant adjusted by a platform call, so the decoded text depends on what that call
        // returns at run time; replacing a call with a literal keeps the text only if the literal
        // equals the call's result.
        decodeString(15 - TextUtils.indexOf("", '0', 0, 0), (ViewConfiguration.getJumpTapTimeout() shr 16) + 80418, (Color.rgb(0, 0, 0) + 16826879).toChar(), s0)
        // intern() returns the JVM's pooled instance for this content, so equal strings decoded at
        // different times share a single object.
        appVersion = (s0[0] as String).intern()
        // Its comparison with 0L builds the seed character below: -1 - compareTo maps a result of
        // 1 to -2, and toChar keeps the low 16 bits, so -2 becomes char code 65534.
        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
        val s1 = arrayOfNulls<Any>(1)
        decodeString(TextUtils.indexOf("", '0', 0, 0) + 167, (ViewConfiguration.getLongPressTimeout() shr 16) + 39306, (-1 - packedPositionForChild.compareTo(0L)).toChar(), s1)
        keyAuthenticityJson = (s1[0] as String).intern()
        val s2 = arrayOfNulls<Any>(1)
        decodeString(165 - MotionEvent.axisFromString(""), (ViewConfiguration.getFadingEdgeLength() shr 16) + 39140, View.MeasureSpec.getSize(0).toChar(), s2)
        keyAgreementJson = (s2[0] as String).intern()
        val s3 = arrayOfNulls<Any>(1)
        decodeString(84 - AndroidCharacter.getMirror('0').code, 13976 - TextUtils.getCapsMode("", 0, 0), (TextUtils.indexOf("", '0') + 1).toChar(), s3)
        externalAppId = (s3[0] as String).intern()
        val s4 = arrayOfNulls<Any>(1)
        decodeString(11 - TextUtils.indexOf("", '0', 0, 0), TextUtils.lastIndexOf("", '0', 0, 0) + 127, ((ViewConfiguration.getFadingEdgeLength() shr 16) + 27769).toChar(), s4)
        packageName = (s4[0] as String).intern()
        // With mixCount set to 1 above, next is 18: decodeKey becomes 18 % 128 = 18, and since 18
        // is even the branch below is skipped.
        val next = mixCount + 17
        decodeKey = next % 128
        if (next % 2 != 0) {
            64 / 0
        }
    }

    // Decodes lengthSub characters of the table starting at xorKey into out[0].
    @JvmStatic
    private fun decodeString(lengthSub: Int, xorKey: Int, seedChar: Char, out: Array<Any?>) {
        // rng.index serves as the loop counter for both loops, yet nothing in this method
        // increments it. Each loop ends only because the reflective call cached under 682908666,
        // invoked with rng, advances that counter.
        val rng = CounterState2()
        // One long per output character. A negative lengthSub makes this allocation throw
        // NegativeArraySizeException, while zero skips both loops and produces an empty string.
        val decoded = LongArray(lengthSub)
        // Set explicitly rather than relying on whatever index a new CounterState2 starts with.
        rng.index = 0
        while (true) {
            val index = rng.index
            if (index >= lengthSub) {
                break
            }
            // toggleHigh does not change inside the loop, so every iteration takes the same
            // branch. Starting from 0 the sum is 103, which is odd, and the else branch is taken.
            val next = toggleHigh + 103
            // toggleLow keeps the latest sum mod 128; the last line of the method turns it back
            // into toggleHigh for the next call.
            toggleLow = next % 128
            if (next % 2 == 0) {
                // Even branch: the table position is xorKey times index, so index 0 reads
                // charTable[0] regardless of xorKey.
                val xorVal = charTable[xorKey * index]
                val prevVal = try {
                    // Method lookups are cached in ReflectionCache.cache under fixed int keys. A
                    // null entry triggers lookupClass and getMethod, and the Method found is
                    // stored, so later calls go straight to invoke.
                    val cache = ReflectionCache.cache
                    var method = cache.get(342937994)
                    if (method == null) {
                        // Shares key 342937994 with the else branch, so whichever branch stores
                        // the method first determines which lookup ran; afterwards the other
                        // branch's lookup arguments are never evaluated.
                        method = (ReflectionCache.lookupClass(16 - ExpandableListView.getPackedPositionGroup(0L), (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar(), (ViewConfiguration.getFadingEdgeLength() shr 16) + 151) as Class<*>)
                            .getMethod("", Int::class.javaPrimitiveType)
                        cache.put(342937994, method)
                    }
                    (method as Method).invoke(null, xorVal.code) as Long
                } catch (t: Throwable) {
                    // Method.invoke wraps exceptions thrown by the target in
                    // InvocationTargetException. Rethrowing the cause surfaces the original
                    // exception to callers, while a throwable that has no cause, such as a lookup
                    // failure, is rethrown as it is.
                    throw t.cause ?: t
                }
                // Second stage: it receives the first stage's value, the position as a long, the
                // seed loaded by loadCharTable and the seed character's code, and its Long result
                // is stored unchanged in decoded.
                val mixed = try {
                    val cache = ReflectionCache.cache
                    var method = cache.get(331344343)
                    if (method == null) {
                        method = (ReflectionCache.lookupClass(16 - KeyEvent.getModifierMetaStateMask().toByte(), (35624 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)).toChar(), 116 - TextUtils.lastIndexOf("", '0', 0, 0)) as Class<*>)
                            .getMethod("", Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        cache.put(331344343, method)
                    }
                    (method as Method).invoke(null, prevVal, index.toLong(), seed, seedChar.code) as Long
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
                decoded[index] = mixed
                // Advances rng.index. Both parameters receive the same counter object, and the
                // method's name comes from decodeBytes(0, 0, 0).
                try {
                    val cache = ReflectionCache.cache
                    var method = cache.get(682908666)
                    if (method == null) {
                        val owner = ReflectionCache.lookupClass(18 - Color.alpha(0), Gravity.getAbsoluteGravity(0, 0).toChar(), Color.blue(0) + 484) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        // Runs only while key 682908666 is absent from the cache, so decodeBytes
                        // is not called again once the advance method has been stored.
                        decodeBytes(0, 0, 0, name)
                        method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        cache.put(682908666, method)
                    }
                    (method as Method).invoke(null, rng, rng)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
            } else {
                // Odd branch: reads the table at xorKey + index, so one call covers the contiguous
                // run from xorKey to xorKey + lengthSub - 1 and needs xorKey + lengthSub <= 136164
                // to stay in bounds; going past the end throws ArrayIndexOutOfBoundsException.
                val xorVal = charTable[xorKey + index]
                val prevVal = try {
                    val cache = ReflectionCache.cache
                    var method = cache.get(342937994)
                    if (method == null) {
                        method = (ReflectionCache.lookupClass(TextUtils.getCapsMode("", 0, 0) + 16, TextUtils.indexOf("", "", 0, 0).toChar(), TextUtils.indexOf("", '0', 0, 0) + 152) as Class<*>)
                            .getMethod("", Int::class.javaPrimitiveType)
                        cache.put(342937994, method)
                    }
                    (method as Method).invoke(null, xorVal.code) as Long
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
                // Same second stage as in the even branch, stored under the same cache key
                // 331344343.
                val mixed = try {
                    val cache = ReflectionCache.cache
                    var method = cache.get(331344343)
                    if (method == null) {
                        method = (ReflectionCache.lookupClass(Color.green(0) + 17, (ImageFormat.getBitsPerPixel(0) + 35625).toChar(), ExpandableListView.getPackedPositionGroup(0L) + 117) as Class<*>)
                            .getMethod("", Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        cache.put(331344343, method)
                    }
                    (method as Method).invoke(null, prevVal, index.toLong(), seed, seedChar.code) as Long
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
                decoded[index] = mixed
                // Same advance step and cache key as the even branch and the output loop, so all
                // three lookup sites resolve to one shared Method.
                try {
                    val cache = ReflectionCache.cache
                    var method = cache.get(682908666)
                    if (method == null) {
                        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                        val packedPositionForChild1 = ExpandableListView.getPackedPositionForChild(0, 0)
                        val owner = ReflectionCache.lookupClass(packedPositionForChild.compareTo(0L) + 19, (packedPositionForChild1.compareTo(0L) + 1).toChar(), 484 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeBytes(0, 0, 0, name)
                        method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        cache.put(682908666, method)
                    }
                    (method as Method).invoke(null, rng, rng)
                } catch (t: Throwable) {
                    throw t.cause ?: t
                }
            }
        }
        // Second pass turns each long into a char: toInt() keeps the low 32 bits and toChar() the
        // low 16, so 0x12345L becomes char code 0x2345.
        val chars = CharArray(lengthSub)
        // The first loop exits only once rng.index is at least lengthSub. Without this reset the
        // output loop would exit at once and leave every char at code 0.
        rng.index = 0
        while (true) {
            val index = rng.index
            if (index >= lengthSub) {
                break
            }
            chars[index] = decoded[index].toInt().toChar()
            try {
                val cache = ReflectionCache.cache
                var method = cache.get(682908666)
                if (method == null) {
                    // When lengthSub is greater than 0 the first loop has already stored the
                    // method under this key, so this lookup is reached only while that entry is
                    // missing.
                    val owner = ReflectionCache.lookupClass(TextUtils.getOffsetAfter("", 0) + 18, (-1 - TextUtils.indexOf("", '0', 0)).toChar(), 484 - View.resolveSize(0, 0)) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    decodeBytes(0, 0, 0, name)
                    method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                    cache.put(682908666, method)
                }
                (method as Method).invoke(null, rng, rng)
            } catch (t: Throwable) {
                throw t.cause ?: t
            }
        }
        // String(CharArray) copies the chars, so the local array is not shared with the returned
        // string.
        val result = String(chars)
        // Carries parity into the next call. A last toggleLow of 103 gives (103 + 25) % 128 = 0,
        // which restores toggleHigh to its starting value; with lengthSub 0 the loop never ran and
        // the previous toggleLow is reused, so init's initial 1 would give 26.
        toggleHigh = (toggleLow + 25) % 128
        // Written last, so out[0] is set only when decoding finished without an exception.
        out[0] = result
    }

    /**
     * Reads the resource into a byte buffer, reinterprets it as 136164 chars, then sets the seed
     * that decodeString passes to its second stage. Init calls it before its first decode; a
     * second call would re-read the file and replace both table and seed.
     */
    @JvmStatic
    fun loadCharTable() {
        // Channels.newChannel wraps the resource InputStream so that it can fill a ByteBuffer
        // directly.
        val channel =
            Channels.newChannel(
                environments::class.java.getResourceAsStream("/com/pelvinex/mobileEnablement/service/a-")
            )
        // Exactly two bytes per char: 272328 = 2 × 136164, matching the CharArray filled below.
        val buffer = ByteBuffer.allocate(272328)

        // A single channel read may deliver fewer bytes than requested, so reading repeats until
        // the buffer has no space left.
        while (buffer.hasRemaining()) {
            channel.read(buffer)
        }

        // Closing the wrapping channel also closes the resource stream beneath it.
        channel.close()
        // rewind() moves the position back to 0. Without it the char view would start at the end
        // of the filled buffer and hold no chars.
        buffer.rewind()

        // asCharBuffer follows the buffer's byte order, which is big-endian for
        // ByteBuffer.allocate, so each byte pair forms one char high byte first: bytes 0x12 and
        // 0x34 give char code 0x1234.
        val charBuffer = buffer.asCharBuffer()
        val chars = CharArray(136164)
        // Bulk get copies all 136164 chars, and it would throw BufferUnderflowException if the
        // view held fewer.
        charBuffer.get(chars)
        charTable = chars
        // Set only after the table is in place, so init's first decode sees both together.
        seed = 8342361693676020185L
    }

    // Builds a string of xorKey * 3 + 1 bytes from the key table into out[0].
    @JvmStatic
    private fun decodeBytes(xorKey: Short, seedB: Byte, lengthSub: Short, out: Array<Any?>) {
        // Local copy of keyTable. When the table is null and more than one byte is needed, keys!!
        // below throws NullPointerException.
        val keys = keyTable
        // Accumulator derived from seedB. Each output byte is the running sum at that step,
        // truncated to a byte by toByte().
        var acc = 118 - seedB * 4
        // xorKey 0, as every call site passes, gives a length of 1.
        val length = xorKey * 3 + 1
        // Start position within keyTable; lengthSub 0 gives 4 - 0 = 4.
        var idx = 4 - lengthSub * 2
        val result = ByteArray(length)
        var i = 0
        // Null-table path: adds the start position to the accumulator and moves one slot past it.
        if (keys == null) {
            val step = idx
            idx++
            acc += step
        }
        while (true) {
            result[i] = acc.toByte()
            // The count is checked right after each byte is stored, so for length 1 the method
            // returns before reading any table byte.
            if (++i == length) {
                // Each byte is masked with 0xff before becoming a char, so negative bytes map to
                // codes 128 to 255 instead of being sign-extended: byte -1 becomes code 255.
                out[0] = String(CharArray(length) { (result[it].toInt() and 0xff).toChar() })
                return
            }
            // Reads the next table byte and adds it to the accumulator for the following output
            // byte; idx must stay within keyTable.
            val b = keys!![idx]
            idx++
            acc += b
        }
    }

    /**
     * Returns a config whose base URL joins host and port. Each default is a run block evaluated
     * only when the caller omits that argument, and each also steps mixCount or decodeKey, so a
     * caller that passes all three arguments skips those counter updates.
     */
    fun getMockoonConfig(
        fromEmulator: Boolean? = run {
            // Default for fromEmulator: steps mixCount from decodeKey, then yields false, so the
            // emulator host swap below never happens unless a caller passes true.
            mixCount = (decodeKey + 77) % 128
            false
        },
        mockoonUrl: String? = run {
            // The sign of getMaxVolume adjusts the decode length: 1 if positive, 0 if zero,
            // otherwise -1, which also covers NaN because both comparisons fail for it.
            val maxVolume = AudioTrack.getMaxVolume()
            val s0 = arrayOfNulls<Any>(1)
            decodeString(10 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1), 108122 - View.resolveSize(0, 0), View.MeasureSpec.getSize(0).toChar(), s0)
            (s0[0] as String).intern()
        },
        port: String? = run {
            // Parity of mixCount + 43 picks one of two decode calls for the default port. Both
            // branches write s0, so the intern below always has a value to read.
            val next = mixCount + 43
            decodeKey = next % 128
            val s0 = arrayOfNulls<Any>(1)
            if (next % 2 != 0) {
                decodeString(5 shr View.MeasureSpec.getMode(1), ViewConfiguration.getTapTimeout() - -108044, (38215 ushr AndroidCharacter.getMirror('+').code).toChar(), s0)
            } else {
                decodeString(View.MeasureSpec.getMode(0) + 4, (ViewConfiguration.getTapTimeout() shr 16) + 108139, (38215 - AndroidCharacter.getMirror('0').code).toChar(), s0)
            }
            (s0[0] as String).intern()
        }
    ): EnvironmentConfiguration {
        // Counter step run on every call, after any default arguments have been evaluated.
        decodeKey = (mixCount + 11) % 128
        val s0 = arrayOfNulls<Any>(1)
        decodeString(TextUtils.lastIndexOf("", '0', 0, 0) + 10, 108121 - ImageFormat.getBitsPerPixel(0), (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar(), s0)
        // Compared with mockoonUrl by content, since Kotlin == calls equals; a null mockoonUrl
        // never matches.
        val defaultHost = (s0[0] as String).intern()
        var host = mockoonUrl
        // The host changes only when mockoonUrl equals this decoded default and fromEmulator is
        // exactly true; false and null both keep mockoonUrl.
        if (mockoonUrl == defaultHost) {
            mixCount = (decodeKey + 55) % 128
            if (fromEmulator == true) {
                val s1 = arrayOfNulls<Any>(1)
                decodeString(Color.blue(0) + 8, 108131 - Drawable.resolveOpacity(0, 0), TextUtils.getOffsetAfter("", 0).toChar(), s1)
                host = (s1[0] as String).intern()
                decodeKey = (mixCount + 17) % 128
            }
        }
        // String concatenation prints a null operand as the text "null", so a null host or port
        // ends up in the URL that way rather than raising an exception.
        val baseUrl = "https://" + host + ":" + port
        val s2 = arrayOfNulls<Any>(1)
        decodeString(16 - (ViewConfiguration.getMinimumFlingVelocity() shr 16), 80418 - (ViewConfiguration.getTapTimeout() shr 16), ((ViewConfiguration.getScrollBarSize() shr 8) + 49663).toChar(), s2)
        val version = (s2[0] as String).intern()
        // PointF.length's sign feeds the clientId length, using the same three-way mapping as the
        // volume check above.
        val length = PointF.length(0.0f, 0.0f)
        val s3 = arrayOfNulls<Any>(1)
        decodeString(36 - (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1), 94287 - View.MeasureSpec.getSize(0), (39972 - ((Process.getThreadPriority(0) + 20) shr 6)).toChar(), s3)
        val clientId = (s3[0] as String).intern()
        val uptimeMillis = SystemClock.uptimeMillis()
        val s4 = arrayOfNulls<Any>(1)
        decodeString(Color.argb(0, 0, 0, 0) + 36, 13977 - uptimeMillis.compareTo(0L), Color.green(0).toChar(), s4)
        val appId = (s4[0] as String).intern()
        val maxVolume = AudioTrack.getMaxVolume()
        val uptimeMillis1 = SystemClock.uptimeMillis()
        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
        val s5 = arrayOfNulls<Any>(1)
        decodeString((if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 11, uptimeMillis1.compareTo(0L) + 125, (zoomControlsTimeout.compareTo(0L) + 27768).toChar(), s5)
        val appPackage = (s5[0] as String).intern()
        val s6 = arrayOfNulls<Any>(1)
        decodeString((ViewConfiguration.getEdgeSlop() shr 16) + 166, 39140 - (ViewConfiguration.getTouchSlop() shr 8), (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar(), s6)
        val agreementJson = (s6[0] as String).intern()
        val scrollFriction = ViewConfiguration.getScrollFriction()
        val s7 = arrayOfNulls<Any>(1)
        decodeString(167 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1), 39306 - (ViewConfiguration.getFadingEdgeLength() shr 16), Color.red(0).toChar(), s7)
        val authenticityJson = (s7[0] as String).intern()
        // Positional arguments: the sixth is an empty string here, where other getters pass a
        // decoded payload. Reordering the locals would silently change which constructor parameter
        // receives each value.
        return EnvironmentConfiguration(baseUrl, version, clientId, appId, appPackage, "", agreementJson, authenticityJson)
    }

    /**
     * Decodes eight fields in order, payload included, and builds the config. Its counter step
     * comes after the object is built, so an exception in any decode leaves decodeKey unchanged.
     */
    fun getAacertEnvConfig(): EnvironmentConfiguration {
        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        val s0 = arrayOfNulls<Any>(1)
        // The sign of elapsedRealtimeNanos shifts the table offset by one, so this offset depends
        // on the clock reading taken at call time.
        decodeString(KeyEvent.keyCodeFromString("") + 35, 122105 - elapsedRealtimeNanos.compareTo(0L), (57715 - TextUtils.getCapsMode("", 0, 0)).toChar(), s0)
        val baseUrl = (s0[0] as String).intern()
        val elapsedCpuTime = Process.getElapsedCpuTime()
        val s1 = arrayOfNulls<Any>(1)
        decodeString(Gravity.getAbsoluteGravity(0, 0) + 16, ExpandableListView.getPackedPositionChild(0L) + 80419, (49664 - elapsedCpuTime.compareTo(0L)).toChar(), s1)
        val version = (s1[0] as String).intern()
        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
        val s2 = arrayOfNulls<Any>(1)
        decodeString(TextUtils.getOffsetBefore("", 0) + 36, 122139 - KeyEvent.normalizeMetaState(0), (1 - globalActionKeyTimeout.compareTo(0L)).toChar(), s2)
        val clientId = (s2[0] as String).intern()
        val globalActionKeyTimeout1 = ViewConfiguration.getGlobalActionKeyTimeout()
        val s3 = arrayOfNulls<Any>(1)
        decodeString(36 - Color.alpha(0), globalActionKeyTimeout1.compareTo(0L) + 13975, (-1 - MotionEvent.axisFromString("")).toChar(), s3)
        val appId = (s3[0] as String).intern()
        val globalActionKeyTimeout2 = ViewConfiguration.getGlobalActionKeyTimeout()
        val s4 = arrayOfNulls<Any>(1)
        decodeString(globalActionKeyTimeout2.compareTo(0L) + 11, 126 - (ViewConfiguration.getScrollBarFadeDuration() shr 16), (27768 - TextUtils.lastIndexOf("", '0', 0)).toChar(), s4)
        val appPackage = (s4[0] as String).intern()
        val uptimeMillis = SystemClock.uptimeMillis()
        val s5 = arrayOfNulls<Any>(1)
        // The payload's length argument starts from 13793, far above the other fields, so this
        // single call accounts for most of the decoding work in this getter.
        decodeString((ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 13793, uptimeMillis.compareTo(0L) + 122174, (TextUtils.indexOf("", "", 0) + 28934).toChar(), s5)
        val payload = (s5[0] as String).intern()
        val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
        val s6 = arrayOfNulls<Any>(1)
        decodeString(166 - View.MeasureSpec.getSize(0), currentThreadTimeMillis.compareTo(-1L) + 39139, (ViewConfiguration.getTouchSlop() shr 8).toChar(), s6)
        val agreementJson = (s6[0] as String).intern()
        val s7 = arrayOfNulls<Any>(1)
        decodeString(TextUtils.indexOf("", '0', 0) + 167, 39306 - ((Process.getThreadPriority(0) + 20) shr 6), (-1 - ExpandableListView.getPackedPositionChild(0L)).toChar(), s7)
        val authenticityJson = (s7[0] as String).intern()
        val configuration = EnvironmentConfiguration(baseUrl, version, clientId, appId, appPackage, payload, agreementJson, authenticityJson)
        // decodeKey becomes (mixCount + 99) % 128; with mixCount at 30, for example, that is 129 %
        // 128 = 1.
        decodeKey = (mixCount + 99) % 128
        return configuration
    }

    /**
     * Builds a config with a decoded payload but empty strings for both JSON fields, unlike the
     * getters that decode them.
     */
    fun getAcsSbxEnvConfig(): EnvironmentConfiguration {
        val complexToFloat = TypedValue.complexToFloat(0)
        val s0 = arrayOfNulls<Any>(1)
        // With measure spec 0, which is UNSPECIFIED mode, getDefaultSize returns its size argument
        // of 0, so this decode begins at the very start of the table.
        decodeString(38 - (ViewConfiguration.getMinimumFlingVelocity() shr 16), View.getDefaultSize(0, 0), (32774 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1)).toChar(), s0)
        val baseUrl = (s0[0] as String).intern()
        val s1 = arrayOfNulls<Any>(1)
        decodeString(Color.argb(0, 0, 0, 0) + 16, 38 - View.resolveSizeAndState(0, 0, 0), (14315 - (ViewConfiguration.getTapTimeout() shr 16)).toChar(), s1)
        val version = (s1[0] as String).intern()
        val elapsedCpuTime = Process.getElapsedCpuTime()
        val s2 = arrayOfNulls<Any>(1)
        // Color.rgb packs alpha 0xFF into the top byte, so rgb(0, 0, 0) is -16777216 and this
        // length is -16777180 + 16777216 = 36.
        decodeString(-16777180 - Color.rgb(0, 0, 0), Color.alpha(0) + 54, (1 - elapsedCpuTime.compareTo(0L)).toChar(), s2)
        val clientId = (s2[0] as String).intern()
        val elapsedCpuTime1 = Process.getElapsedCpuTime()
        val s3 = arrayOfNulls<Any>(1)
        decodeString(36 - (ViewConfiguration.getScrollBarSize() shr 8), TextUtils.getCapsMode("", 0, 0) + 90, (elapsedCpuTime1.compareTo(0L) + 62127).toChar(), s3)
        val appId = (s3[0] as String).intern()
        val s4 = arrayOfNulls<Any>(1)
        decodeString(12 - ((Process.getThreadPriority(0) + 20) shr 6), 126 - Color.alpha(0), (27769 - TextUtils.getOffsetAfter("", 0)).toChar(), s4)
        val appPackage = (s4[0] as String).intern()
        val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
        val s5 = arrayOfNulls<Any>(1)
        decodeString(TextUtils.indexOf("", '0', 0, 0) + 13750, 138 - (ViewConfiguration.getEdgeSlop() shr 16), (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1).toChar(), s5)
        val payload = (s5[0] as String).intern()
        // The two trailing empty strings take the places that other getters fill with
        // agreementJson and authenticityJson.
        val configuration = EnvironmentConfiguration(baseUrl, version, clientId, appId, appPackage, payload, "", "")
        // Steps mixCount from decodeKey: with decodeKey at 50, next is 139 and mixCount becomes
        // 11.
        val next = decodeKey + 89
        mixCount = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
        return configuration
    }

    /**
     * Builds a config with an empty payload but with both JSON fields decoded, for seven decodes
     * in all.
     */
    fun getRemoteCardDashboardMockoonConfig(): EnvironmentConfiguration {
        val s0 = arrayOfNulls<Any>(1)
        // AndroidCharacter.getMirror returns its argument for a char without a mirror form, such
        // as '0', so the offset is 48 + 108095 = 108143.
        decodeString((ViewConfiguration.getKeyRepeatDelay() shr 16) + 29, AndroidCharacter.getMirror('0').code + 108095, Color.blue(0).toChar(), s0)
        val baseUrl = (s0[0] as String).intern()
        val uptimeMillis = SystemClock.uptimeMillis()
        val complexToFloat = TypedValue.complexToFloat(0)
        val s1 = arrayOfNulls<Any>(1)
        decodeString(uptimeMillis.compareTo(0L) + 15, 80418 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1), (49662 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar(), s1)
        val version = (s1[0] as String).intern()
        val s2 = arrayOfNulls<Any>(1)
        decodeString(35 - MotionEvent.axisFromString(""), 94287 - (ViewConfiguration.getPressedStateDuration() shr 16), (Color.red(0) + 39972).toChar(), s2)
        val clientId = (s2[0] as String).intern()
        val s3 = arrayOfNulls<Any>(1)
        decodeString(36 - Gravity.getAbsoluteGravity(0, 0), 13976 - View.combineMeasuredStates(0, 0), (ViewConfiguration.getScrollBarSize() shr 8).toChar(), s3)
        val appId = (s3[0] as String).intern()
        val uptimeMillis1 = SystemClock.uptimeMillis()
        val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
        val s4 = arrayOfNulls<Any>(1)
        // 13 - sign(uptimeMillis) is the appPackage length, which is 12 for a positive uptime
        // reading.
        decodeString(13 - uptimeMillis1.compareTo(0L), (ViewConfiguration.getWindowTouchSlop() shr 8) + 126, (27769 - packedPositionForGroup.compareTo(0L)).toChar(), s4)
        val appPackage = (s4[0] as String).intern()
        val s5 = arrayOfNulls<Any>(1)
        decodeString(TextUtils.lastIndexOf("", '0', 0, 0) + 167, 39140 - ((Process.getThreadPriority(0) + 20) shr 6), (ViewConfiguration.getTapTimeout() shr 16).toChar(), s5)
        val agreementJson = (s5[0] as String).intern()
        val s6 = arrayOfNulls<Any>(1)
        decodeString((ViewConfiguration.getFadingEdgeLength() shr 16) + 166, 39305 - KeyEvent.getModifierMetaStateMask().toByte(), KeyEvent.normalizeMetaState(0).toChar(), s6)
        val authenticityJson = (s6[0] as String).intern()
        // Sixth argument empty: this getter has no payload field.
        val configuration = EnvironmentConfiguration(baseUrl, version, clientId, appId, appPackage, "", agreementJson, authenticityJson)
        val next = decodeKey + 15
        mixCount = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
        return configuration
    }

    /**
     * Same field set as the dashboard getter: seven decodes, an empty payload, and a counter step
     * from mixCount after the object is built.
     */
    fun getRemoteEnrollMockoonConfig(): EnvironmentConfiguration {
        val s0 = arrayOfNulls<Any>(1)
        decodeString(TextUtils.indexOf("", '0', 0) + 30, 108201 - TextUtils.getOffsetBefore("", 0), (31388 - TextUtils.indexOf("", "", 0, 0)).toChar(), s0)
        val baseUrl = (s0[0] as String).intern()
        val s1 = arrayOfNulls<Any>(1)
        // 64 - getMirror('0').code gives 64 - 48 = 16 for the version length.
        decodeString(64 - AndroidCharacter.getMirror('0').code, 80418 - (KeyEvent.getMaxKeyCode() shr 16), (49662 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar(), s1)
        val version = (s1[0] as String).intern()
        val elapsedCpuTime = Process.getElapsedCpuTime()
        val s2 = arrayOfNulls<Any>(1)
        decodeString(ExpandableListView.getPackedPositionGroup(0L) + 36, View.resolveSize(0, 0) + 39573, (43460 - elapsedCpuTime.compareTo(0L)).toChar(), s2)
        val clientId = (s2[0] as String).intern()
        val s3 = arrayOfNulls<Any>(1)
        decodeString(36 - TextUtils.indexOf("", ""), 13976 - (ViewConfiguration.getWindowTouchSlop() shr 8), (ViewConfiguration.getEdgeSlop() shr 16).toChar(), s3)
        val appId = (s3[0] as String).intern()
        val maxVolume = AudioTrack.getMaxVolume()
        val s4 = arrayOfNulls<Any>(1)
        // The sign of getMaxVolume, mapped to 1, 0 or -1, is added to 11 to give the appPackage
        // length.
        decodeString((if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 11, 126 - Color.green(0), (27769 - (ViewConfiguration.getTouchSlop() shr 8)).toChar(), s4)
        val appPackage = (s4[0] as String).intern()
        val s5 = arrayOfNulls<Any>(1)
        decodeString(166 - (ViewConfiguration.getScrollBarSize() shr 8), Gravity.getAbsoluteGravity(0, 0) + 39140, (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar(), s5)
        val agreementJson = (s5[0] as String).intern()
        val length = PointF.length(0.0f, 0.0f)
        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
        val s6 = arrayOfNulls<Any>(1)
        // PointF.length(0, 0) is zero, so its sign leaves the authenticityJson length at 166.
        decodeString(166 - (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1), 39306 - TextUtils.getOffsetAfter("", 0), (1 - globalActionKeyTimeout.compareTo(0L)).toChar(), s6)
        val authenticityJson = (s6[0] as String).intern()
        val configuration = EnvironmentConfiguration(baseUrl, version, clientId, appId, appPackage, "", agreementJson, authenticityJson)
        // Steps decodeKey from mixCount; with mixCount at 40, next is 137 and decodeKey becomes 9.
        val next = mixCount + 97
        decodeKey = next % 128
        if (next % 2 != 0) {
            63 / 0
        }
        return configuration
    }

    /**
     * Seven decodes with an empty payload, like the other remote getters, each using its own
     * offsets.
     */
    fun getRemoteSignInMockoonConfig(): EnvironmentConfiguration {
        val s0 = arrayOfNulls<Any>(1)
        decodeString(29 - (ViewConfiguration.getEdgeSlop() shr 16), 108172 - View.MeasureSpec.getMode(0), (53821 - (ViewConfiguration.getTouchSlop() shr 8)).toChar(), s0)
        val baseUrl = (s0[0] as String).intern()
        val maxVolume = AudioTrack.getMaxVolume()
        val s1 = arrayOfNulls<Any>(1)
        decodeString(Drawable.resolveOpacity(0, 0) + 16, (KeyEvent.getMaxKeyCode() shr 16) + 80418, ((if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 49662).toChar(), s1)
        val version = (s1[0] as String).intern()
        val s2 = arrayOfNulls<Any>(1)
        decodeString((ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 36, (ViewConfiguration.getLongPressTimeout() shr 16) + 94287, (39972 - (ViewConfiguration.getTouchSlop() shr 8)).toChar(), s2)
        val clientId = (s2[0] as String).intern()
        val s3 = arrayOfNulls<Any>(1)
        // myPid() shr 22 shifts the offset; a PID below 2^22 shifts to 0 and leaves 13976.
        decodeString(36 - ExpandableListView.getPackedPositionType(0L), 13976 - (Process.myPid() shr 22), TextUtils.indexOf("", "").toChar(), s3)
        val appId = (s3[0] as String).intern()
        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        val s4 = arrayOfNulls<Any>(1)
        decodeString(13 - elapsedRealtimeNanos.compareTo(0L), 126 - ExpandableListView.getPackedPositionGroup(0L), (View.MeasureSpec.getMode(0) + 27769).toChar(), s4)
        val appPackage = (s4[0] as String).intern()
        val elapsedCpuTime = Process.getElapsedCpuTime()
        val s5 = arrayOfNulls<Any>(1)
        decodeString(elapsedCpuTime.compareTo(0L) + 165, (ViewConfiguration.getKeyRepeatDelay() shr 16) + 39140, (-1 - TextUtils.lastIndexOf("", '0')).toChar(), s5)
        val agreementJson = (s5[0] as String).intern()
        val s6 = arrayOfNulls<Any>(1)
        decodeString((KeyEvent.getMaxKeyCode() shr 16) + 166, (ViewConfiguration.getTouchSlop() shr 8) + 39306, (KeyEvent.getMaxKeyCode() shr 16).toChar(), s6)
        val authenticityJson = (s6[0] as String).intern()
        // Both JSON fields are decoded, while the payload slot is an empty string.
        val configuration = EnvironmentConfiguration(baseUrl, version, clientId, appId, appPackage, "", agreementJson, authenticityJson)
        // Steps decodeKey from mixCount + 81 before the result is returned.
        val next = mixCount + 81
        decodeKey = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
        return configuration
    }

    /**
     * Callers get a deprecation warning at compile time, but the getter still decodes all eight
     * fields, payload included.
     */
    @Deprecated(message = "Will be replaced with getVdcaDevEnvConfig")
    fun getVbox10EnvConfig(): EnvironmentConfiguration {
        val s0 = arrayOfNulls<Any>(1)
        decodeString(TextUtils.getTrimmedLength("") + 31, 13887 - (ViewConfiguration.getScrollBarFadeDuration() shr 16), (49452 - (ViewConfiguration.getDoubleTapTimeout() shr 16)).toChar(), s0)
        val baseUrl = (s0[0] as String).intern()
        val s1 = arrayOfNulls<Any>(1)
        // -16763298 - Color.rgb(0, 0, 0) = -16763298 + 16777216 = 13918 for the version offset.
        decodeString((ViewConfiguration.getScrollBarFadeDuration() shr 16) + 22, -16763298 - Color.rgb(0, 0, 0), (-1 - Process.getGidForName("")).toChar(), s1)
        val version = (s1[0] as String).intern()
        val s2 = arrayOfNulls<Any>(1)
        decodeString(TextUtils.getTrimmedLength("") + 36, TextUtils.indexOf("", '0', 0, 0) + 13941, (18428 - TextUtils.indexOf("", '0')).toChar(), s2)
        val clientId = (s2[0] as String).intern()
        val s3 = arrayOfNulls<Any>(1)
        decodeString(35 - TextUtils.lastIndexOf("", '0', 0, 0), (ViewConfiguration.getEdgeSlop() shr 16) + 13976, (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar(), s3)
        val appId = (s3[0] as String).intern()
        val s4 = arrayOfNulls<Any>(1)
        // Color.rgb(0, 0, 0) + 16777342 = 126, the same appPackage offset that several other
        // getters reach by other sums.
        decodeString(11 - TextUtils.indexOf("", '0'), Color.rgb(0, 0, 0) + 16777342, (TextUtils.lastIndexOf("", '0') + 27770).toChar(), s4)
        val appPackage = (s4[0] as String).intern()
        val s5 = arrayOfNulls<Any>(1)
        // The payload length starts from 25127, the largest run of the table that this getter
        // reads.
        decodeString(25127 - TextUtils.lastIndexOf("", '0', 0, 0), 14011 - MotionEvent.axisFromString(""), ExpandableListView.getPackedPositionType(0L).toChar(), s5)
        val payload = (s5[0] as String).intern()
        val s6 = arrayOfNulls<Any>(1)
        decodeString(TextUtils.lastIndexOf("", '0') + 167, 39139 - TextUtils.lastIndexOf("", '0'), (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar(), s6)
        val agreementJson = (s6[0] as String).intern()
        val scrollFriction = ViewConfiguration.getScrollFriction()
        val s7 = arrayOfNulls<Any>(1)
        decodeString(166 - (Process.myPid() shr 22), (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 39305, Color.green(0).toChar(), s7)
        val authenticityJson = (s7[0] as String).intern()
        val configuration = EnvironmentConfiguration(baseUrl, version, clientId, appId, appPackage, payload, agreementJson, authenticityJson)
        // Steps decodeKey from mixCount + 107.
        val next = mixCount + 107
        decodeKey = next % 128
        if (next % 2 != 0) {
            68 / 0
        }
        return configuration
    }

    /**
     * Deprecated like getVbox10EnvConfig; it decodes eight fields, payload included, from its own
     * offsets.
     */
    @Deprecated(message = "Will be replaced with getVdcaDev3EnvConfig")
    fun getVbox460EnvConfig(): EnvironmentConfiguration {
        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
        val s0 = arrayOfNulls<Any>(1)
        // globalActionKeyTimeout's sign shifts the base URL offset by one.
        decodeString(TextUtils.lastIndexOf("", '0', 0, 0) + 33, globalActionKeyTimeout.compareTo(0L) + 39691, (64814 - MotionEvent.axisFromString("")).toChar(), s0)
        val baseUrl = (s0[0] as String).intern()
        val complexToFloat = TypedValue.complexToFloat(0)
        val s1 = arrayOfNulls<Any>(1)
        decodeString((if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 22, TextUtils.getTrimmedLength("") + 39641, (TextUtils.lastIndexOf("", '0') + 1).toChar(), s1)
        val version = (s1[0] as String).intern()
        val s2 = arrayOfNulls<Any>(1)
        decodeString(36 - (ViewConfiguration.getDoubleTapTimeout() shr 16), 39724 - (ViewConfiguration.getDoubleTapTimeout() shr 16), (58374 - Color.alpha(0)).toChar(), s2)
        val clientId = (s2[0] as String).intern()
        val length = PointF.length(0.0f, 0.0f)
        val s3 = arrayOfNulls<Any>(1)
        decodeString((if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1) + 36, 13976 - TextUtils.getOffsetAfter("", 0), TextUtils.indexOf("", "", 0, 0).toChar(), s3)
        val appId = (s3[0] as String).intern()
        val s4 = arrayOfNulls<Any>(1)
        // getMirror('0').code - 36 = 48 - 36 = 12 for the appPackage length.
        decodeString(AndroidCharacter.getMirror('0').code - 36, MotionEvent.axisFromString("") + 127, (27769 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)).toChar(), s4)
        val appPackage = (s4[0] as String).intern()
        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
        val maxVolume = AudioTrack.getMaxVolume()
        val s5 = arrayOfNulls<Any>(1)
        // myTid() shr 22 shifts the payload length, and a thread id below 2^22 leaves it at 15400.
        decodeString(15400 - (Process.myTid() shr 22), zoomControlsTimeout.compareTo(0L) + 39759, (1 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)).toChar(), s5)
        val payload = (s5[0] as String).intern()
        val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        val s6 = arrayOfNulls<Any>(1)
        decodeString((if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1) + 166, View.combineMeasuredStates(0, 0) + 39140, (elapsedRealtimeNanos.compareTo(0L) - 1).toChar(), s6)
        val agreementJson = (s6[0] as String).intern()
        val length1 = PointF.length(0.0f, 0.0f)
        val s7 = arrayOfNulls<Any>(1)
        decodeString((if (length1 > 0.0f) 1 else if (length1 == 0.0f) 0 else -1) + 166, (ViewConfiguration.getDoubleTapTimeout() shr 16) + 39306, (-1 - TextUtils.lastIndexOf("", '0')).toChar(), s7)
        val authenticityJson = (s7[0] as String).intern()
        val configuration = EnvironmentConfiguration(baseUrl, version, clientId, appId, appPackage, payload, agreementJson, authenticityJson)
        // Steps decodeKey from mixCount + 47.
        val next = mixCount + 47
        decodeKey = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
        return configuration
    }

    /**
     * Deprecated getter with its own offsets; it still builds a full eight-field config.
     */
    @Deprecated(message = "Will be replaced with getVdcaDev4EnvConfig")
    fun getVbox538EnvConfig(): EnvironmentConfiguration {
        val s0 = arrayOfNulls<Any>(1)
        decodeString(32 - Color.alpha(0), TextUtils.getTrimmedLength("") + 39609, ((ViewConfiguration.getMinimumFlingVelocity() shr 16) + 14131).toChar(), s0)
        val baseUrl = (s0[0] as String).intern()
        val length = PointF.length(0.0f, 0.0f)
        val s1 = arrayOfNulls<Any>(1)
        decodeString((if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1) + 22, 39640 - ImageFormat.getBitsPerPixel(0), (-1 - Process.getGidForName("")).toChar(), s1)
        val version = (s1[0] as String).intern()
        val s2 = arrayOfNulls<Any>(1)
        decodeString(36 - TextUtils.getTrimmedLength(""), 39573 - (ViewConfiguration.getTouchSlop() shr 8), (43458 - ExpandableListView.getPackedPositionChild(0L)).toChar(), s2)
        val clientId = (s2[0] as String).intern()
        val s3 = arrayOfNulls<Any>(1)
        // Color.rgb(0, 0, 0) + 16777252 = 36 for the appId length.
        decodeString(Color.rgb(0, 0, 0) + 16777252, View.resolveSizeAndState(0, 0, 0) + 13976, KeyEvent.getDeadChar(0, 0).toChar(), s3)
        val appId = (s3[0] as String).intern()
        val s4 = arrayOfNulls<Any>(1)
        // Color.rgb(0, 0, 0) + 16804985 = 27769 for the seed character, the same base other
        // getters use for appPackage.
        decodeString((ViewConfiguration.getDoubleTapTimeout() shr 16) + 12, 126 - TextUtils.getOffsetBefore("", 0), (Color.rgb(0, 0, 0) + 16804985).toChar(), s4)
        val appPackage = (s4[0] as String).intern()
        val uptimeMillis = SystemClock.uptimeMillis()
        val s5 = arrayOfNulls<Any>(1)
        decodeString(uptimeMillis.compareTo(0L) + 25127, 14011 - TextUtils.lastIndexOf("", '0', 0), (ViewConfiguration.getWindowTouchSlop() shr 8).toChar(), s5)
        val payload = (s5[0] as String).intern()
        val scrollFriction = ViewConfiguration.getScrollFriction()
        val s6 = arrayOfNulls<Any>(1)
        decodeString((ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 166, 39140 - View.MeasureSpec.getMode(0), ((if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) - 1).toChar(), s6)
        val agreementJson = (s6[0] as String).intern()
        val s7 = arrayOfNulls<Any>(1)
        decodeString(166 - (ViewConfiguration.getTouchSlop() shr 8), 39306 - (ViewConfiguration.getDoubleTapTimeout() shr 16), (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar(), s7)
        val authenticityJson = (s7[0] as String).intern()
        val configuration = EnvironmentConfiguration(baseUrl, version, clientId, appId, appPackage, payload, agreementJson, authenticityJson)
        // No parity check here: decodeKey just becomes (mixCount + 13) % 128 and the config is
        // returned.
        decodeKey = (mixCount + 13) % 128
        return configuration
    }

    /**
     * Decodes eight fields, payload included, then steps decodeKey from mixCount + 115.
     */
    fun getVdcaCert1EnvConfig(): EnvironmentConfiguration {
        val s0 = arrayOfNulls<Any>(1)
        // getMirror('0').code + 94209 = 48 + 94209 = 94257 for the base URL offset.
        decodeString(30 - (ViewConfiguration.getScrollBarSize() shr 8), AndroidCharacter.getMirror('0').code + 94209, ((ViewConfiguration.getFadingEdgeLength() shr 16) + 23063).toChar(), s0)
        val baseUrl = (s0[0] as String).intern()
        val s1 = arrayOfNulls<Any>(1)
        decodeString(16 - TextUtils.getOffsetBefore("", 0), 80418 - (ViewConfiguration.getMaximumFlingVelocity() shr 16), (49663 - (ViewConfiguration.getJumpTapTimeout() shr 16)).toChar(), s1)
        val version = (s1[0] as String).intern()
        val minVolume = AudioTrack.getMinVolume()
        val s2 = arrayOfNulls<Any>(1)
        decodeString((ViewConfiguration.getWindowTouchSlop() shr 8) + 36, (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 94287, (39971 - TextUtils.indexOf("", '0', 0)).toChar(), s2)
        val clientId = (s2[0] as String).intern()
        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
        val s3 = arrayOfNulls<Any>(1)
        decodeString(36 - (ViewConfiguration.getWindowTouchSlop() shr 8), ((Process.getThreadPriority(0) + 20) shr 6) + 13976, (packedPositionForChild.compareTo(0L) + 1).toChar(), s3)
        val appId = (s3[0] as String).intern()
        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
        val s4 = arrayOfNulls<Any>(1)
        decodeString(13 - globalActionKeyTimeout.compareTo(0L), 126 - TextUtils.indexOf("", "", 0, 0), (TextUtils.lastIndexOf("", '0', 0, 0) + 27770).toChar(), s4)
        val appPackage = (s4[0] as String).intern()
        val s5 = arrayOfNulls<Any>(1)
        // myTid() shr 22 shifts the payload offset, and a thread id below 2^22 leaves 94323.
        decodeString(13799 - Drawable.resolveOpacity(0, 0), (Process.myTid() shr 22) + 94323, Color.red(0).toChar(), s5)
        val payload = (s5[0] as String).intern()
        val elapsedCpuTime = Process.getElapsedCpuTime()
        val convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
        val s6 = arrayOfNulls<Any>(1)
        // The sign of convertQuartSecToDecDegrees(0) shifts the agreementJson offset around 39140.
        decodeString(elapsedCpuTime.compareTo(0L) + 165, 39140 - (if (convertQuartSecToDecDegrees > 0.0) 1 else if (convertQuartSecToDecDegrees == 0.0) 0 else -1), ExpandableListView.getPackedPositionGroup(0L).toChar(), s6)
        val agreementJson = (s6[0] as String).intern()
        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        val s7 = arrayOfNulls<Any>(1)
        decodeString(166 - (Process.myTid() shr 22), 39306 - KeyEvent.keyCodeFromString(""), (1 - elapsedRealtimeNanos.compareTo(0L)).toChar(), s7)
        val authenticityJson = (s7[0] as String).intern()
        val configuration = EnvironmentConfiguration(baseUrl, version, clientId, appId, appPackage, payload, agreementJson, authenticityJson)
        val next = mixCount + 115
        decodeKey = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
        return configuration
    }

    /**
     * Eight decodes with payload; the counter step writes decodeKey without a parity check.
     */
    fun getVdcaDev3EnvConfig(): EnvironmentConfiguration {
        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
        val s0 = arrayOfNulls<Any>(1)
        decodeString(KeyEvent.keyCodeFromString("") + 29, 55159 - ExpandableListView.getPackedPositionChild(0L), (globalActionKeyTimeout.compareTo(0L) - 1).toChar(), s0)
        val baseUrl = (s0[0] as String).intern()
        val s1 = arrayOfNulls<Any>(1)
        decodeString(22 - Color.alpha(0), 39641 - (ViewConfiguration.getTapTimeout() shr 16), Color.alpha(0).toChar(), s1)
        val version = (s1[0] as String).intern()
        val s2 = arrayOfNulls<Any>(1)
        // getDeadChar(0, 0) adds to the clientId length of 36.
        decodeString(KeyEvent.getDeadChar(0, 0) + 36, 39724 - TextUtils.indexOf("", "", 0, 0), (58374 - Color.alpha(0)).toChar(), s2)
        val clientId = (s2[0] as String).intern()
        val s3 = arrayOfNulls<Any>(1)
        decodeString(TextUtils.getOffsetAfter("", 0) + 36, (ViewConfiguration.getScrollDefaultDelay() shr 16) + 13976, View.MeasureSpec.getMode(0).toChar(), s3)
        val appId = (s3[0] as String).intern()
        val s4 = arrayOfNulls<Any>(1)
        decodeString(12 - Color.red(0), (ViewConfiguration.getWindowTouchSlop() shr 8) + 126, (Gravity.getAbsoluteGravity(0, 0) + 27769).toChar(), s4)
        val appPackage = (s4[0] as String).intern()
        val scrollFriction = ViewConfiguration.getScrollFriction()
        val s5 = arrayOfNulls<Any>(1)
        decodeString((ViewConfiguration.getScrollDefaultDelay() shr 16) + 15400, (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 39759, (ViewConfiguration.getFadingEdgeLength() shr 16).toChar(), s5)
        val payload = (s5[0] as String).intern()
        val s6 = arrayOfNulls<Any>(1)
        // Color.rgb(0, 0, 0) + 16777382 = 166 for the agreementJson length, the base other getters
        // use for that field.
        decodeString(Color.rgb(0, 0, 0) + 16777382, TextUtils.indexOf("", "", 0, 0) + 39140, View.resolveSizeAndState(0, 0, 0).toChar(), s6)
        val agreementJson = (s6[0] as String).intern()
        val convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
        val s7 = arrayOfNulls<Any>(1)
        decodeString((if (convertQuartSecToDecDegrees > 0.0) 1 else if (convertQuartSecToDecDegrees == 0.0) 0 else -1) + 166, 39306 - (ViewConfiguration.getTouchSlop() shr 8), (Process.myTid() shr 22).toChar(), s7)
        val authenticityJson = (s7[0] as String).intern()
        val configuration = EnvironmentConfiguration(baseUrl, version, clientId, appId, appPackage, payload, agreementJson, authenticityJson)
        // decodeKey becomes (mixCount + 115) % 128; with mixCount at 20 that is 135 % 128 = 7.
        decodeKey = (mixCount + 115) % 128
        return configuration
    }

    /**
     * Eight decodes with payload, followed by a plain counter step.
     */
    fun getVdcaDev4EnvConfig(): EnvironmentConfiguration {
        val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
        val s0 = arrayOfNulls<Any>(1)
        decodeString(packedPositionForGroup.compareTo(0L) + 29, (ViewConfiguration.getFadingEdgeLength() shr 16) + 39663, (28418 - Color.alpha(0)).toChar(), s0)
        val baseUrl = (s0[0] as String).intern()
        val s1 = arrayOfNulls<Any>(1)
        decodeString(22 - Color.alpha(0), 39641 - TextUtils.getCapsMode("", 0, 0), (ExpandableListView.getPackedPositionChild(0L) + 1).toChar(), s1)
        val version = (s1[0] as String).intern()
        val packedPositionForGroup1 = ExpandableListView.getPackedPositionForGroup(0)
        val s2 = arrayOfNulls<Any>(1)
        // -16777180 - Color.rgb(0, 0, 0) = -16777180 + 16777216 = 36 for the clientId length.
        decodeString(-16777180 - Color.rgb(0, 0, 0), 39572 - TextUtils.indexOf("", '0', 0, 0), (43459 - packedPositionForGroup1.compareTo(0L)).toChar(), s2)
        val clientId = (s2[0] as String).intern()
        val complexToFloat = TypedValue.complexToFloat(0)
        val elapsedRealtime = SystemClock.elapsedRealtime()
        val s3 = arrayOfNulls<Any>(1)
        decodeString(36 - (ViewConfiguration.getScrollDefaultDelay() shr 16), 13976 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1), (elapsedRealtime.compareTo(0L) - 1).toChar(), s3)
        val appId = (s3[0] as String).intern()
        val uptimeMillis = SystemClock.uptimeMillis()
        val elapsedCpuTime = Process.getElapsedCpuTime()
        val s4 = arrayOfNulls<Any>(1)
        decodeString(12 - (ViewConfiguration.getKeyRepeatDelay() shr 16), uptimeMillis.compareTo(0L) + 125, (elapsedCpuTime.compareTo(0L) + 27768).toChar(), s4)
        val appPackage = (s4[0] as String).intern()
        val s5 = arrayOfNulls<Any>(1)
        decodeString(25128 - View.MeasureSpec.getMode(0), TextUtils.indexOf("", "") + 14012, View.getDefaultSize(0, 0).toChar(), s5)
        val payload = (s5[0] as String).intern()
        val s6 = arrayOfNulls<Any>(1)
        decodeString(Process.getGidForName("") + 167, 39140 - ExpandableListView.getPackedPositionGroup(0L), (Process.myTid() shr 22).toChar(), s6)
        val agreementJson = (s6[0] as String).intern()
        val s7 = arrayOfNulls<Any>(1)
        // Color.rgb(0, 0, 0) + 16816522 = 39306, the authenticityJson offset shared across
        // getters.
        decodeString(166 - Color.red(0), Color.rgb(0, 0, 0) + 16816522, TextUtils.getOffsetBefore("", 0).toChar(), s7)
        val authenticityJson = (s7[0] as String).intern()
        val configuration = EnvironmentConfiguration(baseUrl, version, clientId, appId, appPackage, payload, agreementJson, authenticityJson)
        // decodeKey becomes (mixCount + 113) % 128.
        decodeKey = (mixCount + 113) % 128
        return configuration
    }

    /**
     * Builds the eight decoded fields and passes VdcaDev4VpnEnvConfig as an extra trailing
     * constructor argument.
     */
    fun getVdcaDev4VpnEnvConfig(): EnvironmentConfiguration {
        val length = PointF.length(0.0f, 0.0f)
        val s0 = arrayOfNulls<Any>(1)
        // The length uses KeyEvent.getMaxKeyCode() shr 16 plus 65, the longest base URL length
        // among these getters.
        decodeString((KeyEvent.getMaxKeyCode() shr 16) + 65, Color.argb(0, 0, 0, 0) + 39500, (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1).toChar(), s0)
        val baseUrl = (s0[0] as String).intern()
        val convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
        val s1 = arrayOfNulls<Any>(1)
        decodeString((ViewConfiguration.getScrollBarSize() shr 8) + 8, 39565 - TextUtils.indexOf("", "", 0), (if (convertQuartSecToDecDegrees > 0.0) 1 else if (convertQuartSecToDecDegrees == 0.0) 0 else -1).toChar(), s1)
        val version = (s1[0] as String).intern()
        val s2 = arrayOfNulls<Any>(1)
        decodeString(35 - TextUtils.indexOf("", '0', 0, 0), 39573 - KeyEvent.normalizeMetaState(0), (43459 - View.resolveSizeAndState(0, 0, 0)).toChar(), s2)
        val clientId = (s2[0] as String).intern()
        val s3 = arrayOfNulls<Any>(1)
        decodeString(36 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24), 13976 - ExpandableListView.getPackedPositionType(0L), (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar(), s3)
        val appId = (s3[0] as String).intern()
        val length1 = PointF.length(0.0f, 0.0f)
        val s4 = arrayOfNulls<Any>(1)
        decodeString((if (length1 > 0.0f) 1 else if (length1 == 0.0f) 0 else -1) + 12, 126 - Color.argb(0, 0, 0, 0), (ImageFormat.getBitsPerPixel(0) + 27770).toChar(), s4)
        val appPackage = (s4[0] as String).intern()
        val s5 = arrayOfNulls<Any>(1)
        decodeString(25128 - (Process.myPid() shr 22), Color.blue(0) + 14012, ExpandableListView.getPackedPositionType(0L).toChar(), s5)
        val payload = (s5[0] as String).intern()
        val s6 = arrayOfNulls<Any>(1)
        decodeString(166 - TextUtils.getCapsMode("", 0, 0), 39139 - KeyEvent.getModifierMetaStateMask().toByte(), Color.red(0).toChar(), s6)
        val agreementJson = (s6[0] as String).intern()
        val s7 = arrayOfNulls<Any>(1)
        decodeString(TextUtils.indexOf("", '0', 0, 0) + 167, 39306 - Color.blue(0), View.resolveSizeAndState(0, 0, 0).toChar(), s7)
        val authenticityJson = (s7[0] as String).intern()
        // Fifteen positional arguments: six nulls sit between authenticityJson and the last, and
        // they must stay in place for VdcaDev4VpnEnvConfig to reach the fifteenth parameter.
        val configuration = EnvironmentConfiguration(
            baseUrl,
            version,
            clientId,
            appId,
            appPackage,
            payload,
            agreementJson,
            authenticityJson,
            null,
            null,
            null,
            null,
            null,
            null,
            VdcaDev4VpnEnvConfig
        )
        // decodeKey becomes (mixCount + 1) % 128, so mixCount 127 wraps to 0.
        decodeKey = (mixCount + 1) % 128
        return configuration
    }

    /**
     * A computed property: every read decodes all eight strings again and returns a new
     * configuration, so a caller that wants one instance must keep the result.
     */
    val vdcaDev5SIMEnvConfig: EnvironmentConfiguration
        get() {
            val s0 = arrayOfNulls<Any>(1)
            decodeString(28 - TextUtils.lastIndexOf("", '0'), Drawable.resolveOpacity(0, 0) + 135968, Drawable.resolveOpacity(0, 0).toChar(), s0)
            val baseUrl = (s0[0] as String).intern()
            val s1 = arrayOfNulls<Any>(1)
            decodeString(View.resolveSize(0, 0) + 8, 135997 - TextUtils.getOffsetAfter("", 0), (58032 - KeyEvent.normalizeMetaState(0)).toChar(), s1)
            val version = (s1[0] as String).intern()
            val s2 = arrayOfNulls<Any>(1)
            decodeString(35 - TextUtils.indexOf("", '0', 0), 136004 - TextUtils.indexOf("", '0'), Drawable.resolveOpacity(0, 0).toChar(), s2)
            val clientId = (s2[0] as String).intern()
            val s3 = arrayOfNulls<Any>(1)
            decodeString(36 - (ViewConfiguration.getJumpTapTimeout() shr 16), (Process.myPid() shr 22) + 136041, (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar(), s3)
            val appId = (s3[0] as String).intern()
            val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
            val s4 = arrayOfNulls<Any>(1)
            decodeString(packedPositionForChild.compareTo(0L) + 13, Color.argb(0, 0, 0, 0) + 126, (KeyEvent.normalizeMetaState(0) + 27769).toChar(), s4)
            val appPackage = (s4[0] as String).intern()
            val s5 = arrayOfNulls<Any>(1)
            decodeString(Color.red(0) + 166, ExpandableListView.getPackedPositionChild(0L) + 39141, (KeyEvent.getMaxKeyCode() shr 16).toChar(), s5)
            val agreementJson = (s5[0] as String).intern()
            val convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
            val packedPositionForChild1 = ExpandableListView.getPackedPositionForChild(0, 0)
            val s6 = arrayOfNulls<Any>(1)
            decodeString(TextUtils.getOffsetBefore("", 0) + 166, (if (convertQuartSecToDecDegrees > 0.0) 1 else if (convertQuartSecToDecDegrees == 0.0) 0 else -1) + 39306, (packedPositionForChild1.compareTo(0L) + 1).toChar(), s6)
            val authenticityJson = (s6[0] as String).intern()
            val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            val s7 = arrayOfNulls<Any>(1)
            // The simValue offset of 136077 lies near the end of the 136164-char table; a length
            // of 16 still ends well inside it at 136092.
            decodeString(16 - globalActionKeyTimeout.compareTo(0L), 136077 - (ViewConfiguration.getMinimumFlingVelocity() shr 16), (6593 - elapsedRealtimeNanos.compareTo(0L)).toChar(), s7)
            val simValue = (s7[0] as String).intern()
            // Thirteen arguments: the payload is empty, four nulls follow authenticityJson, and
            // simValue fills the thirteenth position.
            val configuration = EnvironmentConfiguration(
                baseUrl,
                version,
                clientId,
                appId,
                appPackage,
                "",
                agreementJson,
                authenticityJson,
                null,
                null,
                null,
                null,
                simValue
            )
            // Steps mixCount from decodeKey, the reverse direction from most getters.
            mixCount = (decodeKey + 121) % 128
            return configuration
        }

    /**
     * Same layout as vdcaDev5SIMEnvConfig but with its own offsets and counter step; it is also
     * recomputed on every read.
     */
    val vdcaDev5SIMFlow3EnvConfig: EnvironmentConfiguration
        get() {
            val elapsedRealtime = SystemClock.elapsedRealtime()
            val s0 = arrayOfNulls<Any>(1)
            decodeString((ViewConfiguration.getTouchSlop() shr 8) + 29, elapsedRealtime.compareTo(0L) + 135967, Gravity.getAbsoluteGravity(0, 0).toChar(), s0)
            val baseUrl = (s0[0] as String).intern()
            val s1 = arrayOfNulls<Any>(1)
            decodeString(7 - TextUtils.lastIndexOf("", '0', 0), TextUtils.indexOf("", '0', 0) + 135998, (58032 - TextUtils.getTrimmedLength("")).toChar(), s1)
            val version = (s1[0] as String).intern()
            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            val s2 = arrayOfNulls<Any>(1)
            decodeString(TextUtils.lastIndexOf("", '0', 0, 0) + 37, 136092 - TextUtils.getOffsetAfter("", 0), (1 - elapsedRealtimeNanos.compareTo(0L)).toChar(), s2)
            val clientId = (s2[0] as String).intern()
            val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            val s3 = arrayOfNulls<Any>(1)
            // With a zero sign and a zero shift, the appId run is 136128 to 136163, ending on the
            // table's last slot, so any larger offset or length would throw
            // ArrayIndexOutOfBoundsException.
            decodeString((ViewConfiguration.getScrollBarSize() shr 8) + 36, 136128 - (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1), (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar(), s3)
            val appId = (s3[0] as String).intern()
            val length = PointF.length(0.0f, 0.0f)
            val s4 = arrayOfNulls<Any>(1)
            decodeString((if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1) + 12, TextUtils.indexOf("", '0') + 127, ((ViewConfiguration.getScrollDefaultDelay() shr 16) + 27769).toChar(), s4)
            val appPackage = (s4[0] as String).intern()
            val s5 = arrayOfNulls<Any>(1)
            decodeString(165 - TextUtils.lastIndexOf("", '0', 0), TextUtils.getOffsetAfter("", 0) + 39140, Color.argb(0, 0, 0, 0).toChar(), s5)
            val agreementJson = (s5[0] as String).intern()
            val s6 = arrayOfNulls<Any>(1)
            decodeString((ViewConfiguration.getEdgeSlop() shr 16) + 166, TextUtils.getOffsetAfter("", 0) + 39306, View.MeasureSpec.getMode(0).toChar(), s6)
            val authenticityJson = (s6[0] as String).intern()
            val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
            val s7 = arrayOfNulls<Any>(1)
            // For any thread time of 0 or more, compareTo(-1L) is positive, so the simValue length
            // is 15 when that result is 1.
            decodeString(currentThreadTimeMillis.compareTo(-1L) + 14, 136077 - KeyEvent.keyCodeFromString(""), (KeyEvent.getDeadChar(0, 0) + 6592).toChar(), s7)
            val simValue = (s7[0] as String).intern()
            val configuration = EnvironmentConfiguration(
                baseUrl,
                version,
                clientId,
                appId,
                appPackage,
                "",
                agreementJson,
                authenticityJson,
                null,
                null,
                null,
                null,
                simValue
            )
            // Steps decodeKey from mixCount + 37 before returning.
            val next = mixCount + 37
            decodeKey = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
            return configuration
        }

    /**
     * Eight decodes with payload; the counter step runs after the configuration is built.
     */
    fun getVdcaDevEnvConfig(): EnvironmentConfiguration {
        val s0 = arrayOfNulls<Any>(1)
        decodeString(27 - TextUtils.indexOf("", '0'), TextUtils.indexOf("", "", 0) + 39472, (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar(), s0)
        val baseUrl = (s0[0] as String).intern()
        val s1 = arrayOfNulls<Any>(1)
        // getMirror('0').code - 48 is 48 - 48 = 0, so the version decode uses seed character code
        // 0.
        decodeString(22 - View.getDefaultSize(0, 0), TextUtils.indexOf("", "", 0) + 13918, (AndroidCharacter.getMirror('0').code - 48).toChar(), s1)
        val version = (s1[0] as String).intern()
        val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
        val s2 = arrayOfNulls<Any>(1)
        decodeString(35 - TextUtils.indexOf("", '0', 0, 0), packedPositionForGroup.compareTo(0L) + 13940, (((Process.getThreadPriority(0) + 20) shr 6) + 18429).toChar(), s2)
        val clientId = (s2[0] as String).intern()
        val complexToFloat = TypedValue.complexToFloat(0)
        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
        val s3 = arrayOfNulls<Any>(1)
        decodeString((if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 36, 13976 - View.MeasureSpec.getMode(0), (-1 - packedPositionForChild.compareTo(0L)).toChar(), s3)
        val appId = (s3[0] as String).intern()
        val s4 = arrayOfNulls<Any>(1)
        decodeString(KeyEvent.normalizeMetaState(0) + 12, 126 - (Process.myPid() shr 22), (TextUtils.indexOf("", "") + 27769).toChar(), s4)
        val appPackage = (s4[0] as String).intern()
        val s5 = arrayOfNulls<Any>(1)
        // Color.argb(0, 0, 0, 0) is 0, so the payload length is exactly 25128.
        decodeString(Color.argb(0, 0, 0, 0) + 25128, 14012 - Color.alpha(0), TextUtils.getCapsMode("", 0, 0).toChar(), s5)
        val payload = (s5[0] as String).intern()
        val s6 = arrayOfNulls<Any>(1)
        decodeString(ExpandableListView.getPackedPositionType(0L) + 166, 39140 - (ViewConfiguration.getJumpTapTimeout() shr 16), TextUtils.indexOf("", "", 0, 0).toChar(), s6)
        val agreementJson = (s6[0] as String).intern()
        val packedPositionForGroup1 = ExpandableListView.getPackedPositionForGroup(0)
        val s7 = arrayOfNulls<Any>(1)
        decodeString(View.getDefaultSize(0, 0) + 166, packedPositionForGroup1.compareTo(0L) + 39306, (Process.getGidForName("") + 1).toChar(), s7)
        val authenticityJson = (s7[0] as String).intern()
        val configuration = EnvironmentConfiguration(baseUrl, version, clientId, appId, appPackage, payload, agreementJson, authenticityJson)
        // Steps decodeKey from mixCount + 75.
        val next = mixCount + 75
        decodeKey = next % 128
        if (next % 2 != 0) {
            74 / 0
        }
        return configuration
    }

    /**
     * Eight decodes with payload, using offsets near 55000 for its first three fields.
     */
    fun getVdcaQaEnvConfig(): EnvironmentConfiguration {
        val s0 = arrayOfNulls<Any>(1)
        decodeString((Process.myTid() shr 22) + 27, (ViewConfiguration.getKeyRepeatDelay() shr 16) + 55189, KeyEvent.getDeadChar(0, 0).toChar(), s0)
        val baseUrl = (s0[0] as String).intern()
        val s1 = arrayOfNulls<Any>(1)
        // -1 - getModifierMetaStateMask().toByte() forms the seed character, and toChar keeps its
        // low 16 bits.
        decodeString(8 - TextUtils.getOffsetAfter("", 0), 55216 - TextUtils.getTrimmedLength(""), (-1 - KeyEvent.getModifierMetaStateMask().toByte()).toChar(), s1)
        val version = (s1[0] as String).intern()
        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
        val complexToFloat = TypedValue.complexToFloat(0)
        val s2 = arrayOfNulls<Any>(1)
        decodeString(37 - zoomControlsTimeout.compareTo(0L), 55224 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1), (ExpandableListView.getPackedPositionChild(0L) + 1).toChar(), s2)
        val clientId = (s2[0] as String).intern()
        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
        val s3 = arrayOfNulls<Any>(1)
        decodeString(TextUtils.lastIndexOf("", '0', 0, 0) + 37, TextUtils.indexOf("", '0', 0, 0) + 13977, (1 - globalActionKeyTimeout.compareTo(0L)).toChar(), s3)
        val appId = (s3[0] as String).intern()
        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
        val s4 = arrayOfNulls<Any>(1)
        decodeString(11 - packedPositionForChild.compareTo(0L), 126 - View.resolveSize(0, 0), (Color.blue(0) + 27769).toChar(), s4)
        val appPackage = (s4[0] as String).intern()
        val minVolume = AudioTrack.getMinVolume()
        val s5 = arrayOfNulls<Any>(1)
        // The sign of getMinVolume shifts the payload offset around 55260.
        decodeString(25127 - (ViewConfiguration.getWindowTouchSlop() shr 8), (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 55260, (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar(), s5)
        val payload = (s5[0] as String).intern()
        val s6 = arrayOfNulls<Any>(1)
        decodeString(TextUtils.getOffsetBefore("", 0) + 166, 39140 - (ViewConfiguration.getJumpTapTimeout() shr 16), View.resolveSizeAndState(0, 0, 0).toChar(), s6)
        val agreementJson = (s6[0] as String).intern()
        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        val s7 = arrayOfNulls<Any>(1)
        decodeString(165 - KeyEvent.getModifierMetaStateMask().toByte(), (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 39306, (1 - elapsedRealtimeNanos.compareTo(0L)).toChar(), s7)
        val authenticityJson = (s7[0] as String).intern()
        val configuration = EnvironmentConfiguration(baseUrl, version, clientId, appId, appPackage, payload, agreementJson, authenticityJson)
        // Steps decodeKey from mixCount + 7.
        val next = mixCount + 7
        decodeKey = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
        return configuration
    }

    /**
     * Eight decodes with payload; decodeKey becomes (mixCount + 61) % 128 afterwards.
     */
    fun getVdcaQaIntEnvConfig(): EnvironmentConfiguration {
        val s0 = arrayOfNulls<Any>(1)
        decodeString(31 - (Process.myPid() shr 22), View.combineMeasuredStates(0, 0) + 80387, ((ViewConfiguration.getTouchSlop() shr 8) + 62658).toChar(), s0)
        val baseUrl = (s0[0] as String).intern()
        val minVolume = AudioTrack.getMinVolume()
        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        val s1 = arrayOfNulls<Any>(1)
        decodeString(16 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1), 80419 - zoomControlsTimeout.compareTo(0L), (49664 - elapsedRealtimeNanos.compareTo(0L)).toChar(), s1)
        val version = (s1[0] as String).intern()
        val length = PointF.length(0.0f, 0.0f)
        val s2 = arrayOfNulls<Any>(1)
        // getBitsPerPixel(0) shifts the clientId offset from 80435.
        decodeString(36 - TextUtils.getTrimmedLength(""), ImageFormat.getBitsPerPixel(0) + 80435, ((if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1) + 26482).toChar(), s2)
        val clientId = (s2[0] as String).intern()
        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
        val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
        val s3 = arrayOfNulls<Any>(1)
        decodeString(36 - View.MeasureSpec.getSize(0), packedPositionForChild.compareTo(0L) + 13977, (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1).toChar(), s3)
        val appId = (s3[0] as String).intern()
        val s4 = arrayOfNulls<Any>(1)
        decodeString(12 - View.MeasureSpec.getSize(0), 125 - TextUtils.indexOf("", '0', 0, 0), (27769 - (ViewConfiguration.getScrollBarSize() shr 8)).toChar(), s4)
        val appPackage = (s4[0] as String).intern()
        val elapsedRealtime = SystemClock.elapsedRealtime()
        val s5 = arrayOfNulls<Any>(1)
        // The payload length starts at 13787 plus getOffsetAfter("", 0).
        decodeString(TextUtils.getOffsetAfter("", 0) + 13787, elapsedRealtime.compareTo(0L) + 80469, (ViewConfiguration.getFadingEdgeLength() shr 16).toChar(), s5)
        val payload = (s5[0] as String).intern()
        val s6 = arrayOfNulls<Any>(1)
        decodeString(166 - View.combineMeasuredStates(0, 0), (ViewConfiguration.getPressedStateDuration() shr 16) + 39140, Color.alpha(0).toChar(), s6)
        val agreementJson = (s6[0] as String).intern()
        val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
        val s7 = arrayOfNulls<Any>(1)
        decodeString(KeyEvent.normalizeMetaState(0) + 166, 39305 - TextUtils.lastIndexOf("", '0'), packedPositionForGroup.compareTo(0L).toChar(), s7)
        val authenticityJson = (s7[0] as String).intern()
        val configuration = EnvironmentConfiguration(baseUrl, version, clientId, appId, appPackage, payload, agreementJson, authenticityJson)
        decodeKey = (mixCount + 61) % 128
        return configuration
    }

    /**
     * Eight decodes with payload; this getter steps mixCount, not decodeKey, at the end.
     */
    fun getVdcaSandboxEnvConfig(): EnvironmentConfiguration {
        val s0 = arrayOfNulls<Any>(1)
        decodeString(ExpandableListView.getPackedPositionChild(0L) + 39, (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 108230, View.getDefaultSize(0, 0).toChar(), s0)
        val baseUrl = (s0[0] as String).intern()
        val s1 = arrayOfNulls<Any>(1)
        decodeString(16 - Color.green(0), 80418 - TextUtils.indexOf("", "", 0), (49662 - TextUtils.lastIndexOf("", '0')).toChar(), s1)
        val version = (s1[0] as String).intern()
        val s2 = arrayOfNulls<Any>(1)
        decodeString(TextUtils.indexOf("", "", 0) + 36, View.MeasureSpec.getSize(0) + 108268, (Process.myTid() shr 22).toChar(), s2)
        val clientId = (s2[0] as String).intern()
        val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
        val convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
        val s3 = arrayOfNulls<Any>(1)
        decodeString(36 - Color.blue(0), 108304 - (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1), ((if (convertQuartSecToDecDegrees > 0.0) 1 else if (convertQuartSecToDecDegrees == 0.0) 0 else -1) + 45883).toChar(), s3)
        val appId = (s3[0] as String).intern()
        val convertQuartSecToDecDegrees1 = CdmaCellLocation.convertQuartSecToDecDegrees(0)
        val s4 = arrayOfNulls<Any>(1)
        decodeString(View.MeasureSpec.getMode(0) + 12, TextUtils.indexOf("", "", 0) + 126, (27769 - (if (convertQuartSecToDecDegrees1 > 0.0) 1 else if (convertQuartSecToDecDegrees1 == 0.0) 0 else -1)).toChar(), s4)
        val appPackage = (s4[0] as String).intern()
        val s5 = arrayOfNulls<Any>(1)
        // Color.rgb(0, 0, 0) + 16790980 = 13764 for the payload length.
        decodeString(Color.rgb(0, 0, 0) + 16790980, ((Process.getThreadPriority(0) + 20) shr 6) + 108340, Color.green(0).toChar(), s5)
        val payload = (s5[0] as String).intern()
        val convertQuartSecToDecDegrees2 = CdmaCellLocation.convertQuartSecToDecDegrees(0)
        val s6 = arrayOfNulls<Any>(1)
        decodeString(166 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24), 39140 - (if (convertQuartSecToDecDegrees2 > 0.0) 1 else if (convertQuartSecToDecDegrees2 == 0.0) 0 else -1), (ViewConfiguration.getLongPressTimeout() shr 16).toChar(), s6)
        val agreementJson = (s6[0] as String).intern()
        val convertQuartSecToDecDegrees3 = CdmaCellLocation.convertQuartSecToDecDegrees(0)
        val minVolume = AudioTrack.getMinVolume()
        val s7 = arrayOfNulls<Any>(1)
        decodeString((if (convertQuartSecToDecDegrees3 > 0.0) 1 else if (convertQuartSecToDecDegrees3 == 0.0) 0 else -1) + 166, (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 39306, Gravity.getAbsoluteGravity(0, 0).toChar(), s7)
        val authenticityJson = (s7[0] as String).intern()
        val configuration = EnvironmentConfiguration(baseUrl, version, clientId, appId, appPackage, payload, agreementJson, authenticityJson)
        // mixCount becomes (decodeKey + 99) % 128; with decodeKey at 29 that is 128 % 128 = 0.
        mixCount = (decodeKey + 99) % 128
        return configuration
    }

    /**
     * Sets keyTable to a zero-length array and keyTableSize to 82. With the array present,
     * decodeBytes skips its null-table adjustment, so only requests for a single byte can be
     * served without indexing past the table's end.
     */
    @JvmStatic
    fun initKeyTable() {
        keyTable = ByteArray(0)
        keyTableSize = 82
    }
}
