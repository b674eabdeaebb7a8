package unnamed;

import android.content.Intent;

/* Stand-in for a renamed interface absent from the tree: receives an intent (NoOpIntentHandler implements it). */
public interface IntentHandler {
    void onIntentReceived(Intent intent);
}
