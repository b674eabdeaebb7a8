/*
 * Abstract ASN.1 object that holds four integers read from, and written back to, a DER sequence.
 * Block processing, initialisation, sizing and reset are left to subclasses. The constructor
 * accepts a sequence whose first element is the version and whose second is either a single
 * integer or a nested sequence of three integers. toPrimitive rebuilds the same two shapes.
 */
package unnamed;

public abstract class EncodedParameters extends AbstractAsn1Object {
    public int version;
    public int values;
    public int params;
    public int extraParam;

    @Override
    public abstract int processBlock(byte[] input, int inputOffset, byte[] output, int outputOffset) throws DataLengthException, IllegalStateException;

    @Override
    public abstract void initialize(boolean flag, CipherParameters parameters) throws IllegalArgumentException;

    @Override
    public abstract int getSize();

    @Override
    public abstract int getOutputSize();

    @Override
    public abstract int processBytes(byte[] input, int inputOffset, int length, byte[] output, int outputOffset) throws DataLengthException, IllegalStateException;

    @Override
    public abstract void reset();

    /**
     * Element 0 must be an integer, and element 1 picks the shape. The short form leaves params
     * and extraParam at 0.
     */
    public EncodedParameters(ASN1Sequence asn1Sequence) {
        this.version = ASN1Integer.configure(asn1Sequence.getInstance(0)).configure();
        if (asn1Sequence.getInstance(1) instanceof ASN1Integer) {
            this.values = ((ASN1Integer) asn1Sequence.getInstance(1)).configure();
        } else if (asn1Sequence.getInstance(1) instanceof ASN1Sequence) {
            ASN1Sequence nested = ASN1Sequence.configure(asn1Sequence.getInstance(1));
            this.values = ASN1Integer.configure(nested.getInstance(0)).configure();
            this.params = ASN1Integer.configure(nested.getInstance(1)).configure();
            this.extraParam = ASN1Integer.configure(nested.getInstance(2)).configure();
        } else {
            // Any other type for element 1 rejects the input.
            Logger3.fail("object parse error");
            throw null;
        }
    }

    @Override
    public final ASN1Primitive toPrimitive() {
        ASN1Builder aSN1EncodableVector = new ASN1Builder(2);
        aSN1EncodableVector.add(new ASN1Integer(this.version));
        // params == 0 selects the short form. Example: version 1, values 5, params 0 gives
        // SEQUENCE{1, 5}, while params 3 and extraParam 7 give SEQUENCE{1, SEQUENCE{5, 3, 7}}. A
        // nested input whose second integer is 0 is written back in the short form, without
        // extraParam.
        if (this.params == 0) {
            aSN1EncodableVector.add(new ASN1Integer(this.values));
        } else {
            ASN1Builder aSN1EncodableVector2 = new ASN1Builder(3);
            aSN1EncodableVector2.add(new ASN1Integer(this.values));
            aSN1EncodableVector2.add(new ASN1Integer(this.params));
            aSN1EncodableVector2.add(new ASN1Integer(this.extraParam));
            aSN1EncodableVector.add(new DERSequence(aSN1EncodableVector2));
        }
        return new DERSequence(aSN1EncodableVector);
    }
}
