/*
 * An abstract ASN.1 node that serves as its own primitive and leaves block processing, sizing,
 * reset and initialisation to subclasses. toSequence builds the encoded form from the inherited
 * fields objectId, index, descriptor, encoding and content, in that order.
 */
package unnamed;

import com.cardinalcommerce.dependencies.internal.bouncycastle.asn1.ASN1ObjectIdentifier;

public abstract class EncodableContainer extends EncodableContainerBase {
   public EncodableContainer(EncodedSequence sequence) {
      super(sequence);
   }

   public EncodableContainer(
      ASN1ObjectIdentifier algType,
      ASN1Integer obfuscateIndex,
      ASN1Primitive additionParams,
      int initIndex,
      ASN1Primitive spLabel
   ) {
      super(algType, obfuscateIndex, additionParams, initIndex, spLabel);
   }

   /**
    * Returns the object itself, so no conversion takes place.
    */
   @Override
   public final ASN1Primitive toPrimitive() {
      return this;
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
   public final ASN1Sequence toSequence() {
      // The capacity of 4 matches the most elements added below. Optional parts are added only
      // when non-null, so the sequence holds one to four elements, and the tagged content always
      // comes last.
      ASN1Builder vector = new ASN1Builder(4);
      ASN1ObjectIdentifier objectId = this.objectId;
      if (objectId != null) {
         vector.add(objectId);
      }

      ASN1Integer index = this.index;
      if (index != null) {
         vector.add(index);
      }

      ASN1Primitive descriptor = this.descriptor;
      if (descriptor != null) {
         vector.add(descriptor.toPrimitive());
      }

      int encoding = this.encoding;
      // The flag is true only when encoding is 0. For example, encoding 0 gives tag 0 with the
      // flag set, and encoding 1 gives tag 1 with the flag cleared.
      vector.add(new TaggedEncodable(encoding == 0, encoding, this.content));
      return new EncodedSequence(vector);
   }
}
