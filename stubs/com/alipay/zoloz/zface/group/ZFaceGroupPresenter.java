/* Stand-in for the face-liveness SDK (com.alipay.zoloz, com.alipay.mobile.security.bio; not served by any registry): only what its screens call. The presenter of a multi-action check; with no engine, events change nothing. */
package com.alipay.zoloz.zface.group;

import com.alipay.zoloz.zface.presenter.ZFacePresenter;

import java.util.Map;

public class ZFaceGroupPresenter extends ZFacePresenter {
    public ZFaceGroupPresenter(String bistoken) {
        super(bistoken);
    }

    public void handleEvent(int msg, Map<String, Object> data) {
    }
}
