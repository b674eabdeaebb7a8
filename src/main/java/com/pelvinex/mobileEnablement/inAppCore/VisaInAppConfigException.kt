/*
 * An UnsupportedOperationException subtype whose optional message defaults to an empty string.
 */
package com.pelvinex.mobileEnablement.inAppCore

class VisaInAppConfigException(override val message: String? = ""): UnsupportedOperationException(message)
