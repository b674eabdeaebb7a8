/*
 * One MFA factor enrolled for the user, as /mfa/authenticators lists it.
 */
package unnamed

data class MfaAuthenticator(
    val id: String,
    val authenticatorType: String,
    val oobChannel: String,
    val name: String,
    val active: Boolean,
)
