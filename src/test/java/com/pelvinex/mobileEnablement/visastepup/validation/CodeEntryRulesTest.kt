/*
 * Checks the validators used for a typed code. FallbackValidator rejects an empty or null code.
 * DigitLengthValidator requires digits only, here between 4 and 16 of them, and with false as its
 * first argument it lets an empty value through.
 */
package com.pelvinex.mobileEnablement.visastepup.validation

import org.junit.Assert.assertEquals
import org.junit.Test

/** The rules the code-entry screen checks a typed code against, first failing rule's message wins. */
class CodeEntryRulesTest {

    private val rules: List<Validator> = listOf(
        FallbackValidator("enter the code"),
        DigitLengthValidator(true, 4, 16, "4 to 16 digits")
    )

    /**
     * Runs every rule rather than stopping at the first failure, then keeps the first non-blank
     * message; null means every rule passed. For example, 123 passes the fallback and fails the
     * length rule, so the result is 4 to 16 digits.
     */
    private fun firstError(code: String?): String? =
        rules.map { it.validate(code) }.firstOrNull { !it.isNullOrBlank() }

    @Test
    fun codesOfFourToSixteenDigitsPassAndOthersGetTheFirstFailingMessage() {
        assertEquals(null, firstError("1234"))
        assertEquals(null, firstError("1234567890123456"))
        assertEquals("enter the code", firstError(""))
        assertEquals("enter the code", firstError(null))
        assertEquals("4 to 16 digits", firstError("123"))
        assertEquals("4 to 16 digits", firstError("12345678901234567"))
        assertEquals("4 to 16 digits", firstError("12a4"))
    }

    @Test
    fun anOptionalPatternLetsAnEmptyValueThrough() {
        assertEquals(null, DigitLengthValidator(false, null, 6, "six digits").validate(""))
        assertEquals("six digits", DigitLengthValidator(false, null, 6, "six digits").validate("12345"))
        assertEquals(null, DigitLengthValidator(false, null, 6, "six digits").validate("123456"))
    }
}
