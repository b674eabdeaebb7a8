/* Stand-in for the face-liveness SDK (com.alipay.zoloz, com.alipay.mobile.security.bio; not served by any registry): only what its screens call. The camera preview's renderer; ANIMRATION is its animation step. */
package com.alipay.zoloz.hardware.camera.preview;

public class CameraTextureRender {
    public static float ANIMRATION;
}
