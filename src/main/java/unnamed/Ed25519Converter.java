/*
 * Turns a secret key into a 32-byte public value in Montgomery form. It derives a scalar from the
 * key, multiplies the base point by it, checks that the projective result is on the curve, and
 * then converts and encodes it.
 */
package unnamed;

public abstract class Ed25519Converter {
    /*
     * Derives the Edwards point from the key, checks that it lies on the curve and
     * writes its Montgomery u-coordinate (Z + Y) / (Z - Y) to the output.
     */
    public static void computeSharedSecret(byte[] x, byte[] pk) {
        int[] u = new int[10];
        int[] inv = new int[10];
        byte[] k = new byte[32];
        Ed25519Ops.deriveScalar(x, k);
        ProjectivePoint point = new ProjectivePoint();
        Ed25519Ops.scalarMultBase(k, point);
        int[] mu = new int[10];
        int[] x1 = new int[10];
        int[] y1 = new int[10];
        int[] z1 = new int[10];
        Field25519.sqr((int[]) point.x, x1);
        Field25519.sqr((int[]) point.y, y1);
        Field25519.sqr((int[]) point.z, z1);
        // These steps compute d·X²Y² + Z⁴ − (Y² − X²)·Z². The result is zero exactly when the
        // point satisfies the projective twisted Edwards equation (Y² − X²)·Z² = Z⁴ + d·X²Y².
        Field25519.mul(x1, y1, mu);
        Field25519.sub(y1, x1, y1);
        Field25519.mul(y1, z1, y1);
        Field25519.sqr(z1, z1);
        Field25519.mul(mu, Ed25519Ops.curveD, mu);
        Field25519.add(mu, z1, mu);
        Field25519.sub(mu, y1, mu);
        Field25519.normalize(mu);
        // A nonzero residue means the scalar-multiplication result is off the curve, so nothing is
        // written and the method falls through to the throw.
        if (Field25519.isZero(mu) != 0) {
            Field25519.copy((int[]) point.y, 0, u, 0);
            Field25519.copy((int[]) point.z, 0, inv, 0);
            Field25519.addSub(inv, u, u, inv);
            Field25519.invert(inv, inv);
            Field25519.mul(u, inv, u);
            // Normalizing before encoding gives the canonical field element, so the output bytes
            // are unique for the value.
            Field25519.normalize(u);
            Field25519.encode(pk, u, 0, 0);
            Field25519.encode(pk, u, 5, 16);
            return;
        }
        ThrowUtils.throwIllegalState();
    }
}
