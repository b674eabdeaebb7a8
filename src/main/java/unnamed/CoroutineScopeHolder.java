/*
 * Builds one shared coroutine scope when the class loads, from MainDispatchers.current() plus
 * CoroutineScopes.dispatcher; activeJob starts null.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

/**
 * Holds a shared coroutine scope and the currently active job.
 */
public abstract class CoroutineScopeHolder {
    public static final CoroutineScope2 scope;
    public static ScopeJob activeJob;

    static {
        scope = CoroutineScopeFactory.create(CoroutineContext.Element.DefaultImpls.plus(MainDispatchers.current(), CoroutineScopes.dispatcher));
    }
}
