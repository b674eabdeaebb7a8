/* Stand-in for the face-liveness SDK (com.alipay.zoloz, com.alipay.mobile.security.bio; not served by any registry): only what its screens call. The server's answer to an upload. */
package com.alipay.mobile.security.bio.service;

public class BioUploadResult {
    public String subCode;
    public String subMsg;
}
