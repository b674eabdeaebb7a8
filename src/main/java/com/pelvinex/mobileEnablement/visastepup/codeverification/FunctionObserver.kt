/*
 * Wraps a Kotlin function as a LiveData Observer that calls it with each value.
 */
package com.pelvinex.mobileEnablement.visastepup.codeverification

import androidx.lifecycle.Observer

class FunctionObserver<T>(
    private val function: (T) -> Unit,
) : Observer<T> {
    override fun onChanged(value: T) {
        function.invoke(value)
    }

    /**
     * Equality and hash follow the wrapped function, so two wrappers of one function compare
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is FunctionObserver<*> && function == other.function
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
