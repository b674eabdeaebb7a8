package com.pelvinex.mobileEnablement.module.inAppCore

import android.content.Context

object ApplicationContextProvider {
    lateinit var context: Context

    /**
     * Provide the application context to the module
     * @param context the application context
     */
    fun provideContext(context: Context) {
        ApplicationContextProvider.context = context
    }
}
