/*
 * Binds a registration challenge and its success and failure callbacks so that a later suspend
 * call to run passes all three to the auth service's register-and-sign-in method.
 */
package unnamed

import com.auth0.android.result.Credentials
import com.auth0.android.result.PasskeyRegistrationChallenge

class PasskeyRegistrationLambda(
    private val authService: AuthService,
    private val result: PasskeyRegistrationChallenge,
    private val onSuccess: (Credentials) -> Unit,
    private val onFailure: (Exception) -> Unit
) {
    suspend fun run() {
        authService.registerAndSignInWithPasskey(result, onSuccess, onFailure)
    }
}
