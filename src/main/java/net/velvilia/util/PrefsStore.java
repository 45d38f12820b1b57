/*
 * Each instance wraps one SharedPreferences file opened in private mode. Typed getters read it
 * directly, and put maps a value's runtime type to the matching editor call. Object values go
 * through JsonUtil in both directions. Nothing is cached, so every call opens the file by name
 * again.
 */
package net.velvilia.util;

import android.content.Context;
import android.content.SharedPreferences;

import net.velvilia.util.app.AppContext;

/**
 * A named SharedPreferences file. Each put is applied at once; commit and save write the file
 * before returning. Objects other than numbers, booleans and text are kept as JSON.
 */
public class PrefsStore {

    private final SharedPreferences prefs;

    private PrefsStore(String name) {
        prefs = AppContext.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static PrefsStore of(String name) {
        return new PrefsStore(name);
    }

    public static PrefsStore open(String name) {
        return of(name);
    }

    /**
     * The app's default preferences file.
     */
    public static PrefsStore instance() {
        // Package name plus "_preferences" is the file Android's default shared preferences use.
        return of(AppContext.getPackageName() + "_preferences");
    }

    public static PrefsStore getInstance() {
        return instance();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    /**
     * The JSON stored under key read as the class, or null.
     */
    public <T> T get(String key, Class<T> clazz) {
        String json = prefs.getString(key, null);
        return json == null ? null : JsonUtil.fromJson(json, clazz);
    }

    public PrefsStore put(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        // A null value removes the key rather than storing anything.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else {
            editor.putString(key, JsonUtil.toJson(value));
        }
        editor.apply();
        return this;
    }

    public PrefsStore remove(String key) {
        prefs.edit().remove(key).apply();
        return this;
    }

    /**
     * Stores the opposite of the current value (defaultValue when unset) and returns it.
     */
    public boolean toggle(String key, boolean defaultValue) {
        // With the key unset and defaultValue false, true is stored and returned; a second call
        // stores false.
        boolean value = !prefs.getBoolean(key, defaultValue);
        put(key, value);
        return value;
    }

    public boolean commit() {
        // Opens a fresh editor with no changes and commits it synchronously, returning its success
        // flag.
        return prefs.edit().commit();
    }

    public boolean save() {
        return commit();
    }

    public boolean save(String key, Object value) {
        put(key, value);
        return commit();
    }
}
