/*
 * Publishes the application object through the static instance field right after super.onCreate.
 */
package com.ixnovik.wallet.app

import android.app.Application

class MyApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        @JvmField
        var instance: MyApplication? = null
    }
}
