/*
 * Keeps an RSA key pair across launches by storing it in shared preferences, encrypted under an
 * AES key that lives in the Android keystore. getOrCreateSecretKey supplies that same AES key to
 * every encrypt and decrypt step in getOrCreateRsaKeyPair, which either decrypts the four stored
 * Base64 strings or generates and saves a new pair. (Moved out of KeyStoreManager2, whose other
 * role, the asset-loader factory, stays there.)
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import kotlin.Pair;

public final class KeyStoreManager {
    public final Context context;

    /** VisaWalletPlugin's approveAuth names no kind: the context is stored without a check. */
    public KeyStoreManager(Context context) {
        this.context = context;
    }

    public KeyStoreManager(Context context, int i) {
        // Kind 1 rejects a null context through the helper before assigning it. Every other kind
        // stores the context without any check.
        switch (i) {
            default:
                this.context = context;
                return;
            case 1:
                if (context == null) {
                    throw new IllegalArgumentException("Context cannot be null");
                }
                this.context = context;
                return;
        }
    }

    /**
     * Loads the keystore with no input stream and returns the key already stored under the fixed
     * alias. If that alias is absent, it generates a 256-bit AES key for GCM with no padding, with
     * purpose flags 3 for encrypt plus decrypt. The key is created inside the keystore under that
     * alias, so later calls and later runs get the same key back, which lets stored ciphertext be
     * decrypted again.
     */
    public static SecretKey getOrCreateSecretKey() throws CertificateException, KeyStoreException, UnrecoverableKeyException, IOException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, NoSuchProviderException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        if (keyStore.containsAlias("guardian_aes_key")) {
            Key key = keyStore.getKey("guardian_aes_key", null);
            key.getClass();
            return (SecretKey) key;
        }
        KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
        KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder("guardian_aes_key", 3);
        builder.setBlockModes("GCM");
        builder.setEncryptionPaddings("NoPadding");
        builder.setKeySize(256);
        KeyGenParameterSpec build = builder.build();
        build.getClass();
        keyGenerator.init(build);
        SecretKey generateKey = keyGenerator.generateKey();
        generateKey.getClass();
        return generateKey;
    }

    public KeyPair getOrCreateRsaKeyPair() throws IOException, UnrecoverableKeyException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchProviderException, NoSuchAlgorithmException, InvalidKeyException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, CertificateException, NoSuchPaddingException {
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("FlutterSharedPreferences", 0);
        String string = sharedPreferences.getString("flutter.encrypted_private_key", null);
        String string2 = sharedPreferences.getString("flutter.encrypted_public_key", null);
        String string3 = sharedPreferences.getString("flutter.iv_private", null);
        String string4 = sharedPreferences.getString("flutter.iv_public", null);
        // All four preference strings must be present. If even one is missing, a new 2048-bit pair
        // is generated and all four entries are overwritten, so any earlier pair is lost.
        if (string == null || string2 == null || string3 == null || string4 == null) {
            // No stored pair yet: generate one and store it encrypted with the keystore key
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA");
            keyPairGenerator.initialize(2048);
            KeyPair generateKeyPair = keyPairGenerator.generateKeyPair();
            byte[] encoded = generateKeyPair.getPrivate().getEncoded();
            encoded.getClass();
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // Mode 1 is ENCRYPT_MODE and no IV is supplied, so the cipher chooses one. That IV is
            // read back with getIV and stored beside the ciphertext, because decryption needs it.
            cipher.init(1, getOrCreateSecretKey());
            byte[] doFinal = cipher.doFinal(encoded);
            Pair pair = new Pair(doFinal, cipher.getIV());
            byte[] bArr = (byte[]) pair.component1();
            byte[] bArr2 = (byte[]) pair.component2();
            byte[] encoded2 = generateKeyPair.getPublic().getEncoded();
            encoded2.getClass();
            Cipher cipher2 = Cipher.getInstance("AES/GCM/NoPadding");
            // The public key gets its own cipher and therefore its own IV, stored under a separate
            // preference key.
            cipher2.init(1, getOrCreateSecretKey());
            byte[] doFinal2 = cipher2.doFinal(encoded2);
            Pair pair2 = new Pair(doFinal2, cipher2.getIV());
            byte[] bArr3 = (byte[]) pair2.component1();
            byte[] bArr4 = (byte[]) pair2.component2();
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.getClass();
            // Flag 2 is NO_WRAP, so the stored strings carry no line breaks. apply writes
            // asynchronously, so the new pair is returned before the write reaches disk.
            edit.putString("flutter.encrypted_private_key", Base64.encodeToString(bArr, 2)).putString("flutter.encrypted_public_key", Base64.encodeToString(bArr3, 2)).putString("flutter.iv_private", Base64.encodeToString(bArr2, 2)).putString("flutter.iv_public", Base64.encodeToString(bArr4, 2));
            edit.apply();
            return generateKeyPair;
        }
        byte[] decode = Base64.decode(string, 0);
        byte[] decode2 = Base64.decode(string3, 0);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // Mode 2 is DECRYPT_MODE, with the stored IV and a 128-bit tag length. If the ciphertext
        // or IV differs from what was stored, or the keystore key was replaced, doFinal throws
        // instead of returning key bytes.
        cipher.init(2, getOrCreateSecretKey(), new GCMParameterSpec(128, decode2));
        byte[] doFinal = cipher.doFinal(decode);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        // The decrypted bytes are the PKCS#8 encoding that getEncoded produced for the private
        // key. The public key below is rebuilt from its X.509 encoding.
        PrivateKey generatePrivate = keyFactory.generatePrivate(new PKCS8EncodedKeySpec(doFinal));
        generatePrivate.getClass();
        byte[] decode3 = Base64.decode(string2, 0);
        byte[] decode4 = Base64.decode(string4, 0);
        Cipher cipher2 = Cipher.getInstance("AES/GCM/NoPadding");
        cipher2.init(2, getOrCreateSecretKey(), new GCMParameterSpec(128, decode4));
        byte[] doFinal2 = cipher2.doFinal(decode3);
        KeyFactory keyFactory2 = KeyFactory.getInstance("RSA");
        PublicKey generatePublic = keyFactory2.generatePublic(new X509EncodedKeySpec(doFinal2));
        generatePublic.getClass();
        return new KeyPair(generatePublic, generatePrivate);
    }
}
