/* Stand-in for the face-liveness SDK (com.alipay.zoloz, com.alipay.mobile.security.bio; not served by any registry): only what its screens call. A captured face's attributes. */
package com.alipay.zoloz.toyger.face;

public class ToygerFaceAttr {
}
