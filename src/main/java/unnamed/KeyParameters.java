/*
 * Base for field-description objects that also act as block cipher processors. The constructors
 * build either a prime-field entry holding one integer or a binary-field entry with a trinomial or
 * pentanomial basis, and onValidated re-encodes the pair. The cipher methods are left abstract for
 * subclasses.
 */
package unnamed;

import com.cardinalcommerce.dependencies.internal.bouncycastle.asn1.ASN1ObjectIdentifier;

import java.math.BigInteger;

/**
 * ASN.1 field identifier: an OID for the field type followed by its parameters,
 * either a single integer or an integer with one or three further values.
 */
public abstract class KeyParameters extends AbstractAsn1Object implements FieldIdentifiers {
  ASN1ObjectIdentifier fieldType;

  ASN1Primitive parameters;


  /**
   * A BigInteger selects the prime field and is stored as the only parameter.
   */
  public KeyParameters(BigInteger keyId) {
    this.fieldType = PRIME_FIELD;
    this.parameters = new ASN1Integer(keyId);
  }

  public KeyParameters(int keyId, int prefSymmKeySize) {
    this(keyId, prefSymmKeySize, 0, 0);
  }

  /**
   * The binary entry is the sequence of keyId, a basis OID and its values. With minSymmKeySize and
   * maxSymmKeySize both 0 it is a trinomial carrying prefSymmKeySize. Otherwise the three must
   * rise strictly: 2, 3, 5 gives a pentanomial, while 0 followed by a non-zero last value, or 3,
   * 2, 5, raises inconsistent k values.
   */
  public KeyParameters(int keyId, int prefSymmKeySize, int minSymmKeySize, int maxSymmKeySize) {
    this.fieldType = BINARY_FIELD;

    ASN1Builder builder = new ASN1Builder(3);
    builder.add(new ASN1Integer(keyId));

    if (minSymmKeySize == 0) {
      if (maxSymmKeySize != 0) {
        CameraCallbackHelper.throwIllegalArgument("inconsistent k values");
        throw null;
      }

      builder.add(TRINOMIAL_BASIS);
      builder.add(new ASN1Integer(prefSymmKeySize));
    } else {
      if (minSymmKeySize <= prefSymmKeySize || maxSymmKeySize <= minSymmKeySize) {
        CameraCallbackHelper.throwIllegalArgument("inconsistent k values");
        throw null;
      }

      builder.add(PENTANOMIAL_BASIS);

      ASN1Builder kdfParameters = new ASN1Builder(3);
      kdfParameters.add(new ASN1Integer(prefSymmKeySize));
      kdfParameters.add(new ASN1Integer(minSymmKeySize));
      kdfParameters.add(new ASN1Integer(maxSymmKeySize));
      builder.add(new DERSequence(kdfParameters));
    }

    this.parameters = new DERSequence(builder);
  }

  /**
   * Reads element 0 as the OID and element 1 as the parameters, the same order onValidated writes,
   * so the sequence needs at least two elements.
   */
  public KeyParameters(ASN1Sequence seq) {
    this.fieldType = ASN1ObjectIdentifier.configure(seq.getInstance(0));
    this.parameters = seq.getInstance(1).onValidated();
  }

  @Override
  public final ASN1Primitive onValidated() {
    ASN1Builder fact = new ASN1Builder(2);
    fact.add(this.fieldType);
    fact.add(this.parameters);
    return new DERSequence(fact);
  }

  @Override
  public abstract void init(boolean forEncryption, CipherParameters params) throws IllegalArgumentException;

  @Override
  public abstract int getOutputLength();

  @Override
  public abstract int getBlockSize();

  @Override
  public abstract int processBlock(byte[] in, int inOff, byte[] out, int outOff) throws DataLengthException, IllegalStateException;

  @Override
  public abstract int processBytes(byte[] in, int inOff, int len, byte[] out, int outOff) throws DataLengthException, IllegalStateException;

  @Override
  public abstract void values();
}
