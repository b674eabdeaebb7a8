/*
 * An abstract bit string that writes itself in DER, clearing any pad bits in the last byte before
 * output, while subclasses supply the block-cipher methods. The first data byte holds the count of
 * unused bits, and encode reads it to build the mask.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public abstract class DerBitString extends BitStringBase
{

    public DerBitString(ValidationCallback output)
        throws IOException
    {
        // Takes the DER encoding of the object the callback returns, with zero pad bits.
        super(output.onValidated().getEncoded("DER"), 0);
    }


    @Override
    public final boolean init() 
    {
        return false;
    }

    @Override
    public final int encodedLength(boolean withTag) 
    {
        return DerWriter.encodedLength(data.length, withTag);
    }


    @Override
    public final void encode(DerWriter out, boolean empty) 
        throws IOException
    {
        // Example: unusedBits 3 gives the mask 0xF8, so a last byte of 0x07 becomes 0x00 and the
        // rewritten bytes are sent; a last byte of 0x08 already matches and is written unchanged.
        int unusedBits = data[0] & 0xff;
        int length = data.length;
        int oldByte = data[length - 1];
        byte newByte = (byte) (((byte)(0xff << unusedBits)) & oldByte);

        if (oldByte == newByte)
        {
            out.writeEncoded(3, data, empty);
        }
        else
        {
            // The flag decides whether tag byte 3 is written before the length; the data then goes
            // out with its last byte replaced by the masked one.
            if (empty)
            {
                out.out.write(3);
            }
            out.writeLength(length);
            OutputStream stubOutput = out.out;
            stubOutput.write(data, 0, length - 1);
            stubOutput.write(newByte);
        }
    }


    @Override
    public final AsnPrimitive cleanup()
    {
        return this;
    }


    @Override
    public final AsnPrimitive getWarnings() 
    {
        return this;
    }


    public DerBitString(byte[] data)
    {
        this(data, 0);
    }


    public DerBitString(byte[] data, byte unused)
    {
        super(data, false);
    }


    public DerBitString(byte[] data, int padBits)
    {
        super(data, padBits);
    }


    @Override
    public abstract int processBlock(byte[] input, int inOffset, byte[] output, int outOffset)
        throws BufferSizeException, IllegalStateException;

    @Override
    public abstract void initCipher(boolean forEncryption, CipherParams params)
        throws IllegalArgumentException;

    @Override
    public abstract int getBlockSize();

    @Override
    public abstract int getBufferSize();

    @Override
    public abstract int processBytes(byte[] input, int inOffset, int length, byte[] output, int outOffset)
        throws BufferSizeException, IllegalStateException;

    @Override
    public abstract void values();
}
