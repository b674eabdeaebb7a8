/*
 * Makes itself the process-wide default uncaught-exception handler while at least one handler is
 * registered, and restores the handler it replaced once the last one is unregistered. Registered
 * handlers are kept on a stack and in a map keyed by registration id. On a crash, dispatch runs
 * the throwable through the filter chain and gives the result to the top of the stack only. The
 * handler that was the default before registration is called afterwards: after a delay on the main
 * thread, or at once on other threads only when the filters returned null. decode and its helpers
 * build log text through cached reflective calls.
 */
package com.pelvinex.mobileEnablement.module.inAppCore.exceptionhandle

import android.os.Looper
import com.cipher.state.CipherState
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterfaceFactory
import com.pelvinex.mobileEnablement.module.inAppCore.ApplicationContextProvider
import com.pelvinex.mobileEnablement.module.inAppCore.exceptionhandle.filter.CrashLogFilter
import com.pelvinex.mobileEnablement.module.inAppCore.exceptionhandle.filter.DefaultFilter
import com.pelvinex.mobileEnablement.module.inAppCore.exceptionhandle.filter.SizeLimitFilter
import com.pelvinex.mobileEnablement.module.inAppCore.exceptionhandle.filter.StackTraceTrimmer
import com.pelvinex.mobileFoundation.dataProvider.Logger
import java.lang.reflect.Method
import java.util.Stack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.ReflectionSupport

internal object UncaughtExceptionReporter : Thread.UncaughtExceptionHandler {

    /**
     * Mapped through the same reflective call as charTable; the resulting char code becomes the
     * grid width key in decode.
     */
    private const val TABLE_KEY: Char = '\u253f'
    /**
     * Each entry is mapped through a reflective call to build decode's lookup table, so its size
     * fixes that table's size.
     */
    private val charTable: CharArray = charArrayOf()
    /**
     * Source of the byte steps that decodeName adds up, read from index offset * 4 + 4 onward.
     */
    private val nameBytes: ByteArray = byteArrayOf()

    /**
     * all registered handlers; only the most recently registered one is notified
     */
    private val handlerStack: Stack<Thread.UncaughtExceptionHandler> = Stack()
    /**
     * Lets unregisterHandler find the exact instance to pop off handlerStack, and its keys reject
     * a second registration under the same id.
     */
    private val handlersByKey = mutableMapOf<String, Thread.UncaughtExceptionHandler>()
    /**
     * Default handler found when this object took over; restored when the stack empties and used
     * as the fallback for every crash.
     */
    private var previousHandler: Thread.UncaughtExceptionHandler? = null

    /**
     * filters applied in order to a crash before it is passed on
     */
    private val filters: List<ExceptionHandler>
    /**
     * Used only for the delayed main-thread hand-off to the previous handler in dispatch.
     */
    private val scope = CoroutineScope(UncaughtExceptionExecutor())

    /**
     * Order matters: each filter receives the previous filter's output, and a null from any filter
     * ends the chain.
     */
    init {
        filters = listOf(
            DefaultFilter(),
            CrashLogFilter(ApplicationContextProvider.getContext()),
            StackTraceTrimmer(10),
            SizeLimitFilter(1024)
        )
    }

    /**
     * An unknown key does nothing. The previous default is restored only when the stack is empty
     * and this object is still the default, so a handler installed later by other code is not
     * replaced; clearing previousHandler lets the next registration capture the current default
     * afresh.
     */
    fun unregisterHandler(key: String) {

        if (!handlersByKey.containsKey(key)) return
        val handler = handlersByKey[key]
        handlerStack.remove(handler)
        handlersByKey.remove(key)

        Logger.log("UEH unset ${handlerStack.size}")
        if (handlerStack.size > 0) return

        if (Thread.getDefaultUncaughtExceptionHandler() == this) {
            Logger.log("UEH revert ${previousHandler}")
            Thread.setDefaultUncaughtExceptionHandler(previousHandler)
            previousHandler = null
        }
    }

    /**
     * Returns silently when the id does not split into exactly two parts, the first part is empty,
     * the second part differs from the configured correlationId, or the id is already registered.
     */
    fun registerHandler(
        handler: Thread.UncaughtExceptionHandler,
        registrationId: String,
    ) {

        /**
         * registrationId must hold two parts, the second being the SDK correlation id
         */
        val icons:List<String> = registrationId.split(*charArrayOf()).also{
            // Because also is inline, this return leaves registerHandler itself, not just the
            // lambda.
            if (it.size != 2) return
        }


        if (icons[0].isEmpty()) return

        // check sdk correlationId
        if (icons[1] != VisaInAppCoreInterfaceFactory.getVisaInAppSdkConfigInterface().correlationId) return

        if (handlersByKey.containsKey(registrationId)) {
            Logger.log("UEH already register $registrationId before, please check your unregister")
            return
        }

        handlersByKey[registrationId] = handler
        // The newest registration sits on top of the stack and becomes the only one notified of
        // crashes.
        handlerStack.push(handler)
        Logger.log("${handlerStack.size}")
        val current = Thread.getDefaultUncaughtExceptionHandler()

        // Without this check, a second registration would store this object as previousHandler,
        // and dispatch would then pass crashes back to itself.
        if (current == this) return

        previousHandler = current
        Logger.log("UEH replace $previousHandler")
        Thread.setDefaultUncaughtExceptionHandler(this)

    }

