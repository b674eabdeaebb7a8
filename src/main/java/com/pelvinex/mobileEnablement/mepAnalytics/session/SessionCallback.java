/*
 * Callback with one no-argument, no-result method for signalling a listener.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.session;

public interface SessionCallback {
    void notifyListener();
}
