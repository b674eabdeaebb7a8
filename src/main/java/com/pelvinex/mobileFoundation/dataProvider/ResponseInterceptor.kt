package com.pelvinex.mobileFoundation.dataProvider

/** A hook the consumer sets as HttpConfiguration.responseInterceptor; it declares no member, so the data provider only keeps it. */
interface ResponseInterceptor
