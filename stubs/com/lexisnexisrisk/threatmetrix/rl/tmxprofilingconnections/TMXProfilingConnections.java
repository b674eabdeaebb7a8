// Stands in for the fraud-profiling SDK's default connections (com.lexisnexisrisk.threatmetrix.rl, not served
// by any registry here): the timeout and log settings profiling.tmx.TmxProfilingClient makes.
package com.lexisnexisrisk.threatmetrix.rl.tmxprofilingconnections;

import com.lexisnexisrisk.threatmetrix.rl.TMXProfilingConnectionsInterface;

import java.util.concurrent.TimeUnit;

public class TMXProfilingConnections implements TMXProfilingConnectionsInterface {
    long connectionTimeoutMillis;

    public TMXProfilingConnections setConnectionTimeout(int timeout, TimeUnit unit) {
        connectionTimeoutMillis = unit.toMillis(timeout);
        return this;
    }

    public TMXProfilingConnections disableNonfatalLogs() {
        return this;
    }
}
