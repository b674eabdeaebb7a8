package com.pelvinex.mobileEnablement.authorization

import com.pelvinex.mobileEnablement.listeners.OperationListener
import com.pelvinex.mobileEnablement.listeners.StateListener
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration

/**
 * Class to create an AuthorizationHandler
 */
internal object AuthorizationServiceFactory {

    /**
     * Create Instance
     * @param configuration Configurations Values
     * @param httpConfiguration HttpConfiguration used by AuthorizationHandler
     * @param listener Client Notifier
     * @return StateListener Interface to handle Service State Changes
     */
    fun create(
        configuration: EnvironmentConfiguration,
        httpConfiguration: HttpConfiguration,
        listener: OperationListener
    ): StateListener {
        return AuthorizationHandler(configuration, httpConfiguration, listener)
    }

}
