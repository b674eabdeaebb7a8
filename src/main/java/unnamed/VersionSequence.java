/*
 * ASN.1 sequence of two integers, major and minor, followed by an octet string holding extension
 * data. It can be built from values or decoded from an EncodedSequence.
 */
package unnamed;

public final class VersionSequence
        extends AbstractAsn1Object {

    public final ExtensionData extension;
    public final int major;
    public final int minor;

    public VersionSequence(int major, int minor, ExtensionData extension) {
        this.major = major;
        this.minor = minor;
        this.extension = new ExtensionData(extension);
    }

    public VersionSequence(EncodedSequence sequence) {
        // Elements are read by position 0, 1 and 2, so a sequence with other element types throws
        // ClassCastException.
        this.major = ((EncodedInteger) sequence.elementAt(0)).intValue();
        this.minor = ((EncodedInteger) sequence.elementAt(1)).intValue();
        this.extension = new ExtensionData(((OctetStringValue2) sequence.elementAt(2)).octets);
    }

    @Override
    public final PrimitiveElement toPrimitive() {
        // Writes the elements in the same order the decoding constructor reads them, so a round
        // trip keeps major, minor and the extension bytes.
        ASN1Builder elements = new ASN1Builder();
        elements.add(new EncodedInteger(this.major));
        elements.add(new EncodedInteger(this.minor));
        elements.add(new OctetStringElement(this.extension.encoded()));
        return new SequenceElement(elements);
    }

}
