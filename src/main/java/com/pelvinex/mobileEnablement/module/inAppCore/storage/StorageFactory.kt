package com.pelvinex.mobileEnablement.module.inAppCore.storage

import android.content.Context
import com.pelvinex.mobileFoundation.storage.StorageProvider
import com.pelvinex.mobileEnablement.module.inAppCore.environment.InstantAppChecker

/**
 * Creates the [AppInfo] implementation: [SessionConfig] when running as an
 * Instant App, otherwise a [SessionStore] backed by secure storage.
 */
internal class StorageFactory {

  companion object {

    /**
     * Creates storage based on Instant App status.
     */
    fun create(context: Context): AppInfo =
        when (InstantAppChecker.isInstantApp3(context)) {
          true -> SessionConfig()
          false -> SessionStore(StorageProvider.getSecureStorage(context))
        }
  }
}
