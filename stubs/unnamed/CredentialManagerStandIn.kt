/*
 * Stand-in for Android's Credential Manager and Google ID sign-in (the credential requests the
 * code makes under these names: h11 the manager, gn2 the Google ID option, PasskeyCredentialClient
 * for passkeys). This host has no credential provider and no passkey authenticator, so every
 * request ends as the platform's does on such a device: a get request with the first commit's
 * GetCredentialUnsupportedException, a create request with its CreateCredentialNoOptionsException.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.os.Bundle

/** A credential option of a request. */
open class SignInOption(val type: String)

/** Google ID token option: the server client id the token is minted for, and the hashed nonce. */
class gn2(val serverClientId: String, val nonce: String) :
    SignInOption("com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL")

typealias GoogleAuthRequest = gn2

class SignInRequest(val options: List<SignInOption>)

open class SignInCredential(val type: String, val data: Bundle)

class CustomSignInCredential(type: String, data: Bundle) : SignInCredential(type, data)

class SignInResponse(val credential: SignInCredential)

/** The Google ID token carried in a custom credential's data. */
class GoogleIdTokenParser private constructor(val idToken: String) {
    companion object {
        fun parse(data: Bundle): GoogleIdTokenParser =
            GoogleIdTokenParser(data.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID_TOKEN") ?: "")
    }
}

/** A credential request that failed; type names the platform's failure kind. */
open class PasskeyLoginException(val type: String, errorMessage: CharSequence? = null) : Exception(errorMessage?.toString())

class SignInCancellationException(message: String) :
    PasskeyLoginException("android.credentials.GetCredentialException.TYPE_USER_CANCELED", message)

interface PasskeyAuthenticator {
    suspend fun requestCredential(activity: Activity, request: SignInRequest): SignInResponse
}

/** The credential manager of this host: no provider answers any request. */
class h11(private val context: Context) : PasskeyAuthenticator {
    override suspend fun requestCredential(activity: Activity, request: SignInRequest): SignInResponse =
        throw GetCredentialUnsupportedException("No credentials available")
}

/** WebAuthn request options (JSON) for a passkey sign-in. */
class PublicKeyOptions(val requestJson: String)

/** A passkey sign-in answer: the authenticator's WebAuthn response as JSON. */
class AuthenticationJsonLiteral(val json: String)

class PasskeySignInResult(val credentialValue: Any)

/** WebAuthn creation options (JSON) for a passkey registration. */
class PublicKeyRegistrationOptions(val requestJson: String)

/** A passkey registration answer: the authenticator's WebAuthn response as JSON. */
class RegistrationResultImpl(val json: String)

/** Passkey sign-in and registration through the device's authenticator; this host has none. */
class PasskeyCredentialClient(private val context: Context) {
    suspend fun signIn(activity: Activity, request: CredentialOptionList): PasskeySignInResult =
        throw GetCredentialUnsupportedException("No passkey available on this device")

    suspend fun register(activity: Activity, request: PublicKeyRegistrationOptions): Any =
        throw CreateCredentialNoOptionsException("No passkey provider on this device")
}
