/*
 * A call run against an ApiConnection, in one of two modes. Mode 0 holds a ListenerRegistration:
 * it invokes the registration call and records the registration in the connection's
 * listenerRegistrations under its listener key. Mode 1 holds an IdentityTag: it removes the
 * matching registration, invokes its unregister call and clears the key, or completes with FALSE
 * if nothing is registered under that tag. execute turns failures into results on the shared
 * TaskCompletionSource. accepts and score read the registerMethod of the registration involved.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class LocationTaskCall extends TargetRule {
    public int mode;
    public Object target;
    public final TaskCompletionSource completionSource;

    public LocationTaskCall(ListenerRegistration registration, TaskCompletionSource taskCompletionSource) {
        super(3);
        mode = 0;
        target = registration;
        completionSource = taskCompletionSource;
    }

    public LocationTaskCall(IdentityTag identityTag, TaskCompletionSource taskCompletionSource) {
        super(4);
        mode = 1;
        target = identityTag;
        completionSource = taskCompletionSource;
    }

    public LocationTaskCall(int type, TaskCompletionSource taskCompletionSource) {
        super(type);
        completionSource = taskCompletionSource;
    }

    private void onEventInternal(DecodeResult result, boolean flag) {
    }

    private void onResultInternal(DecodeResult result, boolean flag) {
    }

    /**
     * The status is wrapped in a StatusResult before being set. trySetException does nothing if
     * the task has already completed.
     */
    @Override
    public final void failWithStatus(Status status) {
        completionSource.trySetException(new StatusResult(status));
    }

    @Override
    public final void failWithException(Exception exception) {
        completionSource.trySetException(exception);
    }

    @Override
    public final void attachResult(DecodeResult result, boolean flag) {
        switch (this.mode) {
            default:
                return;
        }
    }

    /**
     * A DeadObjectException fails the task and is rethrown so the caller also sees the lost
     * connection. Other RemoteExceptions only fail the task, and a RuntimeException becomes the
     * task's exception directly.
     */
    @Override
    public final void execute(ApiConnection connection) throws DeadObjectException {
        try {
            runOperation(connection);
        } catch (DeadObjectException remoteException) {
            failWithStatus(StatusUtils.fromException(remoteException));
            throw remoteException;
        } catch (RemoteException remoteException2) {
            failWithStatus(StatusUtils.fromException(remoteException2));
        } catch (RuntimeException runtimeException) {
            completionSource.trySetException(runtimeException);
        }
    }

    @Override
    public final FeatureDescriptor[] resolve(ApiConnection connection) {
        switch (this.mode) {
            case 0:
                return null;
            default:
                ListenerRegistration registration =
                        (ListenerRegistration) connection.listenerRegistrations.get((IdentityTag) this.target);
                return null;
        }
    }

    /**
     * Mode 0 reads shouldAutoResolve from its own registration. Mode 1 looks the registration up
     * by tag and answers false when the tag is absent.
     */
    @Override
    public final boolean accepts(ApiConnection connection) {
        switch (this.mode) {
            case 0:
                return ((ListenerRegistration) this.target).registerMethod.shouldAutoResolve;
            default:
                ListenerRegistration registration =
                        (ListenerRegistration) connection.listenerRegistrations.get((IdentityTag) this.target);
                if (registration != null && registration.registerMethod.shouldAutoResolve) {
                    return true;
                }
                return false;
        }
    }

    /**
     * Returns the methodKey of the registration involved, or -1 in mode 1 when no registration
     * exists for the tag.
     */
    @Override
    public final int score(ApiConnection connection) {
        switch (this.mode) {
            case 0:
                return ((ListenerRegistration) this.target).registerMethod.methodKey;
            default:
                ListenerRegistration registration =
                        (ListenerRegistration) connection.listenerRegistrations.get((IdentityTag) this.target);
                if (registration != null) {
                    return registration.registerMethod.methodKey;
                }
                return -1;
        }
    }

    /**
     * Mode 0 stores the registration only when its listenerKey is non-null, and that stored entry
     * is what a later mode-1 call with the same tag finds and removes.
     */
    public final void runOperation(ApiConnection connection) throws RemoteException {
        switch (this.mode) {
            case 0:
                ListenerRegistration registration = (ListenerRegistration) this.target;
                ListenerRegistrationMethod method = registration.registerMethod;
                ((com.google.android.gms.internal.location.b) ((ListenerCallBuilder) method.callBuilder).registerCall)
                        .accept(connection.client, completionSource);
                IdentityTag identityTag = ((ListenerHandle) method.listenerHandle).listenerKey;
                if (identityTag != null) {
                    connection.listenerRegistrations.put(identityTag, registration);
                    return;
                }
                return;
            default:
                // Removing before the unregister call means a repeated unregister with the same
                // tag finds nothing and completes with FALSE.
                ListenerRegistration removed =
                        (ListenerRegistration) connection.listenerRegistrations.remove((IdentityTag) this.target);
                if (removed != null) {
                    ((com.google.android.gms.internal.location.a_2) ((ListenerCallBuilder) removed.unregisterMethod.callBuilder).unregisterCall)
                            .accept(connection.client, completionSource);
                    ((ListenerHandle) removed.registerMethod.listenerHandle).listenerKey = null;
                    return;
                }
                completionSource.trySetResult(Boolean.FALSE);
                return;
        }
    }
}
