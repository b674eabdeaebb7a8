/*
 * A coroutine context key typed to Job; its private constructor forbids instances.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job

class ContextKeyHolder private constructor() : CoroutineContext.Key<Job>
