/*
 * The background job AuthCallback starts for a passkey challenge: sign in with the device's
 * passkey through AuthService.loginWithPasskey.
 */
package unnamed

import com.auth0.android.result.Credentials
import com.auth0.android.result.PasskeyChallenge
import kotlinx.coroutines.CoroutineScope

class PasskeySignInTask(
    private val authService: AuthService,
    private val challenge: PasskeyChallenge,
    private val onSuccess: (Credentials) -> Unit,
    private val onFailure: (Exception) -> Unit,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        authService.loginWithPasskey(challenge, onSuccess, onFailure)
    }
}
