/*
 * One error entry: a nullable message and the location it refers to.
 */
package com.pelvinex.mobileEnablement.tlcmFeature.model

import java.io.Serializable

data class ErrorMessage(val message: String?, val location: String) : Serializable
