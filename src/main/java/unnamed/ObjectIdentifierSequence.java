/*
 * Holds an object identifier and an optional ASN.1 value, built directly or parsed from a one- or
 * two-element sequence, and encodes back to a sequence of the same shape through onValidated. The
 * cipher-style methods stay abstract for subclasses to supply.
 */
package unnamed;

import com.cardinalcommerce.dependencies.internal.bouncycastle.asn1.ASN1ObjectIdentifier;

public abstract class ObjectIdentifierSequence extends AbstractAsn1Object
{
    public ASN1ObjectIdentifier identifier;
    public ValidationCallback callback;

    public ObjectIdentifierSequence(ASN1Sequence runtime)
    {
        // Only sizes 1 and 2 pass; an empty sequence or one with three elements is rejected before
        // any element is read.
        if (runtime.getInstance() <= 0 || runtime.getInstance() > 2)
        {
            Errors.throwWithValue(runtime.getInstance(), "Bad sequence size: ");
            throw null;
        }

        // Element 0 is always parsed as the identifier; a second element, when present, is kept as
        // the callback, and otherwise callback is null so onValidated emits one element.
        this.identifier = ASN1ObjectIdentifier.configure(runtime.getInstance(0));

        if (runtime.getInstance() == 2)
        {
            this.callback = runtime.getInstance(1);
        }
        else
        {
            this.callback = null;
        }
    }

    /**
     * The callback is left null here, so this object encodes as a one-element sequence.
     */
    public ObjectIdentifierSequence(ASN1ObjectIdentifier nextAsn1Type) {
        this.identifier = nextAsn1Type;
    }

    public ObjectIdentifierSequence(ASN1ObjectIdentifier nextAsn1Type, ValidationCallback seaStartOffset)
    {
        this.identifier = nextAsn1Type;
        this.callback = seaStartOffset;
    }

    @Override
    public ASN1Primitive onValidated()
    {
        // Capacity 2 covers the identifier and the optional value; a null callback is left out,
        // giving the same one-element form the parsing constructor accepts.
        ASN1Builder v = new ASN1Builder(2);

        v.add(this.identifier);

        if (this.callback != null)
        {
            v.add(this.callback);
        }

        return new DERSequence(v);
    }

    @Override
    public abstract int getOutputSize();
    @Override
    public abstract int getBlockSize();
    @Override
    public abstract void init(boolean forEncryption, CipherParameters params)
            throws IllegalArgumentException;
    @Override
    public abstract void reset();
    @Override
    public abstract int processBytes(byte[] in, int inOff, byte[] out, int outOff)
            throws DataLengthException, IllegalStateException;
    @Override
    public abstract int doFinal(byte[] out, int outOff, int inOff, byte[] in, int inLen)
            throws DataLengthException, IllegalStateException;
}
