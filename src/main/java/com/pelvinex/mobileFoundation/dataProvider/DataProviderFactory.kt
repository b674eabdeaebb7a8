/*
 * Builds one DataProvider per HttpConfiguration and caches it, so repeated calls with an equal
 * configuration share one client. The config chooses the client kind, which is then wrapped with
 * its response interceptor and error transformer.
 */
package com.pelvinex.mobileFoundation.dataProvider

import com.pelvinex.mobileFoundation.dataProvider.interceptor.ClientDataProvider
import com.pelvinex.mobileFoundation.dataProvider.interceptor.ClientFactory

object DataProviderFactory {

    /**
     * Entries are never removed, so each distinct configuration keeps its provider.
     */
    private val dataProviderCache = mutableMapOf<HttpConfiguration, DataProvider>()

    fun getDataProvider(config: HttpConfiguration): DataProvider =
        dataProviderCache[config] ?: run {

            val client =
                when {
                    // An offline interceptor takes precedence over respectSslWarning; the pooled
                    // client is used only when neither applies.
                    config.offlineInterceptor != null -> ClientFactory.createOfflineClient(config)
                    config.respectSslWarning -> ClientFactory.createClient(config)
                    else -> ClientFactory.createPooledClient(config)
                }

            val dataProvider = ClientDataProvider(
                client = client,
                responseInterceptor = config.responseInterceptor,
                config.customErrorTransformer
            )

            dataProviderCache[config] = dataProvider

            dataProvider
        }

}
