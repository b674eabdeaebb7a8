/*
 * Wraps a required, non-empty list of credential options and fails construction otherwise.
 */
package unnamed;

import java.util.List;

public final class CredentialOptionList {
    public final List credentialOptions;

    public CredentialOptionList(List credentialOptions) {
        // Forces a NullPointerException for a null list before the empty check runs.
        credentialOptions.getClass();
        this.credentialOptions = credentialOptions;
        if (credentialOptions.isEmpty()) {
            CameraCallbackHelper.throwIllegalArgument("credentialOptions should not be empty");
            throw null;
        }
    }
}
