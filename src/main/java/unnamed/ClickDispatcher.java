/*
 * Routes a View click to one of many handlers chosen by an integer code fixed at construction, so
 * one listener class can serve many different views. The constructor pairs a target object with
 * its code. onClick switches on the code and casts target to the type that branch expects. Some
 * branches do the work inline: closing the card scanner, clearing a text field, flipping a date
 * picker's input mode or toggling password masking. The rest pass the target and the clicked view
 * to a static method on the target's own class. Neither field changes after construction.
 */
package unnamed;

import android.content.Intent;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnovik.wallet.app.R;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.nateshmbhat.card_scanner.CardScannerCameraActivity;
import com.ixrevan.sns.core.widget.SNSDateInputLayout;
import com.ixrevan.sns.core.widget.SNSDateTimeInputLayout;
import com.ixrevan.sns.core.widget.SNSLabeledCheckBox;
import com.ixrevan.sns.core.widget.applicantData.SNSApplicantDataFileFieldView;
import com.ixrevan.sns.internal.features.presentation.camera.photo.document.K;
import com.ixrevan.sns.internal.features.presentation.prooface.SNSDefaultLiveness3dFaceFragment;
import com.ixrevan.sns.internal.features.presentation.prooface.SNSLiveness3dFaceFragment;
import com.ixrevan.sns.internal.features.presentation.sumsubid.Q;

