/*
 * PrivateKey wrapper around a KeyParameters object. It encodes the key as a PKCS#8 PrivateKeyInfo
 * whose algorithm identifier comes from PQCObjectIdentifiers.a and whose body is a
 * McEliecePrivateKeyStructure built from seven params fields. Equality and hashing use those same
 * fields.
 */
package unnamed;

import com.cardinalcommerce.dependencies.internal.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import com.cardinalcommerce.dependencies.internal.bouncycastle.pqc.asn1.PQCObjectIdentifiers;

import java.io.IOException;
import java.security.PrivateKey;

public final class McEliecePrivateKey implements CipherParameters, PrivateKey {
    private KeyParameters params;

    public McEliecePrivateKey(KeyParameters params) {
        this.params = params;
    }

    @Override // java.security.Key
    public final String getAlgorithm() {
        return "McEliece";
    }

    @Override // java.security.Key
    public final byte[] getEncoded() {
        byte[] encoded = null;
        ObjectIdentifierSequence objectIdentifierSequence = new ObjectIdentifierSequence(PQCObjectIdentifiers.a);
        try {
            // The structure receives n, t, field, goppaPoly, sqrtMatrix, canonicalMatrix and
            // permutation in that order.
            return new PrivateKeyInfo(objectIdentifierSequence, new McEliecePrivateKeyStructure(this.params.n, this.params.t, this.params.field, this.params.goppaPoly, this.params.sqrtMatrix, this.params.canonicalMatrix, this.params.permutation)).getEncoded();
        } catch (IOException e) {
            // An encoding failure yields null rather than an exception, so callers of getEncoded
            // must check for null.
            return encoded;
        }
    }

    @Override // java.security.Key
    public final String getFormat() {
        return "PKCS#8";
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof McEliecePrivateKey) {
            McEliecePrivateKey mcEliecePrivateKey = (McEliecePrivateKey) obj;
            // Any other type, including null, is unequal. Between two keys, n and t are compared
            // as numbers and the five remaining parts with their own equals.
            return this.params.n == mcEliecePrivateKey.params.n && this.params.t == mcEliecePrivateKey.params.t && this.params.field.equals(mcEliecePrivateKey.params.field) && this.params.goppaPoly.equals(mcEliecePrivateKey.params.goppaPoly) && this.params.permutation.equals(mcEliecePrivateKey.params.permutation) && this.params.sqrtMatrix.equals(mcEliecePrivateKey.params.sqrtMatrix) && this.params.canonicalMatrix.equals(mcEliecePrivateKey.params.canonicalMatrix);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds seven values with multiplier 37, starting from t. Example with t = 2 and n = 5:
        // 2*37+5 = 79, then 79*37 = 2923 plus field.polynomial, and so on. Int overflow simply
        // wraps.
        return (((((((((((this.params.t * 37) + this.params.n) * 37) + this.params.field.polynomial) * 37) + this.params.goppaPoly.hashCode()) * 37) + ByteArrays.hash(this.params.sqrtMatrix.elements)) * 37) + ByteArrays.hash(this.params.canonicalMatrix.elements)) * 37) + this.params.permutation.hashCode();
    }
}
