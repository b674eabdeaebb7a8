package com.pelvinex.mobileEnablement.mepAnalytics

import android.content.Context
import android.content.pm.PackageInfo
import com.pelvinex.mobileEnablement.mepAnalytics.client.AnalyticsSettings
import com.pelvinex.mobileEnablement.mepAnalytics.client.ConfigurationBundle
import com.pelvinex.mobileEnablement.mepAnalytics.engines.EncodingEngine
import com.pelvinex.mobileEnablement.mepAnalytics.engines.MepAnalyticsEngine
import com.pelvinex.mobileEnablement.mepAnalytics.engines.PassThroughEngine
import com.pelvinex.mobileEnablement.mepAnalytics.environment.EnvironmentResolver
import com.pelvinex.mobileEnablement.mepAnalytics.impl.MepAnalyticsImpl
import com.pelvinex.mobileEnablement.mepAnalytics.session.internal.SecureStorageFactory
import com.pelvinex.mobileEnablement.mepAnalytics.storages.AnalyticsDatabaseStorage
import com.pelvinex.mobileEnablement.mepAnalytics.storages.CrashlyticsStorage
import com.pelvinex.mobileEnablement.mepAnalytics.utils.PackageUtils
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration

object MepAnalyticsGateway {
    internal val globalDefaultEventParameters = mutableMapOf<String, Any>()
    internal val globalUserProperties = mutableMapOf<String, Any>()

    /**
     * MepAnalytics initializer
     * @param context the context whose application context is used
     * @param configuration The runtime HTTP configuration information
     * @param customConfiguration configurations object
     */
    suspend fun init(
        context: Context,
        configuration: HttpConfiguration,
        customConfiguration: MepAnalyticsConfiguration,
    ) {

        val applicationContext = context.applicationContext
        val bundle = createRuntimeContext(configuration, customConfiguration)

        val storages = mapOf(
            EventType.CRASHLYTICS to (
                EncodingEngine() to CrashlyticsStorage(
                    context,
                    customConfiguration
                )
                ),
            EventType.ANALYTICS to (
                PassThroughEngine() to AnalyticsDatabaseStorage(
                    context,
                    customConfiguration
                )
                )
        )

        MepAnalyticsEngine.start(
            storages = storages,
            configuration = bundle,
            sessionData = SecureStorageFactory.createSecureStorage(applicationContext),
            settings = createAppInfo(applicationContext)
        )
    }

    /**
     * Notifies the analytics engine whether the app is in the foreground.
     * @param isForeground true when the app is in the foreground
     */
    fun onForeground(isForeground: Boolean) = MepAnalyticsEngine.setEnabled(isForeground)

    /**
     * Sets the value of the default event parameter.
     *
     * @param key the name of the default event parameter
     * @param value the value of the default event parameter
     */
    fun setDefaultEventParameter(key: String, value: Any) {
        globalDefaultEventParameters.put(key, value)
    }

    /**
     * Sets a user property to the given value.
     *
     * Null values are not accepted.
     *
     * @param key  the name of the user property
     * @param value the value of the user property
     */
    fun setUserProperty(key: String, value: Any) {
        globalUserProperties.put(key, value)
    }

    /**
     * Creates and returns a new [IMepAnalytics] instance.
     *
     * @param componentId identifies the calling component
     *
     * @return a new mepAnalytics instance
     */
    fun createInstance(componentId: String? = null): IMepAnalytics = MepAnalyticsImpl(componentId)

    private fun createAppInfo(context: Context): AnalyticsSettings {
        val packageInfo: PackageInfo? = PackageUtils.getPackageInfoCompat(context)
        val installerPackageName = PackageUtils.getInstallerPackageName(context, packageInfo)
        val version: String = ((packageInfo?.versionName ?: "")) ?: ""
        val name: String? = packageInfo?.packageName

        return AnalyticsSettings(
            primaryValue = PackageUtils.getAppLabel(context),
            secondaryValue = version,
            optionalValue = name,
            extra = (if (installerPackageName.isNullOrEmpty()) "" else installerPackageName)
        )
    }

    private fun createRuntimeContext(
        httpConfig: HttpConfiguration,
        analyticsConfig: MepAnalyticsConfiguration
    ) = ConfigurationBundle(
        environmentConfiguration = EnvironmentResolver.resolveConfiguration(analyticsConfig.environment),
        httpConfiguration = httpConfig,
        mepAnalyticsConfiguration = analyticsConfig
    )
}
