/*
 * Guards client creation on the environment's base URL: callers get null and must handle a missing
 * init service when the URL is empty.
 */
package com.pelvinex.mobileEnablement.initService.client

import com.pelvinex.mobileEnablement.initService.InitServiceCallback
import com.pelvinex.mobileEnablement.initService.InitServiceClient
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration

/** Builds the init-service client; none when the environment names no server. */
object InitServiceClientFactory {
    /**
     * For example, baseUrl "" returns null, while any non-empty URL gives a new client wrapping
     * these arguments.
     */
    fun create(
        environment: EnvironmentConfiguration,
        httpConfiguration: HttpConfiguration,
        callback: InitServiceCallback,
    ): InitServiceClient? =
        if (environment.baseUrl.isEmpty()) null else InitServiceClient(environment, httpConfiguration, callback)
}
