/*
 * Reads the authentication type from a biometric result. The framework method exists only from API
 * level 30, so callers need that level.
 */
package unnamed;

import android.hardware.biometrics.BiometricPrompt;

import androidx.annotation.NonNull;

public abstract class BiometricAuthInfo {

    /** Returns the result's authentication type. */
    public static int authenticationType(
        @NonNull
        BiometricPrompt.AuthenticationResult result
    ) {
        return result.getAuthenticationType();
    }
}
