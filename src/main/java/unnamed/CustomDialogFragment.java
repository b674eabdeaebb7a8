/*
 * Creates an AppCompatDialog for the fragment. During setup it requests no title for styles
 * STYLE_NO_TITLE, STYLE_NO_FRAME and STYLE_NO_INPUT, and STYLE_NO_INPUT also adds window flags;
 * dialogs of any other type get the superclass setup.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;

public class CustomDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AppCompatDialog(this.getContext(), this.getTheme());
    }

    @Override
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public void setupDialog(@NonNull Dialog dialog, int style) {
        if (dialog instanceof AppCompatDialog) {
            AppCompatDialog compatDialog = (AppCompatDialog)dialog;
            switch(style) {
                case STYLE_NO_INPUT:
                    dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                // STYLE_NO_INPUT has no break and falls through to here, so it gets both the flags and
                // the feature request; other styles leave the dialog unchanged.
                case STYLE_NO_TITLE:
                case STYLE_NO_FRAME:
                    compatDialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
                default:
            }
        } else {
            super.setupDialog(dialog, style);
        }
    }
}
