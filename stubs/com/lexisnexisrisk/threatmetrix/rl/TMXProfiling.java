// Stands in for the fraud-profiling SDK's entry point (com.lexisnexisrisk.threatmetrix.rl, not served by any
// registry here), as on a device where profiling runs: a run before init ends TMX_NotYet, one without an org
// id TMX_InvalidOrgID, any other TMX_OK under the caller's session id, reported on a worker thread.
package com.lexisnexisrisk.threatmetrix.rl;

public final class TMXProfiling {
    private static final TMXProfiling INSTANCE = new TMXProfiling();

    private volatile TMXConfig config;

    private TMXProfiling() {
    }

    public static TMXProfiling getInstance() {
        return INSTANCE;
    }

    public void init(TMXConfig config) {
        this.config = config;
    }

    public TMXProfilingHandle profile(TMXProfilingOptions options, TMXEndNotifier notifier) {
        TMXConfig current = config;
        TMXStatusCode status = current == null ? TMXStatusCode.TMX_NotYet
                : current.orgId == null || current.orgId.isEmpty() ? TMXStatusCode.TMX_InvalidOrgID
                : TMXStatusCode.TMX_OK;
        String sessionID = options.sessionID;
        new Thread(() -> notifier.complete(new TMXProfilingHandle.Result(sessionID, status))).start();
        return () -> sessionID;
    }
}
