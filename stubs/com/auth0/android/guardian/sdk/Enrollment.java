/* Stand-in for the Guardian push-auth SDK (com.auth0.android:guardian, no version of it is served on Maven Central): only what the app calls. */
package com.auth0.android.guardian.sdk;

public class Enrollment {
    private final String id;
    private final String userId;
    private final String deviceIdentifier;
    private final String deviceName;
    private final String notificationToken;

    Enrollment(String id, String userId, String deviceIdentifier, String deviceName, String notificationToken) {
        this.id = id;
        this.userId = userId;
        this.deviceIdentifier = deviceIdentifier;
        this.deviceName = deviceName;
        this.notificationToken = notificationToken;
    }

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getDeviceIdentifier() {
        return deviceIdentifier;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getNotificationToken() {
        return notificationToken;
    }
}
