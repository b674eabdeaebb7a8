package com.ixrevan.sns.core.widget.autocompletePhone

/**
 * An input mask: each '#' takes one digit, every other character is put in as it stands
 * ("+49 ### ###" turns "+49123456" into "+49 123 456").
 */
class Mask(val pattern: String) {

    private val slots = pattern.count { it == '#' }

    /** The fixed digits of the mask before its first slot, such as the country code "49". */
    private val prefixDigits = pattern.substringBefore('#').filter { it.isDigit() }

    /** The digits the user typed, without the mask's own leading digits. */
    private fun userDigits(input: String): String {
        val digits = input.filter { it.isDigit() }
        return if (prefixDigits.isNotEmpty() && digits.startsWith(prefixDigits)) digits.substring(prefixDigits.length) else digits
    }

    /** The input laid out in the mask, as far as it goes; digits past the last slot are dropped. */
    fun apply(input: String): String {
        val digits = userDigits(input)
        if (digits.isEmpty()) return if (input.startsWith("+")) "+" else ""
        val out = StringBuilder()
        var next = 0
        for (c in pattern) {
            if (c == '#') {
                if (next == digits.length) break
                out.append(digits[next++])
            } else {
                if (next == digits.length && out.length >= pattern.indexOf('#')) break
                out.append(c)
            }
        }
        return out.toString()
    }

    /** The number without layout: a leading '+' if the mask has one, then all digits. */
    fun purify(input: String): String {
        val digits = userDigits(input)
        if (digits.isEmpty()) return ""
        val plus = if (pattern.startsWith("+")) "+" else ""
        return plus + prefixDigits + digits
    }

    /** True when every slot of the mask is filled. */
    fun isComplete(input: String): Boolean = userDigits(input).length == slots

    /** True when the input has no more digits than the mask has slots. */
    fun fits(input: String): Boolean = userDigits(input).length <= slots

    companion object {
        /** The first mask with room for the input, else the last one. */
        fun pick(masks: List<Mask>, input: String): Mask? = masks.firstOrNull { it.fits(input) } ?: masks.lastOrNull()
    }
}
