package com.ixrevan.sns.internal.features.data.model.common

/**
 * An input constraint of a form field, read from the field's format string.
 */
sealed class FieldFormat {
    /** At most [maxLength] characters: format "maxLength:N". */
    data class Length(val maxLength: Int) : FieldFormat()

    /** Digits only: format "digits". */
    data object Digits : FieldFormat()

    companion object {
        /** The constraint the format names, or null for a format that names none. */
        fun parse(format: String): FieldFormat? {
            val value = format.trim()
            if (value.equals("digits", ignoreCase = true)) return Digits
            if (value.startsWith("maxLength:", ignoreCase = true)) {
                return value.substringAfter(':').trim().toIntOrNull()?.takeIf { it > 0 }?.let { Length(it) }
            }
            return null
        }
    }
}
