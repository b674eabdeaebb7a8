/* Stand-in for the face-liveness SDK (com.alipay.zoloz, com.alipay.mobile.security.bio; not served by any registry): only what its screens call. The engine's face state for a frame. */
package com.alipay.zoloz.toyger.face;

public class TGFaceState {
    public boolean hasFace;
}
