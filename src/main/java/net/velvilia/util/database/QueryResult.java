/*
 * Binds each instance to one table of a private database file, and all instances share that file
 * through static fields. The constructor creates the table when it is missing. get, put and remove
 * work on single rows, putAll writes a whole map in one transaction, and getAll and load copy
 * every row into a fresh map. Each table has a text key as primary key and a text value.
 */
package net.velvilia.util.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.ArrayMap;

import java.util.HashMap;
import java.util.Map;

import net.velvilia.util.app.AppContext;

/**
 * A string to string map kept in a local SQLite database, one table per name.
 */
public class QueryResult {

    /**
     * Opened when the class loads, so AppContext must already hold the application context.
     */
    private static SQLiteDatabase db = AppContext.getApplicationContext()
            .openOrCreateDatabase("queryresult.db", Context.MODE_PRIVATE, null);

    /**
     * Shared by every instance, so all tables are written through this one database.
     */
    static SqlHelper helper = SqlHelper.of(db);

    final String table;

    private QueryResult(String table) {
        this.table = table;
        // Runs on every open, so the table exists before any read; the name is used as the table
        // name exactly as given.
        helper.createTable(table, "key text PRIMARY KEY", "value text");
    }

    public static QueryResult open(String name) {
        return new QueryResult(name);
    }

    public static QueryResult of(String name) {
        return open(name);
    }

    /**
     * The value stored under key, or null.
     */
    public String get(String key) {
        Cursor cursor = db.query(table, new String[] { "value" }, "key=?", new String[] { key },
                null, null, null);
        try {
            // The primary key allows at most one matching row, so only the first row is read.
            return cursor.moveToNext() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public QueryResult put(String key, String value) {
        // One write with no transaction opened here; for many entries, putAll groups them into one
        // transaction.
        helper.insertRow(table, "key", key, "value", value);
        return this;
    }

    public int remove(String key) {
        // The key is matched through a bound argument.
        return helper.deleteWhere(table, Selection.whereEqualsArg("key", key));
    }

    /**
     * Adds or replaces every entry, all in one transaction.
     */
    public QueryResult putAll(Map<String, String> values) {
        // MapEntryWriter receives both this result and the map; no row is written until the write
        // call inside the transaction.
        TableWriter writer = new MapEntryWriter(this, values);
        // The rows commit together or not at all: if write throws, setTransactionSuccessful is
        // skipped and endTransaction rolls everything back.
        db.beginTransaction();
        try {
            writer.write(this);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return this;
    }

    public QueryResult save(Map<String, String> values) {
        return putAll(values);
    }

    public QueryResult write(Map<String, String> values) {
        return putAll(values);
    }

    public HashMap<String, String> getAll() {
        // A HashMap has no order; load returns the same entries in an ArrayMap.
        return readInto(new HashMap<String, String>());
    }

    public HashMap<String, String> read() {
        return getAll();
    }

    public ArrayMap<String, String> load() {
        return readInto(new ArrayMap<String, String>());
    }

    private <M extends Map<String, String>> M readInto(M map) {
        Cursor cursor = db.query(table, new String[] { "key", "value" }, null, null, null, null,
                null);
        try {
            while (cursor.moveToNext()) {
                // Keys are unique, so every row fills its own map entry.
                map.put(cursor.getString(0), cursor.getString(1));
            }
        } finally {
            cursor.close();
        }
        return map;
    }
}
