/* Stand-in for the face-liveness SDK (com.alipay.zoloz, com.alipay.mobile.security.bio; not served by any registry): only what its screens call. */
package com.alipay.mobile.security.bio.utils;

public final class StringUtil {
    public static boolean isNullorEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
