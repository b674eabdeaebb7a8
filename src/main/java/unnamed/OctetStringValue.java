/*
 * Abstract ASN.1 primitive that holds a byte array and also declares block-processing operations.
 * All of those operations are left to subclasses, while encoding, text form, hashing and equality
 * are fixed here. Encoding writes the stored bytes under a fixed tag, and length, hash and
 * equality all work on that same array. As a result, two values with equal contents compare and
 * hash alike. fromBytes is the plain way to get an instance.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;

public abstract class OctetStringValue extends ASN1Primitive implements BlockProcessor
{
    public static final TypeDescriptor TYPE = new ClassTypeDescriptor(OctetStringValue.class, 27);

    public static OctetStringValue fromBytes(byte[] bs)
    {
        return new SimpleOctetStringValue(bs);
    }

    /**
     * The constructor stores the caller's array by reference, so later changes to it show up in
     * encoding, hashing and equality.
     */
    private byte[] octets;

    public OctetStringValue(byte[] octets, boolean isConstructed)
    {
        this.octets = octets;
    }

    @Override
    public abstract int blockSize();

    @Override
    public abstract void initialize(boolean forEncryption, CipherParameters params)
        throws IllegalArgumentException;

    @Override
    public abstract int processBlock(byte[] in, int inOff, byte[] out, int outOff)
        throws DataLengthException, IllegalStateException;

    @Override
    public abstract int outputSize();

    @Override
    public abstract int processBytes(byte[] in, int inOff, int len, byte[] out, int outOff)
        throws DataLengthException, IllegalStateException;

    @Override
    public abstract void reset();

    @Override
    public final String describe()
    {
        return LineSeparator.fromBytes(octets);
    }

    @Override
    public final int hashCode()
    {
        return ByteArrays.hashOf(octets);
    }

    @Override
    public final boolean isCompound()
    {
        return false;
    }

    @Override
    public String toString()
    {
        return describe();
    }

    @Override
    public final int encodedLength(boolean withID)
    {
        // Derived only from the content length and withID, so it must stay in step with encode,
        // which writes the same array with the same flag.
        return DerWriter.encodedLength(octets.length, withID);
    }

    @Override
    public final void encode(DerWriter out, boolean withID)
        throws IOException
    {
        out.writeTagged(27, octets, withID);
    }

    @Override
    public final boolean primitiveEquals(ASN1Primitive other)
    {
        // Any other primitive type is unequal even when it holds the same bytes. Any subclass of
        // this class is compared by content alone, whatever its concrete type.
        if (!(other instanceof OctetStringValue))
        {
            return false;
        }
        OctetStringValue that = (OctetStringValue)other;

        return Arrays.equals(octets, that.octets);
    }

}
