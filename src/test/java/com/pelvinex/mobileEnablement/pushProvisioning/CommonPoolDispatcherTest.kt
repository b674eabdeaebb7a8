/*
 * Checks that the dispatcher from CommonPoolDispatcher.createInstance runs two separate blocks on
 * the same thread, named CommonPool-worker-1.
 */
package com.pelvinex.mobileEnablement.pushProvisioning

import com.pelvinex.mobileEnablement.pushProvisioning.dispatch.CommonPoolDispatcher
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Test

class CommonPoolDispatcherTest {

    @Test
    fun provisioningWorkRunsOnOneSharedWorker() {
        val dispatcher = CommonPoolDispatcher.createInstance()
        // substringBefore drops the coroutine suffix that kotlinx debug mode adds to thread names,
        // so only the bare thread name is compared.
        val first = runBlocking { withContext(dispatcher) { Thread.currentThread().name.substringBefore(" @") } }
        val second = runBlocking { withContext(dispatcher) { Thread.currentThread().name.substringBefore(" @") } }
        assertEquals("CommonPool-worker-1", first)
        assertEquals(first, second)
        dispatcher.close()
    }
}
