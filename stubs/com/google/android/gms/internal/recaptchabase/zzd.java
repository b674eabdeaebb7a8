/*
 * Stand-in for the reCAPTCHA client's callback base (play-services-recaptcha, not served): the
 * service answers an init call through zzb and an execute call through zzc.
 */
package com.google.android.gms.internal.recaptchabase;

import com.google.android.gms.common.api.Status;

import unnamed.RecaptchaExecuteResult;
import unnamed.RecaptchaInitResult;

public abstract class zzd {
    public abstract void zzb(Status status, RecaptchaInitResult result);

    public abstract void zzc(Status status, RecaptchaExecuteResult result);
}
