/*
 * Default supplier for a composition local. Invoking it calls a helper with the name LocalContext
 * and then throws, so it never returns a Context.
 */
package unnamed;

import android.content.Context;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public final class LocalContextProvider extends LambdaBase implements Function0 {
    public static final LocalContextProvider INSTANCE = new LocalContextProvider();

    public LocalContextProvider() {
        super(0);
    }

    @Override
    @NotNull
    public final Context invoke() {
        androidx.compose.ui.platform.b.b("LocalContext");
        throw null;
    }
}
