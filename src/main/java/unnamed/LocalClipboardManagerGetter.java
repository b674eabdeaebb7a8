/*
 * Shared no-argument function whose invoke never returns a ClipboardManager. It reports a missing
 * LocalClipboardManager through CompositionLocalErrors.missingLocal, and the throw null after it
 * raises NullPointerException if that call returns.
 */
package unnamed;

import androidx.compose.ui.platform.ClipboardManager;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public final class LocalClipboardManagerGetter extends LambdaBase implements Function0 {
    public static final LocalClipboardManagerGetter INSTANCE = new LocalClipboardManagerGetter();

    public LocalClipboardManagerGetter() {
        super(0);
    }

    @Override
    @NotNull
    public final ClipboardManager invoke() {
        CompositionLocalErrors.missingLocal("LocalClipboardManager");
        throw null;
    }
}
