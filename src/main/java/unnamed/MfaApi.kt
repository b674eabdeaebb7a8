/*
 * Lists the MFA factors a user has enrolled, from the tenant's /mfa/authenticators endpoint,
 * authorized by the mfa_token a login answered with MFA_REQUIRED. A token the server refuses
 * (401 or 403) fails with MfaTokenException, any other failure with the exception that caused it.
 */
package unnamed

import java.io.BufferedReader
import java.net.HttpURLConnection
import java.net.URL

object MfaApi {
    class MfaTokenException(message: String) : Exception(message)

    fun fetchAuthenticators(domain: String, mfaToken: String): List<MfaAuthenticator> {
        val conn = URL("https://$domain/mfa/authenticators").openConnection() as HttpURLConnection
        try {
            conn.setRequestProperty("Authorization", "Bearer $mfaToken")
            conn.connectTimeout = 30_000
            conn.readTimeout = 30_000
            val code = conn.responseCode
            val stream = if (code in 200..299) conn.inputStream else conn.errorStream
            val text = stream?.let { BufferedReader(it.reader()).use(BufferedReader::readText) } ?: ""
            if (code == 401 || code == 403) throw MfaTokenException(text)
            if (code !in 200..299) throw HttpErrorException(code, text)
            @Suppress("UNCHECKED_CAST")
            return AuthenticatorStore.parseAuthenticators(text) as List<MfaAuthenticator>
        } finally {
            conn.disconnect()
        }
    }
}

/**
 * Fetches the authenticators on the calling coroutine's thread and answers on the main thread.
 */
fun AuthenticatorStore.listAuthenticators(
    domain: String,
    mfaToken: String,
    onSuccess: (List<MfaAuthenticator>) -> Unit,
    onError: (Throwable) -> Unit,
) {
    try {
        val list = MfaApi.fetchAuthenticators(domain, mfaToken)
        handler.post { onSuccess(list) }
    } catch (e: Exception) {
        handler.post { onError(e) }
    }
}
