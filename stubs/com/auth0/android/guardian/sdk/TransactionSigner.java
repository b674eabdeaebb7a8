/* Stand-in for the Guardian push-auth SDK (com.auth0.android:guardian, no version of it is served on Maven Central): only what the app calls. */
package com.auth0.android.guardian.sdk;

import java.security.PrivateKey;

/** What allow, reject and fetchConsent sign the transaction with: the enrolled device key. */
public interface TransactionSigner {
    PrivateKey getSigningKey();
}
