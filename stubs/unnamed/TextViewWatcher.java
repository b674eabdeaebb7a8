package unnamed;

import android.text.InputFilter;
import android.text.Spannable;
import android.widget.TextView;
import androidx.emoji2.text.EmojiCompat;

/* Stand-in for a renamed emoji init callback absent from the tree: once emoji loading finishes it
 * re-processes the TextView's text, as TextViewInputFilter registers it to do. */
public class TextViewWatcher extends EmojiCompat.InitCallback {
    public final TextView textView;
    public final InputFilter filter;

    public TextViewWatcher(TextView textView, InputFilter filter) {
        this.textView = textView;
        this.filter = filter;
    }

    @Override
    public void onInitialized() {
        CharSequence text = textView.getText();
        CharSequence processed = EmojiCompat.get().process(text);
        if (processed != text && processed instanceof Spannable) {
            textView.setText(processed);
        }
    }
}
