/*
 * Checks input against a regular expression, returning null on success and the stored message on
 * failure. With allowEmpty false, a null or empty input returns null without matching. Otherwise
 * null is matched as an empty string.
 */
package com.pelvinex.mobileEnablement.visastepup.validation;

import kotlin.text.Regex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PatternValidator implements CountdownStore {
   private final boolean allowEmpty;
   @NotNull
   private final String pattern;
   @NotNull
   private final String message;

   public PatternValidator(boolean allowEmpty, @NotNull String pattern, @NotNull String message) {
      super();
      pattern.getClass();
      message.getClass();
      this.allowEmpty = allowEmpty;
      this.pattern = pattern;
      this.message = message;
   }

   @Override
   @Nullable
   public String validate(@Nullable String input) {
      // Null or empty input with allowEmpty false counts as passing.
      if (!this.allowEmpty && (input == null || input.length() == 0)) {
         return null;
      } else {
         if (input == null) {
            input = "";
         }

         // Regex.matches requires the whole input to match, and a new Regex is compiled on each
         // call.
         return (new Regex(this.pattern)).matches((CharSequence)input) ? null : this.message;
      }
   }
}
