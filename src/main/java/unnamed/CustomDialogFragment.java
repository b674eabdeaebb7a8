/*
 * Creates an AppCompatDialog for the fragment. During setup it requests support feature 1 for styles
 * 1, 2 and 3, and style 3 also adds window flags; dialogs of any other type get the superclass
 * setup.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;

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
                case 3:
                    // no input: the window is neither focusable nor touchable
                    dialog.getWindow().addFlags(24);
                // Style 3 has no break and falls through to here, so it gets both the flags and
                // the feature request; other styles leave the dialog unchanged.
                case 1:
                case 2:
                    compatDialog.supportRequestWindowFeature(1);
                default:
            }
        } else {
            super.setupDialog(dialog, style);
        }
    }
}
