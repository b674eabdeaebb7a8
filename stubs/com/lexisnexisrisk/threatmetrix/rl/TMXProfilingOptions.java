// Stands in for the fraud-profiling SDK's per-run options (com.lexisnexisrisk.threatmetrix.rl, not served by
// any registry here): custom attributes and the session id.
package com.lexisnexisrisk.threatmetrix.rl;

import java.util.List;

public class TMXProfilingOptions {
    List<String> customAttributes;
    String sessionID;

    public TMXProfilingOptions setCustomAttributes(List<String> customAttributes) {
        this.customAttributes = customAttributes;
        return this;
    }

    public TMXProfilingOptions setSessionID(String sessionID) {
        this.sessionID = sessionID;
        return this;
    }
}
