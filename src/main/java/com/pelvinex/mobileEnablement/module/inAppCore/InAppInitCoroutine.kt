package com.pelvinex.mobileEnablement.module.inAppCore

import android.content.Context
import com.pelvinex.mobileEnablement.module.inAppCore.storage.InfoResolver
import com.pelvinex.mobileEnablement.module.inAppCore.storage.StorageFactory
import com.pelvinex.mobileFoundation.dataProvider.Logger
import kotlinx.coroutines.CoroutineScope

internal class InAppInitCoroutine(private val context: Context) {
    
    suspend fun runAsync(scope: CoroutineScope) {
        // Collect environment info
        Logger.log("")
        
        val envInfo = InfoResolver.dataProvider(context)
      
      
        Logger.log("" + envInfo)
        
        // Initialize storage
        val storage = StorageFactory.createStorage(context)
        InAppCoreManager.setListener(storage)
        
        Logger.log("")
        storage.reset()
        
        Logger.log("")
        InAppCoreManager.setEnvironment(envInfo)
        
        // Publish the fetched configuration through the state flow
        val stateFlow = InAppCoreManager.getStateFlow()
        
        // Fetch configuration
        val remoteConfig = InAppCoreManager.fetchConfig(storage)
        stateFlow.setValue(remoteConfig)
        
        // Fall back to the current SDK version when storage has no value
        val cachedToolHost = storage.getApiKey()
        val targetHost = cachedToolHost ?: InAppCoreManager.getSdkVersion()
        InAppCoreManager.setSdkVersion(targetHost)
    }
}
