/*
 * Passes text edits to a TextView through the shared EmojiCompat. In load state 1, the inserted
 * range is processed at once. In states 0 and 3, a TextViewWatcher is created on first need and
 * registered as an init callback. Every other state, and edit mode, returns the input unchanged.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.TextView;
import androidx.emoji2.text.EmojiCompat;

/// Text input filter for emoji processing
public final class TextViewInputFilter implements InputFilter {
    public final TextView textView;
    public TextViewWatcher textViewWatcher;

    public TextViewInputFilter(TextView textView) {
        this.textView = textView;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        TextView atv = this.textView;
        if (atv.isInEditMode())
            return source;

        switch (EmojiCompat.get().getLoadState()) {
            case 1:
                // && binds tighter than ||, so a null source, or the view's own text entering an
                // empty destination at 0..0, is returned unprocessed.
                if (dend == 0 && dstart == 0 && dest.length() == 0 && source == atv.getText() || source == null) {
                    return source;
                }

                // only the replaced range is processed
                source = (start == 0 && end == source.length())? source : source.subSequence(start, end);
                return EmojiCompat.get().process(source, 0, source.length());

            case 0:
            case 3:
                // not loaded yet: register the watcher so the text is handled later
                EmojiCompat processor = EmojiCompat.get();
                if (textViewWatcher == null) {
                    textViewWatcher = new TextViewWatcher(atv,this);
                }
                processor.registerInitCallback(textViewWatcher);
        }

        return source;
    }
}
