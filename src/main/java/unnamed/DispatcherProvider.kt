package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Gives the coroutine dispatcher for background work.
 */
object DispatcherProvider {
    @JvmStatic
    fun dispatcher(): CoroutineDispatcher = Dispatchers.IO
}
