/*
 * Builds the PhotoPreviewViewModel for a photo preview screen from a SavedStateHandle supplied by
 * the saved-state factory base class, which ties state restoration to the fragment and its
 * default-args bundle. create assembles the dependency graph: shared repositories and settings
 * come from the ServiceLocator's lazy holders, while use cases are constructed fresh on each call.
 * One CountriesUseCase and one SavedStateHandle are shared by the DocumentHandler and the view
 * model, so both read the same saved state and country data.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.common;

import android.os.Bundle;

import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.ixrevan.sns.internal.core.common.AppDependencies;
import com.ixrevan.sns.internal.core.domain.ServiceLocator;
import com.ixrevan.sns.internal.features.data.model.common.Document;
import com.ixrevan.sns.internal.features.data.repository.common.CountdownStore;
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository;
import com.ixrevan.sns.internal.features.domain.CountriesUseCase;
import com.ixrevan.sns.internal.features.domain.DocumentTypeResolver;
import com.ixrevan.sns.internal.features.domain.ImageUseCase;
import com.ixrevan.sns.internal.features.domain.InvokeSessionLambda;
import com.ixrevan.sns.internal.features.domain.documents.DocumentSettingsUseCase;
import com.ixrevan.sns.internal.features.domain.mrtd.MrtdCheckUseCase;
import com.ixrevan.sns.internal.features.domain.mrtd.MrtdConfigUseCase;
import com.ixrevan.sns.internal.features.domain.mrtd.MrtdStatusUseCase;
import com.ixrevan.sns.internal.features.domain.utils.MrzVerifier;
import com.ixrevan.sns.internal.features.presentation.utils.DocumentHandler;
import com.ixrevan.sns.internal.features.presentation.utils.SecondSideHandler;
import com.ixrevan.sns.internal.features.presentation.utils.SecondSidePolicy;

public final class PreviewViewModelFactory extends AbstractSavedStateViewModelFactory {
    /**
     * The document being previewed; it goes to the document handler, the second-side handler and
     * the view model, so all three act on the same document.
     */
    public final Document document;
    public final ServiceLocator component;

    public PreviewViewModelFactory(Document document, PhotoPreviewFragment fragment, ServiceLocator component, Bundle bundle) {
        // The fragment acts as the SavedStateRegistryOwner, and the bundle supplies default values
        // for the SavedStateHandle when there is no restored state.
        super(fragment, bundle);
        this.document = document;
        this.component = component;
    }

    @Override // androidx.lifecycle.AbstractSavedStateViewModelFactory
    public final ViewModel create(String key, Class modelClass, SavedStateHandle savedStateHandle) {
        // Built once and reused below, so the handler and the view model share one instance.
        CountriesUseCase countriesUseCase = new CountriesUseCase(
                (CountdownStore) this.component.countdownStore.getValue(),
                (DynamicRepository) this.component.dynamicRepository.getValue());
        // The second-side handler gets the same handle and document as the outer handler, with the
        // AlwaysPrompt policy fixed by this factory.
        DocumentHandler documentHandler = new DocumentHandler(this.document, savedStateHandle, (DynamicRepository) this.component.dynamicRepository.getValue(), (DocumentTypeResolver) this.component.documentTypeResolver.getValue(),
                new ImageUseCase(), new InvokeSessionLambda(this.component),
                (AppDependencies) this.component.appDependencies.getValue(), countriesUseCase,
                new MrzVerifier(), new MrtdCheckUseCase(this.component),
                new MrtdConfigUseCase(this.component), new SecondSideHandler(savedStateHandle, this.document, SecondSidePolicy.AlwaysPrompt));
        return new PhotoPreviewViewModel(this.document, savedStateHandle, (CountdownStore) this.component.countdownStore.getValue(), (DynamicRepository) this.component.dynamicRepository.getValue(), this.component.sessionSettings, countriesUseCase, new MrtdStatusUseCase(this.component), documentHandler, new DocumentSettingsUseCase(this.component.sessionSettings));
    }
}
