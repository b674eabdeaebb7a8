/*
 * Caps a throwable's stack trace at maxDepth frames by keeping frames from the top and the bottom
 * and dropping the middle; the same throwable is returned, and null yields null.
 */
package com.pelvinex.mobileEnablement.module.inAppCore.exceptionhandle.filter;

import com.pelvinex.mobileEnablement.module.inAppCore.exceptionhandle.ExceptionHandler;

import org.jetbrains.annotations.Nullable;

/**
 * Limits the size of a stacktrace by keeping only its first and last frames.
 */
public final class SizeLimitFilter implements ExceptionHandler {
    private final int maxDepth;

    public SizeLimitFilter(int maxDepth) {
        this.maxDepth = maxDepth;
    }

    @Nullable
    @Override
    public Throwable handleException(@Nullable Throwable throwable) {
        if (throwable != null) {
            // A trace no longer than maxDepth is left as it is; a maxDepth of 0 empties any
            // non-empty trace.
            if (throwable.getStackTrace().length > maxDepth) {
                // With maxDepth 5 and a 9-frame trace, half is 2 and firstStackCount is 3, so
                // frames 0 to 2 and 7 to 8 are kept; an odd maxDepth gives the extra frame to the
                // top.
                final int half = maxDepth / 2;
                final int firstStackCount = maxDepth - half;
                StackTraceElement[] stackTraceElements = new StackTraceElement[maxDepth];

                System.arraycopy(throwable.getStackTrace(), 0, stackTraceElements, 0, firstStackCount);
                System.arraycopy(throwable.getStackTrace(), throwable.getStackTrace().length - half, stackTraceElements, firstStackCount, half);
                throwable.setStackTrace(stackTraceElements);
            }
            return throwable;
        }
        return null;
    }
}
