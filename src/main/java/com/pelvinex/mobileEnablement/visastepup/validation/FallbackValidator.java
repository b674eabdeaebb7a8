/*
 * Returns the fallback message for null or empty input and an empty string otherwise, so a passing
 * value yields "" rather than null.
 */
package com.pelvinex.mobileEnablement.visastepup.validation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FallbackValidator implements Validator {
    @NotNull
    private final String fallback;

    public FallbackValidator(@NotNull String fallback) {
        this.fallback = fallback;
    }

    @Override
    @NotNull
    public String validate(@Nullable String value) {
        return (value == null || value.length() == 0) ? this.fallback : "";
    }
}
