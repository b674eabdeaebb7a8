/*
 * Builds the CodeViewModel for a CodeFragment and wires it to the parent fragment's view model as
 * its CodeHost. The saved-state base gets the fragment as owner and its arguments as defaults.
 * create reads the parent's view model, takes the repositories from the fragment's service
 * locator, and passes the navigation type and value on to the new view model.
 */
package com.ixrevan.sns.internal.features.presentation.verification2.code;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.ixrevan.sns.core.presentation.base.BaseViewModel;
import com.ixrevan.sns.core.presentation.base.SNSBaseViewHolder;
import com.ixrevan.sns.internal.core.domain.ServiceLocator;
import com.ixrevan.sns.internal.core.presentation.screen.navigation.NavigationArgs;
import com.ixrevan.sns.internal.features.data.repository.applicant.ApplicantRepository;
import com.ixrevan.sns.internal.features.data.repository.common.CommonRepository;
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicDataRepository;
import com.ixrevan.sns.internal.features.domain.CodeRequestUseCase;
import com.ixrevan.sns.internal.features.domain.CodeVerificationUseCase;

import unnamed.KClassFactory;

public final class CodeViewModelFactory extends AbstractSavedStateViewModelFactory {

    public final CodeFragment fragment;

    public final NavigationArgs navigation;

    public CodeViewModelFactory(CodeFragment codeFragment, NavigationArgs navigation) {
        super(codeFragment, codeFragment.getArguments());
        this.fragment = codeFragment;
        this.navigation = navigation;
    }

    @Override
    public final ViewModel create(String key, Class modelClass, SavedStateHandle handle) {
        // The parent must be a non-null SNSBaseViewHolder, or the next line throws before the host
        // check is reached.
        Fragment parentFragment = this.fragment.getParentFragment();
        BaseViewModel viewModel = ((SNSBaseViewHolder) parentFragment).getViewModel$idensic_mobile_sdk_aar_defaultRelease();
        CodeHost codeHost = viewModel instanceof CodeHost ? (CodeHost) viewModel : null;
        if (codeHost != null) {
            ServiceLocator serviceLocator = this.fragment.getServiceLocator$idensic_mobile_sdk_aar_defaultRelease();
            NavigationArgs navigation = this.navigation;
            // Both use cases are built around the applicant repository from the locator, each with
            // its own getValue call.
            return (ViewModel) new CodeViewModel(codeHost, navigation.type, navigation.value,
                    new CodeVerificationUseCase((ApplicantRepository) serviceLocator.applicantRepository.getValue()),
                    new CodeRequestUseCase((ApplicantRepository) serviceLocator.applicantRepository.getValue()),
                    (CommonRepository) serviceLocator.commonRepository.getValue(),
                    (DynamicDataRepository) serviceLocator.dynamicDataRepository.getValue());
        }
        // This line runs only when the parent's view model is not a CodeHost. It passes the simple
        // names of CodeFragment and CodeHost to l.d, and create then returns null.
        com.appsflyer.internal.l.d(KClassFactory.get(CodeFragment.class).getSimpleName(), KClassFactory.get(CodeHost.class).getSimpleName());
        return null;
    }
}
