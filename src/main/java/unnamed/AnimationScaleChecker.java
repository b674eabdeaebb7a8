/*
 * Reports whether the global transition animation scale setting is exactly zero, read through the
 * binding's content resolver field.
 */
package unnamed;

import android.provider.Settings;

public final class AnimationScaleChecker extends ViewContentObserver {
   public final String settingName;
   public final float defaultScale;
   public final io.flutter.view.e binding;

   public AnimationScaleChecker(io.flutter.view.e binding, io.flutter.view.b delegate) {
      super(binding, delegate);
      this.binding = binding;
      this.settingName = "transition_animation_scale";
      this.defaultScale = 1.0F;
   }

   @Override
   public final boolean isEnabled() {
      // An unset value falls back to 1.0, so this returns false unless the setting is explicitly
      // 0.
      return Settings.Global.getFloat(this.binding.f, this.settingName, this.defaultScale) == 0.0F;
   }
}
