/*
 * The step after Google returns an ID token: the token is exchanged at the tenant's /oauth/token
 * for the app's tokens (token-exchange grant, with the raw nonce the Google request was hashed
 * from), and the result goes to onSuccess or onError. A missing token is a failure.
 */
package unnamed

class SocialLoginStep(
    val kind: Int,
    private val service: GoogleSignInManager,
    private val rawNonce: String,
    private val onSuccess: Auth0CallbackRouter,
    private val onError: Auth0CallbackRouter,
) : (String?) -> Unit {
    override fun invoke(idToken: String?) {
        if (idToken == null) {
            onError(IllegalStateException("No Google ID token"))
            return
        }
        service.idToken = idToken
        service.nonce = rawNonce
        val request = TokenRequest(service.account)
        request.grantType = GrantType.TOKEN_EXCHANGE
        request.subjectTokenType = SubjectTokenType.GOOGLE_ID_TOKEN
        request.subjectToken = idToken
        request.nonce = rawNonce
        request.audience = "urn:example:api:app"
        request.scope = if (service.env.isNotEmpty()) "openid profile email offline_access exampleenv:" + service.env
        else "openid profile email offline_access"
        request.execute({ result: Any? -> onSuccess(result) }, onError)
    }
}
