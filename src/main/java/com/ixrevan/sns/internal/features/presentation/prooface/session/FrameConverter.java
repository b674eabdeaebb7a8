/*
 * Turns a camera frame into FaceMetrics: the ImageProxy is drawn into a bitmap taken from a shared
 * ARGB_8888 pool, BitmapColorAnalyzer yields a color and a float, and these plus the caller's
 * float become the metrics.
 */
package com.ixrevan.sns.internal.features.presentation.prooface.session;

import android.graphics.Bitmap;

import androidx.camera.core.ImageProxy;

import com.ixrevan.sns.internal.core.common.BitmapPool;
import com.ixrevan.sns.internal.core.common.ImageProxyUtils;
import com.ixrevan.sns.internal.features.data.model.prooface.FaceMetrics;
import com.ixrevan.sns.internal.features.presentation.prooface.utils.BitmapColorAnalyzer;

import java.util.Arrays;
import java.util.Locale;

import kotlin.Pair;
import kotlin.Result;

import unnamed.ThrowUtils;

public final class FrameConverter {
    /**
     * Reused across frames; obtainBitmap asks it for a bitmap of each frame's size.
     */
    public final BitmapPool bitmapPool = new BitmapPool(Bitmap.Config.ARGB_8888);

    public FrameConverter() {
        super();
    }

    public final FaceMetrics convert(final ImageProxy imageProxy, final float n) {
        // The result is a Kotlin Result value: on success it is the bitmap itself, on failure it
        // carries the exception read below.
        final Object result = ImageProxyUtils.convertToBitmap(imageProxy, (width, height) -> obtainBitmap(this, width, height));
        final Throwable error = Result.exceptionOrNull_impl(result);
        if (error == null) {
            final Bitmap bitmap = (Bitmap)result;
            final Pair<Integer, Float> analyze = BitmapColorAnalyzer.analyze(bitmap);
            final Locale root = Locale.ROOT;
            final int length = 1;
            final Object[] array = new Object[length];
            // Color as RGB hex without the alpha channel
            array[0] = ((Number)analyze.getFirst()).intValue() & 0xFFFFFF;
            // Example: a color int of 0xFF3366CC masks to 0x3366CC and formats as #3366CC;
            // Locale.ROOT keeps the output independent of device locale, and %06X zero-pads, so
            // pure blue gives #0000FF.
            return new FaceMetrics(n, (float)((Number)analyze.getSecond()).floatValue(), String.format(root, "#%06X", Arrays.copyOf(array, length)));
        }
        ThrowUtils.throwIllegalStateWithCause("Failed to convert imageProxy to bitmap", error);
        return null;
    }

    public static final Bitmap obtainBitmap(final FrameConverter frameConverter, final int width, final int height) {
        return frameConverter.bitmapPool.get(width, height);
    }
}