    /**
     * If a filter throws, the exception is printed and the return in finally yields the value that
     * was passed into the failing filter, so the crash is still passed on.
     */
    private fun runFilters(throwable: Throwable): Throwable? {
        var current: Throwable? = throwable
        try {
            Logger.log(decode(117, "", 10).intern())
            for (filter in filters) {
                // current is non-null here because the loop breaks as soon as any filter returns
                // null.
                current = filter.handleException(current!!)
                if (current == null) {
                    break
                }
            }
        } catch (exp: Throwable) {
            exp.printStackTrace()
        } finally {
            return current
        }
    }

    private fun notifyHandler(
        throwable: Throwable?,
        handler: Thread.UncaughtExceptionHandler,
        thread: Thread
    ) {
        // A null throwable means a filter consumed the crash, so the registered handler is not
        // called.
        if (throwable == null) return

        try {
            Logger.log(decode(34, "", 10).intern())

            // Exceptions from the handler are printed and swallowed so that dispatch still reaches
            // its previous-handler step.
            handler.uncaughtException(thread, throwable)
        } catch (exp: Throwable) {
            exp.printStackTrace()
        }
    }

    /**
     * Synchronized so that crashes on several threads are handled one at a time against the same
     * stack.
     */
    @Synchronized
    private fun dispatch(thread: Thread, throwable: Throwable) {
        // With no registered handlers, filters are skipped and the crash goes straight to the
        // previous default, if one exists.
        if (handlerStack.size == 0) {
            Logger.log(decode(69, "", 11).intern())
            previousHandler?.uncaughtException(thread, throwable)
            return
        }
        // Only the top handler is notified; the ones below take over as newer ones are
        // unregistered.
        val lastHandler = handlerStack.peek()

        val origin = previousHandler
        // Captures previousHandler now, so an unregisterHandler call during the delay does not
        // change who receives the crash.
        val task = HandlerDispatchTask(

            thread = thread,
            handler = origin,
            error = throwable
        )

        val isMain = thread == Looper.getMainLooper().thread

        if (isMain) {
            notifyHandler(
                runFilters(throwable),
                handler = lastHandler,
                thread = thread
            )
            // On the main thread, the previous handler always runs 1000 ms later, whether or not
            // the filters returned null.
            scope.launch {
                delay(1000L)
                task()
            }
        } else {
            val exp = runFilters(throwable)
            notifyHandler(
                exp,
                handler = lastHandler,
                thread = thread
            )
            // Off the main thread, the previous handler runs only when the filters dropped the
            // crash; otherwise the top registered handler alone receives it.
            if (exp == null) {
                task()
            }
        }
    }

