/*
 * Holds elliptic-curve domain parameters as an AlgorithmParameterSpec: curve, generator, order,
 * cofactor and an optional seed. Equality and hashing look only at the curve and the generator.
 */
package unnamed;

import java.math.BigInteger;
import java.security.spec.AlgorithmParameterSpec;

public class DomainParameterSpec
    implements AlgorithmParameterSpec
{
    public final CurveDefinition curve;
    public final CurvePoint generator;
    public final BigInteger order;
    public final BigInteger cofactor;
    public final byte[] seed;

    public DomainParameterSpec(
        CurveVariant curve,
        CurvePoint generator,
        BigInteger order)
    {
        // Defaults the cofactor to 1 and the seed to null.
        this(curve, generator, order, BigInteger.valueOf(1), null);
    }

    public DomainParameterSpec(
            CurveDefinition curve,
            CurvePoint generator,
            BigInteger order,
            BigInteger cofactor,
            byte[] seed)
    {
        this.curve = curve;
        // The generator is stored in normalized form, so equalsPoint later compares normalized
        // points; a null generator throws NullPointerException here.
        this.generator = generator.normalize();
        this.order = order;
        this.cofactor = cofactor;
        // The seed array is kept by reference, not copied.
        this.seed = seed;
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof DomainParameterSpec))
        {
            return false;
        }
        DomainParameterSpec spec = (DomainParameterSpec)o;
        return curve.equalsCurve(spec.curve) && generator.equalsPoint(spec.generator);
    }

    @Override
    public int hashCode()
    {
        // Hashes the same two fields that equals compares, combined by XOR.
        int hc = curve.hashCode();
        hc ^= generator.hashCode();
        return hc;
    }
}
