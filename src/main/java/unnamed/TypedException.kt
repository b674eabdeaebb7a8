/*
 * Base exception carrying a type tag and an optional message, and JvmOverloads also gives Java
 * callers a constructor that takes only type.
 */
package unnamed

import androidx.annotation.RestrictTo

abstract class TypedException @JvmOverloads constructor(
    @get:RestrictTo(RestrictTo.Scope.LIBRARY_GROUP) open val type: String,
    /** Also used as the exception's message. */
    @get:RestrictTo(RestrictTo.Scope.LIBRARY_GROUP) open val errorMessage: CharSequence? = null
) : Exception(errorMessage?.toString())
