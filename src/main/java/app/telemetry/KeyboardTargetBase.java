package app.telemetry;

import java.util.concurrent.atomic.AtomicBoolean;

/** Holds the KeyboardTarget that events are forwarded to; ready once it is set. */
abstract class KeyboardTargetBase {
    protected final AtomicBoolean ready = new AtomicBoolean();
    protected final KeyboardTarget keyboardTarget;

    protected KeyboardTargetBase(KeyboardTarget keyboardTarget) {
        this.keyboardTarget = keyboardTarget;
        ready.set(keyboardTarget != null);
    }
}
