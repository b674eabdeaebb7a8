package com.pelvinex.mobileEnablement.initService

/** Receives the init service's answer to an [InitServiceClient.send]. */
interface InitServiceCallback {
    fun onResponse(response: String)
}
