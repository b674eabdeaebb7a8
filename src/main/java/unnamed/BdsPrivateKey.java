/*
 * Private key holding four digest-sized byte arrays and a BdsState. The constructor takes them
 * from a PrivateKeyBuilder, checks their lengths, zero-fills missing arrays and builds a state
 * when none is supplied. getEncoded and toByteArray lock the key and write the index and arrays,
 * followed by the Java-serialized state.
 */
package unnamed;

import java.io.IOException;

public final class BdsPrivateKey extends TreeKeyParams implements EncodableObject
{
    private final byte secretKeyPrf[];
    private final byte secretKeySeed[];
    private final byte publicSeed[];
    private final byte root[];
    public final TreeParameters parameters;
    /**
     * Volatile; encoding reads it once for the index and again for serialization, both inside the
     * same lock.
     */
    private volatile BdsState state;

    public BdsPrivateKey(PrivateKeyBuilder builder, byte flag)
    {
        super(true, builder.params.treeDigest);
        parameters = builder.params;
        byte value[];
        int digestSize;
        // Every supplied array must be exactly digestSize long, so a 31-byte secretKeySeed with a
        // 32-byte digest fails; an absent array becomes digestSize zero bytes.
        digestSize = parameters.digestSize;
        value = builder.secretKeySeed;
        if (value != null)
        {
            if (value.length != digestSize)
            {
                ErrorHelper.fail("size of secretKeySeed needs to be equal size of digest");
                throw null;
            }
            secretKeySeed = value;
        } else
        {
            secretKeySeed = new byte[digestSize];
        }
        value = builder.secretKeyPrf;
        if (value != null)
        {
            if (value.length != digestSize)
            {
                ErrorHelper.fail("size of secretKeyPRF needs to be equal size of digest");
                throw null;
            }
            secretKeyPrf = value;
        } else
        {
            secretKeyPrf = new byte[digestSize];
        }
        value = builder.publicSeed;
        if (value != null)
        {
            if (value.length != digestSize)
            {
                ErrorHelper.fail("size of publicSeed needs to be equal size of digest");
                throw null;
            }
            publicSeed = value;
        } else
        {
            publicSeed = new byte[digestSize];
        }
        value = builder.root;
        if (value != null)
        {
            if (value.length != digestSize)
            {
                ErrorHelper.fail("size of root needs to be equal size of digest");
                throw null;
            }
            root = value;
        } else
        {
            root = new byte[digestSize];
        }
        if (builder.bdsState != null)
        {
            state = builder.bdsState;
        } else
        {
            int index = builder.index;
            // A full state is derived from the seeds only when both came from the builder and the
            // index is below 2^height minus 2. With height 10 that allows index 1021 at most;
            // index 1022, or a missing seed, takes the other constructor with 1023.
            if (index < (1 << parameters.height) - 2 && builder.publicSeed != null && builder.secretKeySeed != null)
            {
                HashAddressBuilder addressBuilder = new HashAddressBuilder();
                HashAddress address = new HashAddress(addressBuilder);
                state = new BdsState(parameters, builder.publicSeed, builder.secretKeySeed, address, index);
            } else
            {
                state = new BdsState(parameters, (1 << parameters.height) - 1, builder.index);
            }
        }
        // A negative maxIndex means none was requested; otherwise it must match the maxIndex the
        // state ended up with.
        if (builder.maxIndex >= 0 && builder.maxIndex != state.maxIndex)
        {
            ErrorHelper.fail("maxIndex set but not reflected in state");
            throw null;
        } else
        {
            return;
        }
    }

    @Override
    public final byte[] getEncoded()
        throws IOException
    {
        byte encoded[];
        synchronized (this)
        {
            encoded = toByteArray();
        }
        return encoded;
    }

    public final byte[] toByteArray()
    {
        synchronized (this)
        {
            int digestSize = parameters.digestSize;
            // index, secret key seed, secret key PRF, public seed, root
            byte keyBytes[] = new byte[(digestSize + 4 + digestSize + digestSize) + digestSize];
            IntPacking.writeInt(state.index, 0, keyBytes);
            ByteCopy.copyInto(4, keyBytes, secretKeySeed);
            ByteCopy.copyInto(4 + digestSize, keyBytes, secretKeyPrf);
            ByteCopy.copyInto(4 + digestSize + digestSize, keyBytes, publicSeed);
            ByteCopy.copyInto(4 + digestSize + digestSize + digestSize, keyBytes, root);
            byte serializedState[];
            try
            {
                BdsState bdsState = state;
                java.io.ByteArrayOutputStream bytearrayoutputstream = new java.io.ByteArrayOutputStream();
                java.io.ObjectOutputStream objectoutputstream = new java.io.ObjectOutputStream(bytearrayoutputstream);
                objectoutputstream.writeObject(bdsState);
                objectoutputstream.flush();
                serializedState = bytearrayoutputstream.toByteArray();
            }
            catch (IOException ioexception)
            {
                // A serialization failure is rethrown unchecked with the original message, so
                // callers of toByteArray need not handle IOException.
                throw new RuntimeException((new StringBuilder("error serializing bds state: ")).append(ioexception.getMessage()).toString());
            }
            // The fixed-size part comes first and the serialized state follows it with no length
            // prefix.
            return ByteArrays.concat(keyBytes, serializedState);
        }
    }
}
