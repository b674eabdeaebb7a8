/*
 * Failures Auth0TokenClient reports before any request is sent.
 */
package unnamed

sealed class AuthError(message: String) : Exception(message) {
    class MissingParameter(val parameter: String) : AuthError("Missing parameter: $parameter")
}
