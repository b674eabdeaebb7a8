/*
 * Applies a locale and a system font-scale setting to each activity's configuration before its
 * base context is attached, and applies them again when the configuration changes.
 * attachBaseContext passes the incoming context through attachLocaleContext, which sets the
 * default JVM locale, the layout direction and the configuration locale, and then reads a float
 * from Settings.System under a key built at runtime by decode. decode resolves static helper
 * methods through ReflectionCache, and on a cache miss it loads a class and builds the method name
 * with decodeName. The companion's fields are static, so every subclass instance shares and
 * rewrites them.
 */
package com.pelvinex.meplocale

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Process
import android.provider.Settings
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.appcompat.app.AppCompatActivity
import com.runtime.text.DecodeState
import com.pelvinex.meplocale.impl.mepLocaleManager
import com.pelvinex.meplocale.impl.mepLocaleProvider
import com.pelvinex.meplocale.util.LocaleUtils
import unnamed.ReflectionCache
import java.lang.reflect.Method
import java.util.Locale

/**
 * Base activity that applies the MEP locale and the system font scale to its context.
 * */
internal abstract class MepLocaleActivity : AppCompatActivity() {
    private companion object {
        /**
         * XORed with table entries and with indexKey and offsetKey before use; toInt keeps only
         * the low 32 bits of each XOR.
         */
        private const val MASK = 0x26d26c012d5bb94aL

        /**
         * Read by decodeName only when it needs more than one byte; init sets it to an empty
         * array.
         */
        private var nameTable: ByteArray? = null

        private var nameSeed: Int = 0

        private var shortTable: ShortArray? = null

        private var decodeTickA: Int = 0

        private var decodeTickB: Int = 1

        private var lifecycleTickA: Int = 0

        private var lifecycleTickB: Int = 1

        private var indexKey: Int = 640994431

        private var offsetKey: Int = 760985920

        private var stepKey: Int = -1755783343

        /**
         * Non-null selects the byte-table path in decode; when null, decode reads shortTable
         * instead.
         */
        private var byteTable: ByteArray? = byteArrayOf()

        init {
            nameTable = byteArrayOf()
            nameSeed = 138
        }

        // Rethrows the cause of a failed reflective call instead of its wrapper.
        private inline fun <T> unwrapped(block: () -> T): T =
            try {
                block()
            } catch (e: Throwable) {
                // A Throwable with no cause is rethrown unchanged, so callers never catch the
                // reflection wrapper when a cause exists.
                throw e.cause ?: e
            }

        // Decodes an obfuscated string and stores it in out[0].
        private fun decode(
            mask: Byte, stepSeed: Int, lengthSeed: Int, shift: Short,
            indexSeed: Int, out: Array<Any?>,
        ) {
            // Keys for ReflectionCache slots; intMethodKey is used by two lookups below, so
            // whichever runs first fills the slot for the other.
            val stepMethodKey = -1452873307
            val byteMethodKey = 1044920148
            val intMethodKey = 454612710
            // Carries index, count, current and previous between the reflected step call and the
            // character loop.
            val state = DecodeState()
            val builder = StringBuilder()
            val offset = offsetKey

            // A result of -1 switches to byte mode, where the length is read from a table instead
            // of being used directly.
            var length = unwrapped {
                var method = ReflectionCache.cache[intMethodKey]
                if (method == null) {
                    val owner = ReflectionCache.loadClass(
                        19 - MotionEvent.axisFromString(""),
                        (TextUtils.lastIndexOf("", '0') + 1).toChar(),
                        View.combineMeasuredStates(0, 0) + 760
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    decodeName(0, 2, 0, name)
                    method = owner.getMethod(
                        name[0] as String,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType
                    )
                    ReflectionCache.cache[intMethodKey] = method
                }
                (method as Method).invoke(null, lengthSeed, offset) as Int
            }

            val byteMode: Int
            if (length == -1) {
                decodeTickB = (decodeTickA + 95) % 128
                byteMode = 1
            } else {
                byteMode = 0
            }

            // In this branch the length comes from the raw byteTable when it is non-null, or else
            // from shortTable.
            if (byteMode != 0) {
                var table = byteTable
                if (table != null) {
                    val copy = ByteArray(table.size)
                    for (index in 0 until table.size) {
                        decodeTickA = (decodeTickB + 27) % 128
                        val value = table[index]
                        val decoded = unwrapped {
                            var method = ReflectionCache.cache[byteMethodKey]
                            if (method == null) {
                                val owner = ReflectionCache.loadClass(
                                    20 - (ViewConfiguration.getTapTimeout() shr 16),
                                    (-1 - TextUtils.lastIndexOf("", '0', 0)).toChar(),
                                    Color.blue(0) + 1101
                                ) as Class<*>
                                val name = arrayOfNulls<Any>(1)
                                decodeName(0, 0, 0, name)
                                method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                                ReflectionCache.cache[byteMethodKey] = method
                            }
                            (method as Method).invoke(null, value.toInt()) as Byte
                        }
                        copy[index] = decoded
                    }
                    table = copy
                }
                if (table != null) {
                    decodeTickB = (decodeTickA + 119) % 128
                    val source = byteTable
                    val key = indexKey
                    val position = unwrapped {
                        var method = ReflectionCache.cache[intMethodKey]
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                TextUtils.lastIndexOf("", '0') + 21,
                                (ViewConfiguration.getPressedStateDuration() shr 16).toChar(),
                                TextUtils.getCapsMode("", 0, 0) + 760
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeName(0, 2, 0, name)
                            method = owner.getMethod(
                                name[0] as String,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.cache[intMethodKey] = method
                        }
                        (method as Method).invoke(null, indexSeed, key) as Int
                    }
                    // The table byte and the offset term are each cut to 8 bits and their sum is
                    // cut again, so the length falls between -128 and 127.
                    length = ((source!![position].toLong() xor MASK).toInt().toByte() +
                            (offsetKey.toLong() xor MASK).toInt()).toByte().toInt()
                } else {
                    // The short-table path adds the unmasked indexKey to indexSeed to find the
                    // entry and cuts the sum to 16 bits.
                    length = ((shortTable!![indexSeed + (indexKey.toLong() xor MASK).toInt()].toLong() xor MASK)
                        .toInt().toShort() +
                            (offsetKey.toLong() xor MASK).toInt()).toShort().toInt()
                }
            }

            // Only a positive length produces characters; otherwise out[0] receives whatever the
            // builder holds, which is nothing.
            if (length > 0) {
                // Reading starts at this index and moves downward one entry per character.
                val start = indexSeed + length - 2 + (indexKey.toLong() xor MASK).toInt()
                val extra: Int
                if (byteMode != 0) {
                    decodeTickB = (decodeTickA + 21) % 128
                    extra = 1
                } else {
                    decodeTickB = (decodeTickA + 29) % 128
                    extra = 0
                }
                state.index = start + extra
                val key = stepKey
                // The step method receives the state and the builder and returns the builder; its
                // state.current becomes the first character.
                val stepResult = unwrapped {
                    var method = ReflectionCache.cache[stepMethodKey]
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            TextUtils.lastIndexOf("", '0') + 19,
                            ((ViewConfiguration.getTapTimeout() shr 16) + 46672).toChar(),
                            241 - Gravity.getAbsoluteGravity(0, 0)
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeName(0, 1, 0, name)
                        method = owner.getMethod(
                            name[0] as String,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Any::class.java
                        )
                        ReflectionCache.cache[stepMethodKey] = method
                    }
                    (method as Method).invoke(null, state, stepSeed, key, builder)
                }
                (stepResult as StringBuilder).append(state.current)
                state.previous = state.current

                var table = byteTable
                if (table != null) {
                    val size = table.size
                    val copy = ByteArray(size)
                    var index = 0
                    while (index < size) {
                        val tick = decodeTickA + 7
                        decodeTickB = tick % 128
                        if (tick % 2 == 0) {
                            copy[index] = (table[index].toLong() % 2797417070862252362L).toInt().toByte()
                            continue
                        }
                        copy[index] = (table[index].toLong() xor MASK).toInt().toByte()
                        index++
                    }
                    table = copy
                }
                // Chooses, for every remaining character, whether entries come from byteTable or
                // from shortTable.
                val useBytes = if (table != null) 1 else 0
                // Starts at 1 because the first character is already appended, so the loop adds
                // length - 1 more.
                state.count = 1
                decodeTickB = (decodeTickA + 117) % 128
                while (state.count < length) {
                    val position = state.index
                    if (useBytes != 0) {
                        val source = byteTable
                        // The index is lowered before the read at position, so each pass reads one
                        // entry below the last.
                        state.index = position - 1
                        val value = (source!![position].toLong() xor MASK).toInt().toByte()
                        // Each character is the previous code plus (entry + shift) XOR mask; for
                        // example, previous 65 with a term of 3 gives 68.
                        state.current = (state.previous.code +
                                ((value + shift).toByte().toInt() xor mask.toInt())).toChar()
                    } else {
                        val source = shortTable
                        state.index = position - 1
                        val value = (source!![position].toLong() xor MASK).toInt().toShort()
                        state.current = (state.previous.code +
                                ((value + shift).toShort().toInt() xor mask.toInt())).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.count++
                }
            }
            out[0] = builder.toString()
        }

        // Decodes an obfuscated method name and stores it in out[0].
        private fun decodeName(seed: Short, offset: Int, shift: Byte, out: Array<Any?>) {
            // A seed of 0 gives a one-byte result and the table is never read; any positive seed
            // gives a negative size and ByteArray throws.
            val length = 1 - seed * 2
            var value = 101 - offset * 2
            val source = nameTable
            var position = 3 - shift * 3
            val result = ByteArray(length)
            var index = 0
            if (source == null) {
                // When no table exists the first value is also shifted by position, and any
                // further byte would fail on source!!.
                value = -value + position
            }
            while (true) {
                val next = index + 1
                position++
                result[index] = value.toByte()
                if (next == length) {
                    out[0] = String(result, Charsets.ISO_8859_1)
                    return
                }
                // Every byte after the first is the previous byte minus the table entry at the
                // next position.
                value = -source!![position] + value
                index = next
            }
        }
    }

    public override fun attachBaseContext(newBase: Context) {
        lifecycleTickB = (lifecycleTickA + 83) % 128
        // The wrapped context is passed to super, so the activity's resources are built from the
        // configured locale and font scale.
        super.attachBaseContext(attachLocaleContext(newBase))
        lifecycleTickA = (lifecycleTickB + 95) % 128
    }

    private fun attachLocaleContext(context: Context): Context {
        lifecycleTickB = (lifecycleTickA + 23) % 128
        val configuration = context.resources.configuration
        // The provider reads the same manager locale, so the default locale and the configuration
        // agree.
        Locale.setDefault(mepLocaleManager.locale)
        configuration.setLayoutDirection(mepLocaleProvider.locale)
        configuration.setLocale(mepLocaleProvider.locale)
        val contentResolver = context.contentResolver
        // The thread id shifted right by 22 bits; this is 0 for any thread id below 4194304.
        val mask = (Process.myTid() shr 22).toByte()
        val stepSeed = TextUtils.indexOf("", "") + 1174182475
        val lengthSeed = ViewConfiguration.getKeyRepeatDelay() shr 16
        // lastIndexOf on an empty string returns -1, so shift is 0.
        val shift = (-1 - TextUtils.lastIndexOf("", '0', 0)).toShort()
        val indexSeed = -191853877 - KeyEvent.getDeadChar(0, 0)
        val decoded = arrayOfNulls<Any>(1)
        decode(mask, stepSeed, lengthSeed, shift, indexSeed, decoded)

        // The three-argument getFloat returns the current fontScale when the setting is missing,
        // so the scale stays unchanged in that case.
        configuration.fontScale =
            Settings.System.getFloat(
                contentResolver,
                (decoded[0] as String).intern(),
                configuration.fontScale)

        // A new context is returned; the base context passed in is not replaced.
        val configContext = context.createConfigurationContext(configuration)

        lifecycleTickB = (lifecycleTickA + 73) % 128
        return configContext
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        lifecycleTickA = (lifecycleTickB + 41) % 128
        super.onConfigurationChanged(newConfig)
        // Only the first locale of the new list is used; when there is none, the method returns
        // after super and nothing is reapplied.
        val locale: Locale = newConfig.locales.get(0) ?: run {
            lifecycleTickB = (lifecycleTickA + 55) % 128
            return
        }

        // The new locale is matched against the provider's supported list and stored in the
        // manager, which attachLocaleContext then reads.
        mepLocaleManager.locale = LocaleUtils.getFinalLocale(
            mepLocaleProvider.supportedLocalesForSdk,
            LocaleUtils.createLocaleString(locale)
        )
        // attachLocaleContext runs decode and the settings read again, and its configuration is
        // pushed into this activity's existing resources.
        resources.updateConfiguration(attachLocaleContext(this).resources.configuration, resources.displayMetrics)
    }
}
