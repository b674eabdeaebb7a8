/*
 * One click listener shared by the code, email and status fragments. The kind fixed at
 * construction picks which fragment's static click handler receives the clicked view.
 */
package com.ixrevan.sns.internal.features.presentation.verification2.code;

import android.view.View;

import com.ixrevan.sns.core.presentation.base.BaseFragment;
import com.ixrevan.sns.internal.features.presentation.verification2.email.EmailFragment;
import com.ixrevan.sns.internal.features.presentation.verification2.status.StatusFragment;

public final class ClickDispatcher implements View.OnClickListener {

    /**
     * 0 selects CodeFragment, 1 selects EmailFragment, and any other value selects StatusFragment;
     * the target must be of the matching type, or the cast in onClick throws ClassCastException.
     */
    public final int kind;

    public final BaseFragment target;

    public ClickDispatcher(BaseFragment fragment, int kind) {
        this.kind = kind;
        this.target = fragment;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        BaseFragment fragment = this.target;
        // Routes the click to the fragment type selected by kind.
        switch (kind) {
            case 0:
                CodeFragment.handleClick((CodeFragment) fragment, view);
                return;
            case 1:
                EmailFragment.handleClick((EmailFragment) fragment, view);
                return;
            default:
                StatusFragment.handleClick((StatusFragment) fragment, view);
                return;
        }
    }
}