import io.flutter.plugins.pay_android.view.PayButtonView;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Branch selector: 0 through 28 each pick a case, and every other value, negatives included,
     * falls to the default branch.
     */
    public final int type;
    /**
     * Object the selected branch acts on. Its runtime class must match what that branch casts to,
     * otherwise the click throws ClassCastException.
     */
    public final Object target;

    public ClickDispatcher(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        // Used only by case 4, as a flag that becomes 1 when the field is currently masked.
        int i = 0;
        switch (this.type) {
            case 0:
                CardScannerActivityCompanion companion = CardScannerCameraActivity.Companion;
                CardScannerCameraActivity cardScannerCameraActivity = (CardScannerCameraActivity) this.target;
                // Closes the scanner with result code 0, which Android treats as RESULT_CANCELED,
                // and adds an isNavBack extra. The extra holds the String "true", not a boolean,
                // so a reader must compare it as text.
                Intent intent = new Intent();
                intent.putExtra("isNavBack", "true");
                cardScannerCameraActivity.setResult(0, intent);
                cardScannerCameraActivity.finish();
                return;
            case 1:
                ClearTextIconDelegate clearDelegate = (ClearTextIconDelegate) this.target;
                EditText editText = clearDelegate.editText;
                // With no bound field there is nothing to clear or refresh, so the click is
                // ignored.
                if (editText == null) {
                    return;
                }
                Editable text = editText.getText();
                if (text != null) {
                    text.clear();
                }
                // Runs after clearing so the icon reflects the now-empty text.
                clearDelegate.refreshIconState();
                return;
            case 2:
                ((IconAnimationController) this.target).handleClick();
                return;
            case 3:
                MaterialDatePicker picker = (MaterialDatePicker) this.target;
                // k2 is enabled only when N().a is non-null, and this is evaluated before the mode
                // flips, so it reflects the state at click time.
                picker.k2.setEnabled(picker.N().a != null);
                picker.i2.toggle();
                // X1 alternates between 1 and 0, and any value other than 1 becomes 1. Example: 1
                // gives 0, 0 gives 1, 2 gives 1.
                picker.X1 = picker.X1 == 1 ? 0 : 1;
                View checkableImageButton = picker.i2;
                String string;
                // The description names the mode a further click would switch to: when X1 is now 1
                // it offers calendar input, otherwise text input.
                if (picker.X1 == 1) {
                    string = checkableImageButton.getContext().getString(R.string.mtrl_picker_toggle_to_calendar_input_mode);
                } else {
                    string = checkableImageButton.getContext().getString(R.string.mtrl_picker_toggle_to_text_input_mode);
                }
                picker.i2.setContentDescription(string);
                // R() runs last, after the flag, the toggle and the description are all updated.
                picker.R();
                return;
            case 4:
                PasswordToggleIconDelegate passwordDelegate = (PasswordToggleIconDelegate) this.target;
                TextView textView = passwordDelegate.textView;
                if (textView == null) {
                    return;
                }
                // The cursor position is read before the transformation method is swapped, because
                // the swap can reset the selection. A value of -1 means there is no selection and
                // is not restored.
                int selectionEnd = textView.getSelectionEnd();
                TextView textView2 = passwordDelegate.textView;
                if (textView2 != null && (textView2.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                    i = 1;
                }
                // Masked text becomes visible by removing the transformation, and unmasked text
                // gets the shared PasswordTransformationMethod instance.
                if (i != 0) {
                    textView2.setTransformationMethod(null);
                } else {
                    textView2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                if (selectionEnd >= 0) {
                    passwordDelegate.textView.setSelection(selectionEnd);
                }
                passwordDelegate.refreshIconState();
                return;
            case 5:
                // Cases 5 to 28 and the default do no work here. Each passes the target and the
                // clicked view to a static handler on the target's class, so the behaviour lives
                // in that handler.
                PayButtonView.a((PayButtonView) this.target, it);
                return;
            case 6:
                com.ixrevan.sns.core.presentation.base.l.a((com.ixrevan.sns.core.presentation.base.l) this.target, it);
                return;
            case 7:
                SNSDateInputLayout.r((SNSDateInputLayout) this.target, it);
                return;
            case 8:
                SNSDateTimeInputLayout.v((SNSDateTimeInputLayout) this.target, it);
                return;
            case 9:
                SNSLabeledCheckBox.b((SNSLabeledCheckBox) this.target, it);
                return;
            case 10:
                SNSApplicantDataFileFieldView.e((SNSApplicantDataFileFieldView) this.target, it);
                return;
            case 11:
                com.ixrevan.sns.internal.features.presentation.camera.c.a((com.ixrevan.sns.internal.features.presentation.camera.c) this.target, it);
                return;
            case 12:
                com.ixrevan.sns.internal.features.presentation.camera.p.a((com.ixrevan.sns.internal.features.presentation.camera.p) this.target, it);
                return;
            case 13:
                K.a((K) this.target, it);
                return;
            case 14:
                com.ixrevan.sns.internal.features.presentation.camera.video.i.a((com.ixrevan.sns.internal.features.presentation.camera.video.i) this.target, it);
                return;
            case 15:
                com.ixrevan.sns.internal.features.presentation.dialogs.bottomsheet.a_2.a((com.ixrevan.sns.internal.features.presentation.dialogs.bottomsheet.a_2) this.target, it);
                return;
            case 16:
                com.ixrevan.sns.internal.features.presentation.error.e.a((com.ixrevan.sns.internal.features.presentation.error.e) this.target, it);
                return;
            case 17:
                com.ixrevan.sns.internal.features.presentation.intro.j.a((com.ixrevan.sns.internal.features.presentation.intro.j) this.target, it);
                return;
            case 18:
                com.ixrevan.sns.internal.features.presentation.otp.j.a((com.ixrevan.sns.internal.features.presentation.otp.j) this.target, it);
                return;
            case 19:
                com.ixrevan.sns.internal.features.presentation.paymentmethod.selector.h.a((com.ixrevan.sns.internal.features.presentation.paymentmethod.selector.h) this.target, it);
                return;
            case 20:
                com.ixrevan.sns.internal.features.presentation.preview.applicantdata.h.a((com.ixrevan.sns.internal.features.presentation.preview.applicantdata.h) this.target, it);
                return;
            case 21:
                com.ixrevan.sns.internal.features.presentation.preview.ekyc.n.a((com.ixrevan.sns.internal.features.presentation.preview.ekyc.n) this.target, it);
                return;
            case 22:
                com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd.m.a((com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd.m) this.target, it);
                return;
            case 23:
                com.ixrevan.sns.internal.features.presentation.preview.simplepreview.f.a((com.ixrevan.sns.internal.features.presentation.preview.simplepreview.f) this.target, it);
                return;
            case 24:
                SNSDefaultLiveness3dFaceFragment.a((SNSDefaultLiveness3dFaceFragment) this.target, it);
                return;
            case 25:
                SNSLiveness3dFaceFragment.a((SNSLiveness3dFaceFragment) this.target, it);
                return;
            case 26:
                com.ixrevan.sns.internal.features.presentation.simplepicker.c.a((com.ixrevan.sns.internal.features.presentation.simplepicker.c) this.target, it);
                return;
            case 27:
                Q.a((Q) this.target, it);
                return;
            case 28:
                com.ixrevan.sns.internal.features.presentation.sumsubid.z.a((com.ixrevan.sns.internal.features.presentation.sumsubid.z) this.target, it);
                return;
            // Reached for any code outside 0 to 28, so an unexpected code still casts target to
            // this class and throws if the two do not match.
            default:
                com.ixrevan.sns.internal.features.presentation.verification.p.a((com.ixrevan.sns.internal.features.presentation.verification.p) this.target, it);
                return;
        }
    }
}
