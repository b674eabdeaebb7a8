/*
 * Forwards a message to the shared logger instance under the fixed geo tag.
 */
package com.ixrevan.sns.internal.features.presentation.geo;

public abstract class GeoLog {
    public static void log(String msg) {
        com.ixrevan.sns.internal.log.logger.Loggers.instance.d("SumSubGeo", msg, null);
    }
}
