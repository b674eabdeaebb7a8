/*
 * Stand-in for Android's Credential Manager and Google ID sign-in (the credential requests the
 * code makes under these names: h11 the manager, gn2 the Google ID option, PasskeyCredentialClient
 * for passkeys). This host has no credential provider and no passkey authenticator, so every
 * request ends as the platform's does on such a device: with the no-credential error.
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
open class PasskeyLoginException(val type: String, message: String) : Exception(message)

class SignInCancellationException(message: String) :
    PasskeyLoginException("android.credentials.GetCredentialException.TYPE_USER_CANCELED", message)

/** A credential creation that failed; type names the platform's failure kind. */
class TypedException(val type: String, message: String) : Exception(message)

interface PasskeyAuthenticator {
    suspend fun requestCredential(activity: Activity, request: SignInRequest): SignInResponse
}

/** The credential manager of this host: no provider answers any request. */
class h11(private val context: Context) : PasskeyAuthenticator {
    override suspend fun requestCredential(activity: Activity, request: SignInRequest): SignInResponse =
        throw PasskeyLoginException(NO_CREDENTIAL, "No credentials available")
}

private const val NO_CREDENTIAL = "android.credentials.GetCredentialException.TYPE_NO_CREDENTIAL"

/** WebAuthn request options (JSON) for a passkey sign-in. */
class PublicKeyOptions(val requestJson: String)

class CredentialOptionList(val options: List<PublicKeyOptions>)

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
        throw PasskeyLoginException(NO_CREDENTIAL, "No passkey available on this device")

    suspend fun register(activity: Activity, request: PublicKeyRegistrationOptions): Any =
        throw TypedException("android.credentials.CreateCredentialException.TYPE_NO_CREATE_OPTIONS", "No passkey provider on this device")
}
