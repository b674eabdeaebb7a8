// Stands in for the fraud-profiling SDK's run statuses (com.lexisnexisrisk.threatmetrix.rl, not served by
// any registry here): the ones profiling.tmx.ThreatMetrixProfiler tells apart and those the stand-in gives.
package com.lexisnexisrisk.threatmetrix.rl;

public enum TMXStatusCode {
    TMX_OK("Okay"),
    TMX_NotYet("Not yet"),
    TMX_NetworkTimeout_Error("Network timeout"),
    TMX_ProfileTimeout_Error("Profile timeout"),
    TMX_InvalidOrgID("Invalid org id");

    private final String desc;

    TMXStatusCode(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
