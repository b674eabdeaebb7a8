/*
 * Clears the code screen's debounced error when the pin text first changes, then detaches itself.
 */
package com.ixrevan.sns.internal.features.presentation.verification2.code;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixrevan.sns.core.widget.pincode.SNSPinView;

import unnamed.ValueFlowImpl;

public final class ClearErrorWatcher implements TextWatcher {

    public final SNSPinView pinView;

    public final CodeFragment fragment;

    public ClearErrorWatcher(SNSPinView pinView, CodeFragment codeFragment) {
        this.pinView = pinView;
        this.fragment = codeFragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        ((ValueFlowImpl) ((CodeViewModel) this.fragment.vm.getValue()).debouncedError).setValue(null);
        // Because it removes itself inside the callback, it acts on only one change per
        // registration and has to be added again to clear a later error.
        this.pinView.removeTextChangedListener(this);
    }
}
