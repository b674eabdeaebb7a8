package com.pelvinex.mobileEnablement.mepAnalytics

import android.content.Context
import android.content.pm.PackageInfo
import com.pelvinex.mobileEnablement.mepAnalytics.engines.AnalyticsEngineImpl
import com.pelvinex.mobileEnablement.mepAnalytics.engines.CrashlyticsEngine
import com.pelvinex.mobileEnablement.mepAnalytics.engines.MepAnalyticsEngine
import com.pelvinex.mobileEnablement.mepAnalytics.environment.EnvironmentResolver
import com.pelvinex.mobileEnablement.mepAnalytics.impl.MepAnalyticsImpl
import com.pelvinex.mobileEnablement.mepAnalytics.model.ConfigurationBundle
import com.pelvinex.mobileEnablement.mepAnalytics.model.EventTag
import com.pelvinex.mobileEnablement.mepAnalytics.session.instantapp.SessionManager
import com.pelvinex.mobileEnablement.mepAnalytics.storages.AnalyticsStorage
import com.pelvinex.mobileEnablement.mepAnalytics.storages.CrashlyticsStorage
import com.pelvinex.mobileEnablement.mepAnalytics.utils.PackageUtils
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration

object MepAnalyticsGateway {
    internal val globalDefaultEventParameters = mutableMapOf<String, Any>()
    internal val globalUserProperties = mutableMapOf<String, Any>()

    /**
     * MepAnalytics initializer
     * @param context the context whose application context is used
     * @param httpConfig The runtime HTTP configuration information
     * @param analyticsConfig configurations object
     */
    suspend fun init(
        context: Context,
        httpConfig: HttpConfiguration,
        analyticsConfig: MepAnalyticsConfiguration,
    ) {

        val applicationContext = context.applicationContext
        val bundle = createRuntimeContext(httpConfig, analyticsConfig)

        val storages = mapOf(
            EventType.CRASHLYTICS to (
                CrashlyticsEngine() to CrashlyticsStorage(
                    context,
                    analyticsConfig
                )
                ),
            EventType.ANALYTICS to (
                AnalyticsEngineImpl() to AnalyticsStorage(
                    context,
                    analyticsConfig
                )
                )
        )

        MepAnalyticsEngine.initialize(
            events = storages,
            bundle = bundle,
            sessionId = SessionManager.getSessionId(applicationContext),
            appInfo = createAppInfo(applicationContext)
        )
    }

    /**
     * Notifies the analytics engine whether the app is in the foreground.
     * @param isForeground true when the app is in the foreground
     */
    fun onForeground(isForeground: Boolean) = MepAnalyticsEngine.onForeground(isForeground)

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

    private fun createAppInfo(context: Context): EventTag {
        val packageInfo: PackageInfo? = PackageUtils.getPackageInfoCompat(context)
        val installerPackageName = PackageUtils.getInstallerPackageName(context, packageInfo)
        val version: String = ((packageInfo?.versionName ?: "")) ?: ""
        val name: String? = packageInfo?.packageName

        return EventTag(
            appName = PackageUtils.getAppLabel(context),
            appVersion = version,
            appId = name,
            installerStore = (if (installerPackageName.isNullOrEmpty()) "" else installerPackageName)
        )
    }

    private fun createRuntimeContext(
        httpConfig: HttpConfiguration,
        analyticsConfig: MepAnalyticsConfiguration
    ) = ConfigurationBundle(
        environmentResolver = EnvironmentResolver.fromEnvironment(analyticsConfig.environment),
        httpConfiguration = httpConfig,
        mepAnalyticsConfiguration = analyticsConfig
    )
}
