/*
 * Builds, once during class initialisation, a dispatcher that posts to the main looper through an
 * asynchronous Handler. If building it throws, the failure is captured in a Result rather than
 * propagated, so the class still loads and dispatcher is null. createDispatcher wraps any other
 * Handler the same way.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import java.lang.reflect.InvocationTargetException;

import org.jetbrains.annotations.Nullable;

public abstract class ChoreographerHelper {

    @Nullable
    private static volatile Choreographer choreographer;

    public static final Dispatcher dispatcher;

    static {
        Object result;
        try {
            // Asks for an async handler, which takes the reflective path in createHandler, so any
            // reflection failure is caught below.
            result = Result.constructor_impl(new HandlerDispatcher(createHandler(Looper.getMainLooper(), true), null, 2, null));
        } catch (Throwable e) {
            result = Result.constructor_impl(ResultKt.createFailure(e));
        }
        // stays null when the main-thread dispatcher could not be created
        dispatcher = (Dispatcher) (!Result.isFailure_impl(result) ? result : null);
    }

    /**
     * With async false this is a plain Handler on the looper. Otherwise Handler.createAsync is
     * invoked reflectively as a static method, and if that method is absent, getDeclaredMethod
     * throws NoSuchMethodException to the caller.
     */
    public static final Handler createHandler(Looper looper, boolean async) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        if (!async) {
            return new Handler(looper);
        }
        return (Handler) Handler.class.getDeclaredMethod("createAsync", Looper.class).invoke(null, looper);
    }

    /**
     * Unlike the static dispatcher, this one carries a name, and construction errors are not
     * caught.
     */
    public static final Dispatcher createDispatcher(Handler handler, String name) {
        return new HandlerDispatcher(handler, name);
    }
}
