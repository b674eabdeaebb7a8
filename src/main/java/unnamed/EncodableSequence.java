/*
 * Abstract encodable collection of elements that caches the total encoded length of its contents.
 * computeLength sums each element's primitive encoded length with tags and stores the sum;
 * encodedLength and encode both rely on it. encode writes an optional tag byte, then the length,
 * then each element, and for small collections it converts each element only once.
 */
package unnamed;

import java.io.IOException;

public abstract class EncodableSequence extends GeneralNamesFactory {
    /**
     * -1 marks the length as not yet computed; every constructor leaves it there.
     */
    private int cachedLength = -1;

    @Override
    public abstract int getBlockSize();

    @Override
    public abstract int getOutputSize();

    @Override
    public abstract void init(boolean forEncryption, CipherParameters params) throws IllegalArgumentException;

    @Override
    public abstract int processBlock(byte[] in, int inOff, byte[] out, int outOff) throws DataLengthException, IllegalStateException;

    @Override
    public abstract int processBytes(byte[] in, int inOff, int len, byte[] out, int outOff) throws DataLengthException, IllegalStateException;

    @Override
    public abstract void values();

    public EncodableSequence() {
    }

    public EncodableSequence(ASN1Builder encodableVector) {
        super(encodableVector, false);
        this.cachedLength = -1;
    }

    public EncodableSequence(ValidationCallback[] elements) {
        super(false, elements);
        this.cachedLength = -1;
    }

    public EncodableSequence(ValidationCallback[] elements, ValidationCallback[] otherElements) {
        super(elements, otherElements);
        this.cachedLength = -1;
    }

    @Override
    public final int encodedLength(boolean withTag) throws IOException {
        // Makes sure the content length is computed and cached before the outer length is derived
        // from it.
        return EncodingStream.lengthOf(computeLength(), withTag);
    }

    @Override
    public final void encode(EncodingStream out, boolean withTag) throws IOException {
        if (withTag) {
            out.stream.write(49);
        }
        EncodingSink o = out.encoder();
        int count = this.init.length;
        // If a length is already cached, or there are more than 16 elements, the cached or freshly
        // computed length is written and the elements are written straight from onValidated.
        // Otherwise each element is converted once, so the same primitives supply both the length
        // and the output.
        if (this.cachedLength >= 0 || count > 16) {
            out.writeLength(computeLength());
            for (int i = 0; i < count; i++) {
                o.write(this.init[i].onValidated());
            }
            return;
        }
        ASN1Primitive[] pa = new ASN1Primitive[count];
        int totalLength = 0;
        for (int i2 = 0; i2 < count; i2++) {
            pa[i2] = this.init[i2].onValidated().toPrimitive();
            totalLength += pa[i2].encodedLength(true);
        }
        // Later computeLength and encodedLength calls reuse this sum; three elements encoding to
        // 3, 5 and 7 bytes store 15.
        this.cachedLength = totalLength;
        out.writeLength(totalLength);
        for (int i3 = 0; i3 < count; i3++) {
            o.write(pa[i3]);
        }
    }

    @Override
    public final ASN1Primitive toPrimitive() {
        return this;
    }

    /**
     * Sums the element lengths once and caches the result. Any throwable from an element is
     * rethrown unchanged through sneakyThrow.
     */
    public final int computeLength() {
        try {
            if (this.cachedLength < 0) {
                int result = 0;
                ValidationCallback[] elements = this.init;
                for (ValidationCallback e : elements) {
                    result += e.onValidated().toPrimitive().encodedLength(true);
                }
                this.cachedLength = result;
            }
            return this.cachedLength;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
