/*
 * Abstract ASN.1 object holding a version, two ints and an optional ObjectIdentifierSequence. It
 * is either parsed from a four-element sequence or built directly with version 0. toPrimitive
 * writes the same four values back as a DER sequence in the same order. Subclasses supply the
 * block-processing methods: init, processBlock, processBytes, the size queries and reset.
 */
package unnamed;

public abstract class ChallengeResponseAction extends AbstractAsn1Object {
    private final ASN1Integer version;
    public final int algorithm;
    public final int parameters;
    public final ObjectIdentifierSequence identifiers;

    /**
     * Expects the elements in the order version, algorithm, parameters, identifiers at indexes 0
     * to 3.
     */
    public ChallengeResponseAction(ASN1Sequence sequence) {
        this.version = ASN1Integer.from(sequence.get(0));
        this.algorithm = ASN1Integer.from(sequence.get(1)).intValue();
        this.parameters = ASN1Integer.from(sequence.get(2)).intValue();
        ValidationCallback instance = sequence.get(3);
        // Element 3 is kept as is when already an ObjectIdentifierSequence, wrapped from an
        // ASN1Sequence otherwise, and left null when absent.
        this.identifiers = instance instanceof ObjectIdentifierSequence ? (ObjectIdentifierSequence) instance : instance != null ? new ObjectIdentifierSequence(ASN1Sequence.from(instance)) : null;
    }

    public ChallengeResponseAction(int algorithm, int parameters, ObjectIdentifierSequence objectIdentifierSequence) {
        // Instances built directly always carry version 0.
        this.version = new ASN1Integer(0L);
        this.algorithm = algorithm;
        this.parameters = parameters;
        this.identifiers = objectIdentifierSequence;
    }

    @Override
    public abstract int processBlock(byte[] input, int inOffset, byte[] output, int outOffset) throws DataLengthException, IllegalStateException;

    @Override
    public abstract void init(boolean forEncryption, CipherParameters cipherParameters) throws IllegalArgumentException;

    @Override
    public abstract int getBlockSize();

    @Override
    public abstract int getOutputLength();

    @Override
    public abstract int processBytes(byte[] input, int inOffset, int length, byte[] output, int outOffset) throws DataLengthException, IllegalStateException;

    @Override
    public abstract void reset();

    @Override
    public final ASN1Primitive toPrimitive() {
        ASN1Builder aSN1Builder = new ASN1Builder();
        aSN1Builder.add(this.version);
        aSN1Builder.add(new ASN1Integer(this.algorithm));
        aSN1Builder.add(new ASN1Integer(this.parameters));
        aSN1Builder.add(this.identifiers);
        return new DERSequence(aSN1Builder);
    }
}
