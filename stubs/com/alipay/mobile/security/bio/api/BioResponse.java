/* Stand-in for the face-liveness SDK (com.alipay.zoloz, com.alipay.mobile.security.bio; not served by any registry): only what its screens call. The outcome handed back to the caller. */
package com.alipay.mobile.security.bio.api;

import java.util.Map;

public class BioResponse {
    public String subCode;
    public String subMsg;
    private boolean success;
    private String token;
    private String resultMessage;
    private int result;
    private String tag;
    private Map<String, String> ext;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setExt(Map<String, String> ext) {
        this.ext = ext;
    }
}
