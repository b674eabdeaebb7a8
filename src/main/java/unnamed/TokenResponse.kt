/*
 * Tokens from /oauth/token. It is also the map a social login answers with, under the same keys
 * as the credentials of auth0.getCredentials (expiresIn holds the absolute expiry).
 */
package unnamed

data class TokenResponse(
    val accessToken: String,
    val idToken: String,
    val refreshToken: String,
    val expiresAt: String,
    val scope: String,
    val tokenType: String,
) : Map<String, String> by linkedMapOf(
    "accessToken" to accessToken,
    "idToken" to idToken,
    "refreshToken" to refreshToken,
    "expiresIn" to expiresAt,
    "scope" to scope,
    "tokenType" to tokenType,
)
