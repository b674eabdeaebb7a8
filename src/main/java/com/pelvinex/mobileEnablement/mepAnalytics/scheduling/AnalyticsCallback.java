/*
 * Listener with three no-argument hooks, for open, close and flush.
 */
package com.pelvinex.mobileEnablement.mepAnalytics.scheduling;

public interface AnalyticsCallback {
    void onOpen();
    void onClose();
    void onFlush();
}
