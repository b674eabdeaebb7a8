package com.pelvinex.mobileEnablement.module.inAppCore;

/**
 * Marker interface for VisaInAppSDK
 *
 * @suppress
 *
 */
public interface InAppMarker {
}
