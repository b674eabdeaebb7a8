/*
 * Uppercases the single-line transformation of a view's text with the stored locale. A null from
 * the superclass is passed through as null.
 */
package unnamed;

import android.text.method.SingleLineTransformationMethod;
import android.view.View;

import java.util.Locale;

public final class AllCapsTransformationMethod extends SingleLineTransformationMethod {
    /**
     * The locale used for uppercasing. Nothing in this class assigns it.
     */
    public Locale locale;

    @Override
    public final CharSequence getTransformation(CharSequence charSequence, View view) {
        CharSequence transformation = super.getTransformation(charSequence, view);
        if (transformation != null) {
            return transformation.toString().toUpperCase(this.locale);
        }
        return null;
    }
}
