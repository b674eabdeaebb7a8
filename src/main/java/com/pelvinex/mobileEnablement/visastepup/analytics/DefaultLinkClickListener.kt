/*
 * Handles taps on links rendered by LinkTextHelper. For a non-empty URL it logs the tap and
 * reports one of two analytics events when the URL matches a decoded constant. It then opens every
 * entry in the dialog use case's extra list whose key equals the URL. Constant strings are built
 * at runtime by decodeText, which passes each char through static helper methods that invokeCached
 * resolves by reflection once per key and then reuses.
 */
package com.pelvinex.mobileEnablement.visastepup.analytics

import android.app.Activity
import android.text.TextUtils
import com.pelvinex.mobileEnablement.visastepup.ReflectionCache
import com.pelvinex.mobileEnablement.visastepup.decoding.CipherState
import com.pelvinex.mobileFoundation.dataProvider.Logger
import java.lang.reflect.Method

internal class DefaultLinkClickListener(
    private val sourceList : AlertDialogBuilder.AlertDialogUseCase,
    private val owner : AlertDialogBuilder,
    private val activity : Activity
) : LinkTextHelper.LinkClickListener {

    /**
     * Null and empty URLs are ignored, since TextUtils.isEmpty covers both; matching against
     * constants and extra keys ignores case.
     */
    override fun onLinkClicked(url: String?, linkText: String) {
        if (!TextUtils.isEmpty(url)) {
            Logger.log("$linkText$url")

            // The two branches send the same five event arguments except the third, so only that
            // value tells the two links apart.
            if (decodeText("", 36433).intern().equals(url, ignoreCase = true)) {
                val tracker = AnalyticsTracker.instance

                val intern: String = decodeText("", 50969).intern()
                val intern10: String = decodeText("", 39397).intern()
                val intern11: String = decodeText("", 36187).intern()
                val intern12: String = decodeText("", 19889).intern()
                tracker.trackEvent(
                    intern,
                    intern10,
                    intern11,
                    intern12,
                    decodeText("", 51853).intern()
                )
            } else if (decodeText("", 409).intern().equals(url, ignoreCase = true)) {
                val tracker = AnalyticsTracker.instance

                val intern: String = decodeText("", 50969).intern()
                val intern10: String = decodeText("", 39397).intern()
                val intern11: String = decodeText("", 19949).intern()
                val intern12: String = decodeText("", 19889).intern()
                tracker.trackEvent(
                    intern,
                    intern10,
                    intern11,
                    intern12,
                    decodeText("", 51853).intern()
                )
            }

            val iterator = sourceList.extraList.iterator()

            // The loop does not stop at the first match: each extra whose key equals the URL gets
            // its own openLink call, so duplicate keys open more than once.
            while (iterator.hasNext()) {
                val extra = iterator.next()

                if (extra.key().equals(url, true)) {
                    AlertDialogBuilder.openLink(
                        owner,
                        activity,
                        linkText,
                        extra.value(),
                        if (url != null) url else ""
                    )
                }
            }

        }
    }

    companion object {
        private val xorKey = -2444101503555622712L

        /**
         * Decodes an obfuscated string: each char is mapped to a long through a
         * reflectively resolved helper seeded with [seed], then unmasked with [xorKey].
         */
        private fun decodeText(
            str: String,
            seed: Int
        ): String {
            val charArray = str.toCharArray()
            val state = CipherState()
            state.seed = seed

            val longArray = LongArray(charArray.size)

            state.index = 0
            // The loop never increments state.index itself; the helper called with state at the
            // end of each pass is what moves the loop forward.
            while (state.index < charArray.size) {
                val index = state.index
                val value = invokeCached(
                    2032543816,
                    arrayOf<Class<*>>(Int::class.java, Any::class.java, Any::class.java),
                    charArray[index].code,
                    state,
                    state
                ) as Long
                // Each helper result is XORed with the combination of two fixed masks before it is
                // stored.
                longArray[index] = value xor (xorKey xor 0xbd239d12e8899c22uL.toLong())
                invokeCached(-204100477, arrayOf<Class<*>>(Any::class.java, Any::class.java), state, state)
            }

            val cArr = CharArray(charArray.size)
            state.index = 0
            while (state.index < charArray.size) {
                val index = state.index
                // toInt().toChar() keeps only the low 16 bits of each unmasked long as the output
                // char.
                cArr[index] = longArray[index].toInt().toChar()
                invokeCached(-204100477, arrayOf<Class<*>>(Any::class.java, Any::class.java), state, state)
            }

            return String(cArr)
        }

        /**
         * Resolves (and caches under [key]) a static helper method and invokes it,
         * rethrowing the underlying cause of any failure.
         */
        private fun invokeCached(key: Int, parameterTypes: Array<Class<*>>, vararg args: Any?): Any? {
            // The cache is keyed by the int alone, so the parameter types used the first time a
            // key is seen decide which method is stored; later calls reuse it without checking.
            try {
                val cache = ReflectionCache.methodCache
                var method = cache[key]
                if (method == null) {
                    method = (ReflectionCache.loadClass(44, 0.toChar(), 0) as Class<*>)
                        .getMethod("", *parameterTypes)
                    cache[key] = method
                }
                return (method as Method).invoke(null, *args)
            } catch (t: Throwable) {
                // Reflection wraps exceptions thrown inside the helper, so rethrowing the cause
                // surfaces the helper's own exception; a throwable with no cause is rethrown as it
                // is.
                throw t.cause ?: t
            }
        }
    }
}
