/*
 * Picks and applies app locales. getFinalLocale matches a requested locale string against
 * SupportedLocale entries in three stages: first an exact match, then a match by language over a
 * reverse-sorted copy, then the entry flagged as default. It then turns the chosen string into a
 * Locale. localeContext wraps a Context with the locale held by mepLocaleManager. The strings
 * these lookups compare against are produced at run time by decrypt, which runs sixteen rounds
 * over pairs of ints, using keyTable and helper methods looked up by reflection and kept in
 * ReflectionCache.methodCache. The init block assigns nameBytes and keyTable before any of this
 * runs.
 */
package com.pelvinex.meplocale.util

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.cipher.block.CipherState
import com.pelvinex.meplocale.impl.mepLocaleManager
import com.pelvinex.meplocale.model.SupportedLocale
import java.lang.reflect.Method
import java.util.Collections
import java.util.Comparator
import java.util.Locale
import unnamed.ReflectionCache

object LocaleUtils {

    /**
     * Source of the running sums that decodeName turns into reflective method names.
     */
    private var nameBytes: ByteArray? = null
    /**
     * Key schedule for decrypt; each entry is passed through the reflective shift method before
     * use, and the rounds index it up to position 17.
     */
    private var keyTable: IntArray? = null

    /**
     * Runs once, when the object is first touched, so both tables are assigned before decrypt or
     * decodeName can read them.
     */
    init {
        initNameBytes()
        initKeyTable()
    }

    @JvmStatic
    fun initKeyTable() {
        keyTable = intArrayOf()
    }

    @JvmStatic
    fun initNameBytes() {
        nameBytes = byteArrayOf()
    }

    /**
     * Re-reads and re-casts the shared cache on every access; entries are keyed by the Int
     * constants declared in decrypt.
     */
    @Suppress("UNCHECKED_CAST")
    private val reflectionMethods: HashMap<Any?, Any?>
        get() = ReflectionCache.methodCache as HashMap<Any?, Any?>

