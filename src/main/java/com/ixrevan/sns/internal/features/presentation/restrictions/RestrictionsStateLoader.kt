/*
 * Turns the repository's restriction lookup into one of three states. A non-null restriction gives
 * Blocked, a null one gives Allowed, and any failed result falls back to UpdateFailed instead of
 * throwing.
 */
package com.ixrevan.sns.internal.features.presentation.restrictions

import com.ixrevan.sns.internal.features.data.model.common.remote.response.Restriction
import com.ixrevan.sns.internal.features.data.repository.common.CommonRepository

internal class RestrictionsStateLoader(
    private val repository: CommonRepository,
) {

    suspend fun loadState(): RestrictionsState {
        return repository.loadRestriction().map {
            toState(it)
        }.getOrDefault(RestrictionsState.UpdateFailed)
    }

    private fun toState(restriction: Restriction?): RestrictionsState {
        return if (restriction == null) RestrictionsState.Allowed else RestrictionsState.Blocked(restriction)
    }

    sealed interface RestrictionsState {
        data object Allowed : RestrictionsState
        data class Blocked(val restriction: Restriction): RestrictionsState
        data object UpdateFailed : RestrictionsState
    }
}
