/*
 * Content pairs a body string with a content type; when no type is given, the default is computed
 * by decodeText each time the constructor runs. @JvmOverloads gives Java constructors with and
 * without the type, and @get:JvmName keeps the Java getter named getType. decodeText walks the
 * output positions with a CounterState, calling reflectively fetched helpers cached in
 * ReflectionCache.methods to get two indices, step the state and combine key and mixed characters.
 * It then XORs the state's value with each input character and constant masks. methodName builds
 * those helper names from methodNameBytes.
 */
package com.pelvinex.mobileFoundation.dataProvider

import com.cipher.state.CounterState
import java.lang.reflect.Method
import unnamed.ReflectionCache

public data class Content @JvmOverloads constructor(
    public val body: String,
    @get:JvmName("getType") public val contentType: String = decodeText(0, "\u0000\u0000\u0000\u0000", "", 3653.toChar(), "").intern()
) {
    private companion object {
        private val methodNameBytes = byteArrayOf()
        /**
         * METHOD_NAME_SEED feeds methodName at 207; the XOR constants feed only the output
         * expression at 221.
         */
        private const val METHOD_NAME_SEED = 245
        private const val XOR_KEY = -713436547930466722L
        private const val XOR_INT = 119749520
        private const val XOR_CHAR = '\ud65e'
        private val XOR_MASK = 0xf6195d3d56d2d65eUL.toLong()

        /**
         * Decodes an obfuscated string, mixing a key and a state through reflectively loaded helpers.
         */
        private fun decodeText(shift: Int, stateText: String, keyText: String, keyMask: Char, input: String): String {
            val inputChars = input.toCharArray()
            // key and mixed are changed below, so they are kept as separate arrays rather than
            // tied to the argument strings.
            val key = keyText.toCharArray().copyOf()
            val mixed = stateText.toCharArray().copyOf()
            // keyText must have at least one character and stateText at least three, since key[0]
            // and mixed[2] are written here.
            key[0] = (key[0].code xor keyMask.code).toChar()
            mixed[2] = mixed[2] + shift
            // Output length equals input length, so an empty input returns an empty string without
            // any reflective call.
            val output = CharArray(inputChars.size)
            val state = CounterState()
            state.position = 0
            while (state.position < output.size) {
                try {
                    val methods = ReflectionCache.methods

                    var firstIndex = methods[1973154483] as Method?
                    if (firstIndex == null) {
                        val owner = ReflectionCache.loadClass(19, 36053.toChar(), 704) as Class<*>
                        firstIndex = owner.getMethod(methodName(0, -1, 0), Any::class.java)
                        methods[1973154483] = firstIndex
                    }
                    // first and second come from the state and index into mixed and key, so both
                    // must stay within those arrays.
                    val first = firstIndex.invoke(null, state) as Int

                    var secondIndex = methods[-1680580453] as Method?
                    if (secondIndex == null) {
                        val owner = ReflectionCache.loadClass(20, 39331.toChar(), 944) as Class<*>
                        val start = methodNameBytes.size.toByte()
                        val offset = (start - 5).toByte()
                        secondIndex = owner.getMethod(
                            methodName(start.toInt(), offset.toInt(), (offset + 1).toByte()),
                            Any::class.java
                        )
                        methods[-1680580453] = secondIndex
                    }
                    val second = secondIndex.invoke(null, state) as Int

                    // The key index wraps with position % 4, so key needs at least four
                    // characters; the product and mixed[first] are handed to step to advance the
                    // state.
                    val keyProduct = key[state.position % 4].code * 32718
                    val mixedChar = mixed[first]
                    var step = methods[217123298] as Method?
                    if (step == null) {
                        val owner = ReflectionCache.loadClass(20, 0.toChar(), 1101) as Class<*>
                        step = owner.getMethod(methodName(3, -1, 0), Any::class.java, Int::class.java, Int::class.java)
                        methods[217123298] = step
                    }
                    step.invoke(null, state, keyProduct, mixedChar.code)

                    val secondProduct = key[second].code * 32718
                    val secondChar = mixed[first]
                    var combine = methods[-2065531874] as Method?
                    if (combine == null) {
                        val owner = ReflectionCache.loadClass(18, 11492.toChar(), 204) as Class<*>
                        val start = (METHOD_NAME_SEED and 3).toByte()
                        val offset = (-start).toByte()
                        combine = owner.getMethod(
                            methodName(start.toInt(), offset.toInt(), (offset + 1).toByte()),
                            Int::class.java,
                            Int::class.java
                        )
                        methods[-2065531874] = combine
                    }
                    // combine returns a Char that overwrites mixed[second], changing what later
                    // positions read.
                    mixed[second] = combine.invoke(null, secondProduct, secondChar.code) as Char

                    // state.value becomes both the new key[second] and the base for this output
                    // character.
                    val current = state.value
                    key[second] = current
                    val position = state.position
                    // The Int and Char mask terms are narrowed to 32 and 16 bits before being
                    // widened back, and the final XOR is cut to a Char's 16 bits.
                    output[position] = (current.code.toLong() xor inputChars[position].code.toLong()
                            xor (XOR_KEY xor XOR_MASK)
                            xor (XOR_INT.toLong() xor XOR_MASK).toInt().toLong()
                            xor (XOR_CHAR.code.toLong() xor XOR_MASK).toInt().toChar().code.toLong()).toInt().toChar()
                    // position advances only after a successful step, so a thrown exception ends
                    // the loop at the failing position.
                    state.position = position + 1
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            return String(output)
        }

        /** Builds a reflective method name from the method name bytes. */
        private fun methodName(start: Int, offset: Int, lengthSeed: Byte): String {
            // The output size is 1 - step: lengthSeed 0 gives one byte, and -1 gives step -3 and
            // four bytes.
            val step = lengthSeed * 3
            var value = 73 - start
            // position is incremented before each read, so the first byte read from
            // methodNameBytes is at offset + 5.
            var position = offset + 4
            val out = ByteArray(1 - step)
            val last = 0 - step
            var index = 0
            while (true) {
                out[index] = value.toByte()
                position++
                val next = index + 1
                // The loop stops after writing index -step, the last slot; with lengthSeed 0 it
                // returns after writing only 73 - start.
                if (index == last) {
                    // Each byte is mapped as an unsigned value to a char in 0..255 rather than
                    // decoded through a charset.
                    return String(CharArray(out.size) { (out[it].toInt() and 0xff).toChar() })
                }
                value += methodNameBytes[position]
                index = next
            }
        }
    }
}
