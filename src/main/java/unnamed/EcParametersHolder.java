/*
 * Holds an elliptic curve and an optional bit string extra, converting between ASN.1 parameters
 * and a CurveParams object. The first constructor reads the field type from spec and builds either
 * a prime-field or a characteristic-two curve, taking coefficients a and b from the first two
 * octet strings of ecParams; toAsn1Primitive writes those two coefficients and the extra back out
 * as a sequence. The second constructor starts from a curve and infers the field type from its
 * field.
 */
package unnamed;

import com.cardinalcommerce.dependencies.internal.bouncycastle.asn1.ASN1ObjectIdentifier;

import java.math.BigInteger;

public final class EcParametersHolder extends AbstractAsn1Object implements ECCurveTypes {
    private ASN1ObjectIdentifier fieldType = null;
    CurveParams curve = null;
    byte[] extra = null;

    public EcParametersHolder(KeyParameters spec, BigInteger order, BigInteger cofactor, SequenceValue ecParams) {
        BigInteger f, b;

        fieldType = spec.fieldType;
        BigInteger a, c;
        int m, k1, k2, k3;
        SequenceValue fieldIdParams;
        // Field types match by identity or by cca_continue; any other type throws.
        if (fieldType == PRIME_FIELD || fieldType.cca_continue((Asn1Value) PRIME_FIELD)) {
            IntegerValue prime = (IntegerValue) spec.parameters;
            // The modulus is read as a signed value from the integer bytes, the coefficients as
            // unsigned magnitudes.
            f = new BigInteger(prime.bytes);
            a = new BigInteger(1, OctetStringValue.from(ecParams.get(0)).octets);
            b = new BigInteger(1, OctetStringValue.from(ecParams.get(1)).octets);
            this.curve = new PrimeFieldCurve(f, a, b, order, cofactor, false);
        } else if (fieldType == CHARACTERISTIC_TWO || fieldType.cca_continue((Asn1Value) CHARACTERISTIC_TWO)) {
            fieldIdParams = SequenceValue.from(spec.parameters);
            m = ((IntegerValue) fieldIdParams.get(0)).intValue();
            ASN1ObjectIdentifier tB = (ASN1ObjectIdentifier) fieldIdParams.get(1);
            // A trinomial basis gives one exponent k1 with k2 and k3 left 0; a pentanomial basis
            // gives three, read from a nested sequence.
            if (tB == TP_BASIS || tB.cca_continue((Asn1Value) TP_BASIS)) {
                k1 = IntegerValue.from(fieldIdParams.get(2)).intValue();
                k2 = 0;
                k3 = 0;
            } else if (tB == PP_BASIS || tB.cca_continue((Asn1Value) PP_BASIS)) {
                SequenceValue pentanomial = SequenceValue.from(fieldIdParams.get(2));
                k1 = IntegerValue.from(pentanomial.get(0)).intValue();
                k2 = IntegerValue.from(pentanomial.get(1)).intValue();
                k3 = IntegerValue.from(pentanomial.get(2)).intValue();
            } else {
                CameraCallbackHelper.throwIllegalArgument("This type of EC basis is not implemented");
                // throw null ends this path for the compiler, so k1, k2 and k3 count as assigned
                // below; the helper call carries the message.
                throw null;
            }

            a = new BigInteger(1, OctetStringValue.from(ecParams.get(0)).octets);
            c = new BigInteger(1, OctetStringValue.from(ecParams.get(1)).octets);
            this.curve = new BinaryCurveF2m(m, k1, k2, k3, a, c, order, cofactor);
        } else {
            CameraCallbackHelper.throwIllegalArgument("This type of ECCurve is not implemented");
            throw null;
        }

        // A third element is cast to a bit string; anything else there throws ClassCastException.
        if (ecParams.size() == 3) {
            this.extra = ((BitStringValue) ecParams.get(2)).getBytes();
        }
    }

    @Override
    public final Asn1Value toAsn1Primitive() {
        ASN1Builder v = new ASN1Builder(3);
        // With neither field type, only the extra, if present, goes into the sequence.
        if (fieldType == PRIME_FIELD || fieldType.cca_continue((Asn1Value) PRIME_FIELD)) {
            v.add(new FieldElementEncoder(curve.coefficientA).toAsn1Primitive());
            v.add(new FieldElementEncoder(curve.coefficientB).toAsn1Primitive());
        } else if (fieldType == CHARACTERISTIC_TWO || fieldType.cca_continue((Asn1Value) CHARACTERISTIC_TWO)) {
            v.add(new FieldElementEncoder(curve.coefficientA).toAsn1Primitive());
            v.add(new FieldElementEncoder(curve.coefficientB).toAsn1Primitive());
        }

        if (this.extra != null)
            v.add(new BitStringValue(this.extra));
        return new EncodedSequence(v);
    }

    public EcParametersHolder(CurveParams curve, byte[] extra) {
        this.curve = curve;
        this.extra = ByteArrays.copy(extra);
        ASN1ObjectIdentifier type;
        // Dimension 1 means a prime field; anything else must be an ExtensionField of dimension
        // above 1 with binary characteristic, or it throws.
        if (this.curve.field.dimension() == 1) {
            type = PRIME_FIELD;
        } else {
            FieldDescriptor field = this.curve.field;
            if (field.dimension() <= 1 || !field.characteristic().equals(BigConstants.BINARY_CHARACTERISTIC) || !(field instanceof ExtensionField)) {
                CameraCallbackHelper.throwIllegalArgument("This type of ECCurve is not implemented");
                throw null;
            }
            type = CHARACTERISTIC_TWO;
        }
        fieldType = type;
    }
}
