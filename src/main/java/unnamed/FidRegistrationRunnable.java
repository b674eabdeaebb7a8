/*
 * Runs one registration task against an InstallationRegistrar. Task types 0 and 1 simply delegate
 * to registerOrRefresh. Every other type reads the persisted entry under the shared LOCK and a
 * file lock, then either registers the FID or refreshes an expired token, and writes the result
 * back under the same locks. After that it tells FID-change listeners when the registered FID is
 * new, caches the FID, and reports an error or the new state to the registrar.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;
import java.util.HashSet;

public final class FidRegistrationRunnable implements Runnable {
    public final int taskType;
    public final InstallationRegistrar registrar;

    public FidRegistrationRunnable(InstallationRegistrar registrar, int taskType) {
        this.taskType = taskType;
        this.registrar = registrar;
    }

    @Override
    public final void run() {
        int taskType = this.taskType;
        InstallationRegistrar registrar = this.registrar;

        // Types 0 and 1 take the same path. Only other values reach the read, update and write
        // sequence below.
        if (taskType == 0) {
            registrar.registerOrRefresh();
            return;
        } else if (taskType == 1) {
            registrar.registerOrRefresh();
            return;
        }

        // LOCK is static, so every registrar in the process shares it. The file lock from acquire
        // is held only around the read and may be null, in which case only the monitor guards the
        // read.
        Object obj = InstallationRegistrar.LOCK;
        RegistrationResult2 persistedInstallationEntry1;
        synchronized (obj) {
            AppInstance app = registrar.app;
            app.checkNotDeleted();
            ProcessFileLock synchronousHelper = ProcessFileLock.acquire(app.applicationContext);
            try {
                persistedInstallationEntry1 = registrar.persistence.readEntry();
            } finally {
                if (synchronousHelper != null) {
                    synchronousHelper.release();
                }
            }
        }

        RegistrationResult2 persistedInstallationEntry2;
        try {
            // An entry in REGISTER_ERROR or UNREGISTERED gets a full registerFid. An entry whose
            // token isExpired gets a refreshAuthToken. Any other entry returns here with nothing
            // written or reported.
            boolean readFailed = persistedInstallationEntry1
                    .status == RegistrationStatus.REGISTER_ERROR;
            boolean cannotGenerateFid = persistedInstallationEntry1
                    .status == RegistrationStatus.UNREGISTERED;

            if (readFailed || cannotGenerateFid) {
                persistedInstallationEntry2 =
                        registrar.registerFid(persistedInstallationEntry1);
            } else if (registrar.authUtils.isTokenExpired(persistedInstallationEntry1)) {
                persistedInstallationEntry2 = registrar.refreshAuthToken(persistedInstallationEntry1);
            } else {
                return;
            }
        } catch (InstallationException e) {
            registrar.notifyError(e);
            return;
        }

        // The locks were released after the read, so the network call above runs without holding
        // them. The write takes them again the same way.
        synchronized (obj) {
            AppInstance app = registrar.app;
            app.checkNotDeleted();
            ProcessFileLock synchronousHelper = ProcessFileLock.acquire(app.applicationContext);
            try {
                registrar.persistence.writeEntry(persistedInstallationEntry2);
            } finally {
                if (synchronousHelper != null) {
                    synchronousHelper.release();
                }
            }
        }

        synchronized (registrar) {
            // The FID counts as changed only when the new entry is REGISTERED with a non-empty fid
            // and either the fid differs from the old one or the old entry was not REGISTERED. For
            // example, old UNREGISTERED "x" and new REGISTERED "x" counts as a change.
            boolean okCreatedFid =
                    persistedInstallationEntry2.status == RegistrationStatus.REGISTERED;
            String newFid = persistedInstallationEntry2.fid;
            boolean fidChanged = false;

            if (okCreatedFid && !TextUtils.isEmpty(newFid)) {
                if (!TextUtils.equals(
                        persistedInstallationEntry1.fid, newFid)) {
                    fidChanged = true;
                } else if (persistedInstallationEntry1.status != RegistrationStatus.REGISTERED) {
                    fidChanged = true;
                }
            }

            if (fidChanged) {
                // Listeners whose messaging g() returns null are skipped. For the others, n(0L) is
                // called under that messaging object's monitor unless its l flag is set.
                for (FidChangeListener listener : (HashSet<FidChangeListener>) registrar.fidListeners) {
                    FirebaseMessaging firebaseMessaging = listener.messaging;
                    if (firebaseMessaging.g() == null) {
                        continue;
                    }
                    if (Log.isLoggable("FirebaseMessaging", 3)) {
                        Log.d("FirebaseMessaging", "FID Change detected! Triggering re-sync");
                    }

                    synchronized (firebaseMessaging) {
                        if (!firebaseMessaging.l) {
                            firebaseMessaging.n(0L);
                        }
                    }
                }
            }
        }

        // Only a REGISTERED entry updates cachedFid, and the update happens under the registrar
        // monitor that also guards the listener pass.
        if (persistedInstallationEntry2.status == RegistrationStatus.REGISTERED) {
            String fid = persistedInstallationEntry2.fid;
            synchronized (registrar) {
                registrar.cachedFid = fid;
            }
        }
        // REGISTER_ERROR is reported as BAD_CONFIG. NOT_GENERATED or ATTEMPT_MIGRATION is reported
        // as an IOException asking the caller to retry. Every other status is passed to
        // notifyState.
        if (persistedInstallationEntry2.status ==
                RegistrationStatus.REGISTER_ERROR) {
            InstallationException exception = new InstallationException(InstallationErrorCode.BAD_CONFIG);

            registrar.notifyError(exception);
        } else {
            boolean canRetryLater = persistedInstallationEntry2.status ==
                    RegistrationStatus.NOT_GENERATED ? true
                    : persistedInstallationEntry2.status ==
                    RegistrationStatus.ATTEMPT_MIGRATION;

            if (canRetryLater) {
                Exception ex = new IOException(
                        "Installation ID could not be validated with the Firebase" +
                                " servers (maybe it was deleted). Firebase Installations" +
                                " will need to create a new Installation ID and auth" +
                                " token. Please retry your last request.");
                registrar.notifyError(ex);
            } else {
                registrar.notifyState(persistedInstallationEntry2);
            }
        }
    }
}
