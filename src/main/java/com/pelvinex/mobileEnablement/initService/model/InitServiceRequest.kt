package com.pelvinex.mobileEnablement.initService.model

/** Body of the request the in-app core sends to the init service. */
data class InitServiceRequest(
    val requestId: String?,
    val label: String,
    val deviceDetails: String?,
)
