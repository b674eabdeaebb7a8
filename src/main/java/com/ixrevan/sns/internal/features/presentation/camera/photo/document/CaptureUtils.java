/*
 * Two stateless helpers for the capture screens. One maps the seamless capture config's video
 * quality onto the matching fd5 constant. The other scales a rectangle's edges by separate
 * horizontal and vertical factors.
 */
package com.ixrevan.sns.internal.features.presentation.camera.photo.document;

import android.graphics.Rect;
import android.graphics.RectF;

import com.ixrevan.sns.internal.ml.autocapture.SeamlessDocaptureMobileConfig$VideoQuality;

import unnamed.fd5;
import unnamed.zc7;

public abstract class CaptureUtils {

    public static final fd5 mapVideoQuality(SeamlessDocaptureMobileConfig$VideoQuality videoQuality) {
        switch (videoQuality) {
            case UHD:
                return fd5.d;
            case FHD:
                return fd5.c;
            case HD:
                return fd5.b;
            case SD:
                return fd5.a;
            default:
                zc7.c();
                return null;
        }
    }

    public static final Rect scaleRect(Rect rect, float f, float f2) {
        RectF rectF = new RectF(rect);
        // Edges are multiplied as floats and truncated toward zero by the int cast. For example,
        // left 10 and right 25 with f 0.5 become 5 and 12.
        return new Rect((int) (rectF.left * f), (int) (rectF.top * f2), (int) (rectF.right * f), (int) (rectF.bottom * f2));
    }
}
