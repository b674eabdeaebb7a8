// Stands in for the fraud-profiling SDK's hybrid-app keyboard interface (com.lexisnexisrisk.threatmetrix.rl,
// not served by any registry here): the four calls app.telemetry.KeyboardTargetBridge forwards.
package com.lexisnexisrisk.threatmetrix.rl;

import android.app.Activity;

public interface HybridAppWithNTFSupport {
    void registerKeyboardTarget(String tag, boolean enabled, Activity activity);

    void clearCurrentKeyboardTarget(String layout, String tag, Activity activity);

    void setCurrentKeyboardTarget(String layout, String tag, Activity activity);

    void keyboardTargetTextChanged(String layout, String tag, String text, Activity activity);
}
