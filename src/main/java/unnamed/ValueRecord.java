/*
 * Maps a four-element ASN.1 sequence to two ints, an octet value and an object-identifier
 * sequence, in that fixed order. One constructor parses an encoded sequence and the other takes
 * the values directly. onValidated writes the four values back in the same order.
 */
package unnamed;

public final class ValueRecord extends AbstractAsn1Object
{
    public final int configure;
    public final int Cardinal;
    public final OctetValue cca_continue;
    public final ObjectIdentifierSequence init;
    
    public ValueRecord(final EncodedSequence asn1Sequence) {
        // Positions are fixed with no size check. A wrong element type throws ClassCastException,
        // and a short sequence fails on the missing element.
        this.configure = ((EncodedInteger)asn1Sequence.getInstance(0)).getInstance();
        this.Cardinal = ((EncodedInteger)asn1Sequence.getInstance(1)).getInstance();
        this.cca_continue = new OctetValue(((OctetStringValue2)asn1Sequence.getInstance(2)).init);
        final ValidationCallback instance = asn1Sequence.getInstance(3);
        ObjectIdentifierSequence init;
        if (instance instanceof ObjectIdentifierSequence) {
            init = (ObjectIdentifierSequence)instance;
        }
        else if (instance != null) {
            init = new ObjectIdentifierSequence(EncodedSequence.configure(instance));
        }
        else {
            init = null;
        }
        this.init = init;
    }
    
    @Override
    public final EncodedPrimitive onValidated() {
        final ASN1Builder q = new ASN1Builder();
        q.init(new EncodedInteger(this.configure));
        q.init(new EncodedInteger(this.Cardinal));
        q.init(new EncodedOctets(this.cca_continue.getOctets()));
        // Added even when null, unlike the optional fields of AuthenticationSequence.
        q.init(this.init);
        return new DefiniteSequence(q);
    }

    public ValueRecord(final int configure, final int cardinal, final OctetValue octets, final ObjectIdentifierSequence init) {
        this.configure = configure;
        this.Cardinal = cardinal;
        // The octets are put into a new OctetValue rather than keeping the caller's instance.
        this.cca_continue = new OctetValue(octets.getOctets());
        this.init = init;
    }
}
