/*
 * Returns a TextView's pixel text size plus 12, truncated to an int; for example, 42.7 gives 54.
 */
package com.pelvinex.mobileEnablement.visastepup.analytics;

import android.widget.TextView;

import org.jetbrains.annotations.NotNull;

public final class TextSizeHelper {
    public static final int getPaddedTextSize(@NotNull TextView textView) {
        return (int) (textView.getTextSize() + 12);
    }
}
