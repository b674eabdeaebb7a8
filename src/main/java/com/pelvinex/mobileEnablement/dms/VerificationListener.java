/*
 * Receives lifecycle and error callbacks, each carrying the VerificationController it refers to,
 * with the error variants also carrying a DmsError. ListenerDefaults holds empty static bodies
 * that an implementation can delegate to when it has no work for a given event.
 */
package com.pelvinex.mobileEnablement.dms;

import org.jetbrains.annotations.NotNull;

public interface VerificationListener {

    void onStart(@NotNull VerificationController controller);

    void onStartDetail(@NotNull VerificationController controller, @NotNull DmsError error);

    void onProgress(@NotNull VerificationController controller, @NotNull DmsError error);

    void onComplete(@NotNull VerificationController controller);

    void onCompleteDetail(@NotNull VerificationController controller, @NotNull DmsError error);

    void onStop(@NotNull VerificationController controller);

    /**
     * No-op default implementations.
     */
    final class ListenerDefaults {

        /**
         * Does nothing with its arguments, which makes it a valid body for the single-argument
         * callbacks.
         */
        public static void dispatch(@NotNull VerificationListener listener,
                                   @NotNull VerificationController controller) {
        }

        /**
         * Accepts the DmsError and discards it, which suits the callbacks that carry error
         * details.
         */
        public static void dispatchDetail(@NotNull VerificationListener listener,
                                       @NotNull VerificationController controller,
                                       @NotNull DmsError error) {
        }
    }
}
