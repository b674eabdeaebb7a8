/*
 * Wraps a byte array and encodes it as a sequence holding one octet string.
 */
package unnamed;

public final class ByteArrayCodec extends EncodableBase {
    public byte[] data;

    public ByteArrayCodec(byte[] bytes) {
        this.data = bytes;
    }

    public ByteArrayCodec(SequenceView sequenceView) {
        // Reads the octets of the sequence's first element, the same shape toEncodedObject writes.
        this.data = ByteArrays.copyOf(OctetValue.of(sequenceView.elementAt(0)).octets);
    }

    @Override
    public final EncodedObject toEncodedObject() {
        EncodableList encodableList = new EncodableList();
        encodableList.add(new DerOctets(this.data));
        return new EncodedSequence(encodableList);
    }
}
