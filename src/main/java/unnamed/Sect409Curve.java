/*
 * Binary-field elliptic curve of field size 409. Its coefficients, order and cofactor are fixed in
 * the constructor, and it produces points and field elements of the matching Sect409 types. Points
 * are created through point and pointWithZs. buildLookupTable packs the x and y values of a point
 * array into one flat long array. Only one coordinate system is supported, the same one the
 * constructor selects.
 */
package unnamed;

import java.math.BigInteger;

public final class Sect409Curve extends BinaryFieldCurve {

    /**
     * Shared by infinity(), so every call returns this same object, which has null coordinates.
     */
    public final Sect409Point infinityPoint = new Sect409Point(this, null, null, 14);

    public Sect409Curve() {
        super(409, 87, 0, 0);
        // Coefficient a is 1, while b, the order and the cofactor 2 are fixed constants for this
        // curve.
        this.coefA = new Sect409FieldElement(BigInteger.valueOf(1L));
        this.coefB = new Sect409FieldElement(new BigInteger(1, HexCodec.decode(
                "0021A5C2C8EE9FEB5C4B9A753B7B476B7FD6422EF1F3DD674761FA99D6AC27C8A9A197B272822F6CD57A55AA4F50AE317B13545F")));
        this.order = new BigInteger(1, HexCodec.decode(
                "010000000000000000000000000000000000000000000000000001E2AAD6A612F33307BE5FA47C3C9E052F838164CD37D9A21173"));
        this.cofactor = BigInteger.valueOf(2L);
        this.coordinateSystem = 6;
    }

    @Override
    public final int fieldSize() {
        return 409;
    }

    @Override
    public final CurvePoint infinity() {
        return infinityPoint;
    }

    @Override
    public final boolean supportsCoordinates(int i) {
        // Must agree with the coordinateSystem set in the constructor; any other system is
        // refused.
        return i == 6;
    }

    @Override
    public final FieldElement toElement(BigInteger bigInteger) {
        return new Sect409FieldElement(bigInteger);
    }

    @Override
    public final PointLookupTable buildLookupTable(CurvePoint[] points, int len) {
        // Each point takes 14 longs, 7 for x followed by 7 for y. Example: len 3 gives 42 longs,
        // with point 1's x at 14 and its y at 21.
        long[] table = new long[len * 7 * 2];
        int pos = 0;
        for (int i2 = 0; i2 < len; i2++) {
            CurvePoint point = points[i2];
            // The casts require every point to carry Sect409 field elements. Only the first len
            // entries of points are read, and any beyond are ignored.
            LongArrays.copyTo(((Sect409FieldElement) point.x).value, pos, table);
            LongArrays.copyTo(((Sect409FieldElement) point.y).value, pos + 7, table);
            pos += 14;
        }

        IndexedHolder holder = new IndexedHolder(27);
        holder.owner = this;
        holder.count = len;
        holder.values = table;
        return holder;
    }

    @Override
    public final CurvePoint pointWithZs(FieldElement x, FieldElement y, FieldElement[] zs) {
        return new Sect409Point(this, x, y, zs, 14);
    }

    @Override
    public final EllipticCurve newInstance() {
        // Returns a freshly built curve, never this instance.
        return new Sect409Curve();
    }

    @Override
    public final CurvePoint point(FieldElement x, FieldElement y) {
        return new Sect409Point(this, x, y, 14);
    }

    @Override
    public final boolean usesSpecialForm() {
        return false;
    }

    public static final FieldElement[] PRECOMPUTED = {
        new Sect409FieldElement(BigConstants.ONE)
    };

}
