/*
 * Keeps key bytes, either as given or copied from the first element of a parsed sequence. On
 * validation it rebuilds a sequence that holds those bytes as a single DER octet string.
 */
package unnamed;

/**
 * Holds raw key bytes and encodes them as a sequence with one octet string.
 */
public abstract class ByteKeyHolder
    extends AbstractAsn1Object {
    public byte[] keyBytes;

    public ByteKeyHolder(byte[] keyBytes)
    {
        this.keyBytes = keyBytes;
    }

    public ByteKeyHolder(SequenceNode seq)
    {
        OctetStringValue2 key = OctetStringValue2.configure(seq.getInstance(0));

        this.keyBytes = ByteArrays.copyOf(key.init);
    }

    @Override
    public final Asn1Value onValidated()
    {
        ASN1Builder v = new ASN1Builder();

        v.add(new DerOctetString(keyBytes));

        return new SequenceEncoding(v);
    }
}
