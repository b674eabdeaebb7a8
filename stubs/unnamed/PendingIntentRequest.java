package unnamed;

import android.content.Intent;
import android.content.IntentSender;

/* Stand-in for a renamed request type absent from the tree: an intent sender with its fill-in
 * intent, flag mask and flag values, as PendingIntentRequestCreator reads them from a parcel. */
public final class PendingIntentRequest {
    public final IntentSender intentSender;
    public final Intent fillInIntent;
    public final int flagsMask;
    public final int flagsValues;

    public PendingIntentRequest(IntentSender intentSender, Intent fillInIntent, int flagsMask, int flagsValues) {
        this.intentSender = intentSender;
        this.fillInIntent = fillInIntent;
        this.flagsMask = flagsMask;
        this.flagsValues = flagsValues;
    }
}
