/*
 * Rebuilds PendingIntentRequest objects from a Parcel by reading, in order, an IntentSender, an
 * Intent and two ints. The writing side must use the same order.
 */
package unnamed;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel에서 IntentSender와 Intent 등을 읽어 객체를 만드는 Creator.
 */
public final class PendingIntentRequestCreator implements Parcelable.Creator {

    public PendingIntentRequestCreator() {}

    public PendingIntentRequestCreator(int unused) {}

    // Parcel에서 [PendingIntentRequest]를 생성한다.
    @Override
    public final Object createFromParcel(Parcel source) {
        // Throws NullPointerException on a null parcel before anything is read.
        source.getClass();

        Parcelable parcelable = source.readParcelable(IntentSender.class.getClassLoader());
        // The IntentSender gets the same null check, but the Intent read next is not checked.
        parcelable.getClass();

        IntentSender pendingIntent = (IntentSender) parcelable;
        Intent intent = (Intent) source.readParcelable(Intent.class.getClassLoader());

        // Arguments are evaluated left to right, so the first readInt fills the third constructor
        // parameter.
        return new PendingIntentRequest(pendingIntent, intent, source.readInt(), source.readInt());
    }

    // [PendingIntentRequest] 배열을 생성한다.
    @Override
    public final Object[] newArray(int size) {
        return new PendingIntentRequest[size];
    }
}
