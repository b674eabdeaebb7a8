/*
 * Contract shared by the validators: validate takes a possibly null string and returns a possibly
 * null error message.
 */
package com.pelvinex.mobileEnablement.visastepup.validation;

import org.jetbrains.annotations.Nullable;

public interface Validator {
    @Nullable
    String validate(@Nullable String value);
}
