// Stands in for the fraud-profiling SDK's completion callback (com.lexisnexisrisk.threatmetrix.rl, not served
// by any registry here).
package com.lexisnexisrisk.threatmetrix.rl;

public interface TMXEndNotifier {
    void complete(TMXProfilingHandle.Result result);
}
