/* Stand-in for the face-liveness SDK (com.alipay.zoloz, com.alipay.mobile.security.bio; not served by any registry): only what its screens call. What the caller started the check with. */
package com.alipay.mobile.security.bio.service;

public class BioAppDescription {
    private final String bistoken;

    public BioAppDescription(String bistoken) {
        this.bistoken = bistoken;
    }

    public String getBistoken() {
        return bistoken;
    }
}
