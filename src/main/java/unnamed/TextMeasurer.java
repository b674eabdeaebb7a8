/*
 * Caches the width and ascent of a string drawn with a TextPaint, and measures again only after
 * setStyle has applied a new TextAppearance. Its host is held weakly and is told about size and
 * state changes whenever the style changes.
 */
package unnamed;

import android.content.Context;
import android.text.TextPaint;

import java.lang.ref.WeakReference;

public final class TextMeasurer {

    public final TextPaint paint = new TextPaint(1);
    public float width;
    public float ascent;
    public final FontCallback listener = new FontCallback(this, 1);
    public TextAppearance style;
    /**
     * Starts as true, so the first getWidth call always measures.
     */
    public boolean dirty = true;
    /**
     * Held weakly, so the measurer does not keep its host alive; every use checks for null.
     */
    public WeakReference viewRef = new WeakReference(null);

    public TextMeasurer(TextStateHost view) {
        viewRef = new WeakReference<>(view);
    }

    // Measures again only after the style has changed.
    public final float getWidth(String str) {
        // The cache is reset only by style changes and not by the text, so a different string
        // returns the old width until measure is called directly.
        if(!dirty) {
            return width;
        }
        measure(str);
        return width;
    }

    public final void measure(String str) {
        TextPaint textPaint = this.paint;
        // A null string measures as 0 for both width and ascent.
        width = str == null ? 0.0F : textPaint.measureText((CharSequence) str, 0, str.length());
        ascent = str == null ? 0.0F : Math.abs(textPaint.getFontMetrics().ascent);
        dirty = false;
    }

    public final void setStyle(TextAppearance appearance, Context context) {
        // Styles are compared by identity, so an equal but separate TextAppearance is still
        // applied.
        if(style != appearance) {
            style = appearance;
            WeakReference viewRef = this.viewRef;
            if(appearance != null) {
                TextPaint textPaint = this.paint;
                FontCallback callback = this.listener;
                appearance.applyMeasureState(context, textPaint, callback);
                TextStateHost host = (TextStateHost) viewRef.get();
                if(host != null) {
                    // The host's drawable state is copied onto the paint between the measure step
                    // and the draw step, so the draw step sees the current state.
                    textPaint.drawableState = host.getState();
                }
                appearance.applyDrawState(context, textPaint, callback);
                dirty = true;
            }
            // The host is notified even when the new appearance is null, although the paint and
            // the dirty flag stay unchanged.
            TextStateHost host = (TextStateHost) viewRef.get();
            if(host != null) {
                host.onTextSizeChange();
                host.onStateChange(host.getState());
            }
        }
    }
}
