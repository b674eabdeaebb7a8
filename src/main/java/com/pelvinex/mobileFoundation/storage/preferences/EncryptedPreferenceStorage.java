/*
 * Keeps preferences in a private SharedPreferences file, with every key passed through an
 * EncryptionAdapter: the one given or, when that is null, a DefaultEncryptionAdapter built for the
 * same file name. Strings and numbers are written as encrypted strings through putEncrypted and
 * read back through getDecrypted, and the number getters parse the result. Booleans keep their
 * native type under an encrypted key, and string sets encrypt each item. Reads find earlier writes
 * only if encrypt returns the same text for the same key every time.
 */
package com.pelvinex.mobileFoundation.storage.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelvinex.mobileFoundation.storage.EncryptionAdapter;
import com.pelvinex.mobileFoundation.storage.StorageInterface;
import com.pelvinex.mobileFoundation.storage.crypto.DefaultEncryptionAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EncryptedPreferenceStorage implements StorageInterface {
    @NotNull
    private final EncryptionAdapter encryption;
    @NotNull
    private final SharedPreferences preferences;

    public EncryptedPreferenceStorage(@NotNull Context context, @Nullable EncryptionAdapter adapter, @NotNull String name) {
        this.encryption = adapter == null ? new DefaultEncryptionAdapter(context, name) : adapter;
        // Mode 0 is Context.MODE_PRIVATE, so the file is private to this app.
        this.preferences = context.getSharedPreferences(name, 0);
    }

    /**
     * Returns the decrypted stored string, or null when the encrypted key is absent; a stored null
     * becomes an empty string before decrypting.
     */
    private final String getDecrypted(String key) {
        String encryptedKey = this.encryption.encrypt(key);

        if (this.preferences.contains(encryptedKey)) {
            String encrypted = this.preferences.getString(encryptedKey, "");

            if (encrypted == null) {
                encrypted = "";
            }

            return this.encryption.decrypt(encrypted);
        } else {
            return null;
        }
    }

    /**
     * Both key and value are encrypted. apply updates the in-memory map at once and writes to disk
     * in the background.
     */
    private final void putEncrypted(String key, String value) {
        String encryptedKey = this.encryption.encrypt(key);
        String encryptedValue = this.encryption.encrypt(value);

        this.preferences.edit().putString(encryptedKey, encryptedValue).apply();
    }

    @Override
    public void clear() {
        this.preferences.edit().clear().apply();
    }

    /**
     * Entries come back as stored, so keys and string values are still encrypted, not decrypted.
     */
    @NotNull
    @Override
    public Map<String, ?> getAll() {
        return this.preferences.getAll();
    }

    /**
     * These are the encrypted forms, which the getters cannot look up, because they encrypt their
     * argument again.
     */
    @NotNull
    @Override
    public Set<String> getAllKeys() {
        return this.preferences.getAll().keySet();
    }

    @Nullable
    @Override
    public Boolean getBoolean(@NotNull String key) {
        String encryptedKey = this.encryption.encrypt(key);

        // Booleans are stored unencrypted, so only the key is encrypted.
        return this.preferences.contains(encryptedKey) ? this.preferences.getBoolean(encryptedKey, false) : null;
    }

    @Nullable
    @Override
    public Float getFloat(@NotNull String key) {
        String str = this.getDecrypted(key);

        // A value that decrypts to non-numeric text, such as a string written under the same key,
        // gives null from toFloatOrNull rather than an exception.
        return str != null ? StringsKt.toFloatOrNull(str) : null;
    }

    @Nullable
    @Override
    public Integer getInt(@NotNull String key) {
        String str = this.getDecrypted(key);

        // For example, put(key, 42) stored the encryption of "42", which decrypts back to "42" and
        // parses to 42.
        return str != null ? StringsKt.toIntOrNull(str) : null;
    }

    @Nullable
    @Override
    public Long getLong(@NotNull String key) {
        String str = this.getDecrypted(key);

        return str != null ? StringsKt.toLongOrNull(str) : null;
    }

    @Nullable
    @Override
    public String getString(@NotNull String key) {
        return this.getDecrypted(key);
    }

    @Nullable
    @Override
    public Set<String> getStringSet(@NotNull String key) {
        String encryptedKey = this.encryption.encrypt(key);

        if (!this.preferences.contains(encryptedKey)) {
            return null;
        } else {
            // Each item is decrypted on its own into a new collection, so the set held by the
            // preferences is not modified here.
            Set<String> set = this.preferences.getStringSet(encryptedKey, Collections.emptySet());

            if (set != null) {
                Collection<String> decryptedValues = new ArrayList<>(set.size());

                for (String item : set) {
                    decryptedValues.add(this.encryption.decrypt(item));
                }

                return CollectionsKt.toSet(decryptedValues);
            } else {
                return null;
            }
        }
    }

    @Override
    public void put(@NotNull String key, int value) {
        this.putEncrypted(key, String.valueOf(value));
    }

    @Override
    public void put(@NotNull String key, boolean value) {
        String encryptedKey = this.encryption.encrypt(key);

        this.preferences.edit().putBoolean(encryptedKey, value).apply();
    }

    @Override
    public void put(@NotNull String key, long value) {
        this.putEncrypted(key, String.valueOf(value));
    }

    /** The in-app core's name for {@link #put(String, long)}. */
    public void putLong(@NotNull String key, long value) {
        put(key, value);
    }

    @Override
    public void put(@NotNull String key, float value) {
        // Numbers are saved as their decimal text, e.g. 1.5f as "1.5", and parsed back by the
        // matching getter.
        this.putEncrypted(key, String.valueOf(value));
    }

    @Override
    public void put(@NotNull String key, @NotNull String value) {
        this.putEncrypted(key, value);
    }

    @Override
    public void put(@NotNull String key, @NotNull Set<String> value) {
        String encryptedKey = this.encryption.encrypt(key);
        Collection<String> encryptedItems = new ArrayList<>(value.size());

        for (String item : value) {
            encryptedItems.add(this.encryption.encrypt(item));
        }

        // Items are encrypted one by one, matching getStringSet, which decrypts them one by one.
        Set<String> encryptedValues = CollectionsKt.toSet(encryptedItems);

        this.preferences.edit().putStringSet(encryptedKey, encryptedValues).apply();
    }

    @Override
    public void remove(@NotNull String key) {
        String encryptedKey = this.encryption.encrypt(key);

        this.preferences.edit().remove(encryptedKey).apply();
    }
}
