/* Stand-in for the face-liveness SDK (com.alipay.zoloz, com.alipay.mobile.security.bio; not served by any registry): only what its screens call. The check screen with the top tip line. */
package com.alipay.zoloz.zface.ui;

import com.alipay.zoloz.zface.beans.FrameStateData;
import com.alipay.zoloz.zface.group.ZFaceGroupActivity;

public abstract class ZFaceActivity extends ZFaceGroupActivity {
    public abstract void setZfaceTopTips(FrameStateData frameStateData);
}
