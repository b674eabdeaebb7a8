/*
 * Maps the algorithm OID of a digest algorithm identifier to a new digester for SHA-1, SHA-224,
 * SHA-256, SHA-384 or SHA-512. Each candidate is tested in turn against the identifier's algorithm
 * field, and the first match returns. An OID matching none of the five is reported through the
 * helper as unrecognised.
 */
package unnamed;

import com.cardinalcommerce.dependencies.internal.bouncycastle.asn1.ASN1ObjectIdentifier;

public final class DigestFactory implements CipherParameters {
    public static Digester createDigest(ObjectIdentifierSequence objectIdentifierSequence) {
        ASN1ObjectIdentifier aSN1ObjectIdentifier = objectIdentifierSequence.algorithm;
        ASN1ObjectIdentifier aSN1ObjectIdentifier2 = OiwDigestIds.sha1;
        // The reference comparison catches the shared constant itself, and cca_continue is
        // consulted when the identifier is a different object. Every match returns a fresh
        // digester, so callers never share digest state.
        if (aSN1ObjectIdentifier == aSN1ObjectIdentifier2 || aSN1ObjectIdentifier.cca_continue((ASN1Primitive) aSN1ObjectIdentifier2)) {
            int tag = DigestSupport.state;
            return new Sha1Digester();
        }
        ASN1ObjectIdentifier aSN1ObjectIdentifier3 = objectIdentifierSequence.algorithm;
        ASN1ObjectIdentifier aSN1ObjectIdentifier4 = NistDigestIds.sha224;
        if (aSN1ObjectIdentifier3 == aSN1ObjectIdentifier4 || aSN1ObjectIdentifier3.cca_continue((ASN1Primitive) aSN1ObjectIdentifier4)) {
            int tag2 = DigestSupport.state;
            return new Sha224Digester();
        }
        ASN1ObjectIdentifier aSN1ObjectIdentifier5 = objectIdentifierSequence.algorithm;
        ASN1ObjectIdentifier aSN1ObjectIdentifier6 = NistDigestIds.sha256;
        if (aSN1ObjectIdentifier5 == aSN1ObjectIdentifier6 || aSN1ObjectIdentifier5.cca_continue((ASN1Primitive) aSN1ObjectIdentifier6)) {
            int tag3 = DigestSupport.state;
            return new Sha256Digester();
        }
        ASN1ObjectIdentifier aSN1ObjectIdentifier7 = objectIdentifierSequence.algorithm;
        ASN1ObjectIdentifier aSN1ObjectIdentifier8 = NistDigestIds.sha384;
        if (aSN1ObjectIdentifier7 == aSN1ObjectIdentifier8 || aSN1ObjectIdentifier7.cca_continue((ASN1Primitive) aSN1ObjectIdentifier8)) {
            int tag4 = DigestSupport.state;
            return new Sha384Digester();
        }
        ASN1ObjectIdentifier aSN1ObjectIdentifier9 = objectIdentifierSequence.algorithm;
        ASN1ObjectIdentifier aSN1ObjectIdentifier10 = NistDigestIds.sha512;
        if (aSN1ObjectIdentifier9 == aSN1ObjectIdentifier10 || aSN1ObjectIdentifier9.cca_continue((ASN1Primitive) aSN1ObjectIdentifier10)) {
            int tag5 = DigestSupport.state;
            return new Sha512Digester();
        }
        // Reached only when none of the five OIDs matched. The OID and a message prefix naming it
        // as unrecognised are handed to the helper.
        ValueConverter.throwIllegalArgumentValue(objectIdentifierSequence.algorithm, "unrecognised OID in digest algorithm identifier: ");
        return null;
    }
}
