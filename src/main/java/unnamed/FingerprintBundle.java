/*
 * Holds a labelled set of byte-array fingerprints together with their serialized bytes. create
 * sorts the fingerprints, writes the label, the count and length-prefixed entries through a
 * DataOutputStream, and keeps both forms. The single-argument constructor keeps only the bytes,
 * and parse later decodes them into label and fingerprints. Identity rests solely on the
 * serialized bytes.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

public final class FingerprintBundle {
    /**
     * Serialized form is a writeUTF label, an int count, then for each fingerprint an int length
     * followed by its bytes.
     */
    public final byte[] data;
    /**
     * Stays null until parse runs on a bytes-only instance, and parse uses null as its
     * not-yet-decoded marker.
     */
    public String label;
    public ArrayList fingerprints;

    public FingerprintBundle(byte[] data) {
        this.data = data;
    }

    public FingerprintBundle(byte[] data, String label, ArrayList fingerprints) {
        this.data = data;
        this.label = label;
        // Each fingerprint array is copied, so later changes to the caller's arrays do not reach
        // this bundle.
        this.fingerprints = new ArrayList(fingerprints.size());
        Iterator it = fingerprints.iterator();
        while (it.hasNext()) {
            byte[] fingerprint = (byte[]) it.next();
            this.fingerprints.add(Arrays.copyOf(fingerprint, fingerprint.length));
        }
    }

    public static FingerprintBundle create(String label, ArrayList fingerprints) throws IOException {
        // Sorts the caller's list in place before writing, so the written order, and thus data,
        // follows the comparator rather than the order supplied.
        Collections.sort(fingerprints, new MultiCaseComparator(18));
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(byteStream);
        // Example: label "a" with fingerprints of 2 and 3 bytes gives 3 bytes of UTF (a two-byte
        // length plus one char) and 4 for the count. Then come 4+2 and 4+3, for 20 bytes in total.
        dataOutputStream.writeUTF(label);
        dataOutputStream.writeInt(fingerprints.size());
        Iterator it = fingerprints.iterator();
        while (it.hasNext()) {
            byte[] fingerprint = (byte[]) it.next();
            dataOutputStream.writeInt(fingerprint.length);
            dataOutputStream.write(fingerprint);
        }
        dataOutputStream.flush();
        return new FingerprintBundle(byteStream.toByteArray(), label, fingerprints);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        // Only the serialized bytes are compared and label and fingerprints are ignored, so an
        // unparsed instance equals a created one with the same data.
        return Arrays.equals(this.data, ((FingerprintBundle) obj).data);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(this.data);
    }

    public final void parse() throws IOException {
        // Decoding runs only while label is still null, and truncated data makes readUTF or
        // readInt throw EOFException.
        if (this.label == null) {
            DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(this.data));
            this.label = dataInputStream.readUTF();
            int count = dataInputStream.readInt();
            this.fingerprints = new ArrayList(count);
            for (int i = 0; i < count; i++) {
                int length = dataInputStream.readInt();
                byte[] fingerprint = new byte[length];
                // On a short read it logs and returns with label already set and only the entries
                // read so far. Because label is no longer null, later parse calls will not retry.
                if (dataInputStream.read(fingerprint) != length) {
                    com.appsflyer.internal.l.e("Could not read fingerprint");
                    return;
                }
                this.fingerprints.add(fingerprint);
            }
        }
    }
}
