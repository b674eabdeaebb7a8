package com.pelvinex.mobileEnablement.mepAnalytics.session;

/**
 * Marker interface for MEP Analytics sessions
 *
 * @suppress
 *
 */
public interface SessionMarker {

}
