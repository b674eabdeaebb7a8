/* Stand-in for the Guardian push-auth SDK (com.auth0.android:guardian, no version of it is served on Maven Central): only what the app calls. */
package com.auth0.android.guardian.sdk.networking;

public interface Callback {
    void onSuccess(Object response);

    void onFailure(Throwable exception);
}
