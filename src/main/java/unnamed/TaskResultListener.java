/*
 * Completes a task source with the value carried by a registration status once that status reaches
 * a settled state. Failures are ignored by returning false.
 */
package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class TaskResultListener implements RegistrationListener {
    public final TaskCompletionSource taskCompletionSource;

    public TaskResultListener(TaskCompletionSource taskCompletionSource) {
        this.taskCompletionSource = taskCompletionSource;
    }

    @Override
    public boolean onFailure(Exception e) {
        return false;
    }

    @Override
    public boolean onStatusUpdate(RegistrationResult2 status) {
        RegistrationStatus registrationStatus = status.state;
        // Only UNREGISTERED, REGISTERED and REGISTER_ERROR settle the task. Any other state
        // returns false and leaves the task pending. trySetResult only takes effect the first
        // time, so later settled updates do not change the result.
        if (registrationStatus != RegistrationStatus.UNREGISTERED && registrationStatus != RegistrationStatus.REGISTERED && registrationStatus != RegistrationStatus.REGISTER_ERROR) {
            return false;
        }
        this.taskCompletionSource.trySetResult(status.value);
        return true;
    }
}
