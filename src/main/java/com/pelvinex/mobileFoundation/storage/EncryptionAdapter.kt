package com.pelvinex.mobileFoundation.storage

/** Encrypts and decrypts the values EncryptedPreferenceStorage keeps (DefaultEncryptionAdapter, KeystoreEncryption). */
interface EncryptionAdapter {
    fun encrypt(value: String): String
    fun decrypt(value: String): String
}
