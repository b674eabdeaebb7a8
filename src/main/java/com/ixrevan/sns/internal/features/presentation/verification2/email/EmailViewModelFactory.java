/*
 * Builds the EmailViewModel for an EmailFragment. The parent fragment's view model serves as its
 * EmailHost, and the extensions, common and dynamic data repositories come from the fragment's
 * service locator. The saved-state base uses the fragment as owner and its arguments as defaults.
 */
package com.ixrevan.sns.internal.features.presentation.verification2.email;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.ixrevan.sns.core.presentation.base.BaseViewModel;
import com.ixrevan.sns.core.presentation.base.SNSBaseViewHolder;
import com.ixrevan.sns.internal.core.domain.ServiceLocator;
import com.ixrevan.sns.internal.features.data.repository.common.CommonRepository;
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicDataRepository;

import unnamed.KClassFactory;

public final class EmailViewModelFactory extends AbstractSavedStateViewModelFactory {

    public final EmailFragment fragment;

    public EmailViewModelFactory(EmailFragment emailFragment) {
        super(emailFragment, emailFragment.getArguments());
        this.fragment = emailFragment;
    }

    @Override
    public final ViewModel create(String key, Class modelClass, SavedStateHandle handle) {
        Fragment parentFragment = this.fragment.getParentFragment();
        BaseViewModel emailHost = ((SNSBaseViewHolder) parentFragment).getViewModel$idensic_mobile_sdk_aar_defaultRelease();
        // A parent view model that is not an EmailHost is replaced by null, so the locator is
        // never touched and the fallback path runs.
        if (!(emailHost instanceof EmailHost)) {
            emailHost = null;
        }
        if (emailHost != null) {
            ServiceLocator serviceLocator = this.fragment.getServiceLocator$idensic_mobile_sdk_aar_defaultRelease();
            // The extensions repository is passed directly as a field, while the common and
            // dynamic data repositories are each read through getValue.
            return (ViewModel) new EmailViewModel((EmailHost) emailHost, serviceLocator.extensionsRepository,
                    (CommonRepository) serviceLocator.commonRepository.getValue(),
                    (DynamicDataRepository) serviceLocator.dynamicDataRepository.getValue());
        }
        // The fallback passes the simple names of EmailFragment and EmailHost to l.d, and create
        // returns null.
        com.appsflyer.internal.l.d(KClassFactory.get(EmailFragment.class).getSimpleName(), KClassFactory.get(EmailHost.class).getSimpleName());
        return null;
    }
}
