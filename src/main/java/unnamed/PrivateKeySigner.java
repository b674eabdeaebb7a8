/*
 * The device key that Guardian allow, reject and fetchConsent sign a transaction with: the private
 * key of the pair KeyStoreManager keeps, with its public key set beside it where the caller has it.
 */
package unnamed;

import com.auth0.android.guardian.sdk.TransactionSigner;

import java.security.PrivateKey;
import java.security.PublicKey;

public final class PrivateKeySigner implements TransactionSigner {
    public final PrivateKey privateKey;
    public PublicKey publicKey;

    public PrivateKeySigner(PrivateKey privateKey) {
        this.privateKey = privateKey;
    }

    @Override
    public PrivateKey getSigningKey() {
        return privateKey;
    }
}
