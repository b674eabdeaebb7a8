/*
 * Signals that credential creation found no create option. It passes the fixed type string and an
 * optional message (null by default) to TypedException, and JvmOverloads also gives Java a
 * no-argument constructor.
 */
package unnamed

public class CreateCredentialNoOptionsException @JvmOverloads constructor(
    errorMessage: CharSequence? = null
) : TypedException(TYPE_CREATE_CREDENTIAL_NO_CREATE_OPTION, errorMessage) {
    public companion object {
        /** The no create options error type. */
        public const val TYPE_CREATE_CREDENTIAL_NO_CREATE_OPTION: String = "android.credentials.CreateCredentialException.TYPE_NO_CREATE_OPTIONS"
    }
}
