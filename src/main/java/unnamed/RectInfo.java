/*
 * Thin subclass that passes its text, rect, list and extra text unchanged to RectInfoBase.
 */
package unnamed;

import android.graphics.Rect;

import java.util.List;

public final class RectInfo extends RectInfoBase {
    public RectInfo(String text, Rect rect, List list, String extraText) {
        super(text, rect, list, extraText);
    }
}
