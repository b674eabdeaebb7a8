package com.ixrevan.sns.internal.core.common

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** How the SDK's background job scopes run: on which dispatcher, under which name. */
data class JobScopeConfig(val dispatcher: CoroutineDispatcher = Dispatchers.IO, val name: String = "sns-jobs")

/** What the SDK core holds for its parts. */
object SNSCoreHolder {
    var jobScopeConfig: JobScopeConfig = JobScopeConfig()
}

/** A scope for background jobs; one failing job does not cancel the others. */
fun createJobScope(config: JobScopeConfig): CoroutineScope =
    CoroutineScope(SupervisorJob() + config.dispatcher + CoroutineName(config.name))
