/*
 * Adapts a status-plus-result callback to a Task. Only the init-result callback completes the held
 * TaskCompletionSource, and the execute-result callback is ignored.
 */
package com.google.android.gms.internal.recaptchabase

import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.TaskCompletionSource
import unnamed.RecaptchaExecuteResult
import unnamed.RecaptchaInitResult
import com.google.android.gms.common.api.internal.TaskUtil

class zzj(@JvmField internal val zza: TaskCompletionSource<RecaptchaInitResult>) : zzd() {

    public override fun zzb(status: Status, result: RecaptchaInitResult?) {
        TaskUtil.setResultOrApiException(status, result, zza)
    }

    /**
     * Left empty, so execute results arriving here never touch the init task.
     */
    public override fun zzc(status: Status, result: RecaptchaExecuteResult?) {
    }
}
