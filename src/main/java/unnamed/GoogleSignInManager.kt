/*
 * Holds the state for a Google sign-in flow on the main activity, and fetches a Google ID token
 * through a credential request. fetchGoogleIdToken wraps the single option it is given into a
 * request and asks the authenticator for a credential. It returns the parsed token only for a
 * custom credential of the Google ID token type. Any other result is logged and gives null.
 */
package unnamed

import android.app.Activity
import com.appsflyer.internal.l
import com.ixnovik.wallet.app.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class GoogleSignInManager(
    val activity: MainActivity,
) {
    /**
     * Volatile, so a write from one thread is seen by reads on other threads.
     */
    @Volatile
    var awaitingRedirect = false

    val scope: CoroutineScope =
        CoroutineScope(
            Job() +
                Dispatchers.Main,
        )

    var pendingSuccess: Auth0CallbackRouter? = null
    var pendingError: Auth0CallbackRouter? = null

    /** PKCE verifier of the browser login awaiting its redirect. */
    var codeVerifier: String? = null

    var env: String = ""

    /** The activity the authorization-code exchange (TokenRequest) reads its settings from. */
    val account: MainActivity get() = activity

    var redirectUri: String =
        "https://applink.wallet.example/app/auth0-login/success"

    var serverClientId: String =
        "YOUR_GOOGLE_WEB_CLIENT_ID"

    var nonce: String? = null

    var idToken: String = ""

    /**
     * Requests a credential for the given option and extracts the Google ID token from it.
     */
    suspend fun fetchGoogleIdToken(
        activity: Activity,
        authenticator: PasskeyAuthenticator,
        option: SignInOption,
    ): String? {
        val options = ArrayList<SignInOption>()
        options.add(option)
        // The request carries exactly the one option passed in.
        val req = SignInRequest(options.toList())

        // Binding the credential in the when subject lets each branch check its runtime type.
        return when (val cred = authenticator.requestCredential(activity, req).credential) {
            is CustomSignInCredential -> {
                // Only this type string leads to parsing; a custom credential of any other type is
                // logged and returns null.
                if (cred.type ==
                    "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL"
                ) {
                    GoogleIdTokenParser.parse(cred.data).idToken
                } else {
                    l.e(
                        "Unexpected credential type: ${cred.type}",
                    )
                    null
                }
            }

            else -> {
                // Every non-custom credential also returns null, so callers must handle a missing
                // token.
                l.e(
                    "Unexpected credential type: ${cred.type}",
                )
                null
            }
        }
    }

    /**
     * Runs the Google ID-token request for auth0.socialLogin's google branch: the token goes to
     * onIdToken and any failure to onFailure.
     */
    suspend fun requestGoogleCredential(
        activity: Activity,
        authenticator: PasskeyAuthenticator,
        option: GoogleAuthRequest,
        onIdToken: (String?) -> Unit,
        onFailure: (Throwable) -> Unit,
    ) {
        GoogleSignInContinuation(onIdToken, this, activity, authenticator, option, onFailure)()
    }
}
