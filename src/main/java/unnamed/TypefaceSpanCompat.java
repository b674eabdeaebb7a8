/*
 * Singleton whose one method builds a TypefaceSpan directly from a Typeface; DoNotInline keeps
 * that constructor, added in API 28, from being inlined into callers.
 */
package unnamed;

import android.graphics.Typeface;
import android.text.style.TypefaceSpan;

import androidx.annotation.DoNotInline;

import org.jetbrains.annotations.NotNull;

public final class TypefaceSpanCompat {
    @NotNull
    public static final TypefaceSpanCompat INSTANCE = new TypefaceSpanCompat();

    private TypefaceSpanCompat() {
    }

    @DoNotInline
    @NotNull
    public final TypefaceSpan createSpan(@NotNull Typeface typeface) {
        return new TypefaceSpan(typeface);
    }
}
