/*
 * Submits a finished pin code for the current host flow. On completion it reads the CodeViewModel
 * from the fragment's lazy vm and takes a flow id from the host's current view state. When a flow
 * id exists, it turns on progress and launches a SubmitCodeTask in the view model's scope with
 * that id and the entered code. The keyboard is hidden whether or not a submit was started.
 */
package com.ixrevan.sns.internal.features.presentation.verification2.code;

import androidx.lifecycle.ViewModelKt;

import com.ixrevan.sns.core.widget.pincode.SNSPinView;
import com.ixrevan.sns.databinding.CodeFragmentBinding;
import com.ixrevan.sns.internal.core.common.KeyboardUtils;
import com.ixrevan.sns.internal.features.presentation.verification2.host.HostFlowState;
import com.ixrevan.sns.internal.features.presentation.verification2.host.HostViewModel;
import com.ixrevan.sns.internal.features.presentation.verification2.host.HostViewState;

import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScope;

import unnamed.CoroutineLauncher;
import unnamed.DefaultDispatchers;
import unnamed.LaunchContexts;

public final class CodeCompleteListener implements SNSPinView.OnTextCompleteListener {

    public final CodeFragment fragment;

    public final CodeFragmentBinding binding;

    public CodeCompleteListener(CodeFragment codeFragment, CodeFragmentBinding binding) {
        this.fragment = codeFragment;
        this.binding = binding;
    }

    @Override
    public final boolean onTextComplete(String code) {
        String flowId;
        CodeViewModel vm = (CodeViewModel) this.fragment.vm.getValue();
        // The host state is read once, when the code is completed, so a later change of flow does
        // not alter this submission.
        HostViewState value = (HostViewState) ((HostViewModel) vm.host).hostViewStateFlow.state.getValue();
        // Any state other than HostFlowState, or a flow id for which StringsKt.D returns true,
        // leaves flowId null and skips the submit.
        if (value instanceof HostFlowState) {
            HostFlowState flowState = (HostFlowState) value;
            if (!StringsKt.D(flowState.flowId)) {
                flowId = flowState.flowId;
            } else {
                flowId = null;
            }
        } else {
            flowId = null;
        }
        if (flowId != null) {
            vm.showProgress(true);
            CoroutineScope viewModelScope = ViewModelKt.getViewModelScope(vm);
            // Initialises the dispatchers holder before launch.
            DefaultDispatchers dispatchers = DefaultDispatchers.INSTANCE;
            CoroutineLauncher.launch(viewModelScope, LaunchContexts.background, null, new SubmitCodeTask(vm, null, vm, flowId, code), 2);
        }
        KeyboardUtils.hideKeyboard(this.binding.pinView);
        // True is returned on every path, including when no submit was launched.
        return true;
    }
}
