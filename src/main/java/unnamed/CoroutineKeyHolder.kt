/*
 * A stateless coroutine context key typed to Nothing, so any lookup under it can only yield null.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.DefaultConstructorMarker

class CoroutineKeyHolder(@Suppress("UNUSED_PARAMETER") marker: DefaultConstructorMarker?) : CoroutineContext.Key<Nothing>
