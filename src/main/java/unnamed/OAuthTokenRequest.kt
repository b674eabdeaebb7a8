/*
 * Sends a form-encoded POST to the domain's /oauth/token endpoint and reports the outcome by
 * posting either onSuccess or onFailure through handler. The body is written first, then the
 * status code picks the stream to read, and only 2xx text is parsed into a TokenResponse.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import org.json.JSONException
import java.io.BufferedReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL

internal fun Auth0TokenClient.postTokenRequest(
    domain: String,
    body: String,
    onSuccess: (TokenResponse) -> Unit,
    onFailure: (Throwable) -> Unit,
) {
    val url = URL("https://$domain/oauth/token")
    val conn = (url.openConnection() as HttpURLConnection)
    try {
        conn.requestMethod = "POST"
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        conn.doOutput = true
        conn.connectTimeout = 30_000
        conn.readTimeout = 30_000
        OutputStreamWriter(conn.outputStream).use { it.write(body) }

        val code = conn.responseCode
        // A 2xx status reads the normal stream, and anything else reads errorStream, so the
        // server's error body reaches HttpErrorException.
        val stream = if (code in 200..299) conn.inputStream else conn.errorStream
        val text = stream?.let { BufferedReader(it.reader()).use(BufferedReader::readText) } ?: ""

        if (code in 200..299) {
            val tokens = try {
                Auth0TokenClient.parseTokenResponse(text)
            } catch (parse: JSONException) {
                // A response that cannot be parsed is reported as a failure.
                handler.post { onFailure(parse) }
                // Returning here skips onSuccess, yet the finally block still disconnects.
                return
            }
            handler.post { onSuccess(tokens) }
        } else {
            handler.post { onFailure(HttpErrorException(code, text)) }
        }
    } catch (e: Exception) {
        // Catches connection, timeout and I/O failures, since JSONException is already handled
        // above.
        handler.post { onFailure(e) }
    } finally {
        conn.disconnect()
    }
}

/**
 * The job Auth0TokenClient.execute launches on its background scope: one token POST whose outcome
 * goes to onSuccess or onFailure on the main thread.
 */
internal class OAuthTokenRequest(
    private val client: Auth0TokenClient,
    private val domain: String,
    private val body: String,
    private val onSuccess: (TokenResponse) -> Unit,
    private val onFailure: (Throwable) -> Unit,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        client.postTokenRequest(domain, body, onSuccess, onFailure)
    }
}
