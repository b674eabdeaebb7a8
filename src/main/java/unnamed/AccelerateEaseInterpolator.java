/*
 * Returns Interpolation.lerp between 0.4 and 1.0 by fraction; directionCoef is not used.
 */
package unnamed;

public final class AccelerateEaseInterpolator extends MultiCallback {
    @Override
    public final float scaleFactor(float fraction, float directionCoef) {
        return Interpolation.lerp(0.4F, 1.0F, fraction);
    }
}
