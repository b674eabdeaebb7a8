/*
 * The background job AuthCallback starts for a passkey registration challenge: it runs
 * PasskeyRegistrationLambda, which registers the passkey and signs in with it.
 */
package unnamed

import com.auth0.android.result.Credentials
import com.auth0.android.result.PasskeyRegistrationChallenge
import kotlinx.coroutines.CoroutineScope

class PasskeyRegistrationTask(
    private val authService: AuthService,
    private val challenge: PasskeyRegistrationChallenge,
    private val onSuccess: (Credentials) -> Unit,
    private val onFailure: (Exception) -> Unit,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        PasskeyRegistrationLambda(authService, challenge, onSuccess, onFailure).run()
    }
}
