/*
 * Signs and verifies messages by building a padded block around a message digest and running that
 * block through an asymmetric cipher. Callers set digest, call init with the key parameters, feed
 * the message through update or updateByte, then call generateSignature or verifySignature. Both
 * signature calls consume the digest through addPadding. The buffer is one modulus length long and
 * is shared by the padding, the cipher input and the cipher output, and it is zeroed after each
 * use.
 */
package unnamed;

import java.math.BigInteger;

public final class IsoSignatureEngine implements MessageSigner {
    public ModulusKeyParams keyParams;
    public int header;
    public byte[] buffer;
    public AsymmetricCipher cipher;
    /**
     * Starts null, so it must be assigned before init, update or either signature call.
     */
    public MessageDigestEngine digest = null;

    public IsoSignatureEngine() {}

    // the argument is not used
    public IsoSignatureEngine(int trailerId) {}

    @Override
    public final boolean verifySignature(byte[] signature) {
        int expHeader;
        try {
            expHeader = this.header;
            this.buffer = this.cipher.processBlock(0, signature.length, signature);
        } catch (Exception e) {
            return false;
        }

        // A signature may hold the smaller of s and modulus minus s, so when the low four bits are
        // not 12 the other form is tried before giving up.
        BigInteger sig = new BigInteger(1, this.buffer);
        if ((sig.intValue() & 0xF) != 0xC) {
            sig = this.keyParams.modulus.subtract(sig);
            if ((sig.intValue() & 0xF) != 0xC) {
                return false;
            }
        }

        // addPadding rebuilds the expected block in buffer and overwrites the recovered one, which
        // from here on exists only in sig.
        this.addPadding(expHeader);
        final var updateDigest = BigIntegerBytes.asUnsignedBytes(this.buffer.length, sig);
        boolean res = ByteArrays.equal(this.buffer, updateDigest);

        // For trailer 0x3acc a mismatch gets a second comparison, with 0x40 placed in the first
        // trailer byte.
        if (expHeader == 0x3acc && !res) {
            this.buffer[this.buffer.length - 2] = 0x40;
            res = ByteArrays.equal(this.buffer, updateDigest);
        }

        for (int i = 0; i != this.buffer.length; ++i) {
            this.buffer[this.buffer.length - 1 - i] = 0;
        }

        for (int i = 0; i != updateDigest.length; ++i) {
            updateDigest[i] = 0;
        }

        return res;
    }

    @Override
    public final byte[] generateSignature() {
        this.addPadding(this.header);
        final var signed = new BigInteger(1, this.cipher.processBlock(0, this.buffer.length, this.buffer));

        int i = 0;
        while (i != this.buffer.length) {
            this.buffer[i] = 0; i++;
        }

        // Keeps the smaller of s and modulus minus s and writes it at the modulus byte length, the
        // form that verifySignature undoes.
        final var reduced = signed.min(this.keyParams.modulus.subtract(signed));
        return BigIntegerBytes.asUnsignedBytes(BigIntegerBytes.byteLength(this.keyParams.modulus), reduced);
    }

    @Override
    public final void update(int offset, int length, byte[] data) {
        this.digest.update(offset, length, data);
    }

    @Override
    public final void updateByte(byte b) {
        this.digest.updateByte(b);
    }

    @Override
    public final void init(boolean forSigning, CryptoParams params) {
        this.keyParams = (ModulusKeyParams) params;
        this.cipher.init(forSigning, params);
        // Rounds bits up to whole bytes: 1024 bits gives 128 bytes, and 1025 bits gives 129.
        this.buffer = new byte[(this.keyParams.modulus.bitLength() + 7) / 8];
        this.digest.reset();
    }

    // builds the block: 0x6B header, 0xBB filler, 0xBA separator, digest, then the trailer
    public final void addPadding(int trailer) {
        MessageDigestEngine digest = this.digest;
        int digestSize = digest.getDigestSize();
        byte[] block = this.buffer;
        int digestOffset;
        // Trailer 188 takes one byte, stored as -68, which is its two's-complement byte value; any
        // other trailer takes two bytes, high byte first. With a 128-byte buffer and a 20-byte
        // digest, trailer 188 puts the digest at bytes 107 to 126, the separator at 106 and filler
        // from 105 down to 1.
        if (trailer == 188) {
            digestOffset = block.length - digestSize - 1;
            digest.doFinal(digestOffset, block);
            this.buffer[this.buffer.length - 1] = -68;
        } else {
            digestOffset = block.length - digestSize - 2;
            digest.doFinal(digestOffset, block);
            this.buffer[this.buffer.length - 2] = (byte) (trailer >>> 8);
            this.buffer[this.buffer.length - 1] = (byte) trailer;
        }

        this.buffer[0] = 107;
        for (int index = digestOffset - 2; index != 0; index--) {
            this.buffer[index] = -69;
        }

        this.buffer[digestOffset - 1] = -70;
    }
}
