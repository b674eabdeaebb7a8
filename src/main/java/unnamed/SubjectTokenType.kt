/*
 * The kind of token a token-exchange grant trades in, by its wire value.
 */
package unnamed

enum class SubjectTokenType(val value: String) {
    GOOGLE_ID_TOKEN("http://auth0.com/oauth/token-type/google-id-token"),
}
