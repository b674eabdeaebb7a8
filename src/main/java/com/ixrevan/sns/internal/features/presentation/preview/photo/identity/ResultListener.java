/*
 * Adapts a fragment-result callback to IdentityPreviewFragment's static handlers, passing the
 * fragment first and reordering the arguments from bundle, key to key, bundle.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.identity;

import android.os.Bundle;

import unnamed.ResultCallback;

// One class serves both fragment results; index selects the handler.
public final class ResultListener implements ResultCallback {
    public final int index;
    public final IdentityPreviewFragment fragment;

    public ResultListener(IdentityPreviewFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override // unnamed.ResultCallback
    public final void onResult(Bundle bundle, String key) {
        // Index 0 routes to handleFirstResult, and every other value, not only 1, falls through to
        // handleSecondResult.
        switch(this.index) {
            case 0: {
                IdentityPreviewFragment.handleFirstResult(this.fragment, key, bundle);
                return;
            }
            default: {
                IdentityPreviewFragment.handleSecondResult(this.fragment, key, bundle);
                return;
            }
        }
    }
}
