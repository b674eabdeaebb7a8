package com.pelvinex.mobileFoundation.storage

/**
 * A key-value store (StorageProvider hands out PlainPreferenceStorage and EncryptedPreferenceStorage):
 * typed reads give null for an absent key.
 */
interface StorageInterface {
    fun clear()
    fun getAll(): Map<String, *>
    fun getAllKeys(): Set<String>
    fun getBoolean(key: String): Boolean?
    fun getFloat(key: String): Float?
    fun getInt(key: String): Int?
    fun getLong(key: String): Long?
    fun getString(key: String): String?
    fun getStringSet(key: String): Set<String>?
    fun put(key: String, value: Int)
    fun put(key: String, value: Boolean)
    fun put(key: String, value: Long)
    fun put(key: String, value: Float)
    fun put(key: String, value: String)
    fun put(key: String, value: Set<String>)
    fun remove(key: String)
}
