/*
 * Checks how the step-up ErrorMapper turns a failed call into a VSUError and picks the alert
 * dialog for it. A stub config registered with VisaInAppCoreInterfaceFactory supplies the
 * correlation id and counts calls to clearSessionData and clearAppConfig. No network becomes
 * NetworkFailure carrying the correlation id, and with true as the second argument it maps to the
 * network alert with dismiss. A 401 becomes SessionExpired and makes two clear calls. A null
 * network error keeps the given OTPVerificationFailed type and its own alert.
 */
package com.pelvinex.mobileEnablement.visastepup.errors

import android.content.Context
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppConfigInterface
import com.pelvinex.mobileEnablement.inAppCore.VisaInAppCoreInterfaceFactory
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileEnablement.visaInAppStepUp.VSUError
import com.pelvinex.mobileEnablement.visaInAppStepUp.VSUErrorType
import com.pelvinex.mobileEnablement.visastepup.events.AlertDialogUseCase
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration
import com.pelvinex.mobileFoundation.dataProvider.NetworkError
import okhttp3.Headers.Companion.headersOf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StepUpErrorAlertTest {

    /**
     * Counts both kinds of clear call together, so 2 after the 401 case means two clear calls in
     * all, of either kind.
     */
    private var cleared = 0

    private val config = object : VisaInAppConfigInterface {
        override val environment = "staging"
        override val applicationContext: Context get() = RuntimeEnvironment.getApplication()
        override val deviceId = "device"
        override val correlationId = "correlation"
        override val httpConfiguration = HttpConfiguration()
        // Throws so that any read of the environment configuration fails the test, because the
        // mapper is not expected to need it.
        override fun getEnvironmentConfiguration(needVdcaEnvConfig: Boolean): EnvironmentConfiguration = throw AssertionError()
        override fun clearSessionData() { cleared++ }
        override fun clearAppConfig() { cleared++ }
    }

    @Test
    fun aFailedStepUpCallBecomesTheErrorAndAlertTheScreenShows() {
        VisaInAppCoreInterfaceFactory.registerVisaInAppSdkConfigInterface(config)
        val mapper = ErrorMapper.INSTANCE

        val offline = mapper.errorFor(VSUErrorType.ApiError, NetworkError.NoNetwork())
        assertEquals(VSUError(VSUErrorType.NetworkFailure, "correlation"), offline)
        assertEquals(AlertDialogUseCase.NETWORK_FAILURE_WITH_DISMISS, mapper.dialogTypeOf(offline.type, true))

        val expired = mapper.errorFor(VSUErrorType.ApiError, NetworkError.Server(401, headersOf(), null))
        assertEquals(VSUErrorType.SessionExpired, expired.type)
        assertEquals(2, cleared)

        val wrongCode = mapper.errorFor(VSUErrorType.OTPVerificationFailed, null)
        assertEquals(AlertDialogUseCase.OTP_VERIFICATION_FAILED, mapper.dialogTypeOf(wrongCode.type, false))
    }
}
