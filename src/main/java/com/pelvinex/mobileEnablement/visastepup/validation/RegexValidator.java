/*
 * Checks a value against a regular expression, returning null when it passes and the configured
 * message when it fails. An empty or null value passes at once when the field is not required.
 */
package com.pelvinex.mobileEnablement.visastepup.validation;

import kotlin.text.Regex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RegexValidator implements Validator {
    @NotNull
    private final String message;
    @NotNull
    private final String pattern;
    private final boolean required;

    public RegexValidator(boolean required, @NotNull String pattern, @NotNull String message) {
        this.required = required;
        this.pattern = pattern;
        this.message = message;
    }

    @Override
    @Nullable
    public String validate(@Nullable String value) {
        // Null counts as empty here, and later it is matched as an empty string, so a required
        // null passes only if the pattern accepts "".
        if (!this.required && (value == null || value.length() == 0)) {
            return null;
        }
        // matches requires the whole value to fit the pattern; for example, \d{3} accepts 123 but
        // rejects 1234. The pattern is compiled again on every call.
        Regex regex = new Regex(this.pattern);
        if (value == null) {
            value = "";
        }
        if (regex.matches(value)) {
            return null;
        }
        return this.message;
    }
}
