/* Stand-in for the Guardian push-auth SDK (com.auth0.android:guardian, no version of it is served on Maven Central): only what the app calls. */
package com.auth0.android.guardian.sdk;

import org.json.JSONObject;

import java.util.Map;

/** A Guardian push notification: its data holds the JSON text under "mfa". */
public class ParcelableNotification {
    private final String enrollmentId;
    private final String transactionToken;
    private final String hostname;
    private final String transactionLinkingId;

    ParcelableNotification(String enrollmentId, String transactionToken, String hostname, String transactionLinkingId) {
        this.enrollmentId = enrollmentId;
        this.transactionToken = transactionToken;
        this.hostname = hostname;
        this.transactionLinkingId = transactionLinkingId;
    }

    /** Null when the data holds no "mfa" JSON with a transaction token and an enrollment id. */
    static ParcelableNotification parse(Map<String, String> data) {
        String mfa = data.get("mfa");
        if (mfa == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(mfa);
            String token = json.optString("txtkn", null);
            String enrollmentId = json.optString("dai", null);
            if (token == null || enrollmentId == null) {
                return null;
            }
            return new ParcelableNotification(enrollmentId, token, json.optString("sh", null),
                    json.optString("txlnkid", null));
        } catch (Exception e) {
            return null;
        }
    }

    public String getEnrollmentId() {
        return enrollmentId;
    }

    public String getTransactionToken() {
        return transactionToken;
    }

    public String getHostname() {
        return hostname;
    }

    public String getTransactionLinkingId() {
        return transactionLinkingId;
    }
}
