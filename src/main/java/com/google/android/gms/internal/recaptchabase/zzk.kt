/*
 * Adapts a status-plus-result callback to a Task. Only the execute-result callback completes the
 * held TaskCompletionSource, and the init-result callback is ignored.
 */
package com.google.android.gms.internal.recaptchabase

import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.TaskCompletionSource
import unnamed.RecaptchaExecuteResult
import unnamed.RecaptchaInitResult
import com.google.android.gms.common.api.internal.TaskUtil

class zzk(@JvmField internal val zza: TaskCompletionSource<RecaptchaExecuteResult>) : zzd() {

    /**
     * Left empty, so init results arriving here never touch the execute task.
     */
    public override fun zzb(status: Status, result: RecaptchaInitResult?) {
    }

    public override fun zzc(status: Status, result: RecaptchaExecuteResult?) {
        TaskUtil.setResultOrApiException(status, result, zza)
    }
}
