/*
 * Builds the restrictions view model from the service locator, the app listener and the fragment
 * arguments. The arguments also go to the base class as default values for the saved-state handle.
 * The initial restriction is read under arg_initial_state and is null when args is null or the key
 * is missing. Each create call makes its own state loader and analytics object.
 */
package com.ixrevan.sns.internal.features.presentation.restrictions

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.ixrevan.sns.internal.core.common.AppListener
import com.ixrevan.sns.internal.core.domain.ServiceLocator
import com.ixrevan.sns.internal.features.data.model.common.remote.response.Restriction
import unnamed.getParcelableCompat

internal class RestrictionsViewModelFactory(
    owner: SavedStateRegistryOwner,
    private val serviceLocator: ServiceLocator,
    private val args: Bundle?,
    private val appListener: AppListener,
    private val idDocSetType: String,
) : AbstractSavedStateViewModelFactory(
    owner,
    args,
) {

    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T {
        // The cast is unchecked and modelClass is never consulted, so this factory only suits
        // requests for RestrictionsViewModel.
        return RestrictionsViewModel(
            initialRestriction = args?.getParcelableCompat("arg_initial_state", Restriction::class.java),
            repo = serviceLocator.dataRepository(),
            commonRepo = serviceLocator.commonRepository(),
            navigator = serviceLocator.navigator(),
            restrictionsStateLoader = RestrictionsStateLoader(
                repository = serviceLocator.commonRepository()
            ),
            deeplinkHandler = appListener.deeplinkHandler(),
            analytics = RestrictionsAnalytics(
                idDocSetType = idDocSetType,
            )
        ) as T
    }
}
