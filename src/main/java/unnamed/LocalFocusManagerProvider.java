/*
 * Singleton Function0 whose invoke always ends by throwing: it reports through
 * CompositionLocalErrors.noLocalProvidedFor that no value was provided for LocalFocusManager, so
 * no FocusManager is ever returned.
 */
package unnamed;

import androidx.compose.ui.focus.FocusManager;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public final class LocalFocusManagerProvider extends LambdaBase implements Function0 {
   public static final LocalFocusManagerProvider INSTANCE = new LocalFocusManagerProvider();

   public LocalFocusManagerProvider() {
      super(0);
   }

   @Override
   @NotNull
   public final FocusManager invoke() {
      CompositionLocalErrors.noLocalProvidedFor("LocalFocusManager");
      // the call above does not return
      throw null;
   }
}
