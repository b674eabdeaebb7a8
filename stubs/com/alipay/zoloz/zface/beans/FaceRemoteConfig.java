/* Stand-in for the face-liveness SDK (com.alipay.zoloz, com.alipay.mobile.security.bio; not served by any registry): only what its screens call. The check's settings from the server; with none received, the SDK's defaults (20 s of collection). */
package com.alipay.zoloz.zface.beans;

public class FaceRemoteConfig {
    private final FaceTips faceTips = new FaceTips();
    private final Coll coll = new Coll();

    public FaceTips getFaceTips() {
        return faceTips;
    }

    public Coll getColl() {
        return coll;
    }

    public static class FaceTips {
        public String sceneText;
    }

    /**
     * Collection times: the whole in seconds, the starts of the lift-phone prompt and of the quit button in
     * milliseconds.
     */
    public static class Coll {
        private int time = 20;
        private int lift_phone_start_time;
        private int quit_button_start_time;

        public int getTime() {
            return time;
        }

        public int getLift_phone_start_time() {
            return lift_phone_start_time;
        }

        public int getQuit_button_start_time() {
            return quit_button_start_time;
        }
    }
}
