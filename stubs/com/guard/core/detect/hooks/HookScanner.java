package com.guard.core.detect.hooks;

/**
 * Stand-in for the root and hook detection library's scanner, which no registry serves. The in-app
 * core reaches the scanner by a hidden name and hands it a {@link ResultListener}; only that type is
 * called, so only it is here.
 */
public final class HookScanner {
    private HookScanner() {
    }

    /** Receives the scan's outcome: a value that differs from the reference means the device is rooted. */
    public interface ResultListener {
        void onResult(int value, int reference);
    }
}
