package com.pelvinex.mobileEnablement.mepAnalytics

import com.pelvinex.mobileEnablement.mepAnalytics.database.MepAnalyticsDatabase
import com.pelvinex.mobileEnablement.mepAnalytics.environment.CustomEnvironment
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MepAnalyticsGatewayTest {

    @Test
    fun eventTrackedAfterInitIsStoredInTheAnalyticsDatabase() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        MepAnalyticsGateway.init(
            context,
            HttpConfiguration(),
            MepAnalyticsConfiguration(environment = CustomEnvironment("local", "http://127.0.0.1:9/"))
        )
        MepAnalyticsGateway.onForeground(true)

        MepAnalyticsGateway.createInstance("component").pushEvent(MepAnalyticsEvent("opened", parameters = mapOf("screen" to "home")))

        val events = MepAnalyticsDatabase.getDatabase(context).eventDao()
        for (i in 0 until 50) if (events.count() == 0) Thread.sleep(100)
        assertEquals(1, events.count())
    }
}
