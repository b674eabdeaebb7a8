/*
 * Inflates the documents step layout into the given parent and binds its list and caption views
 * into SnsSumsubidStateDocumentsBinding. The list is looked up first, then the caption text; a
 * null parent or a missing view is passed to Preconditions.fail and the call yields null.
 */
package com.ixrevan.sns.internal.features.presentation.sumsubid.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrevan.sns.R;
import com.ixrevan.sns.core.widget.SNSCaptionTextView;
import com.ixrevan.sns.databinding.SnsSumsubidStateDocumentsBinding;

import kotlin.jvm.functions.Function2;

import unnamed.FunctionReferenceBase;
import unnamed.Preconditions;
import unnamed.ViewFinder;

public final class DocumentsStateInflater extends FunctionReferenceBase implements Function2 {
    public static final DocumentsStateInflater INSTANCE = new DocumentsStateInflater();

    public DocumentsStateInflater() {
        super(2, SnsSumsubidStateDocumentsBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;)Lcom/ixrevan/sns/databinding/SnsSumsubidStateDocumentsBinding;", 0);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object inflaterObject, Object parentObject) {
        LayoutInflater layoutInflater = (LayoutInflater) inflaterObject;
        ViewGroup viewGroup = (ViewGroup) parentObject;
        // The parent must be non-null because the layout is attached to it and searched through
        // it.
        if (viewGroup == null) {
            Preconditions.fail("parent");
            return null;
        }
        // Attaching to viewGroup makes the parent the binding root and lets the lookups below find
        // the new children.
        layoutInflater.inflate(R.layout.sns_sumsubid_state_documents, viewGroup);
        // viewId always holds the id of the lookup in progress, so if sns_list is missing the
        // failure below names sns_list rather than sns_text.
        int viewId = R.id.sns_list;
        RecyclerView recyclerView = (RecyclerView) ViewFinder.findById(viewId, viewGroup);
        if (recyclerView != null) {
            viewId = R.id.sns_text;
            SNSCaptionTextView captionText = (SNSCaptionTextView) ViewFinder.findById(viewId, viewGroup);
            if (captionText != null) {
                return new SnsSumsubidStateDocumentsBinding(viewGroup, recyclerView, captionText);
            }
        }
        Preconditions.fail("Missing required view with ID: ".concat(viewGroup.getResources().getResourceName(viewId)));
        return null;
    }
}
