package unnamed;

import android.os.Handler;

/* Stand-in for a renamed holder absent from the tree: the Handler MessageSender posts status messages to. */
public class StatusHandler {
    public final Handler messageHandler;

    public StatusHandler(Handler messageHandler) {
        this.messageHandler = messageHandler;
    }
}
