/*
 * Named platform with a description, listed under each SupportedFeature.
 */
package com.pelvinex.mobileEnablement.validatePayloadService.model

data class SupportedPlatform(
    val name: String,
    val description: String
)
