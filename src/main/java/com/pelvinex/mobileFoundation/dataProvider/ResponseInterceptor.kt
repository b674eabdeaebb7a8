package com.pelvinex.mobileFoundation.dataProvider

/** A hook the consumer sets as HttpConfiguration.responseInterceptor; the data provider hands it each response. */
interface ResponseInterceptor
