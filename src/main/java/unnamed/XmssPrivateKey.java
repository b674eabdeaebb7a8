/*
 * Holds the parts of a private key and converts them to and from a nested sequence encoding. The
 * parts are an index, four byte arrays, optional extra data and an optional maximum index. The
 * outer sequence holds a version, the inner key sequence and, optionally, tagged extra data. The
 * inner sequence holds the index, four octet strings and an optional tagged maxIndex. The
 * block-processing methods stay abstract for subclasses to supply.
 */
package unnamed;

public abstract class XmssPrivateKey
        extends AbstractAsn1Object {

    @Override
    public abstract void init(
            boolean forEncryption,
            CipherParams param)
            throws IllegalArgumentException;

    @Override
    public abstract int getDigestSize();

    @Override
    public abstract int processBlock(
            byte[] in,
            int inOff,
            byte[] out,
            int outOff)
            throws InputLengthException, IllegalStateException;

    @Override
    public abstract int processBytes(
            byte[] in,
            int inOff,
            int len,
            byte[] out,
            int outOff)
            throws InputLengthException, IllegalStateException;

    @Override
    public abstract void reset();

    @Override
    public abstract int getBlockSize();

    /**
     * Parses the key from its sequence encoding.
     */
    public XmssPrivateKey(
            AsnSequence seq) {
        AsnInteger version = AsnInteger.fromObject(
                seq.get(0));
        // Only versions 0 and 1 are accepted; anything else is rejected before any key field is
        // read.
        if (!version.hasValue(0)
                && !version.hasValue(1)) {
            // throwIllegalArgument does not return
            CameraCallbackHelper.throwIllegalArgument(
                    "unknown version of sequence");
            // The throw ends the branch for the compiler, which keeps the final fields definitely
            // assigned; if it were reached it would raise NullPointerException.
            throw null;
        }
        int ordinal = version.intValue();
        this.version = ordinal;
        int seqLen = seq.size();
        // The outer sequence is version, key sequence and, when present, the tagged extra data, so
        // only sizes 2 and 3 are valid.
        if (seqLen != 2 && seqLen != 3) {
            CameraCallbackHelper.throwIllegalArgument(
                    "key sequence wrong size");
            throw null;
        }
        AsnSequence keySeq = AsnSequence.fromObject(
                seq.get(1));
        this.index = AsnInteger.fromObject(
                keySeq.get(0)).intValue();
        this.secretKeySeed = ByteArrays.copyOf(
                OctetStringValue2.fromObject(
                        keySeq.get(1)).value);
        this.secretKeyPrf = ByteArrays.copyOf(
                OctetStringValue2.fromObject(
                        keySeq.get(2)).value);
        this.publicSeed = ByteArrays.copyOf(
                OctetStringValue2.fromObject(
                        keySeq.get(3)).value);
        this.root = ByteArrays.copyOf(
                OctetStringValue2.fromObject(
                        keySeq.get(4)).value);
        // -1 means there is no maximum index, and it stays -1 when the key sequence has exactly
        // five elements.
        int maxIndex = -1;
        if (keySeq.size() == 6) {
            DistributionPointSource taggedObject = DistributionPointSource.fromObject(keySeq.get(5));
            // Only tag 0 is understood for a sixth element; any other tag is rejected.
            switch (taggedObject.tagNo) {
                case 0:
                    maxIndex = AsnInteger.fromTagged(taggedObject, false).intValue();
                    break;
                default:
                    CameraCallbackHelper.throwIllegalArgument(
                            "unknown tag in XMSSPrivateKey");
                    throw null;
            }
        } else if (keySeq.size() == 5) {
        } else {
            CameraCallbackHelper.throwIllegalArgument(
                    "keySeq should be 5 or 6 in length");
            throw null;
        }
        this.maxIndex = maxIndex;
        byte[] bytes;
        // Extra data exists only as a third outer element read from a tagged octet string; with
        // two elements the field is null.
        if (seq.size() == 3) {
            bytes = ByteArrays.copyOf(
                    OctetStringValue2.fromTagged(
                            DistributionPointSource.fromObject(
                                    seq.get(2)),
                            true).value);
        } else {
            bytes = null;
        }
        this.optionalData = bytes;
    }

    @Override
    public final AsnPrimitive toAsnPrimitive() {
        ASN1Builder v = new ASN1Builder();
        // The version written depends only on maxIndex, not on the stored version field: maxIndex
        // 10 writes 1, while maxIndex -1 writes 0.
        if (this.maxIndex >= 0) {
            v.add(new AsnInteger(1L));
        } else {
            v.add(new AsnInteger(0L));
        }
        ASN1Builder v2 = new ASN1Builder();
        v2.add(new AsnInteger(this.index));
        v2.add(new DerOctetString(this.secretKeySeed));
        v2.add(new DerOctetString(this.secretKeyPrf));
        v2.add(new DerOctetString(this.publicSeed));
        v2.add(new DerOctetString(this.root));
        if (this.maxIndex >= 0) {
            // maxIndex goes in as the sixth inner element under tag 0, the same place the parsing
            // constructor reads it from.
            v2.add(new DistributionPointValue(false, 0, new AsnInteger(this.maxIndex)));
        }
        v.add(new EncodedSequence(v2));
        // The extra data is always written as the tagged third outer element, so the encoder
        // always emits three outer elements.
        v.add(new DistributionPointValue(true, 0, new DerOctetString(this.optionalData)));
        return new EncodedSequence(v);
    }

    /**
     * Builds a version 0 key with no maximum index, so encoding writes version 0 and five inner
     * elements.
     */
    public XmssPrivateKey(
            int index,
            byte[] secretKeySeed,
            byte[] secretKeyPRF,
            byte[] publicSeed,
            byte[] root,
            byte[] optionalData) {
        this.version = 0;
        this.index = index;
        this.secretKeySeed = ByteArrays.copyOf(secretKeySeed);
        this.secretKeyPrf = ByteArrays.copyOf(secretKeyPRF);
        this.publicSeed = ByteArrays.copyOf(publicSeed);
        this.root = ByteArrays.copyOf(root);
        this.optionalData = ByteArrays.copyOf(optionalData);
        this.maxIndex = -1;
    }

    /**
     * Builds a version 1 key; maxIndex is stored as given, and only a non-negative value is
     * encoded.
     */
    public XmssPrivateKey(
            int index,
            byte[] secretKeySeed,
            byte[] secretKeyPRF,
            byte[] publicSeed,
            byte[] root,
            byte[] optionalData,
            int maxIndex) {
        this.version = 1;
        this.index = index;
        this.secretKeySeed = ByteArrays.copyOf(secretKeySeed);
        this.secretKeyPrf = ByteArrays.copyOf(secretKeyPRF);
        this.publicSeed = ByteArrays.copyOf(publicSeed);
        this.root = ByteArrays.copyOf(root);
        this.optionalData = ByteArrays.copyOf(optionalData);
        this.maxIndex = maxIndex;
    }

    public final int version;
    public final int index;
    public final byte[] secretKeySeed;
    public final byte[] secretKeyPrf;
    public final byte[] publicSeed;
    public final byte[] root;
    public final byte[] optionalData;
    /**
     * Negative when the key has no limit; both the encoder's version choice and its sixth element
     * test for maxIndex >= 0.
     */
    public final int maxIndex;
}
