/*
 * One focus listener class serves seven kinds of target, and the branch is fixed by n at
 * construction. The target passed in must have the type that n's branch casts to, or the first
 * focus change throws ClassCastException.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.ixrevan.sns.core.widget.SNSDateInputLayout;
import com.ixrevan.sns.core.widget.SNSDateTimeInputLayout;
import com.pelvinex.mobileEnablement.featureModuleCore.visaInAppStepUp.view.textField.CoreEditText;

public final class FocusDispatcher implements View.OnFocusChangeListener {

    public final int    n;
    public final Object target;

    public FocusDispatcher(Object target, int n) {
        this.n      = n;
        this.target = target;
    }


    @Override
    public final void onFocusChange(View view, boolean hasFocus) {

        // Values 0 to 5 pick their own branch, and any other value falls through to the default
        // branch.
        switch (n) {
            case 0: {
                EMAuth0 jsObject;
                jsObject = (EMAuth0) target;

                // The target's current state is re-applied on every focus change, whether focus
                // was gained or lost.
                jsObject.applyState(jsObject.currentState());

                break;
            }
            case 1: {
                CoreEditText.b((CoreEditText) target, view, hasFocus);

                break;
            }
            case 2: {
                EditText[] arr = (EditText[]) target;

                // The keyboard is hidden only when no field in the array has focus. For example,
                // when focus moves between two fields of the array, this loop returns early and
                // the keyboard stays up.
                for (EditText next : arr) {
                    if (next.hasFocus()) return;
                }

                ViewUtils.setKeyboardVisible(view, false);

                break;
            }
            case 3: {

                final AnimatedPanel animatedPanel = (AnimatedPanel) target;

                // The focus flag is recorded and the panel refreshed on both gain and loss. Only
                // on loss is the panel then deactivated and its editing flag cleared.
                animatedPanel.focused = hasFocus;
                animatedPanel.refreshState();

                if (hasFocus) return;

                animatedPanel.setActive(false);
                animatedPanel.editing = false;

                break;
            }

            case 4: {
                com.pelvinex.mobileEnablement.visastepup.k.a_2.R((com.pelvinex.mobileEnablement.visastepup.k.a_2) target, view, hasFocus);

                break;
            }
            case 5: {
                SNSDateInputLayout.s((SNSDateInputLayout) target, view, hasFocus);

                break;
            }
            default: {
                SNSDateTimeInputLayout.u((SNSDateTimeInputLayout) target, view, hasFocus);
            }
        }
    }
}
