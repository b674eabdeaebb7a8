/*
 * Writes ASN.1 objects by passing this stream, with the flag true, to the getWarnings() result of
 * each primitive, one element at a time in array order.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public final class ValidatingOutputStream extends EncodingOutputStream {
    public ValidatingOutputStream(OutputStream outputStream) {
        super(outputStream);
    }

    @Override
    public ValidatingOutputStream getSelf() {
        return this;
    }

    @Override
    public void encodeAll(ValidationCallback[] objEncs) throws IOException {
        // Each callback is first turned into its primitive with onValidated and then written the
        // same way as the primitive overload.
        for (ValidationCallback obj : objEncs) {
            ASN1Primitive onValidated = obj.onValidated();
            onValidated.getWarnings().cca_continue(this, true);
        }
    }

    @Override
    public void encodeAll(ASN1Primitive[] objs) throws IOException {
        for (ASN1Primitive obj : objs) {
            obj.getWarnings().cca_continue(this, true);
        }
    }

    @Override
    public void writeObject(ASN1Primitive obj) throws IOException {
        obj.getWarnings().cca_continue(this, true);
    }
}
