/*
 * Name-value pair; both fields are nullable and default to empty strings.
 */
package com.pelvinex.mobileEnablement.validatePayloadService.model

data class SupportedProperty(
    val propertyTypeName: String? = "",
    val propertyTypeValue: String? = ""
)
