/*
 * Encodes a set of elements as a tagged, length-prefixed block whose content length is computed
 * once and then cached. encode converts each element to its DER form, totals their encoded
 * lengths, writes that total, then writes the elements in order.
 */
package unnamed;

import java.io.IOException;

public final class CompositeSegment extends EncodedSet {

    /**
     * Cached content length in bytes; -1 means it has not been computed yet.
     */
    private int contentsLength = -1;

    public CompositeSegment(EncodableList encodableList) {
        super(encodableList, true);
    }

    public CompositeSegment() {}

    public CompositeSegment(Encodable[] encodables) {
        super(true, encodables);
    }

    @Override
    public final int encodedLength(boolean z) throws IOException {
        return DerOutput.encodingLength(computeContentsLength(), z);
    }

    /**
     * Sums each element's full encoded length, tag included; three elements of 5, 7 and 2 bytes
     * give 14. Any exception from an element is rethrown unchanged.
     */
    public final int computeContentsLength() {
        try {
            if (this.contentsLength < 0) {
                int total = 0;
                for (Encodable encodable : this.elements) {
                    total += encodable.toEncodedObject().toDerForm().encodedLength(true);
                }
                this.contentsLength = total;
            }
            return this.contentsLength;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void encode(DerOutput derOutput, boolean z) throws IOException {
        // 49 is the DER tag for a constructed SET; it is left out when z is false and the caller
        // writes its own tag.
        if (z) {
            derOutput.stream.write(49);
        }
        DlOutput outputStream = derOutput.subStream();
        Encodable[] encodables = this.elements;
        int length = encodables.length;
        // With a cached length, or more than 16 elements, the length comes from the cache and each
        // element is converted again while writing. Otherwise each element is converted once, kept
        // in an array, and reused both to sum and to write.
        if (this.contentsLength >= 0 || length > 16) {
            derOutput.writeLength(computeContentsLength());
            for (int i = 0; i < length; i++) {
                encodables[i].toEncodedObject().toDerForm().encode(outputStream, true);
            }
            return;
        }
        EncodedObject[] encodedObjects = new EncodedObject[length];
        int total = 0;
        for (int i3 = 0; i3 < length; i3++) {
            EncodedObject derForm = encodables[i3].toEncodedObject().toDerForm();
            encodedObjects[i3] = derForm;
            total += derForm.encodedLength(true);
        }
        this.contentsLength = total;
        derOutput.writeLength(total);
        for (int i4 = 0; i4 < length; i4++) {
            encodedObjects[i4].encode(outputStream, true);
        }
    }

    @Override
    public final EncodedObject toDlForm() {
        return this;
    }

    @Override
    public final EncodedObject toDerForm() {
        // A set whose elements are already sorted serves as its own DER form.
        if (sortedElements != null) {
            return this;
        }
        return super.toDerForm();
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
