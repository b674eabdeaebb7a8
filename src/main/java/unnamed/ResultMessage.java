/*
 * Delivers the outcome of one concurrent supported-wallet session (WalletProvisioningListener) on
 * the main thread. Only the first outcome of a session counts: the session is taken out of
 * VisaWalletPlugin.pendingSessions and its timeout cancelled, then its ProvisioningCallback gets
 * the status ("success" with the wallet list, or "fail" with error code and message). The timeout
 * itself is such a message, failing the session with TIMEOUT.
 */
package unnamed;

public final class ResultMessage implements Runnable {
    public final WalletProvisioningListener listener;
    public final String status;
    public final Object data;
    public final String errorCode;
    public final String errorMessage;
    public final int kind;

    public ResultMessage(WalletProvisioningListener listener, String status, Object data,
                         String errorCode, String errorMessage, int kind) {
        this.listener = listener;
        this.status = status;
        this.data = data;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (!VisaWalletPlugin.INSTANCE.getPendingSessions().remove(listener.appId, listener)) {
            return;
        }
        listener.mainHandler.removeCallbacks(listener.pendingRunnable);
        listener.callback.onResult(listener.appId, status, data, errorCode, errorMessage);
    }
}
