/*
 * Defines a curve over the field whose modulus is PrimeFieldElement160.PRIME, with each element
 * stored as five 32-bit words. The constructor fixes coefficient a, coefficient b as 7, the group
 * order, cofactor 1 and coordinate system 2, which is the only system supportsCoordinateSystem
 * accepts. Points are created as ProjectivePoint, and precomputeMultiples flattens point
 * coordinates into one int table for lookup.
 */
package unnamed;

import java.math.BigInteger;
import java.security.SecureRandom;

public final class BinaryFieldCurve extends PrimeCurveBase {
    public final ProjectivePoint infinity;

    public static final BigInteger FIELD_ORDER = PrimeFieldElement160.PRIME;
    public static final FieldElement[] DEFAULT_COEFFICIENTS = new FieldElement[]{new PrimeFieldElement160(CurveConstants.DEFAULT_COEFFICIENT_VALUE)};

    public BinaryFieldCurve() {
        super(FIELD_ORDER);
        // The point at infinity has null coordinates; it is created once per curve instance and
        // returned by getInfinity.
        this.infinity = new ProjectivePoint(this, null, null, 3);
        BigInteger coefficientValue = CurveConstants.CURVE_A_VALUE;
        this.coefficientA = new PrimeFieldElement160(coefficientValue);
        BigInteger seven = BigInteger.valueOf(7L);
        this.coefficientB = new PrimeFieldElement160(seven);
        // The leading argument 1 makes the decoded magnitude a positive order.
        this.order = new BigInteger(1, HexCodec.decode("0100000000000000000001B8FA16DFAB9ACA16B6B3"));
        this.cofactor = BigInteger.valueOf(1L);
        this.coordinateSystem = 2;
    }

    @Override
    public final Curve cloneCurve() {
        // Cloning just builds a fresh instance, because every parameter comes from constants.
        return new BinaryFieldCurve();
    }

    @Override
    public final PointLookupTable precomputeMultiples(CurvePoint[] points, int count) {
        // five words per coordinate, two coordinates per point
        int[] table = new int[count * 5 << 1];
        // Example: count 3 makes a 30-int table, where point 1's x goes to words 10 to 14 and its
        // y to words 15 to 19.
        int offset = 0;

        for(int index = 0; index < count; ++index) {
            CurvePoint point = points[index];
            IntArrays.copy(((PrimeFieldElement160)point.x).words, offset, table);
            IntArrays.copy(((PrimeFieldElement160)point.y).words, offset + 5, table);
            offset += 10;
        }

        PrecomputedTable lookup = new PrecomputedTable(11);
        lookup.curve = this;
        lookup.size = count;
        lookup.values = table;
        return lookup;
    }

    @Override
    public final boolean supportsCoordinateSystem(int coordinateSystem) {
        return coordinateSystem == 2;
    }

    @Override
    public final FieldElement fromBigInteger(BigInteger value) {
        return new PrimeFieldElement160(value);
    }

    @Override
    public final int getFieldSize() {
        return FIELD_ORDER.bitLength();
    }

    @Override
    public final CurvePoint getInfinity() {
        return this.infinity;
    }

    @Override
    public final CurvePoint createPoint(FieldElement x, FieldElement y) {
        return new ProjectivePoint(this, x, y, 3);
    }

    @Override
    public final CurvePoint createRawPoint(FieldElement x, FieldElement y, FieldElement[] zs) {
        return new ProjectivePoint(this, x, y, zs, 3);
    }

    @Override
    public final FieldElement randomFieldElement(SecureRandom random) {
        // Five random words form one element, matching the five-word layout used in the lookup
        // table.
        int[] words = new int[5];
        FieldRandom.fillRandom(random, words);
        return new PrimeFieldElement160(words);
    }
}
