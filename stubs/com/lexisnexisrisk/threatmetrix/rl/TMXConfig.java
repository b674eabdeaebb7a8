// Stands in for the fraud-profiling SDK's configuration (com.lexisnexisrisk.threatmetrix.rl, not served by
// any registry here): the setters profiling.tmx.TmxProfilingClient calls; TMXProfiling reads the org id.
package com.lexisnexisrisk.threatmetrix.rl;

import android.content.Context;

public class TMXConfig {
    String orgId;
    Context context;
    String fpServer;
    TMXProfilingConnectionsInterface connections;

    public TMXConfig setOrgId(String orgId) {
        this.orgId = orgId;
        return this;
    }

    public TMXConfig setContext(Context context) {
        this.context = context;
        return this;
    }

    public TMXConfig setFPServer(String fpServer) {
        this.fpServer = fpServer;
        return this;
    }

    public TMXConfig setProfilingConnections(TMXProfilingConnectionsInterface connections) {
        this.connections = connections;
        return this;
    }

    public TMXConfig disableOption(long option) {
        return this;
    }

    public TMXConfig disableNonfatalLogs() {
        return this;
    }
}
