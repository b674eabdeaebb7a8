/*
 * The OAuth grants Auth0TokenClient (TokenRequest) sends to /oauth/token, by their wire value.
 */
package unnamed

enum class GrantType(val value: String) {
    AUTHORIZATION_CODE("authorization_code"),
    TOKEN_EXCHANGE("urn:ietf:params:oauth:grant-type:token-exchange"),
}
