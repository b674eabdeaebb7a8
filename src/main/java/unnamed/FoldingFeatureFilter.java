/*
 * A singleton predicate over SidecarDisplayFeature that answers true only for type 1 or 2. The
 * Object overload casts and delegates, so a wrong type throws ClassCastException and null throws
 * NullPointerException at getClass.
 */
package unnamed;

import androidx.window.sidecar.SidecarDisplayFeature;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class FoldingFeatureFilter extends AbstractLambda implements Function1 {
   public static final FoldingFeatureFilter INSTANCE;

   public FoldingFeatureFilter() {
      super(1);
   }

   @NotNull
   public final Boolean invoke(@NotNull SidecarDisplayFeature feature) {
      feature.getClass();
      boolean matches;
      if (feature.getType() != 1 && feature.getType() != 2) {
         matches = false;
      } else {
         matches = true;
      }

      return matches;
   }

   @Override
   public Object invoke(Object o) {
      return invoke((SidecarDisplayFeature) o);
   }

   static {
      FoldingFeatureFilter filter = new FoldingFeatureFilter();
      INSTANCE = filter;
   }
}
