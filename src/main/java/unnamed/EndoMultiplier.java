/*
 * Multiplies a curve point by a scalar. It splits the reduced scalar into two parts through the
 * endomorphism, builds wNAF tables for the point and for its mapped image, and combines both
 * halves in one interleaved pass. The point tables and the mapped point are obtained through
 * computePrecomp under named keys. curve and endomorphism start out null and must be assigned
 * before multiply is called.
 */
package unnamed;

import java.math.BigInteger;

public final class EndoMultiplier
        extends AbstractMultiplier {
    public Curve curve;
    public DecodeResult endomorphism;

    @Override
    public final CurvePoint multiply(CurvePoint igroupelement, BigInteger biginteger) {
        DecodeResult endo = endomorphism;
        Curve curve = this.curve;
        Curve p = igroupelement.curve;
        // Only points on the configured curve are accepted; any other point goes to
        // ThrowUtils.throwIllegalState.
        if (curve.isSameCurve(p)) {
            // The scalar is reduced mod the curve order before the split. The sign of each part is
            // kept apart from its magnitude, and only the magnitudes are encoded.
            BigInteger[] biArr = endo.decomposeScalar(biginteger.mod(p.order));
            boolean k = biArr[0].signum() < 0;
            boolean k2 = biArr[1].signum() < 0;
            BigInteger bAbs = biArr[0].abs();
            BigInteger bAbs2 = biArr[1].abs();

            // One window width, taken from the larger bit length of the two parts, sizes the
            // point's tables; the mapped point's tables are built through a callback that carries
            // wnafP.
            int bitLength = Math.max(bAbs.bitLength(), bAbs2.bitLength());
            WnafTables wnafP = WnafMath.precompute(igroupelement,
                    WnafMath.windowSize(bitLength, 8, WnafMath.windowCutoffs));
            CurvePoint endoPt = ((EndoPrecomp) p.computePrecomp(
                    igroupelement,
                    "bc_endo",
                    new DfpIdentityHelper(
                            7,
                            endo,
                            igroupelement))).mappedPoint;

            PlatformCameraManager platformCam = (PlatformCameraManager) endo.mapping;


            Curve twistedCurve = endoPt.curve;


            DfpIdentityHelper callback = new DfpIdentityHelper(
                    3, '\0');
            callback.state = wnafP;
            callback.target = platformCam;
            WnafTables wnafQ = (WnafTables) twistedCurve.computePrecomp(
                    endoPt, "bc_wnaf", callback);


            // A negative part swaps that half's positive and negative tables, so its digits can
            // stay those of the magnitude.
            CurvePoint[] tableP = k ? wnafP.negativeTable : wnafP.positiveTable;
            CurvePoint[] negTable1 = k2 ? wnafQ.negativeTable : wnafQ.positiveTable;

            CurvePoint[] posTable1 = k ? wnafP.positiveTable : wnafP.negativeTable;
            CurvePoint[] posTable2 = k2 ? wnafQ.positiveTable : wnafQ.negativeTable;

            // Both digit encodings cap the window width at 8.
            return PointAlgorithms.shamirTrick(tableP,
                    posTable1,
                    WnafMath.generateWnaf(Math.min(8, wnafP.width), bAbs),
                    negTable1,
                    posTable2,
                    WnafMath.generateWnaf(Math.min(8, wnafQ.width), bAbs2)
            );
        }
        ThrowUtils.throwIllegalState();
        return null;
    }

    public EndoMultiplier() {
        super(0);
    }
}
