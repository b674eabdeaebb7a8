/*
 * Checks that ProvisionCompletionListener resumes its continuation when the wallet task fails, and
 * that it resumes with a successful empty string rather than the task's exception.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.wallet

import com.google.android.gms.tasks.Tasks
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import org.junit.Assert.assertEquals
import org.junit.Test

class ProvisionCompletionListenerTest {

    @Test
    fun failedTaskStillResumesTheCaller() {
        val results = mutableListOf<Result<String>>()
        val continuation = Continuation<String>(EmptyCoroutineContext) { results += it }
        ProvisionCompletionListener(continuation).onComplete(Tasks.forException(Exception("no wallet")))
        assertEquals(listOf(Result.success("")), results)
    }
}
