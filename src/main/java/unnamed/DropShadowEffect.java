/*
 * Turns five animated drop-shadow values (color, alpha, direction, distance and blur) into a
 * shadow description for drawing a layer. The constructor creates one animation per value, listens
 * to each and adds each to the layer, so any change is relayed to the parent through
 * onValueChanged. createShadow samples the current values and maps the result through the caller's
 * matrix and the inverse of the layer's own transform.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Matrix;

public final class DropShadowEffect implements AnimationListener {
    public final FloatAnimation alphaAnimation;
    public final ColorAnimation colorHolder;
    public Matrix cachedMatrix;
    public final FloatAnimation directionAnimation;
    public final FloatAnimation distanceAnimation;
    public final RenderLayer layer;
    public final FloatAnimation blurAnimation;
    public final RenderLayer parentLayer;

    public DropShadowEffect(RenderLayer parentLayer, RenderLayer layerAnimation, Quintuple dropShadowKeyframeAnimation) {
        this.parentLayer = parentLayer;
        this.layer = layerAnimation;
        ValueAnimation l = ((AnimatableColor) dropShadowKeyframeAnimation.first).createAnimation();
        this.colorHolder = (ColorAnimation) l;
        l.addUpdateListener(this);
        layerAnimation.addAnimation(l);
        FloatAnimation l2 = ((AnimatableFloat) dropShadowKeyframeAnimation.second).createAnimation();
        this.alphaAnimation = l2;
        l2.addUpdateListener(this);
        layerAnimation.addAnimation(l2);
        FloatAnimation l3 = ((AnimatableFloat) dropShadowKeyframeAnimation.third).createAnimation();
        this.directionAnimation = l3;
        l3.addUpdateListener(this);
        layerAnimation.addAnimation(l3);
        FloatAnimation l4 = ((AnimatableFloat) dropShadowKeyframeAnimation.fourth).createAnimation();
        this.distanceAnimation = l4;
        l4.addUpdateListener(this);
        layerAnimation.addAnimation(l4);
        FloatAnimation l5 = ((AnimatableFloat) dropShadowKeyframeAnimation.fifth).createAnimation();
        this.blurAnimation = l5;
        l5.addUpdateListener(this);
        layerAnimation.addAnimation(l5);
    }

    @Override
    public final void onValueChanged() {
        this.parentLayer.onValueChanged();
    }

    public final ShadowSpec createShadow(Matrix matrix, int i) {
        // degrees to radians
        float m = this.directionAnimation.getFloatValue() * 0.017453292f;
        float floatValue = ((Float) this.distanceAnimation.getValue()).floatValue();
        double d = m;
        // The offset is the distance along the direction angle, with 0 pointing up. With distance
        // 10, a direction of 90 gives dx 10 and dy about 0. A direction of 0 gives dx 0 and dy
        // -10.
        float sin = ((float) Math.sin(d)) * floatValue;
        float cos = ((float) Math.cos(d + 3.141592653589793d)) * floatValue;
        float floatValue2 = ((Float) this.blurAnimation.getValue()).floatValue();
        int intValue = ((Integer) this.colorHolder.getValue()).intValue();
        // The animated alpha is scaled by the caller's alpha i out of 255, so an animated 255 with
        // i of 128 gives 128. The color value's own alpha channel is dropped.
        int argb = Color.argb(Math.round((((Float) this.alphaAnimation.getValue()).floatValue() * i) / 255.0f), Color.red(intValue), Color.green(intValue), Color.blue(intValue));
        ShadowSpec shadowLayer = new ShadowSpec();
        shadowLayer.radius = floatValue2 * 0.33f;
        shadowLayer.dx = sin;
        shadowLayer.dy = cos;
        shadowLayer.color = argb;
        shadowLayer.vectors = null;
        // Mapping by the caller's matrix and then by the inverse of the layer transform removes
        // that layer's own transform from the result.
        shadowLayer.transformBy(matrix);
        // The inverse matrix is allocated on first use and reused on later calls.
        if (this.cachedMatrix == null) {
            this.cachedMatrix = new Matrix();
        }
        this.layer.transform.getMatrix().invert(this.cachedMatrix);
        shadowLayer.transformBy(this.cachedMatrix);
        return shadowLayer;
    }

    public final void setCallback(ValueCallback callback) {
        ValueAnimation animation = this.alphaAnimation;
        // Only the alpha animation receives the callback. Null removes it, and anything else is
        // wrapped before it is set.
        if (callback == null) {
            animation.setValueCallback(null);
        } else {
            animation.setValueCallback(new CallbackWrapper(callback, 0));
        }
    }
}
