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
import android.security.keystore.KeyProperties;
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

public final class KeyStoreManager {
    public final Context context;

    /** VisaWalletPlugin's approveAuth names no kind: the context is stored without a check. */
    public KeyStoreManager(Context context) {
        this.context = context;
    }

    public KeyStoreManager(Context context, int kind) {
        // Kind 1 rejects a null context through the helper before assigning it. Every other kind
        // stores the context without any check.
        switch (kind) {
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
     * alias. If that alias is absent, it generates a 256-bit AES key for GCM with no padding, for
     * encrypt plus decrypt. The key is created inside the keystore under that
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
        KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder("guardian_aes_key", KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT);
        builder.setBlockModes("GCM");
        builder.setEncryptionPaddings("NoPadding");
        builder.setKeySize(256);
        KeyGenParameterSpec spec = builder.build();
        spec.getClass();
        keyGenerator.init(spec);
        SecretKey secretKey = keyGenerator.generateKey();
        secretKey.getClass();
        return secretKey;
    }

    public KeyPair getOrCreateRsaKeyPair() throws IOException, UnrecoverableKeyException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchProviderException, NoSuchAlgorithmException, InvalidKeyException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, CertificateException, NoSuchPaddingException {
        SharedPreferences sharedPreferences = this.context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
        String storedPrivateKey = sharedPreferences.getString("flutter.encrypted_private_key", null);
        String storedPublicKey = sharedPreferences.getString("flutter.encrypted_public_key", null);
        String storedPrivateIv = sharedPreferences.getString("flutter.iv_private", null);
        String storedPublicIv = sharedPreferences.getString("flutter.iv_public", null);
        // All four preference strings must be present. If even one is missing, a new 2048-bit pair
        // is generated and all four entries are overwritten, so any earlier pair is lost.
        if (storedPrivateKey == null || storedPublicKey == null || storedPrivateIv == null || storedPublicIv == null) {
            // No stored pair yet: generate one and store it encrypted with the keystore key
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA");
            keyPairGenerator.initialize(2048);
            KeyPair keyPair = keyPairGenerator.generateKeyPair();
            byte[] privateKeyEncoded = keyPair.getPrivate().getEncoded();
            privateKeyEncoded.getClass();
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // No IV is supplied, so the cipher chooses one. That IV is
            // read back with getIV and stored beside the ciphertext, because decryption needs it.
            cipher.init(Cipher.ENCRYPT_MODE, getOrCreateSecretKey());
            byte[] privateKeyCiphertext = cipher.doFinal(privateKeyEncoded);
            byte[] privateIv = cipher.getIV();
            byte[] publicKeyEncoded = keyPair.getPublic().getEncoded();
            publicKeyEncoded.getClass();
            Cipher cipher2 = Cipher.getInstance("AES/GCM/NoPadding");
            // The public key gets its own cipher and therefore its own IV, stored under a separate
            // preference key.
            cipher2.init(Cipher.ENCRYPT_MODE, getOrCreateSecretKey());
            byte[] publicKeyCiphertext = cipher2.doFinal(publicKeyEncoded);
            byte[] publicIv = cipher2.getIV();
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.getClass();
            // The stored strings carry no line breaks. apply writes
            // asynchronously, so the new pair is returned before the write reaches disk.
            edit.putString("flutter.encrypted_private_key", Base64.encodeToString(privateKeyCiphertext, Base64.NO_WRAP)).putString("flutter.encrypted_public_key", Base64.encodeToString(publicKeyCiphertext, Base64.NO_WRAP)).putString("flutter.iv_private", Base64.encodeToString(privateIv, Base64.NO_WRAP)).putString("flutter.iv_public", Base64.encodeToString(publicIv, Base64.NO_WRAP));
            edit.apply();
            return keyPair;
        }
        byte[] privateKeyCiphertext = Base64.decode(storedPrivateKey, Base64.DEFAULT);
        byte[] privateIv = Base64.decode(storedPrivateIv, Base64.DEFAULT);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // Decrypts with the stored IV and a 128-bit tag length. If the ciphertext
        // or IV differs from what was stored, or the keystore key was replaced, doFinal throws
        // instead of returning key bytes.
        cipher.init(Cipher.DECRYPT_MODE, getOrCreateSecretKey(), new GCMParameterSpec(128, privateIv));
        byte[] privateKeyEncoded = cipher.doFinal(privateKeyCiphertext);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        // The decrypted bytes are the PKCS#8 encoding that getEncoded produced for the private
        // key. The public key below is rebuilt from its X.509 encoding.
        PrivateKey privateKey = keyFactory.generatePrivate(new PKCS8EncodedKeySpec(privateKeyEncoded));
        privateKey.getClass();
        byte[] publicKeyCiphertext = Base64.decode(storedPublicKey, Base64.DEFAULT);
        byte[] publicIv = Base64.decode(storedPublicIv, Base64.DEFAULT);
        Cipher cipher2 = Cipher.getInstance("AES/GCM/NoPadding");
        cipher2.init(Cipher.DECRYPT_MODE, getOrCreateSecretKey(), new GCMParameterSpec(128, publicIv));
        byte[] publicKeyEncoded = cipher2.doFinal(publicKeyCiphertext);
        KeyFactory keyFactory2 = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory2.generatePublic(new X509EncodedKeySpec(publicKeyEncoded));
        publicKey.getClass();
        return new KeyPair(publicKey, privateKey);
    }
}
