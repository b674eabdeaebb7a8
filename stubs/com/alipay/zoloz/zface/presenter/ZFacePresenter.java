/* Stand-in for the face-liveness SDK (com.alipay.zoloz, com.alipay.mobile.security.bio; not served by any registry): only what its screens call. No liveness engine runs here: the presenter keeps the
 * settings (the SDK's defaults) and the caller's token, and holds the response a screen sends back. */
package com.alipay.zoloz.zface.presenter;

import com.alipay.mobile.security.bio.api.BioResponse;
import com.alipay.mobile.security.bio.service.BioAppDescription;
import com.alipay.zoloz.zface.beans.FaceRemoteConfig;

public class ZFacePresenter {
    private final FaceRemoteConfig remoteConfig = new FaceRemoteConfig();
    private final BioAppDescription bioAppDescription;
    private BioResponse response;

    public ZFacePresenter(String bistoken) {
        bioAppDescription = new BioAppDescription(bistoken);
    }

    public FaceRemoteConfig getRemoteConfig() {
        return remoteConfig;
    }

    public BioAppDescription getBioAppDescription() {
        return bioAppDescription;
    }

    public void retry(int retryType) {
    }

    public void stopProcess() {
    }

    public void sendResponse(BioResponse response) {
        this.response = response;
    }
}
