package com.ixrevan.sns.internal.features.data.repository.dynamic

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/** The data the server may change while the SDK runs (applicant, config, strings). */
interface DynamicDataRepository

/** Reloads the dynamic data with [reload] on [dispatcher] in [scope] when asked to refresh. */
class DynamicDataRepositoryImpl(
    val scope: CoroutineScope,
    val dispatcher: CoroutineDispatcher,
    private val reload: suspend () -> Unit,
) : DynamicDataRepository {
    suspend fun refreshData() = reload()
}
