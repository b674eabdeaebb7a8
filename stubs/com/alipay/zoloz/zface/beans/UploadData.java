/* Stand-in for the face-liveness SDK (com.alipay.zoloz, com.alipay.mobile.security.bio; not served by any registry): only what its screens call. An upload's result and the server's raw answer. */
package com.alipay.zoloz.zface.beans;

import com.alipay.mobile.security.bio.service.BioUploadResult;

public class UploadData {
    private final BioUploadResult bioUploadResult;
    private final String originalData;

    public UploadData(BioUploadResult bioUploadResult, String originalData) {
        this.bioUploadResult = bioUploadResult;
        this.originalData = originalData;
    }

    public BioUploadResult getBioUploadResult() {
        return bioUploadResult;
    }

    public String getOriginalData() {
        return originalData;
    }
}