    /**
     * Decodes a string packed into int blocks; the cipher routines are resolved reflectively.
     */
    private fun decrypt(blocks: IntArray, length: Int): String {
        // Cache keys for the three reflective helpers, so each Method is resolved once and then
        // reused across calls.
        val advanceMethodKey = 96984594
        val roundMethodKey = 351930785
        val shiftMethodKey = 1335554724
        val state = CipherState()
        val block = CharArray(4)
        // Two chars per input int, because each int is split into its high and low 16 bits.
        val output = CharArray(blocks.size * 2)

        // keyTable is transformed here only to learn its length; the identical transform below
        // produces the values actually copied into workKeys.
        var keys = keyTable
        if (keys != null) {
            val transformed = IntArray(keys.size)
            for (index in keys.indices) {
                val key = keys[index]
                transformed[index] = try {
                    val cache = reflectionMethods
                    var method = cache[shiftMethodKey]
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            Drawable.resolveOpacity(0, 0) + 18,
                            (AndroidCharacter.getMirror('0').code + 11444).toChar(),
                            204 - KeyEvent.normalizeMetaState(0)
                        ) as Class<*>
                        val nameLength = nameBytes!!.size.toByte()
                        method = owner.getMethod(
                            decodeName((-1).toByte(), nameLength, (nameLength - 4).toByte()),
                            Int::class.java
                        )
                        cache[shiftMethodKey] = method
                    }
                    (method as Method).invoke(null, key) as Int
                } catch (e: Throwable) {
                    // Method.invoke wraps the callee's exception in InvocationTargetException, so
                    // the cause is rethrown to surface the real error.
                    throw e.cause ?: e
                }
            }
            keys = transformed
        }
        // A null keyTable skips both transforms and then fails here on the non-null assertion.
        val keyCount = keys!!.size
        val workKeys = IntArray(keyCount)

        var sourceKeys = keyTable
        if (sourceKeys != null) {
            val transformed = IntArray(sourceKeys.size)
            for (index in sourceKeys.indices) {
                val key = sourceKeys[index]
                transformed[index] = try {
                    val cache = reflectionMethods
                    var method = cache[shiftMethodKey]
                    if (method == null) {
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        val owner = ReflectionCache.loadClass(
                            View.resolveSizeAndState(0, 0, 0) + 18,
                            (11492 - Gravity.getAbsoluteGravity(0, 0)).toChar(),
                            205 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)
                        ) as Class<*>
                        val nameLength = nameBytes!!.size.toByte()
                        method = owner.getMethod(
                            decodeName((-1).toByte(), nameLength, (nameLength - 4).toByte()),
                            Int::class.java
                        )
                        cache[shiftMethodKey] = method
                    }
                    (method as Method).invoke(null, key) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            sourceKeys = transformed
        }
        // workKeys is a fresh copy, so the rotations below never touch keyTable or the transformed
        // arrays.
        System.arraycopy(sourceKeys!!, 0, workKeys, 0, keyCount)

        state.position = 0
        // Consumes blocks two ints at a time and needs an even count; with an odd count,
        // blocks[index] below reads past the end.
        while (state.position < blocks.size) {
            var index = state.position
            val high = blocks[index]
            block[0] = (high shr 16).toChar()
            block[1] = high.toChar()
            index++
            val low = blocks[index]
            block[2] = (low shr 16).toChar()
            block[3] = low.toChar()
            // Splitting into chars and recombining rebuilds the same ints, e.g. 0x12345678 gives
            // chars 0x1234 and 0x5678 and then left 0x12345678 again.
            state.left = (block[0].code shl 16) + block[1].code
            state.right = (block[2].code shl 16) + block[3].code
            CipherState.rotateKeys(workKeys)

            var round = 0
            var previousLeft: Int
            // previousLeft is captured before the exit check, so after round 16 it holds the final
            // left half used below.
            while (true) {
                previousLeft = state.left
                if (round >= 16) {
                    break
                }
                // Each round XORs left with that round's key, mixes it and feeds the result to the
                // reflective round method; the halves then shift so right becomes the new value.
                state.left = previousLeft xor workKeys[round]
                val mixed = CipherState.mix(state.left)
                val next = try {
                    val cache = reflectionMethods
                    var method = cache[roundMethodKey]
                    if (method == null) {
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        val owner = ReflectionCache.loadClass(
                            20 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1),
                            (ViewConfiguration.getFadingEdgeLength() shr 16).toChar(),
                            1042 - android.os.Process.getGidForName("")
                        ) as Class<*>
                        method = owner.getMethod(
                            decodeName((-1).toByte(), 0.toByte(), 0.toByte()),
                            Any::class.java,
                            Int::class.java,
                            Any::class.java,
                            Any::class.java
                        )
                        cache[roundMethodKey] = method
                    }
                    (method as Method).invoke(null, state, mixed, state, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                state.left = state.right
                state.right = next
                round++
            }

            // Undoes the last half swap, then XORs the halves with workKeys[16] and workKeys[17].
            val swappedLeft = state.right
            state.left = swappedLeft
            state.right = previousLeft
            val finalRight = previousLeft xor workKeys[16]
            state.right = finalRight
            val finalLeft = swappedLeft xor workKeys[17]
            state.left = finalLeft
            block[0] = (finalLeft ushr 16).toChar()
            block[1] = finalLeft.toChar()
            block[2] = (finalRight ushr 16).toChar()
            block[3] = finalRight.toChar()
            CipherState.rotateKeys(workKeys)

            // Writes the four chars at position*2; this fits the output only because position
            // moves by two ints per block.
            val outIndex = state.position * 2
            output[outIndex] = block[0]
            output[outIndex + 1] = block[1]
            output[outIndex + 2] = block[2]
            output[outIndex + 3] = block[3]

            // Nothing else in this loop changes state.position, so advancing it relies entirely on
            // the method cached under advanceMethodKey.
            try {
                val cache = reflectionMethods
                var method = cache[advanceMethodKey]
                if (method == null) {
                    val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                    val owner = ReflectionCache.loadClass(
                        ExpandableListView.getPackedPositionChild(0L) + 21,
                        (-1 - (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1)).toChar(),
                        View.getDefaultSize(0, 0) + 1023
                    ) as Class<*>
                    method = owner.getMethod(
                        decodeName((-1).toByte(), 3.toByte(), 0.toByte()),
                        Any::class.java,
                        Any::class.java
                    )
                    cache[advanceMethodKey] = method
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // length trims the result, so it must not exceed twice blocks.size.
        return String(output, 0, length)
    }

    /**
     * Builds a method name from the running sums of [nameBytes].
     */
    private fun decodeName(start: Byte, base: Byte, count: Byte): String {
        // Reading starts at nameBytes[start + 5], because index is incremented before each read.
        var index = start + 4
        val source = nameBytes
        val countTimesFour = count * 4
        var value = 111 - base
        // count is expected to be zero or negative: the result holds 1 - 4*count bytes. For
        // example, count 0 yields one byte and never reads nameBytes, while count -1 yields five
        // bytes built from four running additions.
        val result = ByteArray(1 - countTimesFour)
        val last = 0 - countTimesFour
        var position = 0
        if (source == null) {
            value = last + value
        }
        while (true) {
            result[position] = value.toByte()
            if (position == last) {
                // Each byte becomes the char with the same low byte
                return String(result, Charsets.ISO_8859_1)
            }
            index++
            val delta = source!![index]
            position++
            value += delta
        }
    }

    /**
     * Sets the layout direction from the same locale, so right-to-left languages also flip the
     * view layout, and returns the context from createConfigurationContext.
     */
    fun localeContext(context: Context): Context {
        val configuration = context.resources.configuration

        val locale = mepLocaleManager.locale

        configuration.setLayoutDirection(locale)
        configuration.setLocale(locale)
        return context.createConfigurationContext(configuration)
    }

    fun getFinalLocale(supportedLocales: List<SupportedLocale>, locale: String): Locale {
        // The replacement text is decrypted from the same int blocks as the separator in
        // createLocaleFromLocaleString, so the input is rewritten toward the form that method
        // splits on.
        val localeFull = locale.replace(
            decrypt(intArrayOf(-1260912881, -1612001746), 1 - TextUtils.getTrimmedLength("")).intern(),
            decrypt(intArrayOf(1655054858, 1230840780), -16777215 - Color.rgb(0, 0, 0)).intern()
        )
        var detectedLocaleString: String? = null

        // There is no break, so if several entries equal localeFull, the last one wins.
        for (supportedLocale in supportedLocales) {
            if (supportedLocale.locale == localeFull) {
                detectedLocaleString = supportedLocale.locale
            }
        }

        val supportedLocalesSynchronized = Collections.synchronizedList<SupportedLocale>(supportedLocales)
        // Reverse order puts higher countryId values first, with languageId descending as the
        // tie-breaker.
        val supportedLocalesSorted = supportedLocalesSynchronized.sortedWith(getReverseLocaleComparator())
        if (detectedLocaleString == null) {
            // Without a break, each language-prefix match overwrites the previous one. For
            // example, with "en" entries sorted US then GB, the GB entry is kept. An empty
            // languageId matches any input, since every string starts with "".
            for (supportedLocale in supportedLocalesSorted) {
                if (Locale(localeFull).language.startsWith(supportedLocale.languageId)) {
                    // Final locale should base on language and country
                    if (createLocaleFromLocaleString(localeFull).language.equals(
                            supportedLocale.countryId,
                            ignoreCase = true
                        )
                    ) {
                        detectedLocaleString = supportedLocale.locale
                        break
                    } else {
                        // Store final locale base main language
                        detectedLocaleString = supportedLocale.locale
                    }
                }
            }
        }
        if (detectedLocaleString == null) {
            // An empty result from getDefaultLocale makes createLocaleFromLocaleString fall back
            // to Locale.getDefault().
            detectedLocaleString = getDefaultLocale(supportedLocales)
        }
        return createLocaleFromLocaleString(detectedLocaleString)
    }

    private fun getDefaultLocale(supportedLocales: List<SupportedLocale>): String {
        // Returns the first entry whose defaultLocale equals the decrypted marker, or "" if none
        // does.
        for (supportedLocale in supportedLocales) {
            if (supportedLocale.defaultLocale ==
                decrypt(intArrayOf(1736139012, 1247212313), -MotionEvent.axisFromString("")).intern()
            ) {
                return supportedLocale.locale
            }
        }
        return ""
    }

    private fun createLocaleFromLocaleString(localeString: String): Locale {
        if (TextUtils.isEmpty(localeString)) {
            return Locale.getDefault()
        }
        val separator = decrypt(intArrayOf(1655054858, 1230840780), -TextUtils.indexOf("", '0', 0, 0)).intern()
        // With limit 2, any text after the first separator stays in the second part, so
        // "a<sep>b<sep>c" gives the language "a" and the country "b<sep>c".
        val localeParts_ = localeString.split(separator, limit = 2).toTypedArray()
        val count = localeParts_.size
        return when {
            count == 2 -> {
                Locale(localeParts_[0], localeParts_[1])
            }

            count == 1 -> {
                Locale(localeParts_[0])
            }
            else -> {
                Locale.ENGLISH
            }
        }
    }

    private fun getReverseLocaleComparator(): Comparator<SupportedLocale> =
        Collections.reverseOrder(CountryLocaleComparator())

    /**
     * An empty country still leaves the underscore, e.g. Locale("fr") gives "fr_".
     */
    fun createLocaleString(locale: Locale): String = "${locale.language}_${locale.country}"

    /**
     * Comparator which helps to do correct sorting locales:
     * - priority to country code
     * - second priority for language code
     * getReverseLocaleComparator applies it in reverse order.
     */
    class CountryLocaleComparator : Comparator<SupportedLocale> {

        /**
         * countryId decides the order and languageId only breaks ties. For example, ("en","GB")
         * sorts before ("de","US") because "GB" < "US".
         */
        override fun compare(l1: SupportedLocale, l2: SupportedLocale): Int {
            val countryCodeCompare = l1.countryId.compareTo(l2.countryId)
            val languageCodeCompare = l1.languageId.compareTo(l2.languageId)
            if (countryCodeCompare != 0) {
                return countryCodeCompare
            }
            return languageCodeCompare
        }
    }

}
