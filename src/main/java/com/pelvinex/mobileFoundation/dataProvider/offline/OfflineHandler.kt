package com.pelvinex.mobileFoundation.dataProvider.offline

/**
 * Interface that allows the consumer to answer requests in place of the network,
 * when set as HttpConfiguration.offlineInterceptor
 */
interface OfflineHandler {

    /**
     * @return consume the offline data and return OfflineResponse
     */
    fun handle(request: OfflineRequest): OfflineResponse
}
