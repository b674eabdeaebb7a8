package app.telemetry;

import com.lexisnexisrisk.threatmetrix.rl.HybridAppWithNTFSupport;

/** Receives the keyboard target events of a hybrid app's native text fields. */
public interface KeyboardTarget extends HybridAppWithNTFSupport {
}
