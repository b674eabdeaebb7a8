package com.pelvinex.mobileEnablement.module.inAppCore

import com.pelvinex.mobileEnablement.module.inAppCore.environment.EnvironmentConfigurationProvider
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration

/** Server settings of the in-app core's start, read again by [refresh]. */
object InAppCoreEnvironment {
    private var environment: EnvironmentConfiguration = EnvironmentConfigurationProvider.create("")
    private var cachedResponse = ""
    private val httpConfiguration = HttpConfiguration()

    fun getEnvironmentConfiguration(): EnvironmentConfiguration = environment

    fun getInitServiceEnvironment(): EnvironmentConfiguration = environment

    fun getHttpConfiguration(): HttpConfiguration = httpConfiguration

    fun getCachedResponse(): String = cachedResponse

    fun getDmsStatus(): Boolean = environment.baseUrl.isNotEmpty()

    fun refresh() {
        environment = EnvironmentConfigurationProvider.create(environment.environmentName?.invoke() ?: "")
        cachedResponse = ""
    }

    /** The one call the sources make through here (selector 2): whether no server is configured. */
    @JvmStatic
    fun dispatch(args: Array<Any?>, first: Int, second: Int, seed: Int): Any =
        (args[0] as InAppCoreEnvironment).environment.baseUrl.isEmpty()
}
