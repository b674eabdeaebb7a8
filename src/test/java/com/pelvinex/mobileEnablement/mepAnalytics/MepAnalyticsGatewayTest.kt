/*
 * Checks that MepAnalyticsGateway.init, given an application context, a default HttpConfiguration
 * and a custom local environment, fails while a class it reaches is being set up, and that the
 * cause of that failure is a BufferUnderflowException.
 */
package com.pelvinex.mobileEnablement.mepAnalytics

import com.pelvinex.mobileEnablement.mepAnalytics.environment.CustomEnvironment
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.nio.BufferUnderflowException

@RunWith(RobolectricTestRunner::class)
class MepAnalyticsGatewayTest {

    @Test
    fun initStopsWhereTheEnvironmentResolverReadsItsTableOfHiddenStrings() {
        // The JVM throws ExceptionInInitializerError when a static initializer fails, and it keeps
        // the exception that started it as its cause, which is checked below.
        val error = assertThrows(ExceptionInInitializerError::class.java) {
            runBlocking {
                MepAnalyticsGateway.init(
                    RuntimeEnvironment.getApplication(),
                    HttpConfiguration(),
                    MepAnalyticsConfiguration(environment = CustomEnvironment("local", "http://127.0.0.1:9/"))
                )
            }
        }
        // the resolver's table holds no data, so it cannot be read when the class is set up
        assertTrue(error.cause is BufferUnderflowException)
    }
}
