/* Stand-in for the Guardian push-auth SDK (com.auth0.android:guardian, no version of it is served on Maven Central): only what the app calls. */
package com.auth0.android.guardian.sdk;

import com.auth0.android.guardian.sdk.networking.Callback;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** A request that runs in the background once started and reports to the callback. */
public class GuardianAPIRequest {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final Callable<Object> work;

    GuardianAPIRequest(Callable<Object> work) {
        this.work = work;
    }

    public void start(final Callback callback) {
        EXECUTOR.execute(() -> {
            Object response;
            try {
                response = work.call();
            } catch (Throwable e) {
                callback.onFailure(e instanceof GuardianException ? e : new GuardianException(e.getMessage(), e));
                return;
            }
            callback.onSuccess(response);
        });
    }
}
