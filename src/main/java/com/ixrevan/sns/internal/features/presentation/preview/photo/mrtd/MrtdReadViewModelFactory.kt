/*
 * Builds the MRTD read view model from the saved-state handle and the document in the arguments
 * bundle, choosing the read use case by the document's concrete kind. Every repository and the
 * application context come from the service locator. The same document instance goes both to the
 * view model and to its read use case, so the two always agree.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd

import android.os.Bundle

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner

import com.ixrevan.sns.internal.core.domain.ServiceLocator
import com.ixrevan.sns.internal.features.data.model.common.MrtdDocument
import com.ixrevan.sns.internal.features.data.model.common.MrtdPassportData
import com.ixrevan.sns.internal.features.data.model.common.MrtdDocumentData
import com.ixrevan.sns.internal.features.domain.preview.PreviewUseCase
import com.ixrevan.sns.internal.features.domain.preview.photo.mrtd.ReadMrtdPassportUseCase
import com.ixrevan.sns.internal.features.domain.preview.photo.mrtd.ReadMrtdUseCase

import unnamed.getParcelableCompat

internal class MrtdReadViewModelFactory(
    owner: SavedStateRegistryOwner,
    private val serviceLocator: ServiceLocator,
    private val args: Bundle?,
) : AbstractSavedStateViewModelFactory(owner, args)  {

    /**
     * The factory ignores key and modelClass and always returns this one view model, which is why
     * the cast back to T is unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle,
    ): T = with(serviceLocator) {
        // With no arguments bundle the document is null, and the when below then throws instead of
        // building a view model.
        val document = args?.getParcelableCompat("ARGS_MRTD_DOCUMENT", MrtdDocument::class.java)
        with(SNSMRTDReadViewModel) {
            // Passport data gets the passport-specific reader and other MRTD document data the
            // general one. The last two arguments are positional after named ones, so they must
            // stay in the constructor's own order.
            SNSMRTDReadViewModel(
                handle = handle,
                mrtdDocument = document,
                mrtdDocumentUseCase = when (document) {
                    is MrtdPassportData -> ReadMrtdPassportUseCase(applicantRepository(), commonRepository(), document)
                    is MrtdDocumentData -> ReadMrtdUseCase(applicantRepository(), commonRepository(), document)
                    // A missing document fails the same way as an unknown document kind
                    else -> throw NoWhenBranchMatchedException()
                },
                previewUseCase = PreviewUseCase(appContext(), dynamicRepository(), applicantRepository()),
                commonRepository(),
                dynamicRepository(),
            ) as T
        }
    }
}
