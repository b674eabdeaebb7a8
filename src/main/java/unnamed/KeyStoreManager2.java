/*
 * Builds asset loaders as a loader factory over its context. Its key-pair role (the RSA pair kept
 * in shared preferences under a keystore AES key) is KeyStoreManager, the name its callers use.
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

public final class KeyStoreManager2 implements LoaderFactory {
    public final Context context;

    public KeyStoreManager2(Context context, int i) {
        // Kind 1 rejects a null context through the helper before assigning it. Every other kind
        // stores the context without any check.
        switch (i) {
            default:
                this.context = context;
                return;
            case 1:
                if (context == null) {
                    CameraCallbackHelper.throwIllegalArgument("Context cannot be null");
                    throw null;
                }
                this.context = context;
                return;
        }
    }

    @Override
    public DataLoader build(Registry registry) {
        return new AssetLoader(this.context, registry.build(Integer.class, InputStream.class));
    }
}
