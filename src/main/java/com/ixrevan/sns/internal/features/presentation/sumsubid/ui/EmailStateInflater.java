/*
 * Produces the email step binding by inflating its layout into the supplied parent and collecting
 * the input layout, its edit field, the subtitle and the title. Each lookup runs only after the
 * previous one succeeded. The first missing view, or a null parent, is reported through
 * Preconditions.fail and null is returned.
 */
package com.ixrevan.sns.internal.features.presentation.sumsubid.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ixrevan.sns.R;
import com.ixrevan.sns.core.widget.SNSH1TextView;
import com.ixrevan.sns.core.widget.SNSSubtitle2TextView;
import com.ixrevan.sns.core.widget.SNSTextInputEditText;
import com.ixrevan.sns.core.widget.SNSTextInputLayout;
import com.ixrevan.sns.databinding.SnsSumsubidStateEmailBinding;

import kotlin.jvm.functions.Function2;

import unnamed.FunctionReferenceBase;
import unnamed.Preconditions;
import unnamed.ViewFinder;

public final class EmailStateInflater extends FunctionReferenceBase implements Function2 {
    /**
     * Single shared instance; invoke holds no state between calls.
     */
    public static final EmailStateInflater INSTANCE = new EmailStateInflater();

    public EmailStateInflater() {
        super(2, SnsSumsubidStateEmailBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;)Lcom/ixrevan/sns/databinding/SnsSumsubidStateEmailBinding;", 0);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object inflaterObject, Object parentObject) {
        LayoutInflater layoutInflater = (LayoutInflater) inflaterObject;
        ViewGroup viewGroup = (ViewGroup) parentObject;
        if (viewGroup == null) {
            Preconditions.fail("parent");
            return null;
        }
        // Attaches the inflated views to viewGroup, which also becomes the binding root.
        layoutInflater.inflate(R.layout.sns_sumsubid_state_email, viewGroup);
        int viewId = R.id.sns_email;
        SNSTextInputLayout emailLayout = (SNSTextInputLayout) ViewFinder.findById(viewId, viewGroup);
        if (emailLayout != null) {
            viewId = R.id.sns_email_id;
            // The edit field is found by its own id, searching from the parent rather than from
            // emailLayout, and it must exist as well.
            SNSTextInputEditText emailInput = (SNSTextInputEditText) ViewFinder.findById(viewId, viewGroup);
            if (emailInput != null) {
                viewId = R.id.sns_subtitle;
                SNSSubtitle2TextView subtitle = (SNSSubtitle2TextView) ViewFinder.findById(viewId, viewGroup);
                if (subtitle != null) {
                    viewId = R.id.sns_title;
                    SNSH1TextView title = (SNSH1TextView) ViewFinder.findById(viewId, viewGroup);
                    if (title != null) {
                        return new SnsSumsubidStateEmailBinding(viewGroup, emailLayout, emailInput, subtitle, title);
                    }
                }
            }
        }
        // viewId here is whichever id failed; for example, a missing title leaves R.id.sns_title,
        // while a missing edit field leaves R.id.sns_email_id.
        Preconditions.fail("Missing required view with ID: ".concat(viewGroup.getResources().getResourceName(viewId)));
        return null;
    }
}
