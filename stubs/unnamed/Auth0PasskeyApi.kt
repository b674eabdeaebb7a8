/*
 * Stand-in for the Auth0 Android SDK 3.x passkey members of AuthenticationAPIClient, which the
 * served SDK 2.10.2 lacks: passkeyChallenge (POST /passkey/challenge) and signupWithPasskey (POST
 * /passkey/register) ask the tenant for a challenge; signinWithPasskey sends the authenticator's
 * answer to /oauth/token with the passkey grant, through the SDK's own token request.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import com.auth0.android.authentication.AuthenticationAPIClient
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.callback.Callback
import com.auth0.android.request.AuthenticationRequest
import com.auth0.android.request.PublicKeyCredentials
import com.auth0.android.request.Request
import com.auth0.android.request.UserData
import com.auth0.android.result.PasskeyChallenge
import com.auth0.android.result.PasskeyRegistrationChallenge
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.BufferedReader
import java.net.HttpURLConnection
import java.net.URL

fun AuthenticationAPIClient.passkeyChallenge(realm: String): Request<PasskeyChallenge, AuthenticationException> =
    PasskeyApiRequest("${baseURL.trimEnd('/')}/passkey/challenge", PasskeyChallenge::class.java,
        mutableMapOf("client_id" to clientId, "realm" to realm))

fun AuthenticationAPIClient.signupWithPasskey(userData: UserData, realm: String): Request<PasskeyRegistrationChallenge, AuthenticationException> =
    PasskeyApiRequest("${baseURL.trimEnd('/')}/passkey/register", PasskeyRegistrationChallenge::class.java,
        mutableMapOf("client_id" to clientId, "realm" to realm, "user_profile" to userData))

fun AuthenticationAPIClient.signinWithPasskey(authSession: String, credentials: PublicKeyCredentials, realm: String): AuthenticationRequest {
    // Unlike the SDK 3.x passkey sign-in, this request is built on the native-social-token
    // exchange, so it also carries subject_token (the auth session) and subject_token_type (the
    // passkey grant) beside the passkey parameters, and its grant type is overwritten on the next
    // line.
    val request = loginWithNativeSocialToken(authSession, PASSKEY_GRANT)
    request.setGrantType(PASSKEY_GRANT).setRealm(realm)
    request.addParameter("auth_session", authSession)
    request.addParameter("authn_response", Gson().toJson(credentials))
    return request
}

private const val PASSKEY_GRANT = "urn:okta:params:oauth:grant-type:webauthn"

private class PasskeyApiRequest<T>(
    private val url: String,
    private val type: Class<T>,
    private val body: MutableMap<String, Any?>,
) : Request<T, AuthenticationException> {
    private val headers = mutableMapOf<String, String>()

    override fun start(callback: Callback<T, AuthenticationException>) {
        val main = Handler(Looper.getMainLooper())
        Thread {
            try {
                val result = execute()
                main.post { callback.onSuccess(result) }
            } catch (e: AuthenticationException) {
                main.post { callback.onFailure(e) }
            }
        }.start()
    }

    override suspend fun await(): T = withContext(Dispatchers.IO) { execute() }

    override fun execute(): T {
        val conn = URL(url).openConnection() as HttpURLConnection
        try {
            conn.requestMethod = "POST"
            conn.doOutput = true
            conn.setRequestProperty("Content-Type", "application/json")
            headers.forEach { (k, v) -> conn.setRequestProperty(k, v) }
            conn.outputStream.writer().use { it.write(Gson().toJson(body)) }
            val code = conn.responseCode
            val stream = if (code in 200..299) conn.inputStream else conn.errorStream
            val text = stream?.let { BufferedReader(it.reader()).use(BufferedReader::readText) } ?: ""
            if (code !in 200..299) {
                @Suppress("UNCHECKED_CAST")
                val values = runCatching { Gson().fromJson(text, Map::class.java) as Map<String, Any> }.getOrNull()
                throw if (values != null) AuthenticationException(values, code) else AuthenticationException(text, code)
            }
            return Gson().fromJson(text, type)
        } catch (e: AuthenticationException) {
            throw e
        } catch (e: Exception) {
            throw AuthenticationException("Failed to execute the network request", e)
        } finally {
            conn.disconnect()
        }
    }

    override fun addParameters(parameters: Map<String, String>): Request<T, AuthenticationException> = apply { body.putAll(parameters) }
    override fun addParameter(name: String, value: String): Request<T, AuthenticationException> = apply { body[name] = value }
    override fun addHeader(name: String, value: String): Request<T, AuthenticationException> = apply { headers[name] = value }
}
