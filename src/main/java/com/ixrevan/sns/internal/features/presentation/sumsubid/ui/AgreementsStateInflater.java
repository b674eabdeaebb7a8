/*
 * Builds the view binding for the agreements step: it inflates the agreements layout into the
 * supplied parent, then looks up each required child view by id in a fixed order and hands them to
 * SnsSumsubidStateAgreementsBinding. The single INSTANCE is used as a two-argument function taking
 * a LayoutInflater and the parent ViewGroup. A null parent, or any view that is not found, is
 * reported through Preconditions.fail and the call returns null instead of a binding.
 */
package com.ixrevan.sns.internal.features.presentation.sumsubid.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.divider.MaterialDivider;
import com.ixrevan.sns.R;
import com.ixrevan.sns.core.widget.SNSCheckBox;
import com.ixrevan.sns.core.widget.SNSH1TextView;
import com.ixrevan.sns.core.widget.SNSSubtitle2TextView;
import com.ixrevan.sns.core.widget.SNSTextView;
import com.ixrevan.sns.databinding.SnsSumsubidStateAgreementsBinding;

import kotlin.jvm.functions.Function2;

import unnamed.FunctionReferenceBase;
import unnamed.Preconditions;
import unnamed.ViewFinder;

public final class AgreementsStateInflater extends FunctionReferenceBase implements Function2 {
    /**
     * One shared instance is enough because invoke keeps no fields between calls.
     */
    public static final AgreementsStateInflater INSTANCE = new AgreementsStateInflater();

    public AgreementsStateInflater() {
        // Describes the referenced target to the base class: arity 2, the binding class as owner,
        // and the name and JVM signature of its two-argument inflate method, with flags 0.
        super(2, SnsSumsubidStateAgreementsBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;)Lcom/ixrevan/sns/databinding/SnsSumsubidStateAgreementsBinding;", 0);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object inflaterObject, Object parentObject) {
        // Both arguments arrive as Object through the generic Function2 interface, so they are
        // cast here; an argument of the wrong type fails with ClassCastException.
        LayoutInflater layoutInflater = (LayoutInflater) inflaterObject;
        ViewGroup viewGroup = (ViewGroup) parentObject;
        // The parent is mandatory, because the layout is attached to it and every lookup searches
        // inside it.
        if (viewGroup == null) {
            Preconditions.fail("parent");
            return null;
        }
        // With a non-null root, this two-argument inflate attaches the inflated views to
        // viewGroup, so the binding's root is the parent itself rather than a new top view.
        layoutInflater.inflate(R.layout.sns_sumsubid_state_agreements, viewGroup);
        // viewId tracks the view being looked up so a missing one can be reported
        int viewId = R.id.sns_checkbox_user_consent;
        // Each lookup runs only after the previous one succeeded, so the first missing id ends the
        // chain; for example, if the footer is absent, viewId still holds R.id.sns_footer when
        // control falls through to the failure call below.
        SNSCheckBox consentCheckBox = (SNSCheckBox) ViewFinder.findById(viewId, viewGroup);
        if (consentCheckBox != null) {
            viewId = R.id.sns_checkgroup;
            ConstraintLayout checkGroup = (ConstraintLayout) ViewFinder.findById(viewId, viewGroup);
            if (checkGroup != null) {
                viewId = R.id.sns_divider;
                MaterialDivider divider = (MaterialDivider) ViewFinder.findById(viewId, viewGroup);
                if (divider != null) {
                    viewId = R.id.sns_footer;
                    SNSTextView footer = (SNSTextView) ViewFinder.findById(viewId, viewGroup);
                    if (footer != null) {
                        viewId = R.id.sns_subtitle;
                        SNSSubtitle2TextView subtitle = (SNSSubtitle2TextView) ViewFinder.findById(viewId, viewGroup);
                        if (subtitle != null) {
                            viewId = R.id.sns_sumsubid_benefit_icon_instantly;
                            ImageView iconInstantly = (ImageView) ViewFinder.findById(viewId, viewGroup);
                            if (iconInstantly != null) {
                                viewId = R.id.sns_sumsubid_benefit_icon_optionally;
                                ImageView iconOptionally = (ImageView) ViewFinder.findById(viewId, viewGroup);
                                if (iconOptionally != null) {
                                    viewId = R.id.sns_sumsubid_benefit_icon_securely;
                                    ImageView iconSecurely = (ImageView) ViewFinder.findById(viewId, viewGroup);
                                    if (iconSecurely != null) {
                                        viewId = R.id.sns_sumsubid_benefit_title_instantly;
                                        SNSSubtitle2TextView titleInstantly = (SNSSubtitle2TextView) ViewFinder.findById(viewId, viewGroup);
                                        if (titleInstantly != null) {
                                            viewId = R.id.sns_sumsubid_benefit_title_optionally;
                                            SNSSubtitle2TextView titleOptionally = (SNSSubtitle2TextView) ViewFinder.findById(viewId, viewGroup);
                                            if (titleOptionally != null) {
                                                viewId = R.id.sns_sumsubid_benefit_title_securely;
                                                SNSSubtitle2TextView titleSecurely = (SNSSubtitle2TextView) ViewFinder.findById(viewId, viewGroup);
                                                if (titleSecurely != null) {
                                                    viewId = R.id.sns_text_user_consent;
                                                    SNSTextView userConsentText = (SNSTextView) ViewFinder.findById(viewId, viewGroup);
                                                    if (userConsentText != null) {
                                                        viewId = R.id.sns_title;
                                                        SNSH1TextView title = (SNSH1TextView) ViewFinder.findById(viewId, viewGroup);
                                                        if (title != null) {
                                                            // Reached only when all thirteen lookups found their
                                                            // views; the parent is passed first as the binding
                                                            // root.
                                                            return new SnsSumsubidStateAgreementsBinding(viewGroup, consentCheckBox, footer, subtitle, iconInstantly, iconOptionally, iconSecurely, titleInstantly, titleOptionally, titleSecurely, userConsentText, title);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the last attempted id into its full package:type/entry name,
        // ending in id/sns_footer in the example above, so the message names the view that is
        // missing.
        Preconditions.fail("Missing required view with ID: ".concat(viewGroup.getResources().getResourceName(viewId)));
        return null;
    }
}
