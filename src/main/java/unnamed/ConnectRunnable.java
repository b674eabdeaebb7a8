/*
 * Task that records a caller's completion source on a service client and then hands the real work
 * to that client. Everything happens under the client's lock, so the pending list, the connection
 * counter and the submit stay consistent with each other.
 */
package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class ConnectRunnable extends ServiceTask
{
    public final TaskCompletionSource taskSource;
    public final ServiceTask delegate;
    public final ServiceClient owner;
    
    public ConnectRunnable(final ServiceClient owner, final TaskCompletionSource taskSource, final TaskCompletionSource taskSource2, final ServiceTask delegate) {
        // The first source goes to ServiceTask, while the second is the one registered on the
        // owner in execute.
        super(taskSource);
        this.taskSource = taskSource2;
        this.delegate = delegate;
        this.owner = owner;
    }
    
    @Override
    public final void execute() {
        synchronized (this.owner.lock) {
            final ServiceClient owner = this.owner;
            final TaskCompletionSource taskSource = this.taskSource;
            // The source is registered before the listener is added, so the listener always finds
            // it in pendingSources.
            owner.pendingSources.add(taskSource);
            taskSource.getTask().addOnCompleteListener(new IndexedCompleteListener(owner, 26, taskSource, false));
            // The counter is incremented in every case. Only a value that was already above zero
            // triggers the log line.
            if (this.owner.connectionCount.getAndIncrement() > 0) {
                this.owner.logger.log("Already connected to the service.");
            }
            ServiceClient.submit(this.owner, this.delegate);
        }
    }
}
