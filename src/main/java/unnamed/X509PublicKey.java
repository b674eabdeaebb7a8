/*
 * Wraps a public key parsed from a SubjectPublicKeyInfo and reports X.509 as its format. All
 * fields are transient. Serialization writes only the encoded key after the default fields, and
 * readObject parses that key back to rebuild keyParams and algorithm. The encoding is produced
 * lazily from keyParams by PublicKeyEncoder. Both equals and hashCode rely on it, so two keys
 * agree exactly when their encodings match.
 */
package unnamed;

import com.cardinalcommerce.dependencies.internal.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

public final class X509PublicKey implements EncodablePublicKey {
    public transient String algorithm;
    public transient byte[] encoded;
    public transient PqcPublicKeyParams keyParams;

    public X509PublicKey(SubjectPublicKeyInfo subjectPublicKeyInfo) throws IOException {
        PqcPublicKeyParams publicKeyParams = (PqcPublicKeyParams) PqcKeyFactory.convertPublicKey(subjectPublicKeyInfo);
        this.keyParams = publicKeyParams;
        // The algorithm name comes from the parameter set's name, so params must be a
        // PqcParameterSet; any other type throws ClassCastException.
        this.algorithm = LineSeparator.algorithmName(((PqcParameterSet) publicKeyParams.params).name);
    }

    private void readObject(ObjectInputStream objectInputStream) throws IOException, ClassNotFoundException {
        objectInputStream.defaultReadObject();
        // encoded is not restored here; it is recomputed on the first getEncoded call after
        // deserialization.
        PqcPublicKeyParams publicKeyParams = (PqcPublicKeyParams) PqcKeyFactory.convertPublicKey(
                SubjectPublicKeyInfo.Cardinal((byte[]) objectInputStream.readObject()));
        this.keyParams = publicKeyParams;
        this.algorithm = LineSeparator.algorithmName(((PqcParameterSet) publicKeyParams.params).name);
    }

    private void writeObject(ObjectOutputStream objectOutputStream) throws IOException {
        objectOutputStream.defaultWriteObject();
        // Must stay paired with readObject, which reads exactly one extra object, a byte array,
        // after the default fields.
        objectOutputStream.writeObject(getEncoded());
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof X509PublicKey)) {
            return false;
        }
        X509PublicKey x509PublicKey = (X509PublicKey) obj;
        return Arrays.equals(getEncoded(), x509PublicKey.getEncoded());
    }

    @Override
    public final String getAlgorithm() {
        return this.algorithm;
    }

    @Override
    public final byte[] getEncoded() {
        // The encoding is computed once and a copy is handed out
        if (this.encoded == null) {
            this.encoded = PublicKeyEncoder.encode(this.keyParams);
        }
        return ByteArrays.copyOf(this.encoded);
    }

    @Override
    public final String getFormat() {
        return "X.509";
    }

    @Override
    public final int hashCode() {
        // Hashing the same encoding that equals compares keeps the two consistent.
        return ByteArrays.hash(getEncoded());
    }
}
