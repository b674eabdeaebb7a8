/*
 * Inflates the web view step layout into the given parent and binds its single WebView into
 * SnsSumsubidStateWebviewBinding. A null parent or a missing WebView is reported through
 * Preconditions.fail and null is returned.
 */
package com.ixrevan.sns.internal.features.presentation.sumsubid.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixrevan.sns.R;
import com.ixrevan.sns.databinding.SnsSumsubidStateWebviewBinding;

import kotlin.jvm.functions.Function2;

import unnamed.FunctionReferenceBase;
import unnamed.Preconditions;
import unnamed.ViewFinder;

public final class WebViewStateInflater extends FunctionReferenceBase implements Function2 {
    public static final WebViewStateInflater INSTANCE = new WebViewStateInflater();

    public WebViewStateInflater() {
        // Tells the base class that this object stands for the binding's two-argument inflate
        // method, identified by its name and JVM signature.
        super(2, SnsSumsubidStateWebviewBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;)Lcom/ixrevan/sns/databinding/SnsSumsubidStateWebviewBinding;", 0);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object inflaterObject, Object parentObject) {
        LayoutInflater layoutInflater = (LayoutInflater) inflaterObject;
        ViewGroup viewGroup = (ViewGroup) parentObject;
        if (viewGroup == null) {
            Preconditions.fail("parent");
            return null;
        }
        // Attaching to viewGroup makes the parent the binding root.
        layoutInflater.inflate(R.layout.sns_sumsubid_state_webview, viewGroup);
        // Only one view is required, so when the failure path below runs, viewId can only name
        // sns_webview.
        int viewId = R.id.sns_webview;
        WebView webView = (WebView) ViewFinder.findById(viewId, viewGroup);
        if (webView != null) {
            return new SnsSumsubidStateWebviewBinding(viewGroup, webView);
        }
        Preconditions.fail("Missing required view with ID: ".concat(viewGroup.getResources().getResourceName(viewId)));
        return null;
    }
}
