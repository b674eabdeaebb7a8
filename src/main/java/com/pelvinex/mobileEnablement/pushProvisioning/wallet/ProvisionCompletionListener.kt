package com.pelvinex.mobileEnablement.pushProvisioning.wallet

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Resumes the continuation with the task's result, or an empty string when it is null or
 * the task has failed or been canceled.
 */
internal class ProvisionCompletionListener constructor(
    private val continuation: Continuation<String>
) :
    OnCompleteListener<String> {
    override fun onComplete(task: Task<String>) {
        continuation.resume(if (task.isSuccessful) task.result ?: "" else "")
    }
}
