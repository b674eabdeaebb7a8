/*
 * Singleton key for storing and looking up one element in a coroutine context.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class CoroutineContextKey implements CoroutineContext.Key {
    public static final CoroutineContextKey KEY = new CoroutineContextKey();
}
