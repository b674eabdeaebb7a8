/*
 * One MFA factor enrolled for the user, as /mfa/authenticators lists it. AuthenticatorStore builds
 * it as AuthenticatorInfo; the bridge's callers name it MfaAuthenticator.
 */
package unnamed

data class AuthenticatorInfo(
    val id: String,
    val authenticatorType: String,
    val oobChannel: String,
    val name: String,
    val active: Boolean,
)

typealias MfaAuthenticator = AuthenticatorInfo
