/* Stand-in for the face-liveness SDK (com.alipay.zoloz, com.alipay.mobile.security.bio; not served by any registry): only what its screens call. */
package com.alipay.zoloz.zface.utils;

import android.graphics.Color;

public final class ObjectUtil {
    /**
     * The color a text such as "#FF8800" names, or [fallback] when it names none.
     */
    public static int getColor(String color, int fallback) {
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
