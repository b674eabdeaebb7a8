/*
 * Keeps preferences in a private SharedPreferences file under the caller's own keys, with each
 * value written in its native type. The typed getters return null for absent keys. When the stored
 * value has another type, they catch the ClassCastException and parse the text read through
 * getString instead, so a number or boolean saved as a string still reads back.
 */
package com.pelvinex.mobileFoundation.storage.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelvinex.mobileFoundation.storage.StorageInterface;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;


public final class PlainPreferenceStorage implements StorageInterface {
    @NotNull
    private final SharedPreferences preferences;

    public PlainPreferenceStorage(@NotNull Context context, @NotNull String name) {
        this.preferences = context.getSharedPreferences(name, 0);
    }

    @Override
    public void clear() {
        this.preferences.edit().clear().apply();
    }

    @NotNull
    @Override
    public Map<String, ?> getAll() {
        return this.preferences.getAll();
    }

    @NotNull
    @Override
    public Set<String> getAllKeys() {
        return this.preferences.getAll().keySet();
    }

    @Nullable
    @Override
    public Boolean getBoolean(@NotNull String key) {
        try {
            // contains is checked first because otherwise the false default would make an absent
            // key look like a stored false.
            return this.preferences.contains(key) ? this.preferences.getBoolean(key, false) : null;
        } catch (ClassCastException exception) {
            // Fallback for values stored as strings: "true" in any case gives true, while other
            // text, including "yes", gives false rather than null. If the stored value is neither
            // a boolean nor a string, getString throws its own ClassCastException out of this
            // method.
            String string = this.getString(key);

            return string != null ? Boolean.parseBoolean(string) : null;
        }
    }

    @Nullable
    @Override
    public Float getFloat(@NotNull String key) {
        try {
            return this.preferences.contains(key) ? this.preferences.getFloat(key, 0.0f) : null;
        } catch (ClassCastException exception) {
            // Text that is not a number, such as "abc", gives null from toFloatOrNull instead of
            // an exception.
            String string = this.getString(key);

            return string != null ? StringsKt.toFloatOrNull(string) : null;
        }
    }

    @Nullable
    @Override
    public Integer getInt(@NotNull String key) {
        try {
            return this.preferences.contains(key) ? this.preferences.getInt(key, 0) : null;
        } catch (ClassCastException exception) {
            // For example, a stored "7" gives 7, while "7.5" or a number beyond the int range
            // gives null.
            String string = this.getString(key);

            return string != null ? StringsKt.toIntOrNull(string) : null;
        }
    }

    @Nullable
    @Override
    public Long getLong(@NotNull String key) {
        try {
            return this.preferences.contains(key) ? this.preferences.getLong(key, 0L) : null;
        } catch (ClassCastException exception) {
            String string = this.getString(key);

            return string != null ? StringsKt.toLongOrNull(string) : null;
        }
    }

    @Nullable
    @Override
    public String getString(@NotNull String key) {
        // The empty-string default is never returned, since an absent key already gives null.
        return this.preferences.contains(key) ? this.preferences.getString(key, "") : null;
    }

    @Nullable
    @Override
    public Set<String> getStringSet(@NotNull String key) {
        return this.preferences.contains(key)
                ? this.preferences.getStringSet(key, new LinkedHashSet<>())
                : null;
    }

    @Override
    public void put(@NotNull String key, int value) {
        this.preferences.edit().putInt(key, value).apply();
    }

    @Override
    public void put(@NotNull String key, boolean value) {
        this.preferences.edit().putBoolean(key, value).apply();
    }

    @Override
    public void put(@NotNull String key, long value) {
        this.preferences.edit().putLong(key, value).apply();
    }

    @Override
    public void put(@NotNull String key, float value) {
        this.preferences.edit().putFloat(key, value).apply();
    }

    @Override
    public void put(@NotNull String key, @NotNull String value) {
        this.preferences.edit().putString(key, value).apply();
    }

    @Override
    public void put(@NotNull String key, @NotNull Set<String> value) {
        // The set is written as given, with no per-item change, unlike the encrypted store.
        this.preferences.edit().putStringSet(key, value).apply();
    }

    @Override
    public void remove(@NotNull String key) {
        this.preferences.edit().remove(key).apply();
    }
}
