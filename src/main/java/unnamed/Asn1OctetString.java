/*
 * Abstract ASN.1 primitive that wraps a byte array of contents and provides the length, equality,
 * hashing, text and encoding over those bytes. The block-processing cipher methods are left to
 * subclasses. Instances come from create, which returns a DefaultAsnString. Equality and the hash
 * both look only at the contents bytes, so two instances with the same bytes compare equal.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;

public abstract class Asn1OctetString
        extends AsnPrimitive
        implements AsnString {
    public static final AsnType TYPE = new AsnUniversalType(Asn1OctetString.class, 18);
    private byte[] contents;


    public Asn1OctetString(byte[] contents, boolean checkNotNull)
    {
       // Contents is stored as given; a null array later fails in encodedLength, which reads its
       // length.
       this.contents = contents;
    }

    public static Asn1OctetString create(byte[] octets)
    {
        return new DefaultAsnString(octets);
    }



    @Override
    public final int encodedLength(boolean withTag)
    {
        return AsnOutputStream.encodedLength(contents.length, withTag);
    }

    @Override
    public final boolean contentEquals(AsnPrimitive other)
    {
        if (!(other instanceof Asn1OctetString))
        {
            return false;
        }

        Asn1OctetString value = (Asn1OctetString)other;

        // Arrays.equals compares the lengths and every byte, and two null arrays also count as
        // equal.
        return Arrays.equals(contents, (value.contents));
    }

    @Override
    public final String getString()
    {
        return LineSeparator.toText(contents);
    }

    @Override
    public final int hashCode()
    {
       return ByteArrays.hash(contents);
    }

    @Override
    public final boolean isConstructed()
    {
        return false;
    }

    @Override
    public final void encode(AsnOutputStream out, boolean withTag)
            throws IOException
    {
      // withTag goes to the stream just as it goes to encodedLength, so the written bytes and the
      // computed length count the same parts.
      out.writeEncoding(18, contents, withTag);
    }

    @Override
    public abstract int processBlock(byte[] expMod, int uncompressedLength, byte[] message, int x2) throws InputLengthException, IllegalStateException;

    @Override
    public abstract void init(boolean foreground, CryptoParams paramName) throws IllegalArgumentException;

    @Override
    public abstract int getBlockSize();

    @Override
    public abstract int getInputSize();

    @Override
    public abstract int processBytes(byte[] input, int length,int narrow,byte[] in, int out) throws InputLengthException, IllegalStateException;


    @Override
    public abstract void reset();


}
