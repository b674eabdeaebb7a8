/*
 * Parameter spec that resolves a curve from a name or OID string through CurveTables. It builds
 * DomainParameters from the set's p, a and b values and records the digest and encryption
 * parameter set identifiers. It can also be built from ready DomainParameters or from a
 * CurveKeyInfo. Equality and hashing use the domain parameters and both parameter set strings, not
 * the curve name.
 */
package unnamed;

import com.cardinalcommerce.dependencies.internal.bouncycastle.asn1.ASN1ObjectIdentifier;

import java.math.BigInteger;
import java.security.spec.AlgorithmParameterSpec;

public final class CurveParameterSpec implements DomainSpec, AlgorithmParameterSpec {
    public final DomainParameters domainParams;
    public String curveName;
    public final String digestParamSet;
    public final String encryptionParamSet;

    public CurveParameterSpec(String name, String digestParamSet, String encryptionParamSet) {
        CurveParamSet curveParamSet;
        ASN1ObjectIdentifier identifier;
        try {
            // The name is first tried as an OID. If that constructor rejects it with
            // IllegalArgumentException, it is looked up as a parameter set name instead.
            identifier = new ASN1ObjectIdentifier(name);
            curveParamSet = (CurveParamSet) CurveTables.byOid.get(identifier);
        } catch (IllegalArgumentException e) {
            // Not an OID; resolve it as a parameter set name.
            ASN1ObjectIdentifier resolved = (ASN1ObjectIdentifier) CurveTables.byName.get(name);
            if (resolved != null) {
                curveParamSet = (CurveParamSet) CurveTables.byOid.get(resolved);
                // On a name match, curveName later stores resolved.configure rather than the name
                // passed in.
                name = resolved.configure;
            } else {
                curveParamSet = null;
            }
        }
        // Null here covers both an unknown name and a well-formed OID missing from byOid.
        if (curveParamSet != null) {
            // BigInteger(1, bytes) reads each value as an unsigned magnitude, so the array {0xFF}
            // gives 255, not -1.
            this.domainParams = new DomainParameters(new BigInteger(1, curveParamSet.p.value), new BigInteger(1, curveParamSet.a.value), new BigInteger(1, curveParamSet.b.value));
            this.curveName = name;
            this.digestParamSet = digestParamSet;
            this.encryptionParamSet = encryptionParamSet;
            return;
        }
        // Failure throws here. The throw null after it is reached only if that helper returns, and
        // it then raises NullPointerException.
        CameraCallbackHelper.throwIllegalArgument("no key parameter set for passed in name/OID.");
        throw null;
    }

    public CurveParameterSpec(DomainParameters domainParameters) {
        this.domainParams = domainParameters;
        // This path leaves curveName null and uses the default digest set with no encryption set.
        this.digestParamSet = GostIdentifiers.defaultDigestParamSet.configure;
        this.encryptionParamSet = null;
    }

    public static CurveParameterSpec fromKeyInfo(CurveKeyInfo curveKeyInfo) {
        ASN1ObjectIdentifier encryptionOid = curveKeyInfo.curveOid;
        ASN1ObjectIdentifier keyParamOid = curveKeyInfo.namedOid;
        // curveOid supplies the encryption set and namedOid the curve name. namedOid and digest
        // must be non-null, since configure is read from them on both paths.
        if (encryptionOid != null) {
            return new CurveParameterSpec(keyParamOid.configure, curveKeyInfo.digest.configure, encryptionOid.configure);
        }
        return new CurveParameterSpec(keyParamOid.configure, curveKeyInfo.digest.configure, null);
    }

    @Override
    public final boolean equals(Object obj) {
        String encryption;
        if (!(obj instanceof CurveParameterSpec)) {
            return false;
        }
        CurveParameterSpec curveParameterSpec = (CurveParameterSpec) obj;
        // digestParamSet is compared with equals and must be non-null. encryptionParamSet may be
        // null and then matches only another null.
        return this.domainParams.equals(curveParameterSpec.domainParams) && this.digestParamSet.equals(curveParameterSpec.digestParamSet) && ((encryption = this.encryptionParamSet) == curveParameterSpec.encryptionParamSet || (encryption != null && encryption.equals(curveParameterSpec.encryptionParamSet)));
    }

    @Override
    public final int hashCode() {
        // The hashes are combined with XOR, and a null encryption set adds nothing, in line with
        // its null-tolerant handling in equals.
        int hashCode = this.domainParams.hashCode() ^ this.digestParamSet.hashCode();
        String encryption = this.encryptionParamSet;
        return encryption != null ? hashCode ^ encryption.hashCode() : hashCode;
    }
}
