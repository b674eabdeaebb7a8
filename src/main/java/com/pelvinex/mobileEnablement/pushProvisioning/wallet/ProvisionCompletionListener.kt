package com.pelvinex.mobileEnablement.pushProvisioning.wallet

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Resumes the continuation with the task's result, or an empty string when it is null,
 * once the task has succeeded.
 */
internal class ProvisionCompletionListener constructor(
    private val continuation: Continuation<String>
) :
    OnCompleteListener<String> {
    override fun onComplete(task: Task<String>) {
        if (task.isSuccessful) {
            continuation.resume(task.result ?: "")
        }
    }
}
