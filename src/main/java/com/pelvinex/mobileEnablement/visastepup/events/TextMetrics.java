/*
 * Returns a TextView's text size in pixels plus 12, truncated to int; for example, 40.5f gives 52.
 */
package com.pelvinex.mobileEnablement.visastepup.events;

import android.widget.TextView;

import org.jetbrains.annotations.NotNull;

public final class TextMetrics {

    public static int getTextSizeWithPadding(@NotNull TextView view) {
        view.getClass();
        return (int) (view.getTextSize() + 12);
    }
}
