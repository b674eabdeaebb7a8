/*
 * A non-2xx answer from the token endpoint, with the status and the server's error body.
 */
package unnamed

class HttpErrorException(val statusCode: Int, val body: String) : Exception("HTTP $statusCode: $body")
