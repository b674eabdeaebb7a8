/*
 * ASN.1 structure of a version integer, a count and an ObjectIdentifierSequence. They are read by
 * position from a sequence, and toPrimitive writes them back in the same order.
 */
package unnamed;

public final class PairedDataBlock extends AbstractAsn1Object {
    private final ap7 version;
    public final int count;
    public final ObjectIdentifierSequence data;

    public PairedDataBlock(mt7 sequence) {
       // The version is kept as the parsed element and is never checked, so whatever value was
       // read is written back unchanged.
       this.version = ap7.configure(sequence.getInstance(0));
       this.count = ap7.configure(sequence.getInstance(1)).getInstance();
       Asn1Element element = sequence.getInstance(2);
       // An element that is already an ObjectIdentifierSequence is reused. Any other element is
       // converted, and a null element leaves data null.
       this.data = element instanceof ObjectIdentifierSequence ? (ObjectIdentifierSequence)element : (element != null ? new ObjectIdentifierSequence(mt7.configure(element)) : null);
    }

    @Override
    public final ou7 toPrimitive() {
       ASN1Builder v = new ASN1Builder();
       v.add(this.version);
       v.add(new ap7(this.count));
       v.add(this.data);
       return new h85(v);
    }

    public PairedDataBlock(int count, ObjectIdentifierSequence data) {
       // Instances built from values always carry version 0.
       version = new ap7(0L);
       this.count = count;
       this.data = data;
    }
}
