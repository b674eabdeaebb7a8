/*
 * Starts SDK-wide analytics and remote logging and reports an init event describing the device.
 * Root detection comes from three lazily computed checks on the common repository. Each check is
 * evaluated at most once and reused by both the public properties and the event payload. init sets
 * the analytics repository before starting analytics, registers the remote logger, and only then
 * sends the init event.
 */
package com.ixrevan.sns.internal.features.domain

import android.content.Context
import android.provider.Settings
import com.ixrevan.sns.core.SNSMobileSDK
import com.ixrevan.sns.internal.core.analytics.Analytics
import com.ixrevan.sns.internal.core.analytics.SdkEvent
import com.ixrevan.sns.internal.core.analytics.newEvent
import com.ixrevan.sns.internal.core.common.RemoteLogger
import com.ixrevan.sns.internal.core.common.isEidAvailable
import com.ixrevan.sns.internal.core.common.isNfcAvailable
import com.ixrevan.sns.internal.core.common.isVideoIdentAvailable
import com.ixrevan.sns.internal.core.domain.ValueProvider
import com.ixrevan.sns.internal.features.data.repository.analytics.AnalyticsRepository
import com.ixrevan.sns.internal.features.data.repository.common.CommonRepository
import com.ixrevan.sns.internal.features.data.repository.log.LogRepository
import com.ixrevan.sns.internal.log.LogTarget
import com.ixrevan.sns.internal.log.LoggerType

class SdkInitializer(
    val context: Context,
    val analyticRepository: AnalyticsRepository,
    val commonRepository: CommonRepository,
    val logRepository: LogRepository,
    val applicantIdProvider: ValueProvider<String>
) {

    private val deviceRootCheck = lazy { commonRepository.deviceInfo.isRootDetected }

    /**
     * Counts as rooted if the build looks compromised or root access is found; the || skips the
     * root-access query when the build check is already true.
     */
    private val buildRootCheck = lazy { commonRepository.buildInfo.isBuildCompromised || commonRepository.hasRootAccess }

    private val packageRootCheck = lazy { commonRepository.packageInfo.hasRootPackages }

    val isDeviceRooted: Boolean get() = deviceRootCheck.value

    val isBuildRooted: Boolean get() = buildRootCheck.value

    val isPackageRooted: Boolean get() = packageRootCheck.value

    fun init() {
        Analytics.setRepository(analyticRepository)
        Analytics.start()

        /**
         * Init remote logger
         */
        LogTarget.addLogger(LoggerType.KIBANA, RemoteLogger(logRepository, applicantIdProvider, context.cacheDir))

        sendInitEvent()
    }

    fun sendInitEvent() {
        newEvent().event(SdkEvent.Init).payload(mutableMapOf<String, Any>().apply {
            // Reads a global system setting and treats a missing value as 0, so the flag is then
            // false.
            put("isDKAEnabled", Settings.System.getInt(context.contentResolver, Settings.System.ALWAYS_FINISH_ACTIVITIES, 0) == 1)
            // True if any one of the three root checks reports root; || stops at the first true,
            // so later lazies may stay uncomputed.
            put("isRooted", isDeviceRooted || isBuildRooted || isPackageRooted)
            put("isVideoIdentAvailable", isVideoIdentAvailable())
            put("isEidAvailable", isEidAvailable())
            put("isNFCAvailable", isNfcAvailable())
            put("isXmlThemeUsed", SNSMobileSDK.xmlThemeUsed)
            put("kotlinVersion", KotlinVersion.CURRENT.toString())
            // Added only when a customization source is set.
            SNSMobileSDK.customizationSource?.let { put("sdkCustomizationSource", it.type) }
        }).send()
    }

}
