/*
 * Serves as the base for Picnic public keys. It holds PicnicPublicKeyParameters built from a
 * SubjectPublicKeyInfo, and its encoding uses the X.509 SubjectPublicKeyInfo form. Java
 * serialization writes only the encoded key and rebuilds the parameters from it when reading.
 * Equality and hashing both depend on the key bytes alone, and subclasses supply the
 * block-processing operations.
 */
package unnamed;

import com.cardinalcommerce.dependencies.internal.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.PublicKey;
import java.util.Arrays;

public abstract class PicnicPublicKey implements ByteCipher , PublicKey  {

    /**
     * Transient, so default serialization skips it and readObject restores it.
     */
    public transient PicnicPublicKeyParameters keyParameters;
    public PicnicPublicKey(SubjectPublicKeyInfo subjectPublicKeyInfo) throws IOException {
        keyParameters = (PicnicPublicKeyParameters) PqcKeyFactory.convertPublicKey(subjectPublicKeyInfo);
    }

    // convert the passed in keyStream to a publicKey for this object.
    private void readObject(
            ObjectInputStream in)
            throws IOException, ClassNotFoundException {
        // The read order must match writeObject: first the default fields, then the encoded key
        // bytes.
        in.defaultReadObject();
        keyParameters = (PicnicPublicKeyParameters) PqcKeyFactory.convertPublicKey(
                SubjectPublicKeyInfo.Cardinal((byte[]) in.readObject()));
    }
    // store the encoding of the publicKey only.
    private void writeObject(
            ObjectOutputStream out)
            throws IOException {
        out.defaultWriteObject();
        // Writes the full SubjectPublicKeyInfo encoding, which readObject parses back through
        // SubjectPublicKeyInfo.Cardinal.
        out.writeObject(this.getEncoded());
    }
    @Override
    public final boolean equals(Object object)
    {
        if (object == this)
        {
            return true;
        }

        if (object instanceof PicnicPublicKey)
        {
            PicnicPublicKey other = (PicnicPublicKey)object;

            // Only keyBytes are compared, so instances of different subclasses with the same bytes
            // are equal.
            return Arrays.equals(ByteArrays.copyOf(keyParameters.keyBytes), ByteArrays.copyOf(other.keyParameters.keyBytes));
        }

        return false;
    }
    @Override
    public final String getAlgorithm()
    {
        return "Picnic";
    }

    /**
     * Return the keyStream in its primary encoding format.
     *
     * @return the keyStream encoded as a subjectPublicKeyInfo structure, or null if encoding fails.
     */
    @Override
    public final byte[] getEncoded()
    {
        byte[] bytes;
        try
        {
            SubjectPublicKeyInfo subjectPublicKeyInfo = PublicKeyInfoFactory.createSubjectPublicKeyInfo(keyParameters);
            // The result is always rebuilt from keyParameters, so every call encodes afresh.
            bytes = subjectPublicKeyInfo.getEncoded();
        }
        catch (IOException e)
        {
            // An encoding failure becomes a null return rather than an exception.
            bytes = null;
        }
        return bytes;
    }

    @Override
    public abstract int processBlock(byte[] signature, int oSig, byte[] msg, int oMsg) throws CipherDataException, IllegalStateException;

    @Override
    public final String getFormat()
    {
        return "X.509";
    }

    @Override
    public abstract int getOutputSize();

    @Override
    public abstract void reset();

    @Override
    public abstract void init(boolean b, CipherParameters signatureParameters) throws IllegalArgumentException ;

    @Override
    public abstract int getBlockSize();

    @Override
    public abstract int processBytes(byte[] msg, int oMsg, int msgLen, byte[] signature, int oSig) throws CipherDataException, IllegalStateException;


    @Override
    public final int hashCode()
    {
        // Uses the same keyBytes as equals, so equal keys get equal hash codes.
        return ByteArrays.hashCode(ByteArrays.copyOf(keyParameters.keyBytes));
    }
}
