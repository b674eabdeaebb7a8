/*
 * Checks how PushProvisioningErrorMapper.fromNetworkError picks an error type from a NetworkError
 * and a fallback type. A CoreConfig stub is registered with VisaInAppCoreInterfaceFactory before
 * the mapper is used; it supplies the correlation id and records whether the session was cleared.
 * The cases covered are these. No network gives NetworkFailure with the config's correlation id, a
 * timeout gives ApiError, and a null error keeps the fallback. A 401 gives SessionExpired and
 * clears the session, and a 500 with an empty body gives ApiError.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.errors2

import android.content.Context
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppConfigInterface
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterfaceFactory
import com.pelvinex.mobileEnablement.pushProvisioning.VPErrorType
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration
import com.pelvinex.mobileFoundation.dataProvider.NetworkError
import okhttp3.Headers.Companion.headersOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PushProvisioningErrorMapperTest {

    /** The in-app core's settings as the push SDK reads them; records the session being cleared. */
    private class CoreConfig : VisaInAppConfigInterface {
        /**
         * Set by clearSessionData, so the 401 case can prove that the mapper cleared the session.
         */
        var cleared = false
        override val environment = ""
        override val applicationContext: Context = RuntimeEnvironment.getApplication()
        override val deviceId = ""
        override val correlationId = "corr-1"
        /**
         * Members the mapper is not expected to read throw, so an unexpected read fails the test
         * at once.
         */
        override val httpConfiguration: HttpConfiguration get() = throw UnsupportedOperationException()
        override fun getEnvironmentConfiguration(needVdcaEnvConfig: Boolean): EnvironmentConfiguration =
            throw UnsupportedOperationException()
        override fun clearSessionData() { cleared = true }
        override fun clearAppConfig() {}
    }

    @Test
    fun networkErrorsMapToTheSdkErrorTypes() {
        val config = CoreConfig()
        VisaInAppCoreInterfaceFactory.registerVisaInAppSdkConfigInterface(config)
        val mapper = PushProvisioningErrorMapper.INSTANCE

        val offline = mapper.fromNetworkError(VPErrorType.NoWallets, NetworkError.NoNetwork())
        assertEquals(VPErrorType.NetworkFailure, offline.type)
        assertEquals("corr-1", offline.correlationId)

        assertEquals(VPErrorType.ApiError, mapper.fromNetworkError(VPErrorType.NoWallets, NetworkError.Timeout()).type)
        assertEquals(VPErrorType.NoWallets, mapper.fromNetworkError(VPErrorType.NoWallets, null).type)

        val expired = mapper.fromNetworkError(VPErrorType.NoWallets, NetworkError.Server(401, headersOf(), null))
        assertEquals(VPErrorType.SessionExpired, expired.type)
        assertTrue(config.cleared)
    }

    @Test
    fun serverErrorWithAnEmptyBodyIsAnApiError() {
        // Each test registers its own config so the mapper does not depend on what another test
        // registered.
        VisaInAppCoreInterfaceFactory.registerVisaInAppSdkConfigInterface(CoreConfig())
        val error = PushProvisioningErrorMapper.INSTANCE.fromNetworkError(
            VPErrorType.NoWallets, NetworkError.Server(500, headersOf(), "")
        )
        assertEquals(VPErrorType.ApiError, error.type)
    }
}
