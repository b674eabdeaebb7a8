/* Stand-in for the face-liveness SDK (com.alipay.zoloz, com.alipay.mobile.security.bio; not served by any registry): only what its screens call. A camera preview frame. */
package com.alipay.zoloz.zface.beans;

public class PreviewData {
}
