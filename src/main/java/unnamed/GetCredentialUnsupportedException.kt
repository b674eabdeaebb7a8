/*
 * Passkey login exception carrying a fixed credential-unsupported type string and an optional
 * message, both passed on to PasskeyLoginException.
 */
package unnamed

class GetCredentialUnsupportedException @JvmOverloads constructor(
    message: CharSequence? =  null
) : PasskeyLoginException(TYPE_GET_CREDENTIAL_UNSUPPORTED_EXCEPTION, message) {
    companion object {
        const val TYPE_GET_CREDENTIAL_UNSUPPORTED_EXCEPTION = "androidx.credentials.TYPE_GET_CREDENTIAL_UNSUPPORTED_EXCEPTION"
    }
}
