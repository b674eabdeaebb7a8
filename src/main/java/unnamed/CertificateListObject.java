package unnamed;

import java.util.Enumeration;

/**
 * Wraps a three-element ASN.1 sequence as a certificate list made of the signed list part, the
 * signature algorithm and the signature bits. It re-encodes them in that order as a DER sequence,
 * exposes the revoked entries as an enumeration and caches its hash code after the first
 * computation.
 */
public final class CertificateListObject extends AbstractAsn1Object {
    public AuthenticationSequence tbsCertList;

    public ObjectIdentifierSequence signatureAlgorithm;

    public Asn1BitString signature;

    private boolean hashCodeCached = false;

    private int cachedHashCode;

    /**
     * Each of the first two elements is reused when it already has the target type, is wrapped
     * from its sequence form otherwise, and is left null when absent.
     */
    public CertificateListObject(ASN1Sequence sequence) {
        if (sequence.size() == 3) {
            Asn1Element first = sequence.getObjectAt(0);
            this.tbsCertList = first instanceof AuthenticationSequence ? (AuthenticationSequence) first
                    : first != null ? new AuthenticationSequence(ASN1Sequence.fromElement(first)) : null;
            Asn1Element second = sequence.getObjectAt(1);
            this.signatureAlgorithm = second instanceof ObjectIdentifierSequence ? (ObjectIdentifierSequence) second
                    : second != null ? new ObjectIdentifierSequence(ASN1Sequence.fromElement(second)) : null;
            this.signature = Asn1BitString.fromElement(sequence.getObjectAt(2));
        } else {
            // Any size other than 3 ends here; throw null is reached only if the helper returns
            // normally.
            ErrorUtils.throwIllegalArgument("sequence wrong size for CertificateList");
            throw null;
        }
    }

    public final Enumeration getRevokedCertificates() {
        ASN1Sequence revokedEntries = this.tbsCertList.revokedEntries;
        // An absent revoked list yields an empty enumeration rather than null, so callers can
        // iterate without a check.
        return revokedEntries == null ? new EmptyEnumeration() : new SequenceEnumeration(revokedEntries.getObjects());
    }

    @Override
    public final int hashCode() {
        // The first computed value is reused from then on, so later changes to the public fields
        // are not reflected in the hash.
        if (!this.hashCodeCached) {
            this.cachedHashCode = super.hashCode();
            this.hashCodeCached = true;
        }

        return this.cachedHashCode;
    }

    @Override
    public final ASN1Primitive toAsn1Primitive() {
        ASN1Builder builder = new ASN1Builder(3);
        builder.add(this.tbsCertList);
        builder.add(this.signatureAlgorithm);
        builder.add(this.signature);
        return new DERSequence(builder);
    }
}
