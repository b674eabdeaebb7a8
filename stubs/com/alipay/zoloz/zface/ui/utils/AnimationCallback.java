/* Stand-in for the face-liveness SDK (com.alipay.zoloz, com.alipay.mobile.security.bio; not served by any registry): only what its screens call. */
package com.alipay.zoloz.zface.ui.utils;

public interface AnimationCallback {
    void onCallback();
}
