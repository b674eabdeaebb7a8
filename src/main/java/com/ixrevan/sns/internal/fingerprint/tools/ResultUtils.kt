/*
 * Rebuilds a Result as a new success or failure with the same content.
 */
package com.ixrevan.sns.internal.fingerprint.tools

internal inline fun <V> Result<V>.unboxResult(): Result<V> =
    if (isSuccess) {
        Result.success(getOrThrow())
    } else {
        Result.failure(exceptionOrNull()!!)
    }
