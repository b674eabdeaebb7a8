/*
 * Returns defaultMessage for null or empty input. Any other input, even whitespace only, gets an
 * empty string, not the null that PatternValidator returns on success.
 */
package com.pelvinex.mobileEnablement.visastepup.validation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RequiredFieldValidator implements CountdownStore {
   @NotNull
   private final String defaultMessage;

   public RequiredFieldValidator(@NotNull String defaultMessage) {
      super();
      // Null check on the message.
      defaultMessage.getClass();
      this.defaultMessage = defaultMessage;
   }

   @Override
   @NotNull
   public String validate(@Nullable String input) {
      return (input == null || input.length() == 0) ? this.defaultMessage : "";
   }
}
