/*
 * Abstract Principal built from a source's validated ASN.1 sequence. Its encoded form is always
 * DER and its name is whatever toString returns. Concrete subclasses must also supply the init,
 * process, processBytes, size and reset operations declared abstract here.
 */
package unnamed;

import java.io.IOException;
import java.security.Principal;

public abstract class EncodedPrincipal extends AbstractKeyBase implements Principal {
    public EncodedPrincipal(ValueSource ce) {
        // The result of onValidated is cast to ASN1Sequence, so any other value makes construction
        // fail with ClassCastException.
        super((ASN1Sequence) ce.onValidated());
    }

    @Override
    public final byte[] getEncoded() {
        try {
            return getEncoded("DER");
        } catch (IOException e) {
            // The exception is rethrown unchecked with only its message text, and the original
            // IOException is not kept as the cause.
            throw new RuntimeException(e.toString());
        }
    }

    @Override // java.security.Principal
    public final String getName() {
        return toString();
    }

    @Override
    public abstract int process(byte[] input, int inOff, byte[] output, int outOff) throws DataLengthException, IllegalStateException;

    @Override
    public abstract void init(boolean forEncryption, CipherParameters cipherParameters) throws IllegalArgumentException;

    @Override
    public abstract int getOutputSize();

    @Override
    public abstract int getInputSize();

    @Override
    public abstract int processBytes(byte[] input, int inOff, int length, byte[] output, int outOff) throws DataLengthException, IllegalStateException;

    @Override
    public abstract void reset();
}
