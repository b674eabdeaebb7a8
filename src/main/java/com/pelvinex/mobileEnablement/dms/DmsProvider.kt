/*
 * Hands out verification controllers that share one VerificationService per crypto client id.
 * createService gets that service from forConfiguration and wraps it, together with the caller's
 * listener, in a DmsOperationHandler. On a cache miss, forConfiguration builds a DeviceRegistrar
 * wired with enrollment and authentication clients and no custom key manager. The object itself is
 * that cache, because it delegates to CacheFactory.createCache.
 */
package com.pelvinex.mobileEnablement.dms

import com.pelvinex.mobileEnablement.device.ConfigProvider
import com.pelvinex.mobileEnablement.dms.device.AuthenticationClient
import com.pelvinex.mobileEnablement.dms.auth.DeviceAuthService
import com.pelvinex.mobileEnablement.dms.device.EnrollmentClient
import com.pelvinex.mobileEnablement.dms.enrollment.DeviceEnrollment
import com.pelvinex.mobileEnablement.dms.enrollment.DeviceRegistrar
import com.pelvinex.mobileEnablement.dms.enrollment.DmsOperationHandler
import com.pelvinex.mobileEnablement.dms.security.CryptoHandler
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration

object DmsProvider : ComputeCache<String, VerificationService> by CacheFactory.createCache() {

    internal data class CustomKeyManager(
            val customDeviceIdentifierClient: ConfigProvider,
            val customSessionKeyManager: CryptoHandler
    )

    // No custom key manager is configured
    internal fun getCustomKeyManager(): CustomKeyManager? = null

    fun createService(configuration: EnvironmentConfiguration,
                      httpConfiguration: HttpConfiguration,
                      listener: VerificationListener): VerificationController {
        return DmsOperationHandler(forConfiguration(configuration, httpConfiguration), listener);
    }

    internal fun forConfiguration(configuration: EnvironmentConfiguration, httpConfiguration: HttpConfiguration): VerificationService {
        // The cache key is only cryptoClientId, so a later call with the same id but a different
        // configuration or HTTP setup gets the first service back.
        return this.getOrCompute(configuration.cryptoClientId) { _ ->
            DeviceRegistrar(
                    configuration,
                    DeviceEnrollment(configuration),
                    EnrollmentClient(configuration, httpConfiguration),
                    AuthenticationClient(configuration, httpConfiguration),
                    DeviceAuthService(configuration, httpConfiguration),
                    getCustomKeyManager())
        }
    }
}
