/*
 * Static helpers that create key pairs described by a KeyGenParameterSpec and inspect where an
 * existing private key lives. generateKeyPair checks device and algorithm support, builds a spec
 * for encrypting and signing, and returns the pair or null on any failure. isKeyGenerated and
 * isInsideSecureHardware both rely on getKeyInfo, which asks the provider's KeyFactory for KeyInfo
 * and yields null when support, API level or the key is missing or the lookup fails. The two
 * checks handle that null in opposite ways: one reports true, the other false.
 */
package app.net.report;

import android.annotation.TargetApi;
import android.os.Build;
import android.security.KeyChain;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyInfo;
import android.security.keystore.KeyProperties;

import java.security.InvalidAlgorithmParameterException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.spec.InvalidKeySpecException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

class HardwareKeyHelper {
    private static String logTag = Log2.makeTag(HardwareKeyHelper.class);

    /**
     * Private so the class is used only through its static methods.
     */
    private HardwareKeyHelper() {
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static KeyPair generateKeyPair(@Nonnull String algorithm, String provider, @Nonnull String alias) {
        // Returns null before any provider is touched when hardware support is missing; callers
        // must handle a null result.
        if (!DeviceInfo.HardwareStrongID.isSupported()) {
            Log2.Dev.debug(logTag, StringDecoder.decode(""));
            return null;
        }

        // An algorithm that KeyChain does not support ends here with null instead of an exception
        // from KeyPairGenerator.
        if (!KeyChain.isKeyAlgorithmSupported(algorithm)) {
            return null;
        }

        try {
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(algorithm, provider);
            // The alias names the entry the pair is stored under; the purposes are bit flags
            // combined with OR, so the key may both encrypt and sign.
            KeyGenParameterSpec.Builder specBuilder = new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_SIGN)
                    .setDigests(StringDecoder.decode(""));

            // Signature padding is set for one algorithm name only; for any other the spec carries
            // digests alone.
            if (StringDecoder.decode("").equals(algorithm)) {
                specBuilder.setSignaturePaddings(StringDecoder.decode(""));
            }

            KeyGenParameterSpec spec = specBuilder.build();
            keyPairGenerator.initialize(spec);
            return keyPairGenerator.generateKeyPair();
        } catch (InvalidAlgorithmParameterException | NoSuchProviderException e) {
            // Each exception type goes to a different logger call, but all are recorded and fall
            // through to the null return.
            Log2.logError(logTag, StringDecoder.decode(""), e.toString());
            CrashReporter.getInstance().recordException(e);
        } catch (NoSuchAlgorithmException e) {
            Log2.Dev.logError(logTag, StringDecoder.decode(""), e.toString());
            CrashReporter.getInstance().recordException(e);
        } catch (Throwable e) {
            // Catching Throwable also covers Errors, so no failure leaves this method.
            Log2.logArgs(logTag, StringDecoder.decode(""), e.toString());
            CrashReporter.getInstance().recordException(e);
        }

        return null;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean isKeyGenerated(@Nullable PrivateKey key, String provider) {
        KeyInfo keyInfo = getKeyInfo(key, provider);
        if (keyInfo == null) {
            Log2.Dev.debug(logTag, StringDecoder.decode(""));
            // A null KeyInfo, from unsupported hardware, an old API level, a null key or a failed
            // lookup, is treated as a generated key, so true is returned in those cases.
            return true;
        }

        // ORIGIN_GENERATED means the key was created inside the keystore rather than imported.
        return keyInfo.getOrigin() == KeyProperties.ORIGIN_GENERATED;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static KeyInfo getKeyInfo(@Nullable PrivateKey key, String provider) {
        KeyInfo keyInfo = null;

        // All three conditions must hold; otherwise null is returned without any lookup.
        if (DeviceInfo.HardwareStrongID.isSupported()
                && DeviceInfo.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && key != null) {
            try {
                // The factory is chosen by the key's own algorithm and the given provider so that
                // getKeySpec can return the KeyInfo for that key.
                KeyFactory factory = KeyFactory.getInstance(key.getAlgorithm(), provider);
                keyInfo = factory.getKeySpec(key, KeyInfo.class);
            } catch (NoSuchAlgorithmException e) {
                Log2.Dev.logError(logTag, StringDecoder.decode(""), e.toString());
                CrashReporter.getInstance().recordException(e);
            } catch (NoSuchProviderException | InvalidKeySpecException e) {
                Log2.logError(logTag, StringDecoder.decode(""), e.toString());
                CrashReporter.getInstance().recordException(e);
            } catch (Throwable e) {
                // After any caught failure keyInfo stays null, which the callers read as missing
                // information.
                Log2.logArgs(logTag, StringDecoder.decode(""), e.toString());
                CrashReporter.getInstance().recordException(e);
            }
        }

        return keyInfo;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean isInsideSecureHardware(@Nullable PrivateKey key, String provider) {
        KeyInfo keyInfo = getKeyInfo(key, provider);
        if (keyInfo != null) {
            // True when the key material is held in secure hardware rather than in ordinary
            // memory.
            boolean ish = keyInfo.isInsideSecureHardware();
            Log2.Dev.debug(logTag, StringDecoder.decode("") + ish);
            return ish;
        } else {
            Log2.Dev.debug(logTag, StringDecoder.decode(""));
            // Missing KeyInfo counts as not in secure hardware, the opposite default from
            // isKeyGenerated.
            return false;
        }
    }
}
