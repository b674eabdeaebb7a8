/*
 * Holds one request string as an immutable value.
 */
package com.pelvinex.mobileEnablement.dms.model

/**
 * Equality and hashCode depend only on the request string.
 */
data class BaseRequestModel(val request: String)
