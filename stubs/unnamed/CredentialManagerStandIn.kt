/*
 * Stand-in for Android's Credential Manager and Google ID sign-in (the credential requests the
 * code makes under these names: h11 the manager, gn2 the Google ID option, PasskeyCredentialClient
 * for passkeys), playing a device with a passkey authenticator and, where -Dgoogle.account names
 * one, a signed-in Google account. The authenticator makes a passkey for the registration options
 * it is handed and keeps it for the run (per application); a sign-in answers the options' challenge
 * with a passkey held for their relying party. A WebAuthn answer carries the credential id and the
 * client data (type and challenge), and no signature. The Google account answers with an ID
 * token (an unsigned JWT) whose nonce claim is the option's hashed nonce. Where the device holds no
 * passkey or no account, a request ends as the platform's does on such a device: a get request with
 * the first commit's GetCredentialUnsupportedException, a create request with its
 * CreateCredentialNoOptionsException.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.google.gson.Gson
import java.security.SecureRandom
import java.util.Base64
import java.util.UUID
import java.util.WeakHashMap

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
            GoogleIdTokenParser(data.getString(ID_TOKEN_KEY) ?: "")
    }
}

private const val ID_TOKEN_KEY = "com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID_TOKEN"

/** A credential request that failed; type names the platform's failure kind. */
open class PasskeyLoginException(val type: String, errorMessage: CharSequence? = null) : Exception(errorMessage?.toString())

class SignInCancellationException(message: String) :
    PasskeyLoginException("android.credentials.GetCredentialException.TYPE_USER_CANCELED", message)

interface PasskeyAuthenticator {
    suspend fun requestCredential(activity: Activity, request: SignInRequest): SignInResponse
}

/** The credential manager of this host: the Google account -Dgoogle.account names answers a Google ID option. */
class h11(private val context: Context) : PasskeyAuthenticator {
    override suspend fun requestCredential(activity: Activity, request: SignInRequest): SignInResponse {
        val account = System.getProperty("google.account")?.takeIf { it.isNotEmpty() }
        val option = request.options.filterIsInstance<gn2>().firstOrNull()
        if (account == null || option == null) throw GetCredentialUnsupportedException("No credentials available")
        val claims = mapOf(
            "iss" to "https://accounts.google.com", "aud" to option.serverClientId,
            "sub" to UUID.nameUUIDFromBytes(account.toByteArray()).toString(), "email" to account, "nonce" to option.nonce,
        )
        val header = base64Url("{\"alg\":\"none\",\"typ\":\"JWT\"}".toByteArray())
        val idToken = header + "." + base64Url(Gson().toJson(claims).toByteArray()) + "."
        return SignInResponse(CustomSignInCredential(option.type, Bundle().apply { putString(ID_TOKEN_KEY, idToken) }))
    }
}

private fun base64Url(bytes: ByteArray): String = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)

/** WebAuthn request options (JSON) for a passkey sign-in. */
class PublicKeyOptions(val requestJson: String)

/** A passkey sign-in answer: the authenticator's WebAuthn response as JSON. */
class AuthenticationJsonLiteral(val json: String)

class PasskeySignInResult(val credentialValue: Any)

/** WebAuthn creation options (JSON) for a passkey registration. */
class PublicKeyRegistrationOptions(val requestJson: String)

/** A passkey registration answer: the authenticator's WebAuthn response as JSON. */
class RegistrationResultImpl(val json: String)

/** A passkey the authenticator made: its relying party and credential id. */
private class HeldPasskey(val rpId: String, val credentialId: String)

/** Passkey sign-in and registration through the device's authenticator. */
class PasskeyCredentialClient(private val context: Context) {
    private val gson = Gson()
    private val passkeys: MutableList<HeldPasskey>
        get() = synchronized(held) { held.getOrPut(context.applicationContext) { mutableListOf() } }

    suspend fun signIn(activity: Activity, request: CredentialOptionList): PasskeySignInResult {
        for (option in request.credentialOptions.filterIsInstance<PublicKeyOptions>()) {
            val options = gson.fromJson(option.requestJson, Map::class.java)
            val passkey = passkeys.lastOrNull { it.rpId == options["rpId"] } ?: continue
            return PasskeySignInResult(AuthenticationJsonLiteral(answer(passkey, "webauthn.get", options["challenge"])))
        }
        throw GetCredentialUnsupportedException("No passkey available on this device")
    }

    suspend fun register(activity: Activity, request: PublicKeyRegistrationOptions): Any {
        val options = gson.fromJson(request.requestJson, Map::class.java)
        val rpId = (options["rp"] as? Map<*, *>)?.get("id") as? String
            ?: throw CreateCredentialNoOptionsException("No passkey provider on this device")
        val passkey = HeldPasskey(rpId, base64Url(ByteArray(16).also { SecureRandom().nextBytes(it) }))
        passkeys.add(passkey)
        return RegistrationResultImpl(answer(passkey, "webauthn.create", options["challenge"]))
    }

    /** The authenticator's WebAuthn answer with [passkey]: its id, and client data naming the challenge it answers. */
    private fun answer(passkey: HeldPasskey, type: String, challenge: Any?): String {
        val clientData = gson.toJson(mapOf("type" to type, "challenge" to challenge))
        return gson.toJson(mapOf("id" to passkey.credentialId, "rawId" to passkey.credentialId, "type" to "public-key",
            "response" to mapOf("clientDataJSON" to base64Url(clientData.toByteArray()))))
    }

    companion object {
        /** The passkeys the device holds, by application: kept for the run, none in a new one. */
        private val held = WeakHashMap<Context, MutableList<HeldPasskey>>()
    }
}
