/*
 * Stores values in a LinkedHashMap, so ContentValues and bundles come out in put order. Putting an
 * existing key again replaces its value but keeps the key's first position. Values come in through
 * of, fromIntent or put, and go out through the typed getters, toContentValues or toBundle; the
 * getters fall back to the caller's default when a key is missing.
 */
package net.velvilia.util.database;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

import net.velvilia.util.StringUtils;

/**
 * An ordered bag of named values: built from pairs or from an intent's extras, read back with
 * typed getters, and turned into ContentValues or intent extras.
 */
public class Condition {

    private final LinkedHashMap<String, Object> values;

    public Condition() {
        // Eight is only the initial capacity; the map grows as needed.
        this(8);
    }

    public Condition(int capacity) {
        values = new LinkedHashMap<String, Object>(capacity);
    }

    /**
     * A first key and value, then more keys and values in pairs.
     */
    public static Condition of(String key, Object value, Object... keyValues) {
        Condition condition = new Condition();
        condition.put(key, value);
        // Pairs are read only while two elements remain, so an odd trailing key has no value and
        // is dropped: of("a", 1, "b", 2, "c") holds a and b only.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            // Keys are turned into text with String.valueOf, so a null key becomes the string
            // "null".
            condition.put(String.valueOf(keyValues[i]), keyValues[i + 1]);
        }
        return condition;
    }

    public static Condition of(Intent intent) {
        return fromIntent(intent);
    }

    /**
     * The intent's extras; an intent without extras gives an empty bag.
     */
    public static Condition fromIntent(Intent intent) {
        Condition condition = new Condition();
        // A null intent is treated the same as one without extras.
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                condition.put(key, extras.get(key));
            }
        }
        return condition;
    }

    public Condition put(String key, Object value) {
        values.put(key, value);
        return this;
    }

    public int getInt(String key, int defaultValue) {
        // The narrowing cast keeps only the low 32 bits: a stored 4294967297L reads as 1.
        return (int) getLong(key, defaultValue);
    }

    /**
     * Numbers and numeric text are read as long; anything else gives the default.
     */
    public long getLong(String key, long defaultValue) {
        Object value = values.get(key);
        if (value instanceof Number) {
            // longValue truncates fractions: a stored 2.9 reads as 2.
            return ((Number) value).longValue();
        } else if (value != null) {
            // Every other non-null value, a Boolean included, is parsed from its toString().
            return StringUtils.toLongOrDefault(value.toString(), defaultValue);
        }
        return defaultValue;
    }

    public String getString(String key, String defaultValue) {
        Object value = values.get(key);
        // Any non-null value is returned through toString, so a stored 5 reads as "5".
        return value == null ? defaultValue : value.toString();
    }

    /**
     * @param withNulls true keeps null values as NULL columns; false leaves them out
     */
    public ContentValues toContentValues(boolean withNulls) {
        ContentValues cv = new ContentValues();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            // When withNulls is false, a null value leaves its column out entirely, so an update
            // with these values leaves that column unchanged instead of clearing it.
            if (entry.getValue() != null || withNulls) {
                cv.putAll(StringUtils.toContentValues(entry.getKey(), entry.getValue()));
            }
        }
        return cv;
    }

    /**
     * The values as intent extras; values that are not numbers, booleans or text are put as text.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // Only Integer, Long and Boolean keep their type; a Double or Short is stored as text,
            // so getInt or getDouble on the receiving bundle will not find it.
            if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value != null) {
                // Null values are skipped, so the key is simply absent from the bundle.
                bundle.putString(key, value.toString());
            }
        }
        return bundle;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
