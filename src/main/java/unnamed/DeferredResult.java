/*
 * A CoroutineJob that yields a value, either suspending in await or read directly once completed.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public interface DeferredResult extends CoroutineJob {
    Object await(Continuation continuation);

    Object getCompleted();

    Throwable getCompletionExceptionOrNull();
}
