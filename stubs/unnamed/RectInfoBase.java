package unnamed;

import android.graphics.Rect;
import java.util.List;

/* Stand-in for a renamed recognised-text base absent from the tree: text, its bounding box, its parts and extra text (RectInfo extends it). */
public abstract class RectInfoBase {
    public final String text;
    public final Rect rect;
    public final List parts;
    public final String extraText;

    public RectInfoBase(String text, Rect rect, List parts, String extraText) {
        this.text = text;
        this.rect = rect;
        this.parts = parts;
        this.extraText = extraText;
    }
}
