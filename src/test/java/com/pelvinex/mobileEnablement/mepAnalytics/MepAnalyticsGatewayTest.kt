package com.pelvinex.mobileEnablement.mepAnalytics

import android.content.pm.ApplicationInfo
import com.pelvinex.mobileEnablement.mepAnalytics.database.MepAnalyticsDatabase
import com.pelvinex.mobileEnablement.mepAnalytics.environment.CustomEnvironment
import com.pelvinex.mobileEnablement.mepAnalytics.session.DeviceSessionManager
import com.pelvinex.mobileEnablement.mepAnalytics.session.SessionDataHolder
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MepAnalyticsGatewayTest {

    @Test
    fun eventTrackedAfterInitIsStoredAndSchedulesTheUploadHeartbeat() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        // Session data then stays in memory: the secure storage's keystore type is a hidden string, so no keystore opens here.
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName)
            .applicationInfo!!.privateFlags = ApplicationInfo.PRIVATE_FLAG_INSTANT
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
        // recorded with the app's context: its client row holds the package name
        assertTrue(MepAnalyticsDatabase.getDatabase(context).clientDao().getAll().any { context.packageName in it.data })

        // The heartbeat's first poll begins the device session whose token the upload waits for; the session's DMS
        // service stops where the enrolment reads its string table (a hidden string), so no controller is made.
        for (i in 0 until 50) if (runCatching { SessionDataHolder.environmentConfiguration }.isFailure) Thread.sleep(100)
        Thread.sleep(200)
        assertNull(DeviceSessionManager.getVerificationController())
    }
}
