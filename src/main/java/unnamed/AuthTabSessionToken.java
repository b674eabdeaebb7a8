/*
 * Identifies an auth-tab session by a pending intent, a callback, or both, and requires at least
 * one at construction. Equality and hashing prefer the pending intent: when it is present, it
 * alone decides. The callbacks are consulted only when both tokens lack a pending intent, and then
 * their binders are compared. Because equals and hashCode pick the same field first, the two stay
 * consistent.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.IInterface;
import android.support.customtabs.IAuthTabCallback;

public final class AuthTabSessionToken {

    public final IAuthTabCallback callback;

    public final PendingIntent pendingIntent;

    public AuthTabSessionToken(IAuthTabCallback authTabCallback, PendingIntent pendingIntent) {
        // Both being null is the only rejected combination, and either one alone is enough.
        if (authTabCallback == null && pendingIntent == null) {
            com.appsflyer.internal.l.e("AuthTabSessionToken must have either a session id or a callback (or both).");
            throw null;
        }
        this.callback = authTabCallback;
        this.pendingIntent = pendingIntent;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (!(obj instanceof AuthTabSessionToken)) {
            return false;
        }
        AuthTabSessionToken authTabSessionToken = (AuthTabSessionToken) obj;
        // Tokens where only one side has a pending intent are never equal, even if their binders
        // match.
        if ((this.pendingIntent == null) != (authTabSessionToken.pendingIntent == null)) {
            return false;
        }
        PendingIntent pendingIntent = this.pendingIntent;
        if (pendingIntent != null) {
            return pendingIntent.equals(authTabSessionToken.pendingIntent);
        }
        IInterface iAuthTabCallback = this.callback;
        if (iAuthTabCallback != null) {
            // Binders are compared rather than the interface wrappers, so two proxies over the
            // same binder count as equal.
            IBinder asBinder = iAuthTabCallback.asBinder();
            IInterface iAuthTabCallback2 = authTabSessionToken.callback;
            if (iAuthTabCallback2 != null) {
                return asBinder.equals(iAuthTabCallback2.asBinder());
            }
            com.appsflyer.internal.l.e("AuthTabSessionToken must have valid binder or pending session");
            return false;
        }
        com.appsflyer.internal.l.e("AuthTabSessionToken must have valid binder or pending session");
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        PendingIntent pendingIntent = this.pendingIntent;
        if (pendingIntent != null) {
            return pendingIntent.hashCode();
        }
        IInterface iAuthTabCallback = this.callback;
        if (iAuthTabCallback != null) {
            // Matches equals: with no pending intent, the hash comes from the binder and never
            // from the wrapper object.
            return iAuthTabCallback.asBinder().hashCode();
        }
        com.appsflyer.internal.l.e("AuthTabSessionToken must have valid binder or pending session");
        return 0;
    }
}
