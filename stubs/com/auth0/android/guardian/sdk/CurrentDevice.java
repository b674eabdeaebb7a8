/* Stand-in for the Guardian push-auth SDK (com.auth0.android:guardian, no version of it is served on Maven Central): only what the app calls. */
package com.auth0.android.guardian.sdk;

import android.content.Context;
import android.provider.Settings;

public class CurrentDevice {
    private final String identifier;
    private final String notificationToken;
    private final String name;

    public CurrentDevice(Context context, String notificationToken, String name) {
        String androidId = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        this.identifier = androidId != null ? androidId : "unknown-device";
        this.notificationToken = notificationToken;
        this.name = name;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNotificationToken() {
        return notificationToken;
    }

    public String getName() {
        return name;
    }
}
