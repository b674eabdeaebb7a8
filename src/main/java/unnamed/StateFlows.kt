package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Short names the in-app core uses for kotlinx-coroutines' state flows and a map merge. */
typealias Kv0<T> = MutableStateFlow<T>

typealias ma1<T> = StateFlow<T>

object oa1 {
    /** A mutable state flow starting at [value]. */
    @JvmStatic
    fun <T> a(value: T): MutableStateFlow<T> = MutableStateFlow(value)
}

object mV {
    /** The read-only view of [flow]. */
    @JvmStatic
    fun <T> a(flow: MutableStateFlow<T>): StateFlow<T> = flow.asStateFlow()
}

object cm0 {
    /** [first] with the entries of [second] added, [second] winning on equal keys. */
    @JvmStatic
    fun <K, V> o(first: Map<out K, V>?, second: Map<out K, V>): Map<K, V> = (first ?: emptyMap()) + second
}