    /**
     * Entry point called by the runtime for any thread without its own handler.
     */
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        dispatch(thread, throwable)
    }

    /**
     * decodes an encoded log message of the given length
     */
    private fun decode(shift: Int, encoded: String, length: Int): String {
        // Chars are handled in pairs; with an odd length, the trailing char is only shifted down.
        val input = encoded.toCharArray()
        val state = CipherState()
        val intType: Class<*> = Int::class.javaPrimitiveType!!
        val objectType: Class<*> = Any::class.java

        // Grid lookup table of width key, indexed as row * key + column.
        val table = CharArray(charTable.size)
        for (index in charTable.indices) {
            table[index] = invokeCached(
                1387035727, 19, 0.toChar(), 905,
                { decodeName(0, 0, 0) },
                arrayOf(intType),
                arrayOf<Any?>(charTable[index].code)
            ) as Char
        }
        val key = (invokeCached(
            1387035727, 19, 0.toChar(), 905,
            { decodeName(0, 0, 0) },
            arrayOf(intType),
            arrayOf<Any?>(TABLE_KEY.code)
        ) as Char).code

        val output = CharArray(length)
        var count = length
        // Example: length 11 gives count 10, and output[10] becomes input[10] minus shift.
        if (length % 2 != 0) {
            count = length - 1
            output[count] = (input[count].code - shift).toChar()
        }

        if (count > 1) {
            state.position = 0
            while (state.position < count) {
                val position = state.position
                val first = input[position]
                state.firstChar = first
                val second = input[position + 1]
                state.secondChar = second
                // A pair of equal chars is shifted down by shift and skips the table.
                if (first == second) {
                    output[position] = (first.code - shift).toChar()
                    output[position + 1] = (second.code - shift).toChar()
                } else {
                    // This reflective call fills the row and column fields of state for the pair
                    // and returns a value that is compared with secondColumn.
                    val match = invokeCached(
                        1741628534, 17, 36301.toChar(), 649,
                        {
                            val seed = (-nameBytes[2]).toByte()
                            decodeName(0, seed.toInt(), (seed - 2).toByte().toInt())
                        },
                        arrayOf(
                            objectType, objectType, intType, objectType, objectType, intType, objectType,
                            objectType, intType, objectType, objectType, intType, objectType
                        ),
                        arrayOf<Any?>(state, state, key, state, state, key, state, state, key, state, state, key, state)
                    ) as Int
                    val secondColumn = state.secondColumn
                    // On a match, the first char comes from a table index returned by another
                    // reflective call, and the second from secondRow * key + secondColumn.
                    if (match == secondColumn) {
                        val index = invokeCached(
                            -1799701290, 19, 0.toChar(), 539,
                            { decodeName(0, 1, 0) },
                            arrayOf(
                                objectType, objectType, intType, intType, objectType, objectType,
                                intType, intType, objectType, intType, objectType
                            ),
                            arrayOf<Any?>(state, state, key, key, state, state, key, key, state, key, state)
                        ) as Int
                        val other = state.secondRow * key + state.secondColumn
                        val current = state.position
                        output[current] = table[index]
                        output[current + 1] = table[other]
                    } else {
                        val firstRow = state.firstRow
                        val secondRow = state.secondRow
                        // On the same row, both columns step one left and wrap around; with key 5,
                        // column 0 becomes (0 + 5 - 1) % 5 = 4.
                        if (firstRow == secondRow) {
                            state.firstColumn = (state.firstColumn + key - 1) % key
                            state.secondColumn = (secondColumn + key - 1) % key
                            val current = state.position
                            output[current] = table[firstRow * key + state.firstColumn]
                            output[current + 1] = table[secondRow * key + state.secondColumn]
                        } else {
                            // On different rows, the columns are swapped. Example: key 5, rows 1
                            // and 3, columns 2 and 0 read table[1*5+0] = table[5] and table[3*5+2]
                            // = table[17].
                            val other = secondRow * key + state.firstColumn
                            val current = state.position
                            output[current] = table[firstRow * key + secondColumn]
                            output[current + 1] = table[other]
                        }
                    }
                }
                state.position += 2
            }
        }

        // Every position, including an odd trailing one, is finally XORed with 0x359a.
        for (index in 0 until length) {
            output[index] = (output[index].code xor 0x359a).toChar()
        }
        return String(output)
    }

    /**
     * looks up a static method once, caches it and invokes it; failures rethrow their cause
     */
    private fun invokeCached(
        cacheKey: Int,
        classId: Int,
        classKey: Char,
        classIndex: Int,
        methodName: () -> String,
        parameterTypes: Array<out Class<*>>,
        args: Array<out Any?>
    ): Any? {
        // cacheKey indexes a shared method cache, so the class load and lookup by name happen only
        // the first time; the null receiver means a static method is called.
        try {
            val cache = ReflectionSupport.methodCache
            var method = cache[cacheKey]
            if (method == null) {
                val owner = ReflectionSupport.loadClass(classId, classKey, classIndex) as Class<*>
                method = owner.getMethod(methodName(), *parameterTypes)
                cache[cacheKey] = method
            }
            return (method as Method).invoke(null, *args)
        } catch (e: Throwable) {
            // Rethrows the underlying cause, for example the target's own exception instead of the
            // reflective wrapper.
            throw e.cause ?: e
        }
    }

    /**
     * Builds count * 3 + 1 bytes: the first is start + 114, and each later byte adds the next
     * nameBytes entry; with count 0, only start + 114 is emitted.
     */
    private fun decodeName(count: Int, start: Int, offset: Int): String {
        var index = offset * 4 + 4
        val source = nameBytes
        var value = start + 114
        val last = count * 3
        val result = ByteArray(last + 1)
        var position = 0
        while (true) {
            // toByte keeps only the low 8 bits of the running sum.
            result[position] = value.toByte()
            if (position == last) {
                // Masking with 0xff keeps each char code in the range 0 to 255.
                return String(CharArray(result.size) { (result[it].toInt() and 0xff).toChar() })
            }
            position++
            value += source[index]
            index++
        }
    }
}
