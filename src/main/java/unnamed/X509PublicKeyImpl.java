/*
 * An abstract public key that keeps its parameters in a transient params field and rebuilds them
 * from SubjectPublicKeyInfo, both at construction and on deserialization. writeObject stores the
 * getEncoded bytes and readObject parses them back, so the encoding and the parsing must stay in
 * step. Equality and hashing compare copies of params.keyData, and the algorithm name comes from
 * params.algorithm.
 */
package unnamed;

import com.cardinalcommerce.dependencies.internal.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.PublicKey;
import java.util.Arrays;

public abstract class X509PublicKeyImpl implements PqcKey, PublicKey {
   /**
    * Marked transient because readObject restores it from the encoded bytes instead of default
    * serialization.
    */
   public transient PublicKeyParams params;

   public X509PublicKeyImpl(SubjectPublicKeyInfo subjectPublicKeyInfo) throws IOException {
      this.params = (PublicKeyParams)PqcKeyFactory.convertPublicKey(subjectPublicKeyInfo);
   }

   private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
      in.defaultReadObject();
      byte[] encoded = (byte[])in.readObject();
      this.params = (PublicKeyParams)PqcKeyFactory.convertPublicKey(SubjectPublicKeyInfo.Cardinal(encoded));
   }

   private void writeObject(ObjectOutputStream out) throws IOException {
      out.defaultWriteObject();
      out.writeObject(this.getEncoded());
   }

   @Override
   public abstract int getBlockSize();

   @Override
   public abstract int getOutputSize();

   @Override
   public abstract void reset();

   @Override
   public abstract int processBytes(byte[] in, int inOffset, int length, byte[] out, int outOffset) throws DataLengthException, IllegalStateException;

   @Override
   public abstract int processBlock(byte[] in, int inOffset, byte[] out, int outOffset) throws DataLengthException, IllegalStateException;

   @Override
   public abstract void init(boolean forEncryption, CipherParameters parameters) throws IllegalArgumentException;

   @Override
   public final boolean equals(Object other) {
      if (other == this) {
         return true;
      } else if (!(other instanceof X509PublicKeyImpl)) {
         return false;
      } else {
         X509PublicKeyImpl key = (X509PublicKeyImpl)other;
         // Two keys of any X509PublicKeyImpl subclass are equal when their key data bytes match,
         // whatever their algorithm.
         return Arrays.equals(ByteArrays.copy(this.params.keyData), ByteArrays.copy(key.params.keyData));
      }
   }

   @Override
   public final String getAlgorithm() {
      // The stored algorithm is cast to AlgorithmId, so any other type throws ClassCastException.
      return LineSeparator.format(((AlgorithmId)this.params.algorithm).name);
   }

   @Override
   public final byte[] getEncoded() {
      try {
         // An IOException during encoding gives null instead of an exception.
         return KeyInfoFactory.toKeyInfo(this.params).getEncoded();
      } catch (IOException e) {
         return null;
      }
   }

   @Override
   public final String getFormat() {
      return "X.509";
   }

   @Override
   public final int hashCode() {
      // Derived from the same key data as equals, which keeps the two consistent.
      return ByteArrays.hash(ByteArrays.copy(this.params.keyData));
   }
}
