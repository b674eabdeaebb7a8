/*
 * API client for saving credentials, bound to a HiddenActivity. The ApiDescriptor is built once,
 * when the class is initialised, from a name, a builder factory and a client key.
 */
package unnamed;

import androidx.credentials.playservices.HiddenActivity;

public final class CredentialSavingClient extends AbstractParamsBase {
    public static final ApiDescriptor API;

    static {
        ClientKeyHolder clientKey = new ClientKeyHolder(0);
        ClientBuilderFactory builderFactory = new ClientBuilderFactory(6);
        API = new ApiDescriptor("Auth.Api.Identity.CredentialSaving.API", builderFactory, clientKey);
    }

    /**
     * Each instance gets its own session id when constructed.
     */
    public final String sessionId = SessionIds.newId();

    public CredentialSavingClient(HiddenActivity hiddenActivity, CredentialSavingOptions options) {
        // The activity is passed twice to the superclass, together with the shared API, the
        // caller's options and the default settings.
        super(hiddenActivity, hiddenActivity, API, options, ApiSettings.DEFAULT);
    }
}
