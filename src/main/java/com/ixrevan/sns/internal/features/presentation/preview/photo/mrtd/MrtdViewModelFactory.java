/*
 * Creates the MrtdViewModel for an MRTD preview fragment. The document comes from the argument
 * bundle, and its concrete type picks the reader: a BasicMrtdDocument gets a ReadMrtdUseCase,
 * while a KinegramMrtdDocument gets a KinegramMrtdUseCase built from the locator's applicant
 * fields loader and countdown store. Any other type ends creation through ThrowUtils. The same
 * bundle also seeds the SavedStateHandle as default arguments.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd;

import android.os.Bundle;

import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.ixrevan.sns.internal.core.common.BundleUtils;
import com.ixrevan.sns.internal.core.domain.ServiceLocator;
import com.ixrevan.sns.internal.features.data.model.common.BasicMrtdDocument;
import com.ixrevan.sns.internal.features.data.model.common.KinegramMrtdDocument;
import com.ixrevan.sns.internal.features.data.model.common.MrtdDocument;
import com.ixrevan.sns.internal.features.data.repository.applicant.ApplicantFieldsLoader;
import com.ixrevan.sns.internal.features.data.repository.common.CountdownStore;
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository;
import com.ixrevan.sns.internal.features.domain.mrtd.KinegramMrtdUseCase;
import com.ixrevan.sns.internal.features.domain.mrtd.MrtdInteractor;
import com.ixrevan.sns.internal.features.domain.mrtd.MrtdReader;
import com.ixrevan.sns.internal.features.domain.mrtd.ReadMrtdUseCase;
import com.ixrevan.sns.internal.features.domain.utils.MrzVerifier;

import unnamed.ThrowUtils;

public final class MrtdViewModelFactory extends AbstractSavedStateViewModelFactory {
    public final ServiceLocator component;
    /**
     * Kept apart from the base class so create can read the document argument; it can be null.
     */
    public final Bundle args;

    public MrtdViewModelFactory(MrtdPreviewFragment fragment, ServiceLocator component, Bundle bundle) {
        super(fragment, bundle);
        this.component = component;
        this.args = bundle;
    }

    @Override  // androidx.lifecycle.AbstractSavedStateViewModelFactory
    public final ViewModel create(String key, Class modelClass, SavedStateHandle handle) {
        MrzVerifier verifyMrzUseCase = new MrzVerifier();
        Bundle bundle = this.args;
        MrtdDocument document;
        // A null bundle leaves the document null, which then fails both type checks below.
        if(bundle != null) {
            // The key must match the one the fragment's arguments were written with.
            document = (MrtdDocument) BundleUtils.readParcelable(bundle, "ARGS_MRTD_DOCUMENT", MrtdDocument.class, null);
        }
        else {
            document = null;
        }

        Object companion = MrtdViewModel.Companion;
        MrtdReader reader;
        // Type order matters only for readability; Basic and Kinegram are checked separately, and
        // the view model receives the same document that chose the reader.
        if(document instanceof BasicMrtdDocument) {
            reader = new ReadMrtdUseCase(this.component, ((BasicMrtdDocument)document));
        }
        else {
            if(!(document instanceof KinegramMrtdDocument)) {
                // Any other document type, or a missing one, is rejected.
                ThrowUtils.throwDefault();
                return null;
            }
            reader = new KinegramMrtdUseCase(((ApplicantFieldsLoader)this.component.applicantFieldsLoader.getValue()), ((CountdownStore)this.component.countdownStore.getValue()), ((KinegramMrtdDocument)document));
        }

        // Readers and the interactor are built fresh on each create, while repositories come from
        // the locator's shared lazy holders.
        MrtdInteractor interactor = new MrtdInteractor(this.component);
        return new MrtdViewModel(handle, verifyMrzUseCase, document, reader, interactor, ((CountdownStore)this.component.countdownStore.getValue()), ((DynamicRepository)this.component.dynamicRepository.getValue()));
    }
}
