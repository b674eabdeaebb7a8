/*
 * Declares a polymorphic coroutine context key with CoroutineDispatcher.Key as its base key. A
 * lookup under it returns whatever ColumnSelector(18) yields for the found element, a
 * CoroutineDispatcher or null.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlin.coroutines.AbstractCoroutineContextKey
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.DefaultConstructorMarker

@OptIn(ExperimentalStdlibApi::class)
@Suppress("UNCHECKED_CAST")
class DispatcherContextKey(@Suppress("UNUSED_PARAMETER") marker: DefaultConstructorMarker?) :
    AbstractCoroutineContextKey<CoroutineDispatcher, CoroutineDispatcher>(
        CoroutineDispatcher.Key, ColumnSelector(18) as (CoroutineContext.Element) -> CoroutineDispatcher?
    ) {
}
