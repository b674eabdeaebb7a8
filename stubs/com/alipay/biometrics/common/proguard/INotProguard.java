/* Stand-in for the face-liveness SDK (com.alipay.zoloz, com.alipay.mobile.security.bio; not served by any registry): only what its screens call. Marks a class whose names shrinking keeps. */
package com.alipay.biometrics.common.proguard;

public interface INotProguard {
}
