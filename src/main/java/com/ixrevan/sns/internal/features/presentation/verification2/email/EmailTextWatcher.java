/*
 * Pushes every change of the email field into the view model's emailInput, which drives the email
 * view state.
 */
package com.ixrevan.sns.internal.features.presentation.verification2.email;

import android.text.Editable;
import android.text.TextWatcher;

import kotlin.text.StringsKt;

import unnamed.MutableValueFlow;
import unnamed.ValueFlowImpl;

public final class EmailTextWatcher implements TextWatcher {

    public final EmailFragment fragment;

    public EmailTextWatcher(EmailFragment emailFragment) {
        this.fragment = emailFragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    /**
     * Only this callback acts; the other two are left empty.
     */
    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        String text;
        MutableValueFlow emailInput = ((EmailViewModel) this.fragment.vm.getValue()).emailInput;
        // A null char sequence stores null. Otherwise the text is passed through StringsKt.V and
        // its string form is stored, replacing the previous value on every change.
        String trimmed = null;
        if (charSequence != null) {
            text = charSequence.toString();
        } else {
            text = null;
        }
        if (text != null) {
            trimmed = StringsKt.V(text).toString();
        }
        ((ValueFlowImpl) emailInput).setValue(trimmed);
    }
}
