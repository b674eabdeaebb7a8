/*
 * Runs one of two actions on a FirebaseMessaging chosen by i. With 0, it calls m() only when f.m()
 * is true. With any other value, it passes b and c to AudioRecordCompat and MessagingDelivery,
 * then calls h() when l() is true.
 */
package unnamed;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;

public final class FirebaseMessagingTask implements Runnable {
	public final int i;
	public final FirebaseMessaging messaging;

	public FirebaseMessagingTask(FirebaseMessaging messaging, int i) {
		this.i = i;
		this.messaging = messaging;
	}

	@Override
	public final void run() {
		int task = this.i;

		FirebaseMessaging firebaseMessaging = this.messaging;
		switch (task) {
			case 0:
				if (firebaseMessaging.f.m()) {
					firebaseMessaging.m();
					return;
				}

				return;
			default:
				Context context = firebaseMessaging.b;

				AudioRecordCompat.initialize(context);

				MessagingDelivery.configure(context, firebaseMessaging.c, firebaseMessaging.l());

				if (firebaseMessaging.l()) {
					firebaseMessaging.h();
				}
		}
	}
}
