/*
 * Posts each status to the handler's messageHandler as message 1 carrying a boxed Boolean, so the
 * status is handled on that Handler's thread, not the caller's.
 */
package unnamed;

import android.os.Message;

public final class MessageSender implements StatusCallback {
    public final StatusHandler handler;

    public MessageSender(StatusHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void postStatus(boolean status) {
        StatusHandler handler = this.handler;
        Message msg = handler.messageHandler.obtainMessage(1, (Boolean)status);
        handler.messageHandler.sendMessage(msg);
    }
}
