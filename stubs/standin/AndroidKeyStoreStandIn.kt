/*
 * Stand-in for the device's Android Keystore, which the Robolectric host lacks: the security
 * provider "AndroidKeyStore" with a key store kept in memory and an RSA key-pair generator that
 * stores each generated pair, with a self-signed certificate, under the alias of its
 * KeyGenParameterSpec. The Auth0 SDK's SecureCredentialsManager keeps its encryption keys there.
 * An AES key generator likewise keeps each secret key under its spec's alias (Guardian's
 * KeyStoreManager encrypts its stored key pair with one). install() registers it once.
 */
package standin

import okhttp3.tls.HeldCertificate
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyPairGeneratorSpi
import java.security.KeyStore
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey

object AndroidKeyStoreStandIn {
    private class Entry(val keyPair: KeyPair, val certificate: Certificate)

    private val entries = ConcurrentHashMap<String, Entry>()
    private val secretKeys = ConcurrentHashMap<String, SecretKey>()

    @Synchronized
    fun install() {
        if (Security.getProvider("AndroidKeyStore") != null) return
        /**
         * Only these three services are registered; Android's provider also offers EC, HMAC and
         * cipher services, which fail to resolve here.
         */
        Security.addProvider(object : Provider("AndroidKeyStore", "1.0", "Android Keystore stand-in") {
            init {
                put("KeyStore.AndroidKeyStore", StoreSpi::class.java.name)
                put("KeyPairGenerator.RSA", RsaGeneratorSpi::class.java.name)
                put("KeyGenerator.AES", AesGeneratorSpi::class.java.name)
            }
        })
    }

    class StoreSpi : KeyStoreSpi() {
        /**
         * Keys are ordinary in-memory objects: getEncoded gives their bytes and they vanish with
         * the process, while Android keystore keys persist and give null there.
         */
        override fun engineGetKey(alias: String, password: CharArray?): Key? = entries[alias]?.keyPair?.private ?: secretKeys[alias]
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = entries[alias]?.let { arrayOf(it.certificate) }
        override fun engineGetCertificate(alias: String): Certificate? = entries[alias]?.certificate
        /**
         * The current time is given rather than the key's creation time, and null for AES keys,
         * unlike Android.
         */
        override fun engineGetCreationDate(alias: String): Date? = if (entries.containsKey(alias)) Date() else null
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException("Keys are made by the key-pair generator")
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException("Keys are made by the key-pair generator")
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) =
            throw UnsupportedOperationException("Certificates are made by the key-pair generator")
        override fun engineDeleteEntry(alias: String) { entries.remove(alias); secretKeys.remove(alias) }
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(entries.keys.toList() + secretKeys.keys)
        override fun engineContainsAlias(alias: String): Boolean = entries.containsKey(alias) || secretKeys.containsKey(alias)
        override fun engineSize(): Int = entries.size + secretKeys.size
        override fun engineIsKeyEntry(alias: String): Boolean = engineContainsAlias(alias)
        override fun engineIsCertificateEntry(alias: String): Boolean = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = entries.entries.firstOrNull { it.value.certificate == cert }?.key
        override fun engineStore(stream: OutputStream?, password: CharArray?) {}
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
        override fun engineGetEntry(alias: String, protParam: KeyStore.ProtectionParameter?): KeyStore.Entry? =
            entries[alias]?.let { KeyStore.PrivateKeyEntry(it.keyPair.private, arrayOf(it.certificate)) }
                ?: secretKeys[alias]?.let { KeyStore.SecretKeyEntry(it) }
    }

    class RsaGeneratorSpi : KeyPairGeneratorSpi() {
        private var alias: String? = null
        private var keySize = 2048

        override fun initialize(keysize: Int, random: SecureRandom?) {
            keySize = keysize
        }

        /**
         * Only alias and size are read; the spec's purposes, paddings, digests and
         * user-authentication rules are not enforced, which Android enforces.
         */
        override fun initialize(params: AlgorithmParameterSpec, random: SecureRandom?) {
            // read by name: the spec may come from another Robolectric sandbox's android classes
            alias = params.javaClass.getMethod("getKeystoreAlias").invoke(params) as String
            val size = params.javaClass.getMethod("getKeySize").invoke(params) as Int
            if (size > 0) keySize = size
        }

        override fun generateKeyPair(): KeyPair {
            val keyPair = KeyPairGenerator.getInstance("RSA", "SunRsaSign").apply { initialize(keySize) }.generateKeyPair()
            val certificate = HeldCertificate.Builder().keyPair(keyPair).commonName(alias ?: "key").build().certificate
            alias?.let { entries[it] = Entry(keyPair, certificate) }
            return keyPair
        }
    }

    class AesGeneratorSpi : KeyGeneratorSpi() {
        private var alias: String? = null
        private var keySize = 256

        override fun engineInit(random: SecureRandom?) {}

        override fun engineInit(keysize: Int, random: SecureRandom?) {
            keySize = keysize
        }

        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
            alias = params.javaClass.getMethod("getKeystoreAlias").invoke(params) as String
            val size = params.javaClass.getMethod("getKeySize").invoke(params) as Int
            if (size > 0) keySize = size
        }

        override fun engineGenerateKey(): SecretKey {
            val key = KeyGenerator.getInstance("AES", "SunJCE").apply { init(keySize) }.generateKey()
            alias?.let { secretKeys[it] = key }
            return key
        }
    }
}
