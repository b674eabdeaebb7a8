/*
 * A shared no-argument function object whose invoke always returns null, so it supplies no pointer
 * icon service.
 */
package unnamed;

import androidx.compose.ui.input.pointer.PointerIconService;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.Nullable;

public final class NullPointerIconSupplier extends LambdaBase implements Function0 {

   public static final NullPointerIconSupplier INSTANCE = new NullPointerIconSupplier();


   public NullPointerIconSupplier() {
      super(0);
   }

   @Override
   @Nullable
   public final PointerIconService invoke() {
      return null;
   }
}
