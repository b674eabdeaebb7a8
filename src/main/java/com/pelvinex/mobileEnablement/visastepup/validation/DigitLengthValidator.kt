/*
 * Builds a digits-only regex for RegexValidator: with no minimum, maxLength 6 gives ^[0-9]{6}$,
 * which means exactly six digits; with a minimum of 4 it gives ^[0-9]{4,6}$.
 */
package com.pelvinex.mobileEnablement.visastepup.validation

internal class DigitLengthValidator(
    allowEmpty: Boolean,
    minLength: Int?,
    maxLength: Int,
    message: String
) : RegexValidator(
    allowEmpty,
    if (minLength == null) "^[0-9]{$maxLength}$" else "^[0-9]{$minLength,$maxLength}$",
    message
)
