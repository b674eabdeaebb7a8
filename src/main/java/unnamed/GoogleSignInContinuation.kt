/*
 * Runs the Google ID-token request as a suspend call and routes the outcome to one of two
 * callbacks: the token goes to onIdToken, and any failure goes to onFailure.
 */
package unnamed

import android.app.Activity
import android.util.Log

import java.util.concurrent.CancellationException

class GoogleSignInContinuation(
    private val onIdToken: (String?) -> Unit,
    private val signInManager: GoogleSignInManager,
    private val activity: Activity,
    private val credentialManager: PasskeyAuthenticator,
    private val signInOption: GoogleAuthRequest,
    private val onFailure: (Throwable) -> Unit
) {
    suspend operator fun invoke() {
        try {
            val token = signInManager.fetchGoogleIdToken(activity, credentialManager, signInOption)
            onIdToken(token)
        } catch (cause: SignInCancellationException) {
            Log.w("Auth0SocialService", "Google sign-in cancelled by user")
            onFailure(UserCancelledException())
        } catch (cause: PasskeyLoginException) {
            Log.e("Auth0SocialService", "Google sign-in failed: ${cause::class.java.name} type=${cause.type} msg=${cause.message}", cause)
            onFailure(cause)
        } catch (cause: CancellationException) {
            throw cause
        } catch (cause: Exception) {
            Log.e("Auth0SocialService", "Google sign-in failed: ${cause::class.java.name} msg=${cause.message}", cause)
            onFailure(cause)
        }
    }
}
