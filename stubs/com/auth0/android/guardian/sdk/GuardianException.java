/* Stand-in for the Guardian push-auth SDK (com.auth0.android:guardian, no version of it is served on Maven Central): only what the app calls. */
package com.auth0.android.guardian.sdk;

public class GuardianException extends RuntimeException {
    public GuardianException(String message) {
        super(message);
    }

    public GuardianException(String message, Throwable cause) {
        super(message, cause);
    }
}
