/*
 * Creates the proof-of-address view model, wiring its dependencies from the service locator around
 * the one document passed in. The same document feeds the view model, the bad-photo detector's
 * solution type and the document data use case, so all of them work on one document type. Each
 * create call builds fresh use cases and a new detector, while repositories, providers and the
 * application context come from the locator.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.poa

import android.os.Bundle

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner

import com.ixrevan.sns.internal.core.domain.ServiceLocator
import com.ixrevan.sns.internal.features.data.model.common.Document
import com.ixrevan.sns.internal.features.domain.CommonDataUseCase
import com.ixrevan.sns.internal.features.domain.DocumentDataUseCase
import com.ixrevan.sns.internal.features.domain.ServiceLocatorUseCase
import com.ixrevan.sns.internal.features.domain.geo.GeoCountryUseCase
import com.ixrevan.sns.internal.features.domain.geo.GeoLocationUseCase
import com.ixrevan.sns.internal.features.domain.preview.PreviewUseCase
import com.ixrevan.sns.internal.ff.FeatureFlags
import com.ixrevan.sns.internal.ml.badphotos.BadPhotosDetector

/**
 * The document arrives as a constructor argument rather than being read from args; args only seeds
 * the saved-state handle's defaults.
 */
internal class ProofOfAddressViewModelFactory(
    private val document: Document,
    owner: SavedStateRegistryOwner,
    private val serviceLocator: ServiceLocator,
    args: Bundle?,
) : AbstractSavedStateViewModelFactory(owner, args) {

    /**
     * Ignores key and modelClass and always returns this view model, hence the unchecked cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T = with(serviceLocator) {
        // Bad-photo debug mode follows the feature flag, and the detector gets the model
        // downloader and the API base URL. dynamicRepository acts as the dispatchers context,
        // applicantRepository as the repository context and commonRepository as the geo detector
        // for every use case that takes them.
        ProofOfAddressViewModel(
            document,
            handle,
            ServiceLocatorUseCase(serviceLocator),
            commonRepository(),
            dynamicRepository(),
            extensionsRepository(),
            commonProvider(),
            BadPhotosDetector.create(
                context = appContext(),
                modelDownloader = modelDownloader(),
                baseUrl = apiConfig().url,
                isDebugModeEnabled = FeatureFlags.badPhotos().isEnabled(),
                solutionType = document.type,
            ),
            CommonDataUseCase(commonRepository(), dynamicRepository()),
            previewUseCase = PreviewUseCase(
                context = appContext(),
                dispatchersContext = dynamicRepository(),
                repositoryContext = applicantRepository(),
            ),
            geoLocationUseCase = GeoLocationUseCase(
                applicantRepository = applicantRepository(),
                dispatchersContext = dynamicRepository(),
                geoDetector = commonRepository(),
                locationProvider = locationProvider(),
            ),
            geoCountryUseCase = GeoCountryUseCase(
                applicantRepository = applicantRepository(),
                geoDetector = commonRepository(),
                dispatchersContext = dynamicRepository(),
            ),
            documentDataUseCase = DocumentDataUseCase(
                document = document,
                repositoryContext = applicantRepository(),
                dispatchersContext = dynamicRepository()
            ),
        ) as T
    }
}
