/* Stand-in for the face-liveness SDK (com.alipay.zoloz, com.alipay.mobile.security.bio; not served by any registry): only what its screens call. The screen of a multi-action check. */
package com.alipay.zoloz.zface.group;

import com.alipay.zoloz.zface.ui.BaseFaceActivity;

public abstract class ZFaceGroupActivity extends BaseFaceActivity {
}
