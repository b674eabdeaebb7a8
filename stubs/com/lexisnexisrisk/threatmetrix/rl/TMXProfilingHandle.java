// Stands in for the fraud-profiling SDK's handle of one profiling run and its result
// (com.lexisnexisrisk.threatmetrix.rl, not served by any registry here).
package com.lexisnexisrisk.threatmetrix.rl;

public interface TMXProfilingHandle {
    String getSessionID();

    final class Result {
        private final String sessionID;
        private final TMXStatusCode status;

        public Result(String sessionID, TMXStatusCode status) {
            this.sessionID = sessionID;
            this.status = status;
        }

        public String getSessionID() {
            return sessionID;
        }

        public TMXStatusCode getStatus() {
            return status;
        }
    }
}
