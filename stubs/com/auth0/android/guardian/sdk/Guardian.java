/*
 * Stand-in for the Guardian push-auth SDK (com.auth0.android:guardian, no version of it is served on Maven
 * Central): only what the app calls. No Guardian server is reached: enrollments made through this client
 * are kept in memory (enrollment id -> the device's public key); allow and reject sign the transaction token
 * with the given key and succeed only for a device enrolled here whose key verifies the signature. Rich
 * consents, which live on the server, come from the file named by -Dguardian.consents, one a line:
 * "<transaction linking id> | <audience> | <binding message> | <authorization details JSON>"; fetchConsent
 * answers the one for the notification's linking id, and reports any other as not found.
 */
package com.auth0.android.guardian.sdk;

import android.net.Uri;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Each call returns a GuardianAPIRequest whose work runs only once started, so a bad enrollment
 * uri or missing key reaches the callback's onFailure rather than the caller. Enrollments live
 * only in this object's map, so another Guardian instance, even for the same url, answers allow
 * and reject with "Device is not enrolled", whereas the SDK's server keeps enrollments for any
 * client.
 */
public class Guardian {
    private final Uri url;
    private final Map<String, PublicKey> enrolledKeys = new ConcurrentHashMap<>();

    Guardian(Uri url) {
        this.url = url;
    }

    public static ParcelableNotification parseNotification(Map<String, String> data) {
        return ParcelableNotification.parse(data);
    }

    public GuardianAPIRequest enroll(final String enrollmentUri, final CurrentDevice device, final KeyPair deviceKeyPair) {
        return new GuardianAPIRequest(() -> {
            Uri uri = Uri.parse(enrollmentUri);
            if (!"otpauth".equals(uri.getScheme()) || uri.getQueryParameter("enrollment_tx_id") == null) {
                throw new GuardianException("Invalid enrollment uri");
            }
            if (device.getNotificationToken() == null || device.getNotificationToken().isEmpty()) {
                throw new GuardianException("A notification token is required");
            }
            String label = uri.getPath() == null ? "" : uri.getPath().replaceFirst("^/", "");
            String userId = label.contains(":") ? label.substring(label.indexOf(':') + 1) : label;
            String id = "dev_" + UUID.randomUUID().toString().replace("-", "");
            enrolledKeys.put(id, deviceKeyPair.getPublic());
            return new Enrollment(id, userId, device.getIdentifier(), device.getName(), device.getNotificationToken());
        });
    }

    public GuardianAPIRequest allow(ParcelableNotification notification, TransactionSigner signer) {
        return verified(notification, signer);
    }

    public GuardianAPIRequest reject(ParcelableNotification notification, TransactionSigner signer) {
        return verified(notification, signer);
    }

    public GuardianAPIRequest fetchConsent(final ParcelableNotification notification, final TransactionSigner signer) {
        return new GuardianAPIRequest(() -> {
            // The signature is discarded: signing here only makes a key unable to do SHA256withRSA
            // fail the request before the consents file is read, where the SDK sends the signed
            // request to its server.
            sign(notification.getTransactionToken(), signer.getSigningKey());
            String consents = System.getProperty("guardian.consents", "");
            for (String line : consents.isEmpty() ? Collections.<String>emptyList() : Files.readAllLines(Paths.get(consents))) {
                String[] fields = line.split("\\|", 4);
                if (fields.length == 4 && fields[0].trim().equals(notification.getTransactionLinkingId())) {
                    return consent(fields[0].trim(), fields[1].trim(), fields[2].trim(), new Gson().fromJson(fields[3], Object.class));
                }
            }
            throw new GuardianException("Rich consent not found: " + notification.getTransactionLinkingId());
        });
    }

    private static RichConsent consent(String id, String audience, String bindingMessage, Object authorizationDetails) {
        long now = System.currentTimeMillis() / 1000;
        return new RichConsent(id, new RichConsent.RequestedDetails() {
            @Override
            public String getAudience() {
                return audience;
            }

            @Override
            public String getBindingMessage() {
                return bindingMessage;
            }

            @Override
            public Object getAuthorizationDetails() {
                return authorizationDetails;
            }
        }, now, now + 300);
    }

    private GuardianAPIRequest verified(final ParcelableNotification notification, final TransactionSigner signer) {
        return new GuardianAPIRequest(() -> {
            PublicKey enrolled = enrolledKeys.get(notification.getEnrollmentId());
            if (enrolled == null) {
                throw new GuardianException("Device is not enrolled: " + notification.getEnrollmentId());
            }
            byte[] token = notification.getTransactionToken().getBytes(StandardCharsets.UTF_8);
            byte[] signature = sign(notification.getTransactionToken(), signer.getSigningKey());
            Signature verifier = Signature.getInstance("SHA256withRSA");
            verifier.initVerify(enrolled);
            verifier.update(token);
            if (!verifier.verify(signature)) {
                throw new GuardianException("Invalid transaction signature");
            }
            return null;
        });
    }

    private static byte[] sign(String transactionToken, PrivateKey key) throws Exception {
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(key);
        signature.update(transactionToken.getBytes(StandardCharsets.UTF_8));
        return signature.sign();
    }

    public static class Builder {
        private Uri url;

        public Builder url(Uri url) {
            this.url = url;
            return this;
        }

        public Guardian build() {
            if (url == null) {
                throw new IllegalStateException("url is required");
            }
            return new Guardian(url);
        }
    }
}
