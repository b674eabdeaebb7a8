/* Stand-in for the Guardian push-auth SDK (com.auth0.android:guardian, no version of it is served on Maven Central): only what the app calls. */
package com.auth0.android.guardian.sdk;

public class RichConsent {
    public interface RequestedDetails {
        String getAudience();

        String getBindingMessage();

        Object getAuthorizationDetails();
    }

    private final String id;
    private final RequestedDetails requestedDetails;
    private final long createdAt;
    private final long expiresAt;

    public RichConsent(String id, RequestedDetails requestedDetails, long createdAt, long expiresAt) {
        this.id = id;
        this.requestedDetails = requestedDetails;
        this.createdAt = createdAt;
        this.expiresAt = expiresAt;
    }

    public String getId() {
        return id;
    }

    public RequestedDetails getRequestedDetails() {
        return requestedDetails;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public long getExpiresAt() {
        return expiresAt;
    }
}
