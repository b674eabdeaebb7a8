/*
 * Inflates the no-data step layout into the given parent and wraps its subtitle and title in
 * SnsSumsubidStateNodataBinding. Both views are required; a null parent or a missing view is
 * passed to Preconditions.fail and the result is null.
 */
package com.ixrevan.sns.internal.features.presentation.sumsubid.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ixrevan.sns.R;
import com.ixrevan.sns.core.widget.SNSH1TextView;
import com.ixrevan.sns.core.widget.SNSSubtitle2TextView;
import com.ixrevan.sns.databinding.SnsSumsubidStateNodataBinding;

import kotlin.jvm.functions.Function2;

import unnamed.FunctionReferenceBase;
import unnamed.Preconditions;
import unnamed.ViewFinder;

public final class NoDataStateInflater extends FunctionReferenceBase implements Function2 {
    public static final NoDataStateInflater INSTANCE = new NoDataStateInflater();

    public NoDataStateInflater() {
        super(2, SnsSumsubidStateNodataBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;)Lcom/ixrevan/sns/databinding/SnsSumsubidStateNodataBinding;", 0);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object inflaterObject, Object parentObject) {
        LayoutInflater layoutInflater = (LayoutInflater) inflaterObject;
        ViewGroup viewGroup = (ViewGroup) parentObject;
        // Checked before inflating, so a null parent never reaches LayoutInflater.
        if (viewGroup == null) {
            Preconditions.fail("parent");
            return null;
        }
        layoutInflater.inflate(R.layout.sns_sumsubid_state_nodata, viewGroup);
        // The subtitle is found first; if it is absent the title lookup never runs and the failure
        // message names sns_subtitle.
        int viewId = R.id.sns_subtitle;
        SNSSubtitle2TextView subtitle = (SNSSubtitle2TextView) ViewFinder.findById(viewId, viewGroup);
        if (subtitle != null) {
            viewId = R.id.sns_title;
            SNSH1TextView title = (SNSH1TextView) ViewFinder.findById(viewId, viewGroup);
            if (title != null) {
                return new SnsSumsubidStateNodataBinding(viewGroup, subtitle, title);
            }
        }
        // Resolves the remembered id to its full resource name for the message, then the method
        // returns null.
        Preconditions.fail("Missing required view with ID: ".concat(viewGroup.getResources().getResourceName(viewId)));
        return null;
    }
}
